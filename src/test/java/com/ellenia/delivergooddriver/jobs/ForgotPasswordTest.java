/*
 * Exercises the login screen's forgot-password sheet. An empty email keeps the sheet open with a
 * field error. A known address closes the sheet and ends in a success toast, and an unknown
 * address ends in the server's error toast.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends AppTestBase {

    /**
     * Each call opens a fresh sheet from the link and takes the latest dialog. The sheet is
     * returned so callers can check whether it stayed open.
     */
    private Dialog send(MainActivity activity, String email) {
        Steps.click(activity, R.id.txt_frgtpass);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_email)).setText(email);
        sheet.findViewById(R.id.btn_send).performClick();
        return sheet;
    }

    @Test
    public void forgotPasswordSendsMailOrShowsTheError() throws Exception {
        approvedDriver("kim@example.test");
        MainActivity activity = Steps.loginScreen();
        Dialog sheet = send(activity, "");
        assertTrue(sheet.isShowing());
        assertEquals("Please enter email address.", ((EditText) sheet.findViewById(R.id.edt_email)).getError().toString());

        // Closed by hand, because the empty-email case leaves it showing.
        sheet.dismiss();
        assertFalse(send(activity, "kim@example.test").isShowing());
        waitUntil(() -> "Email sent successfully.".equals(ShadowToast.getTextOfLatestToast()));

        send(activity, "nobody@example.test");
        waitUntil(() -> "Email not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
