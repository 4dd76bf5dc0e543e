/*
 * Tests the new-job offer sheet that a "new" push opens on the map: its countdown, rejection on
 * timeout and by button, and acceptance showing the pickup stop. Each open("new") destroys the
 * previous activity and builds a new one, and the server offers the next job in turn. The second
 * test checks that leaving the map for Help leaves the offer unanswered on the server.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.os.Looper;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.HelpFragment;
import com.ellenia.delivergooddriver.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobOfferTest extends DriverMapTestBase {

    @Test
    public void offerTimesOutIsRejectedOrAccepted() throws Exception {
        signIn("dan@example.test");
        // A "new" push opens the map with the offer sheet and its countdown.
        NavigationDrawerActivity activity = open("new");
        Dialog sheet = dialogWith(R.id.txt_newjob);
        assertEquals("New job: 3 packages, pickup at 120 Harbor Street, Portland, OR 97204", text(sheet, R.id.txt_newjob));
        // Only looper time advances, so the countdown moves exactly as far as idleFor allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 seconds, the pattern accepts any second in the thirties, so the check does not
        // pin the countdown's exact start value.
        assertTrue(text(sheet, R.id.txt_timer).matches("00 : 3[0-9]"));
        // Left to run out, the offer is rejected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitUntil(() -> snackbar(activity, "Request Rejected."));
        // This dialogWith checks isShowing, so null means the sheet was dismissed.
        assertNull(dialogWith(R.id.txt_newjob));

        // The next push offers the next job; the reject button turns it down.
        NavigationDrawerActivity second = open("new");
        sheet = dialogWith(R.id.txt_newjob);
        assertEquals("New job: 2 packages, pickup at 77 Mill Road, Portland, OR 97214", text(sheet, R.id.txt_newjob));
        tap(sheet.findViewById(R.id.button_reject));
        waitUntil(() -> snackbar(second, "Request Rejected."));

        // The third offer is accepted: its pickup stop is shown.
        open("new");
        sheet = dialogWith(R.id.txt_newjob);
        assertEquals("New job: 3 packages, pickup at 5 Station Plaza, Portland, OR 97209", text(sheet, R.id.txt_newjob));
        tap(sheet.findViewById(R.id.button_start));
        // Accepting sends a request; once its loading dialog is gone, the map shows the pickup.
        settle();
        assertNull(dialogWith(R.id.txt_newjob));
        assertEquals("Picked Up", text(R.id.button_picked));
        assertEquals("5 Station Plaza, Portland, OR 97209", text(R.id.edt_pickup));
    }

    @Test
    public void offerIsNotTurnedDownOnceTheMapIsLeft() throws Exception {
        signIn("dan@example.test");
        NavigationDrawerActivity activity = open("new");
        assertTrue(dialogWith(R.id.txt_newjob) != null);
        DrawerWorkTest.tapMenu(activity, "Help");
        waitUntil(() -> screen() instanceof HelpFragment);
        // This is more looper time than the 45 seconds after which the first test saw the offer
        // rejected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        settle();
        // The offer still stands: the driver did not answer it.
        assertEquals("New job: 3 packages, pickup at 120 Harbor Street, Portland, OR 97204",
                call("drivers/new_job", secret).getJSONObject("new_job").getString("message"));
    }
}
