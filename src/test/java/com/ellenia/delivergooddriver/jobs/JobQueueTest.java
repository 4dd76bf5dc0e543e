/*
 * Tests the queue icon on the map with two accepted jobs. When the server's info_details flag is
 * set, the queue lists every package. When it is cleared, the queue lists jobs, each of which can
 * be rejected through a confirmation dialog. Rejecting the last queued job brings up the
 * continue-working prompt, and "No" stops work both in the drawer and on the server.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JobQueueTest extends DriverMapTestBase {

    @Test
    public void queueListsJobsOrPackagesAndRejectsQueuedJobs() throws Exception {
        signIn("dan@example.test");
        acceptNextJob();
        // Two jobs are accepted, so the queue has two entries to list and reject.
        acceptNextJob();
        // With info_details the queue icon lists every package.
        server.setInfoDetails("dan@example.test", true);
        open(null);
        // The queue icon is reached through CommonUtils' static relLayout2 view, not through the
        // screen's layout.
        tap(CommonUtils.relLayout2);
        settle();
        assertEquals(View.VISIBLE, view(R.id.frm_menu_new).getVisibility());
        View row = row(R.id.lst_menu_new, 3);
        assertEquals("Tracking: #EM2001", text(row, R.id.trackingNuberTV));
        assertEquals("Pickup: 77 Mill Road, Portland, OR 97214", text(row, R.id.pickupTV));
        // The packages of both jobs together give five rows.
        assertEquals(5, ((ListView) view(R.id.lst_menu_new)).getAdapter().getCount());

        // Without it the queue lists the jobs, and a queued job can be rejected.
        server.setInfoDetails("dan@example.test", false);
        // Reopened so the map reads the changed info_details flag.
        NavigationDrawerActivity activity = open(null);
        tap(CommonUtils.relLayout2);
        assertEquals(View.VISIBLE, view(R.id.frm_menu).getVisibility());
        assertEquals("2", text(row(R.id.lst_menu, 1), R.id.txt_menu));
        rejectRow(1);
        assertEquals(1, ((ListView) view(R.id.lst_menu)).getAdapter().getCount());
        // While a job remains queued, no continue-working prompt appears.
        assertNull(dialogWith(R.id.txt_message));
        // Rejecting the last one empties the queue: "No" to keep working stops work.
        tap(CommonUtils.relLayout2);
        rejectRow(0);
        Dialog prompt = dialogWith(R.id.txt_message);
        assertEquals("Do you want to continue working?", text(prompt, R.id.txt_message));
        tap(prompt.findViewById(R.id.btn_no));
        settle();
        assertEquals("Start Work", NavigationDrawerActivity.btn_stopwork.getText().toString());
        assertFalse(call("users/me", secret).getJSONObject("user").getBoolean("active"));
    }

    private View row(int list, int position) {
        ListView listView = (ListView) view(list);
        // Asks the adapter for a fresh row with no view to reuse, so any position can be inspected
        // whether or not it is laid out on screen.
        return listView.getAdapter().getView(position, null, listView);
    }

    private void rejectRow(int position) {
        // The row's reject button opens a confirmation dialog. The looper is idled so that dialog
        // shows before it is looked up.
        row(R.id.lst_menu, position).findViewById(R.id.btn_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialogWith(R.id.btn_reject_order).findViewById(R.id.btn_reject_order));
        settle();
    }
}
