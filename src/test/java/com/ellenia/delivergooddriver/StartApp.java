/*
 * Starts a local DeliveryServer and points both Globals.Webservice URLs at its port before
 * MainActivity is set up, so the app's first requests go to that server. It then walks the
 * finished screen for visible text and draws the same view into a bitmap that is saved as a PNG.
 */
package com.ellenia.delivergooddriver;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.DeliveryServer;
import keystore.KeyStoreStandIn;

/**
 * The start command (README): runs the replacement server on 127.0.0.1, points the app at it and
 * launches MainActivity in Robolectric as the system would, then prints the first screen's texts
 * and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        KeyStoreStandIn.install();
        // Port 0 lets the system pick a free port, and server.port() reports the port actually
        // bound, so both URLs below use it.
        DeliveryServer server = DeliveryServer.start(0);
        Globals.Webservice.Url = "http://127.0.0.1:" + server.port() + "/api/v2/";
        Globals.Webservice.ImageUrl = "http://127.0.0.1:" + server.port() + "/";
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View root = activity.getWindow().getDecorView();
        print(root);
        // setupActivity has already laid out the decor view, so its size gives the bitmap; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. A view that is not shown is skipped along with
     * its whole subtree, and empty texts print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
