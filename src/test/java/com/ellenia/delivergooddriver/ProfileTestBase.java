/*
 * Extends the shared test base for the profile screens. Before each test it clears the static
 * picture and form state that survives between tests, grants location, camera and storage
 * permissions, and registers Gallery as the media store. The helpers then open the drawer for a
 * signed-in driver, answer camera and gallery requests, drive the crop and bank forms, and read
 * back fragments and snackbars.
 */
package com.ellenia.delivergooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Profile screens: a signed-in drawer start, and the camera and gallery played for the pickers. */
public abstract class ProfileTestBase extends AppTestBase {

    /**
     * Statics live for the whole JVM, so any file or flag left by an earlier test would change
     * what the profile screens show.
     */
    @Before
    public void resetProfileState() throws Exception {
        Globals.file = Globals.file_cropped = Globals.fileLic = Globals.filePapers = Globals.fileOwner = null;
        MyProfileFragment.file = MyProfileFragment.fileLic = MyProfileFragment.filePapers = MyProfileFragment.fileOwner = null;
        Globals.Is_bankfilled = false;
        Globals.sCodeTag = "";
        Globals.sPhoneNumber = "";
        Globals.selectedImage = null;
        NavigationDrawerActivity.setTagFragmentId("");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 60 by 40 red PNG is written to the cache before the provider is registered, because
        // Gallery serves this one file for every request.
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Gallery.photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under MediaStore.AUTHORITY, so media-store queries and file opens from the
        // app's content resolver reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The media store: new rows for the camera, and every row holds the one red photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric; the test sets the file
         * through the class.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection but adds a single value, so only a one-column query
            // succeeds; addRow rejects a row whose length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photo.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The camera's new row always gets id 1, and the uri and values are ignored.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the red photo read-only whatever the uri or requested mode.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so deletes and updates change no rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the drawer for an approved driver and waits until the profile shows the phone. */
    protected static NavigationDrawerActivity openProfile(JSONObject user) throws Exception {
        NavigationDrawerActivity activity = startDrawer(user);
        TextView phone = activity.findViewById(R.id.txt_phone);
        // 5035550199 is the phone number approvedDriver signs up with, so its appearance shows the
        // profile reply has been applied.
        waitUntil(() -> phone.getText().toString().contains("5035550199"));
        return activity;
    }

    protected static Fragment shown(Activity activity, int container) {
        // The fragment currently in the container, or null when the container is empty.
        return activity.getFragmentManager().findFragmentById(container);
    }

    /** Taps a button of the picker sheet on screen and answers the camera or gallery it starts. */
    protected static void pick(Activity activity, int button, Intent result) {
        // The sheet has to be the most recent dialog shown, or the click goes to the wrong dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        // Takes the activity launched by the tap; if the button launched nothing this is null and
        // the next line fails.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivered with the request code that the launch used, so the activity's onActivityResult
        // handles it as a successful pick.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Runs the work the result handler posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A camera reply with its small picture. */
    protected static Intent thumbnail() {
        // A 16 by 12 blue bitmap under the "data" extra, where a camera reply carries its
        // thumbnail.
        Bitmap small = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.BLUE);
        return new Intent().putExtra("data", small);
    }

    /** A gallery reply naming a picture of the media store. */
    protected static Intent galleryPick() {
        // Id 7 is arbitrary: Gallery ignores the uri in query and openFile, so this resolves to
        // the red photo.
        return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7));
    }

    /** Crops the picture once the crop screen has loaded it. */
    protected static void crop(Activity activity) {
        // The crop screen loads its picture asynchronously, so saving before the drawable is set
        // would have nothing to crop.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.cropImageView)).getDrawable() != null);
        activity.findViewById(R.id.save_gall).performClick();
    }

    /** Fills the bank form on screen and saves it. */
    protected static void saveBank(Activity activity, String accountNumber) {
        ((EditText) activity.findViewById(R.id.edt_bank_name)).setText("First Bank");
        ((EditText) activity.findViewById(R.id.edt_account_name)).setText("Dan Driver");
        ((EditText) activity.findViewById(R.id.edt_account_number)).setText(accountNumber);
        ((EditText) activity.findViewById(R.id.edt_routing_number)).setText("021000021");
        // Clicked only after all four fields are set, so the save sees the full form.
        activity.findViewById(R.id.button_save_bank).performClick();
    }

    /** The newest snackbar's text, or "" when none is up. */
    protected static String snackbar(Activity activity) {
        // Children are searched from last to first, so the most recently added snackbar is found
        // first.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View text = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (text != null) return ((TextView) text).getText().toString();
        }
        return "";
    }
}
