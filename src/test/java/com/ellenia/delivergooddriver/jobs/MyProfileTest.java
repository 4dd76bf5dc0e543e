/*
 * Walks through the driver's profile in the drawer. The profile shows server data, including a
 * masked account number, and reloads it on a pull-down gesture. The password sheet changes the
 * password on the server. The phone sheet checks for 10 digits locally, then sends the number and
 * moves to code verification. A second test photographs a licence document from the picker sheet
 * and checks that the server stored an uploaded image URL.
 */
package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends ProfileTestBase {

    @Test
    public void profileShowsTheDriverRefreshesChangesPasswordAndPhone() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        String secret = user.getString("api_secret");
        // Set before the drawer opens, so the first load already shows it.
        call("users/update_information", secret, "user[acc_no]", "1234567890");
        NavigationDrawerActivity activity = startDrawer(user);
        TextView masked = activity.findViewById(R.id.edt_bankinfoacnt);
        // "1234567890" is shown as twelve asterisks, a space, and its last four digits, 7890.
        waitUntil(() -> masked.getText().toString().equals("************ 7890"));
        assertEquals("Dan Driver", ((TextView) activity.findViewById(R.id.frag_container_navigation).findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_email)).getText().toString().contains("dan@example.test"));
        assertTrue(((TextView) activity.findViewById(R.id.txt_phone)).getText().toString().contains("5035550199"));
        assertEquals(0f, ((RatingBar) activity.findViewById(R.id.rate_rating)).getRating(), 0f);
        assertTrue(activity.findViewById(R.id.txt_license).isActivated());
        assertTrue(activity.findViewById(R.id.txt_insurance).isActivated());
        assertTrue(activity.findViewById(R.id.txt_ownership).isActivated());
        assertTrue(SharedPrefrences.get_checkparams(RuntimeEnvironment.getApplication()));

        call("users/update_information", secret, "user[acc_no]", "5555444433");
        View swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        // A pull-down from y 10 to y 600 in one move event triggers the refresh, which reloads the
        // new number, 5555444433, shown as 4433.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
        waitUntil(() -> masked.getText().toString().equals("************ 4433"));

        activity.findViewById(R.id.txt_change_password).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_oldpass)).setText("secret1");
        ((EditText) sheet.findViewById(R.id.input_newpass)).setText("newsecret1");
        ((EditText) sheet.findViewById(R.id.input_confirmpass)).setText("newsecret1");
        // On success the sheet closes and a snackbar confirms. The final sign-in with the new
        // password checks the change on the server.
        sheet.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> snackbar(activity).equals("Password Changed Successfully"));
        assertFalse(sheet.isShowing());

        // The phone sheet ignores taps within a second (wall clock) of the last tap.
        Thread.sleep(1100);
        activity.findViewById(R.id.txt_change_phone).performClick();
        android.app.Dialog phoneSheet = ShadowDialog.getLatestDialog();
        EditText number = phoneSheet.findViewById(R.id.edt_phneno);
        // Nine digits is rejected at once with a toast, and no request is made.
        number.setText("503555012");
        phoneSheet.findViewById(R.id.btn_update).performClick();
        assertEquals("Number must be 10 digit number.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        number.setText("5035550123");
        // Ten digits are sent; the server stores them with "+1" in front and marks the phone as
        // unverified.
        phoneSheet.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof CodeVerificationFragment);
        JSONObject me = call("users/me", secret).getJSONObject("user");
        assertEquals("+15035550123", me.getString("phone_number"));
        assertFalse(me.getBoolean("phone_verified"));
        assertFalse(call("users/sign_in", null, "user[email]", "dan@example.test", "user[password]", "newsecret1").has("error"));
    }

    @Test
    public void aDocumentPhotographedFromTheSheetIsUploaded() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        NavigationDrawerActivity activity = openProfile(user);
        // A dismissed storage prompt answers with no results.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each tap on the licence row opens the picker sheet again.
        activity.findViewById(R.id.txt_license).performClick();
        pick(activity, R.id.galleryBtn, null);

        // The camera writes the photo into the media store row it was given and returns no data.
        activity.findViewById(R.id.txt_license).performClick();
        // The camera branch uploads the photo. The snackbar shows once the upload returns, and the
        // server then has a licence URL ending in ".png".
        pick(activity, R.id.cameraBtn, null);
        waitUntil(() -> snackbar(activity).equals("Updated Successfully"));
        JSONObject me = call("users/me", user.getString("api_secret")).getJSONObject("user");
        assertTrue(me.getString("primary_license_url").endsWith(".png"));
    }
}
