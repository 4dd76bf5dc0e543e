package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.SignatureFragment;
import com.ellenia.delivergooddriver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryTest extends DriverMapTestBase {

    /**
     * Walks a two-stop job: signature and customer name are both required, a storage denial keeps
     * the signature screen, and the end of the job asks whether to keep working.
     */
    @Test
    public void deliveredStopsAreSignedForUntilTheStopWorkPrompt() throws Exception {
        signIn("dan@example.test");
        acceptNextJob();
        // The next offer is turned down, then the first job's packages are picked up.
        call("drivers/new_job", secret);
        call("drivers/reject_job", secret);
        call("drivers/pickup_package", secret, "tracking_no", "EM1001,EM1002,EM1003");
        // No push tag, so the map opens on the accepted job's first stop.
        NavigationDrawerActivity activity = open(null);
        assertEquals("18 Birch Lane, Portland, OR 97210", text(R.id.edt_destination));

        tap(view(R.id.button_picked));
        settle();
        assertTrue(screen() instanceof SignatureFragment);
        // The first stop carries one package, EM1001; the other two are delivered together at the
        // next stop.
        assertEquals("You are delivering 1 package with tracking no : EM1001", text(R.id.txt_title));
        tap(view(R.id.button_submit));
        assertTrue(snackbar(activity, "Please add your signature."));
        sign(view(R.id.signature_pad));
        tap(view(R.id.button_submit));
        assertTrue(snackbar(activity, "Please enter Customer Name."));
        ((EditText) view(R.id.edt_customer_name)).setText("Ada Quill");
        // Asked for storage, the driver says no: nothing is sent and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view(R.id.button_submit));
        // Denying in the shadow does not answer the request, so the denial is handed to the
        // fragment directly, with request code 1.
        screen().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(screen() instanceof SignatureFragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view(R.id.button_submit));
        settle();
        // Back on the map at the next stop, with two packages to sign for.
        assertTrue(screen() instanceof DeliveryMapFragment);
        assertEquals("2230 Cedar Court, Portland, OR 97209", text(R.id.edt_destination));
        Thread.sleep(1000); // the button ignores a tap within a second of the last
        tap(view(R.id.button_picked));
        settle();
        assertEquals("You are delivering 2 packages with tracking no : EM1002, EM1003", text(R.id.txt_title));
        sign(view(R.id.signature_pad));
        ((EditText) view(R.id.edt_customer_name)).setText("Ben Ortiz");
        tap(view(R.id.button_submit));
        settle();
        // The job is done and one was rejected: the driver is asked whether to keep working.
        Dialog prompt = dialogWith(R.id.txt_message);
        assertEquals("Stop Work", text(prompt, R.id.txt_logout));
        assertEquals("Do you want to continue working?", text(prompt, R.id.txt_message));
        // "No" stops work; its reply comes only after the screen has gone, and the drawer offers Start Work again.
        synchronized (server) {
            tap(prompt.findViewById(R.id.btn_no));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        settle();
        assertEquals("Start Work", NavigationDrawerActivity.btn_stopwork.getText().toString());
    }

    /** Draws a stroke across the pad as a finger would. */
    private static void sign(View pad) {
        // Every event shares the down time. Five moves, 20 ms apart, each step 30 px right and 10
        // px down, go from (20,20) to (170,70), and the stroke lifts there at 120 ms.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 170, 70, 0));
    }
}
