/*
 * Tests the screen that a push notification opens, chosen by its "tag" extra, against the test
 * server. Each test starts with an approved, active driver who has one offered job. It opens
 * NotificationAct with an intent, finds the sheet dialog by a view id and clicks its buttons. It
 * then checks the toast, the server's job lists, or whether the activity finishes. The queue tests
 * move the main looper's clock forward to run the sheet's countdown. The last two tests first
 * start the navigation drawer, so a reject with nothing queued asks whether to keep working, and
 * the answer decides where the drawer ends.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Activities.NotificationAct;
import com.ellenia.delivergooddriver.Adapters.MenuLayoutAdapter;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.dialogWith;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationScreenTest extends AppTestBase {

    /**
     * API secret of the driver made in setup; every server call in these tests passes it.
     */
    private String secret;
    /**
     * Id of the job the server offered during setup, kept so a test can show that a reject moved
     * the offer on to another job.
     */
    private int offered;

    /**
     * Stores the secret where the app reads it, marks the driver active on the server and records
     * the offered job's id before any screen opens.
     */
    @Before
    public void activeDriverWithOffer() throws Exception {
        secret = approvedDriver("dan@example.test").getString("api_secret");
        SharedPrefrences.set_apisecret(RuntimeEnvironment.getApplication(), secret);
        call("drivers/active", secret);
        offered = call("drivers/new_job", secret).getInt("id");
        // As in a new process: no job list read yet, nor a queue list shown.
        Globals.jsonpArray = null;
        // These are static, so without this reset a job list or adapter context left by an earlier
        // test in the same process would carry into this one.
        Globals.arr_jobs.clear();
        MenuLayoutAdapter.context = null;
    }

    /**
     * Extras come as name/value pairs, so open("t", "a", "1") puts tag t and a=1; an odd count
     * reads past the array's end. setup() takes the activity through its startup lifecycle before
     * returning it.
     */
    private static NotificationAct open(String tag, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationAct.class).putExtra("tag", tag);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(NotificationAct.class, intent).setup().get();
    }

    /**
     * Casts the found view to TextView, so an id missing from the dialog ends in a
     * NullPointerException, not an empty string.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Accepting a queue offer: one second in, the timer must read "01 : 5x"; start then finishes
     * the activity, shows the toast, and the server's queue holds exactly one job.
     */
    @Test
    public void queueOfferAcceptedJoinsTheQueue() throws Exception {
        NotificationAct activity = open("queue");
        Dialog sheet = dialogWith(R.id.button_start);
        assertEquals("You have been assigned a new order", text(sheet, R.id.txt_newjob));
        // Moves the looper clock one second so the countdown's first tick has run before the timer
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(sheet, R.id.txt_timer).startsWith("01 : 5"));
        sheet.findViewById(R.id.button_start).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Job added to Queue.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("drivers/jobs", secret).getJSONObject("jobs").getJSONArray("queue").length());
    }

    /**
     * Rejecting closes the sheet at once, finishes the activity, and the server's next offer has a
     * different id; a second sheet that nobody touches closes by itself.
     */
    @Test
    public void queueOfferRejectedOrRunOut() throws Exception {
        NotificationAct activity = open("queue");
        Dialog sheet = dialogWith(R.id.button_reject);
        sheet.findViewById(R.id.button_reject).performClick();
        assertFalse(sheet.isShowing());
        waitUntil(activity::isFinishing);
        assertNotEquals(offered, call("drivers/new_job", secret).getInt("id"));

        open("queue");
        Dialog second = dialogWith(R.id.button_reject);
        // 121 seconds of looper time lets the second sheet's countdown run out with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertFalse(second.isShowing());
    }

    /**
     * The plain version sheet shows the message extra and closes on cancel; the freeze sheet has
     * no cancel button; any other tag finishes the activity without a sheet.
     */
    @Test
    public void updateSheetsAndUnknownTag() {
        open("new_app_version", "description", "https://example.test/app", "title", "Update", "message", "New version");
        Dialog sheet = dialogWith(R.id.titleTV);
        assertEquals("New version", text(sheet, R.id.messageTV));
        sheet.findViewById(R.id.cancelBT).performClick();
        assertFalse(sheet.isShowing());

        open("new_app_version_freeze", "description", "https://example.test/app", "title", "Required", "message", "Must update");
        assertNull(dialogWith(R.id.titleTV).findViewById(R.id.cancelBT));

        assertTrue(open("something_else").isFinishing());
    }

    /** Opens a queue offer over the drawer's map and rejects it, with no other job queued. */
    private static NotificationAct rejectLastQueued() {
        waitUntil(() -> Globals.jsonpArray != null); // the map has read the job list: no queue
        NotificationAct activity = open("queue");
        dialogWith(R.id.button_reject).findViewById(R.id.button_reject).performClick();
        // Matching the content text picks out the keep-working prompt, since another dialog could
        // be the latest one while the reject is still being handled.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && "Do you want to continue working?"
                .equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        return activity;
    }

    /**
     * Answering No to the keep-working prompt needs the network. With it down, a "No Internet
     * Connection!" snackbar shows. Its retry then finishes the activity, moves the drawer to the
     * profile, relabels the button Start Work and leaves the driver inactive on the server.
     */
    @Test
    public void rejectWithNoQueueLeftWaitsForTheKeepWorkingAnswerAndItsRetry() throws Exception {
        NavigationDrawerActivity drawer = startDrawer(call("users/me", secret).getJSONObject("user"));
        NotificationAct activity = rejectLastQueued();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());

        // "No" while the network is down, then RETRY once it is back.
        Globals.Webservice.Url = "http://127.0.0.1:1/";
        // The base URL now points at an address nothing serves, so the request that No sends
        // fails.
        prompt.findViewById(R.id.cancel_button).performClick();
        waitUntil(() -> "No Internet Connection!".equals(Steps.snackbarText(activity)));
        Globals.Webservice.Url = server.url();
        ((ViewGroup) Steps.snackbar(activity).getParent()).getChildAt(1).performClick();
        waitUntil(() -> activity.isFinishing() && shown(drawer) instanceof MyProfileFragment);
        assertFalse(prompt.isShowing());
        assertEquals("Start Work", NavigationDrawerActivity.btn_stopwork.getText().toString());
        assertFalse(call("users/me", secret).getJSONObject("user").getBoolean("active"));
    }

    /**
     * Answering yes to the prompt finishes the activity, brings the drawer back to the map and
     * keeps the button on Stop Work.
     */
    @Test
    public void keepWorkingAfterTheLastQueuedJobBringsBackTheMap() throws Exception {
        NavigationDrawerActivity drawer = startDrawer(call("users/me", secret).getJSONObject("user"));
        System.out.println("DBG before " + MenuLayoutAdapter.context);
        NotificationAct activity = rejectLastQueued();
        System.out.println("DBG after " + MenuLayoutAdapter.context + " " + Globals.info_details);
        // confirm_button is the prompt's yes answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitUntil(() -> activity.isFinishing() && shown(drawer) instanceof DeliveryMapFragment);
        assertEquals("Stop Work", NavigationDrawerActivity.btn_stopwork.getText().toString());
    }
}
