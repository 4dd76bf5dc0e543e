/*
 * Covers the create-profile document checks, the change-password sheet and US phone formatting.
 * The document test starts MainActivity directly with the create-profile fragment, attaches each
 * missing document in turn and checks the server's own refusal. The password test walks the
 * sheet's field checks in order, then confirms with a real sign-in that a wrong old password
 * changed nothing.
 */
package com.ellenia.delivergooddriver.rules;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.Driver.CreatProfileFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void missingDocumentsAreAskedForInOrderThenTheServerErrorIsShown() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getFragmentManager().beginTransaction().replace(R.id.frag_container, CreatProfileFragment.newInstance()).commit();
        waitUntil(() -> activity.findViewById(R.id.button_save) != null);
        // buttons and asks line up by index: the i-th save press asks for the i-th document, which
        // is then attached before the next press.
        int[] buttons = {R.id.bt_ownership, R.id.bt_license, R.id.bt_papers};
        String[] asks = {"Please upload your Licence Ownership Document.", "Please upload your Driving Licence Document.",
                "Please upload your Insurance Papers."};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.button_save).performClick();
            // Runs posted main-thread work so the snackbar exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(asks[i], snackbar(activity));
            activity.findViewById(buttons[i]).performClick();
            // Attaches an image through cameraBtn for the document just chosen.
            pick(activity, R.id.cameraBtn, thumbnail());
            assertEquals("Image Attached", snackbar(activity));
        }
        // MainActivity clears the stored secret, so the server refuses the upload with its own text.
        activity.findViewById(R.id.button_save).performClick();
        waitUntil(() -> snackbar(activity).equals("unauthorized"));
        assertTrue(shown(activity, R.id.frag_container) instanceof CreatProfileFragment);
    }

    @Test
    public void passwordChangeChecksFieldsInOrderAndMarksAWrongOldPassword() throws Exception {
        NavigationDrawerActivity activity = openProfile(approvedDriver("dan@example.test"));
        activity.findViewById(R.id.txt_change_password).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText old = sheet.findViewById(R.id.input_oldpass);
        EditText fresh = sheet.findViewById(R.id.input_newpass);
        EditText confirm = sheet.findViewById(R.id.input_confirmpass);
        // Each save with an empty or bad field puts the error on that field and stops, so the
        // order is old, new, then confirm.
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter old password.", old.getError().toString());
        old.setText("wrongpass");
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter new password.", fresh.getError().toString());
        fresh.setText("newpass12");
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter confirm password.", confirm.getError().toString());
        confirm.setText("newpass");
        sheet.findViewById(R.id.btn_save).performClick();
        // newpass has seven characters, so length is checked on the confirm field before the match
        // test.
        assertEquals("Password must be minimum 8 character.", confirm.getError().toString());
        confirm.setText("newpass13");
        sheet.findViewById(R.id.btn_save).performClick();
        // newpass13 is long enough but differs from newpass12.
        assertEquals("Passwords do not match", confirm.getError().toString());

        confirm.setText("newpass12");
        sheet.findViewById(R.id.btn_save).performClick();
        // For a wrong old password, the server refusal shows as a toast and as the old field's
        // error, and the sheet stays open.
        waitUntil(() -> "Invalid Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid Password", old.getError().toString());
        assertTrue(sheet.isShowing());
        // The original password still signs in, so the refused change altered nothing.
        assertFalse(call("users/sign_in", null, "user[email]", "dan@example.test", "user[password]", "secret1").has("error"));
    }

    @Test
    public void phoneNumbersAreShownInUsNationalFormat() {
        // The sign-up phone (10 digits) is what the verification screen formats.
        assertEquals("(503) 555-0199", Globals.getFormatedNumnber("5035550199"));
        // A leading +1 country code is dropped before formatting.
        assertEquals("(503) 555-0199", Globals.getFormatedNumnber("+15035550199"));
        // Text with no digits gives an empty string.
        assertEquals("", Globals.getFormatedNumnber("phone"));
    }
}
