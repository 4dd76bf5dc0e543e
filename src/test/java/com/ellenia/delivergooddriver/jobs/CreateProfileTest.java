/*
 * Drives a new driver through sign-up into the create-profile screen and checks that documents,
 * the photo and bank details are attached and stored on the server. openCreateProfile is the
 * shared setup: it submits the sign-up form and skips code verification. The first test saves bank
 * details twice, once from the profile and once from the bank screen shown after the profile is
 * submitted; only the second save leads into the drawer. The second test checks that an empty
 * camera reply and a refused gallery prompt leave nothing attached.
 */
package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.BankInfoFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.CreatProfileFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CropPost;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateProfileTest extends ProfileTestBase {

    /** Signs up on the first screen and skips phone verification, as a new driver does. */
    public static MainActivity openCreateProfile() {
        // Steps.signUpForm returns the activity with the form filled in for this email. Each wait
        // that follows polls until the next fragment occupies frag_container.
        MainActivity activity = Steps.signUpForm("dan@example.test");
        activity.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof CodeVerificationFragment);
        activity.findViewById(R.id.txt_skip).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof CreatProfileFragment);
        return activity;
    }

    @Test
    public void documentsPhotoAndBankDetailsAreSavedThenTheDrawerOpens() throws Exception {
        MainActivity activity = openCreateProfile();
        // Each document button opens a picker, and pick answers it with the camera or gallery
        // result it is given.
        activity.findViewById(R.id.bt_ownership).performClick();
        pick(activity, R.id.cameraBtn, thumbnail());
        activity.findViewById(R.id.bt_license).performClick();
        pick(activity, R.id.cameraBtn, thumbnail());
        activity.findViewById(R.id.bt_papers).performClick();
        pick(activity, R.id.galleryBtn, galleryPick());
        assertEquals("Image Attached", snackbar(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_paper).getVisibility());

        activity.findViewById(R.id.im_profile_pic).performClick();
        pick(activity, R.id.galleryBtn, galleryPick());
        assertTrue(shown(activity, R.id.frag_container) instanceof CropPost);
        crop(activity);
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof CreatProfileFragment);

        activity.findViewById(R.id.rel_bankinfo).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof BankInfoFragment);
        // An empty bank name shows that the form starts blank for a new driver.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_bank_name)).getText().toString());
        saveBank(activity, "1111222233");
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof CreatProfileFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_bank).getVisibility());
        String secret = SharedPrefrences.get_apisecret(RuntimeEnvironment.getApplication());
        assertEquals("1111222233", call("users/me", secret).getJSONObject("user").getString("acc_no"));

        // Submitting the profile marks the driver approved, with an image, on the server. The app
        // then opens the bank screen instead of the drawer.
        activity.findViewById(R.id.button_save).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container) instanceof BankInfoFragment);
        JSONObject me = call("users/me", secret).getJSONObject("user");
        assertTrue(me.getBoolean("approved"));
        assertFalse(me.getJSONObject("image").getJSONObject("image").isNull("url"));

        // This second save, made from the bank screen reached after submitting, is the one that
        // finishes MainActivity and starts the drawer; the server keeps the newer account number.
        saveBank(activity, "1234567890");
        waitUntil(activity::isFinishing);
        assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1234567890", call("users/me", secret).getJSONObject("user").getString("acc_no"));
    }

    @Test
    public void anEmptyCameraReplyOrACancelledPromptAttachesNothing() {
        MainActivity activity = openCreateProfile();
        activity.findViewById(R.id.bt_license).performClick();
        pick(activity, R.id.cameraBtn, thumbnail());
        activity.findViewById(R.id.bt_papers).performClick();
        // A null camera result must leave Globals.filePapers unset and the paper tick hidden, even
        // though the licence photo taken just before it was attached.
        pick(activity, R.id.cameraBtn, null);
        assertNull(Globals.filePapers);
        assertEquals(View.GONE, activity.findViewById(R.id.im_paper).getVisibility());

        // The gallery asks for storage first; the prompt is dismissed and answers with no results.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.bt_ownership).performClick();
        // With storage denied the gallery returns no image, so the owner document stays unset and
        // no other screen opens.
        pick(activity, R.id.galleryBtn, null);
        assertNull(Globals.fileOwner);
        assertTrue(shown(activity, R.id.frag_container) instanceof CreatProfileFragment);
    }
}
