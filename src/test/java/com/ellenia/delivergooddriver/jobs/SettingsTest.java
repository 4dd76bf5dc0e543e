/*
 * Tests the settings screen reached from the drawer. An approved driver's drawer opens on the
 * profile, and its last child is the Settings entry. Clicking it shows the settings fragment with
 * all five rows visible. Logout first asks in a dialog and finishes the activity only after
 * confirm and a second of looper time.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.Fragments.SettingsFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ProfileTestBase {

    @Test
    public void settingsFromTheDrawerShowRowsAndLogoutClosesTheActivity() throws Exception {
        NavigationDrawerActivity activity = startDrawer(approvedDriver("dan@example.test"));
        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof MyProfileFragment);
        ViewGroup drawer = activity.findViewById(R.id.nav_view);
        // Settings is taken as the nav view's last child, so any entry added below it breaks this
        // lookup.
        TextView last = (TextView) drawer.getChildAt(drawer.getChildCount() - 1);
        assertEquals("Settings", last.getText().toString());
        last.performClick();
        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof SettingsFragment);
        for (int row : new int[]{R.id.txt_notification, R.id.txt_terms, R.id.txt_privacy, R.id.txt_rate_us, R.id.txt_logout}) {
            assertTrue(activity.findViewById(row).isShown());
        }

        activity.findViewById(R.id.txt_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's ids come from the SweetAlert library's R class, not the app's.
        assertEquals("Logout?", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        assertFalse(activity.isFinishing());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Whether the activity is finishing is checked only after one second of main-looper time
        // has run past the confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }
}
