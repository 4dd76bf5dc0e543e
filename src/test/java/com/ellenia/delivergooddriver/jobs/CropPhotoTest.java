/*
 * Changes a signed-in driver's profile photo from the camera, crops it, and checks that the server
 * stores a square image. The flow runs from the profile to the picker, then to CropPost, and back
 * to the profile with an update snackbar. The uploaded file is then fetched from the server and
 * decoded to check its size.
 */
package com.ellenia.delivergooddriver.jobs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CropPost;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CropPhotoTest extends ProfileTestBase {

    @Test
    public void cameraPhotoIsCroppedToASquareAndUploadedByTheProfile() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        NavigationDrawerActivity activity = openProfile(user);

        activity.findViewById(R.id.txt_change_profile).performClick();
        // Unlike a document pick in CreateProfileTest, a null camera reply here still leads to the
        // crop screen.
        pick(activity, R.id.cameraBtn, null);
        assertTrue(shown(activity, R.id.frag_container_navigation) instanceof CropPost);
        crop(activity);
        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof MyProfileFragment
                && snackbar(activity).equals("Updated Successfully"));
        // The cropped file reference is expected to be cleared once the upload completes.
        assertNull(Globals.file_cropped);
        TextView email = activity.findViewById(R.id.txt_email);
        waitUntil(() -> email.getText().toString().contains("dan@example.test"));

        String url = call("users/me", user.getString("api_secret")).getJSONObject("user")
                .getJSONObject("image").getJSONObject("image").getString("url");
        Bitmap uploaded;
        // The stored URL is relative, so it is joined to the server's image base.
        try (InputStream in = new URL(server.imageUrl() + url).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // Both sides are 40 pixels, which shows the crop produced a square.
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
    }
}
