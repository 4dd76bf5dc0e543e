package com.ellenia.delivergooddriver.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellenia.delivergooddriver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: the action bar, connectivity and GPS checks, image loading and
 * saving, and text, date, distance and time formatting.
 */
public class CommonUtils {

    /**
     * The left and right touch areas of the action bar, set by actionbarImplement. Both start
     * disabled; a screen enables the ones it gives a click listener.
     */
    public static RelativeLayout relLayout1, relLayout2;

    /**
     * Fills the action_bar views of the activity. An icon of 0 hides that side; an empty right
     * text hides the right text.
     */
    public static void actionbarImplement(Activity activity, String title, String rightText, int leftIcon, int rightIcon) {
        // Both are found in the activity, so its layout must include the action bar. Otherwise
        // relLayout1 is null and getParent() throws.
        relLayout1 = activity.findViewById(R.id.relLayout1);
        relLayout2 = activity.findViewById(R.id.relLayout2);
        // Looked up inside the bar, since fragment layouts may use the same ids.
        View bar = (View) relLayout1.getParent();
        TextView txt_title = bar.findViewById(R.id.txt_title);
        TextView txt_right = bar.findViewById(R.id.txt_right);
        ImageView img_left = bar.findViewById(R.id.img_left);
        ImageView img_right = bar.findViewById(R.id.img_right);

        txt_title.setText(title);
        txt_right.setText(rightText);
        // rightText must not be null, since isEmpty() is called on it.
        txt_right.setVisibility(rightText.isEmpty() ? View.GONE : View.VISIBLE);
        if (leftIcon != 0) {
            img_left.setImageResource(leftIcon);
        }
        // INVISIBLE keeps the left area's space in the layout, unlike GONE.
        relLayout1.setVisibility(leftIcon != 0 ? View.VISIBLE : View.INVISIBLE);
        if (rightIcon != 0) {
            img_right.setImageResource(rightIcon);
        }
        img_right.setVisibility(rightIcon != 0 ? View.VISIBLE : View.GONE);
        // The right area shows when it has either an icon or a text.
        relLayout2.setVisibility(rightIcon != 0 || !rightText.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Both areas are disabled on every call. A disabled area does not fire a listener left
        // from an earlier screen until a screen enables it again.
        relLayout1.setEnabled(false);
        relLayout2.setEnabled(false);
    }

    /**
     * Same as the five-argument form; the extra text is not used by any screen.
     */
    public static void actionbarImplement(Activity activity, String title, String rightText, int leftIcon, int rightIcon, String tag) {
        actionbarImplement(activity, title, rightText, leftIcon, rightIcon);
    }

    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Reports only that an active network is connected, not that a server can be reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asks to turn location on; "Yes" opens the location settings screen.
     */
    public static void buildAlertMessageNoGps(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        // Back does not close it; only Yes or No does.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. From API 26 the list holds only this app's
        // own services, which is all this check needs. Matching is by class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads an http(s) or file:// address into the view as a round picture.
     */
    public static void getDisplayImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, true);
    }

    /**
     * Loads an http(s) or file:// address into the view as it is.
     */
    public static void getDisplayImageRect(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, false);
    }

    /**
     * Fetching and decoding run on a new thread, and the bitmap is set through imageView.post so
     * the view is touched only on the main thread. A failed fetch or an undecodable body leaves
     * the view as it was and is only logged. Nothing is cached, so each call downloads again.
     */
    private static void loadImage(final String url, final ImageView imageView, final boolean round) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An address that java.net.URL cannot open throws, and the exception is logged
                    // below.
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        return;
                    }
                    final Bitmap shown = round ? getRound(bitmap) : bitmap;
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(shown);
                        }
                    });
                } catch (Exception e) {
                    Log.e("getDisplayImage", url + " " + e);
                }
            }
        }).start();
    }

    /**
     * Crops the centre square and masks it to a circle; outside the circle stays transparent. For
     * 300x200: size is 200 and the canvas moves 50 px left. The circle of radius 100 drawn at
     * (150,100) then lands at (100,100) in the 200x200 output.
     */
    private static Bitmap getRound(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Writes the bitmap as a PNG in the app's files directory and returns the file's path, or
     * null when it could not be written.
     */
    public static String saveimagetosdcard(Context context, Bitmap bitmap) {
        try {
            // createTempFile adds a unique part to each name, so earlier images are never
            // overwritten. Nothing here deletes them.
            File file = File.createTempFile("IMG_", ".png", context.getFilesDir());
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getString(String value) {
        // Both null and the literal text "null" become "".
        if (value == null || value.equals("null")) {
            return "";
        }
        return value;
    }

    /**
     * Rewrites a date from one pattern to another; a pattern ending in a literal 'Z' is read as
     * UTC. A value that does not match gives "".
     */
    public static String getDateFormat(String inPattern, String value, String outPattern) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern);
            // Only an input pattern ending in the quoted 'Z' is read as UTC. Other input patterns,
            // and the output, use the device's time zone.
            if (inPattern.endsWith("'Z'")) {
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            return new SimpleDateFormat(outPattern).format(in.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Great-circle distance in miles.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine formula; 3958.8 is the earth's mean radius in miles. One degree of latitude
        // comes to about 69.1 miles.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Milliseconds as "mm : ss", both parts zero-padded.
     */
    public static String formatTime(long millis) {
        // Minutes are not capped at 59: 3,725,000 ms is 3725 s, which gives "62 : 05".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + " : " + (seconds < 10 ? "0" : "") + seconds;
    }

    public static int getWidth(Activity activity) {
        // Current display width in pixels; it changes with rotation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
