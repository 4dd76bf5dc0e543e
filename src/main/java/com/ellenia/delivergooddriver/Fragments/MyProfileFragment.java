/*
 * Shows and edits a driver's profile: it loads the profile from the server, fills in the name,
 * email, phone, rating, bank summary and document states, and lets the user replace the profile
 * picture or the license, insurance and ownership photos, change the phone number or password, and
 * open the bank and phone-verification screens. Each server call goes through the shared
 * Globals.webservcies, with its parameters placed in Globals.getterList first. Replies come back
 * to onPostSuccess keyed by flag: 1 is handled as the profile load, 2 as the update and 3 as the
 * password change reply. Pictures come from the camera or gallery through selectImage,
 * onRequestPermissionsResult and onActivityResult; profile pictures pass through the CropPost
 * fragment and return as Globals.file_cropped on a new instance, while document pictures are
 * uploaded at once. Pending files live in static fields so they outlive the instance that chose
 * them, and a successful update clears them.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.Driver.BankInfoFragment;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.CropPost;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen fragment that also listens for web service replies, receiving them through
 * onPostSuccess and onPostError with the flag that identifies the call.
 */
public class MyProfileFragment extends Fragment implements MainAsynListener<ResultParams> {

    @BindView(R.id.txt_verify_phone)
    TextView txt_verify_phone;
    @BindView(R.id.txt_name)
    EditText txtName;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_vehicletype)
    EditText edtVehicletype;
    @BindView(R.id.edt_vehiclemodel)
    EditText edtVehiclemodel;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.im_profile)
    ImageView imProfile;
    @BindView(R.id.ll_form)
    LinearLayout llForm;
    @BindView(R.id.rate_rating)
    RatingBar rateRating;
    /**
     * Bank details from the last profile reply, given as arguments to the bank screen. It is null
     * until that reply arrives, so a tap on the banking link before then opens the bank screen
     * with no arguments.
     */
    Bundle bundle;
    @BindView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    DrawerLayout drawer;
    @BindView(R.id.edt_bankinfoname)
    EditText edt_bankinfoname;
    @BindView(R.id.edt_bankinfoacnt)
    EditText edt_bankinfoacnt;
    @BindView(R.id.rel_bankinfo)
    RelativeLayout relBankinfo;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_bank_edit_cus)
    ImageView im_bank_edit_cus;
    @BindView(R.id.im_license)
    ImageView im_license;
    @BindView(R.id.im_paper)
    ImageView im_paper;
    @BindView(R.id.im_ownership)
    ImageView im_ownership;
    @BindView(R.id.txt_ownership)
    TextView txt_ownership;
    @BindView(R.id.txt_insurance)
    TextView txt_insurance;
    @BindView(R.id.txt_license)
    TextView txt_license;

    @BindView(R.id.txt_email)
    TextView txt_email;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.button_verify)
    com.rey.material.widget.Button button_verify;

    @BindView(R.id.button_changepass)
    com.rey.material.widget.Button buttonChangepass;
    @BindView(R.id.txt_change_password)
    TextView txt_change_password;
    @BindView(R.id.txt_update_banking)
    TextView txt_update_banking;
    @BindView(R.id.txt_change_profile)
    TextView txt_change_profile;
    @BindView(R.id.txt_change_phone)
    TextView txt_change_phone;

    /**
     * Kept as a field, not a local of Change_dialog, so the password reply handler can mark the
     * old-password box when the server answers "invalid password".
     */
    EditText input_oldpass;
    /**
     * Pictures waiting to be uploaded. They are static, so a value set by one instance is still
     * there when the fragment is recreated, for example after cropping. UPDATEUSER sends whichever
     * are non-null, and a successful update reply sets all four back to null.
     */
    public static File fileLic, filePapers, fileOwner, file;
    /**
     * Uri of the image picked from the gallery, read from the picker result in onActivityResult.
     */
    Uri selectedImage;
    Bitmap thumbnail;
    /**
     * Holds whichever bottom sheet was opened last (password, image source or phone). Each opener
     * replaces it, and the password reply dismisses it if it is still showing.
     */
    BottomSheetDialog mBottomSheetDialog;
    String text;
    /**
     * Set to 1 by the phone dialog so that the next successful update reply opens the verification
     * screen; that reply resets it to 0.
     */
    int tag = 0;
    /**
     * Records this screen's tag on the activity before building the fragment, so every route that
     * recreates the profile screen through here updates that tag too.
     */
    public static MyProfileFragment newInstance() {
        NavigationDrawerActivity.setTagFragmentId("MyProfileFragment");
        return new MyProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new web service helper bound to the current activity is stored globally on each view
        // creation, so the calls made from this screen use it.
        Globals.webservcies = new Webservcies(getActivity());
        return inflater.inflate(R.layout.my_profile1, null);
    }

    String sModel = "";
    /**
     * image_tag chooses where a picked picture goes: "Profile" for the avatar (through cropping),
     * and "L", "P" and "O" for the license, insurance and ownership files.
     */
    String image_path, image_tag = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The binder kept here is released in onDestroyView, so the bound views are not kept after
        // the view is destroyed.
        unbinder = ButterKnife.bind(this, view);
        Log.e("onViewCreated", "onViewCreated");
        // Resets the shared action bar to this screen's title and menu icon, and re-enables its
        // left area, which opens the drawer below.
        CommonUtils.actionbarImplement(getActivity(), "MY PROFILE", "", R.drawable.menu, 0);
        CommonUtils.relLayout1.setEnabled(true);
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // The drawer opens by itself only on the first profile screen shown while
        // Globals.bool_firsttym is set. The flag is cleared whether this code opens the drawer or
        // finds it already open, so later visits leave it closed.
        if (!drawer.isDrawerOpen(Gravity.START) && Globals.bool_firsttym) {
            Log.e("OPEN", "OPEN");
            drawer.openDrawer(Gravity.START);
            Globals.bool_firsttym = false;
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            Globals.bool_firsttym = false;
        }
        // The action bar's left area opens the drawer, and does nothing if the drawer is already
        // open.
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer.isDrawerOpen(Gravity.START))
                    drawer.openDrawer(Gravity.START);
            }
        });
        // The name field starts read-only; no code here turns editing back on.
        Enable_or_Disable(false);
        // For a social-login account the change-password button is hidden; the change-password
        // text link is greyed out and disabled further down for the same case.
        if (SharedPrefrences.get_social(getActivity())) {
            buttonChangepass.setVisibility(View.GONE);
        }
        // The verify link shows only while the stored phone-verified flag is false; otherwise it
        // is hidden until a reply reports the phone as unverified.
        if (SharedPrefrences.get_noverified(getActivity())) {
            txt_verify_phone.setVisibility(View.GONE);
        } else {
            txt_verify_phone.setActivated(false);
        }
        llForm.setVisibility(View.VISIBLE);
        // Layer 2 of a RatingBar's standard progress drawable is the filled-star layer, so only
        // the earned stars take this colour and the empty ones keep theirs.
        LayerDrawable stars = (LayerDrawable) rateRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#F5BA3D"), PorterDuff.Mode.SRC_ATOP);
        // A non-null Globals.file_cropped on view creation is taken as a freshly cropped profile
        // picture. It is shown at once, copied into the static upload field and cleared together
        // with the capture Uri, so the same file is not uploaded again the next time the view is
        // created.
        if (Globals.file_cropped != null) {
            CommonUtils.getDisplayImage(getActivity(), "file://" + Globals.file_cropped, imProfile);
            file = Globals.file_cropped;
            Globals.file_cropped = null;
            Globals.selectedImage = null;
            Log.e("FILE CROPPED", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            UPDATEUSER();
            // The update reply does not fill the name, email, rating or bank fields of the new
            // view, so the profile is loaded too; it is sent after the update.
            Globals.webservcies.ME(MyProfileFragment.this);
        } else {
            // With no picture to upload, the profile is fetched after a 500 ms delay instead of
            // straight away; the reply fills the form as flag 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Globals.webservcies.ME(MyProfileFragment.this);
                }
            }, 500);
        }
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.YELLOW, Color.CYAN, Color.RED);
        // Pull-to-refresh simply reloads the profile; the flag 1 handler turns the spinner off
        // whether that reply succeeds or fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Globals.webservcies.ME(MyProfileFragment.this);
            }
        });
        // A social-login account gets a greyed, disabled change-password link, so its click
        // handler never runs.
        if (SharedPrefrences.get_social(getActivity())) {
            txt_change_password.setEnabled(false);
            txt_change_password.setTextColor(ContextCompat.getColor(getActivity(), R.color.cream_border));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated. Replies that arrive after this point still
        // reach onPostSuccess and use the same fields.
        unbinder.unbind();
    }

    /**
     * Builds a fresh parameter list and starts the update call; the reply returns as flag 2. Each
     * pending picture is added only if non-null, so a phone-only update sends three fields: phone
     * number, device id and the fixed "android" device type. With no stored phone number nothing
     * is sent and a snackbar asks for one.
     */
    public void UPDATEUSER() {
        if (!Globals.sPhoneNumber.isEmpty()) {
            Globals.getterList = new ArrayList<>();
            if (fileLic != null) {
                Globals.getterList.add(new ParamsGetter("user[license]", fileLic));
            }
            if (filePapers != null) {
                Globals.getterList.add(new ParamsGetter("user[insurance]", filePapers));
            }
            if (fileOwner != null) {
                Globals.getterList.add(new ParamsGetter("user[vehicle_ownership]", fileOwner));
            }
            if (file != null) {
                Globals.getterList.add(new ParamsGetter("user[image]", file));
            }

            Globals.getterList.add(new ParamsGetter("user[phone_number]", Globals.sPhoneNumber));
            // The registration id stored in preferences goes out with every update, whatever the
            // update is for.
            Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
            Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
            Globals.webservcies.UPDATE(this);
        } else {
            Globals.ShowSnackBar(getView(), "Please Enter phone number.");
        }
    }

    @OnClick(R.id.txt_verify_phone)
    void onVerifyClick() {
        // Verification needs a stored number. Globals.sPhoneNumber is set from the profile reply
        // or the phone dialog, so it is empty until one of them has run.
        if (!Globals.sPhoneNumber.equals("")) {
            openVerificationScreen();
        } else {
            Toast.makeText(getActivity(), "Please add Phone Number First", Toast.LENGTH_SHORT).show();
        }
    }

    private void openVerificationScreen() {
        // Sets the shared code tag before the verification screen is shown.
        Globals.sCodeTag = "NDA";
        Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
        // Replaces this screen with the verification screen in the Globals.frag_ID container. This
        // transaction is not added to the back stack, unlike the banking one.
        FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(),
                Globals.fragmentTransaction,
                MyProfileFragment.newInstance(),
                com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment.newInstance(),
                Globals.frag_ID);
        fragmentTransactionExtended.addTransition(12);
        fragmentTransactionExtended.commit();
    }

    @OnClick(R.id.txt_change_phone)
    void onChangeClick() {
        UpdatePhone_dialog();
    }

    @OnClick(R.id.txt_change_profile)
    void onChangeProfileClick() {
        image_tag = "Profile";
        selectImage();
    }

    @OnClick(R.id.txt_ownership)
    void onOwnershipClick() {
        image_tag = "O";
        selectImage();
    }

    @OnClick(R.id.txt_insurance)
    void onInsuranceClick() {
        image_tag = "P";
        selectImage();
    }

    @OnClick(R.id.txt_license)
    void onLicenseClick() {
        image_tag = "L";
        selectImage();
    }

    @OnClick(R.id.txt_change_password)
    void onChangePasswordClick() {
        // Taps within TIME_INTERVAL of the last one are ignored, and mBackPressed is refreshed on
        // every tap. For example, a tap at 5000 ms opens the sheet, a tap at 5600 ms is ignored
        // because 5000 + 1000 is not below 5600, and the next tap must come after 6600 ms. Since
        // mBackPressed starts at 0, the first tap always passes.
        if (mBackPressed + TIME_INTERVAL < System.currentTimeMillis()) {
            Change_dialog();
        }
        mBackPressed = System.currentTimeMillis();
    }

    @OnClick(R.id.txt_update_banking)
    void onUpdateBankingClick() {
        // The bank screen receives the details saved from the last profile reply in bundle.
        Fragment addFragment = BankInfoFragment.newInstance();
        addFragment.setArguments(bundle);
        Globals.FRAGMENT_MANAGER = getFragmentManager();
        // Added to the back stack under a one-space name, so Back returns from the bank screen to
        // the profile.
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction().addToBackStack(" ");
        FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(),
                Globals.fragmentTransaction,
                MyProfileFragment.newInstance(),
                addFragment,
                Globals.frag_ID);
        fragmentTransactionExtended.addTransition(17);
        fragmentTransactionExtended.commit();
    }

    @OnClick(R.id.im_profile)
    void setImProfile() {
        image_tag = "Profile";
        selectImage();
    }

    /**
     * Only the name field is toggled. Its text is forced to black so it stays readable while
     * disabled.
     */
    public void Enable_or_Disable(Boolean f) {

        txtName.setEnabled(f);
        txtName.setTextColor(Color.BLACK);
    }

    // Minimum time in ms between taps that open a dialog
    private static final int TIME_INTERVAL = 1000;
    /**
     * Time of the last accepted or ignored tap, shared by the change-password link and the phone
     * dialog's update button, so a tap on one can block the other for a second.
     */
    private long mBackPressed;

    public void Change_dialog() {
        // Builds a new password sheet on each call and stores it in mBottomSheetDialog; the sheet
        // stays open until Cancel or a reply from the password call.
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.change_password, null);
        input_oldpass = (EditText) sheetView.findViewById(R.id.input_oldpass);
        EditText input_newpass = (EditText) sheetView.findViewById(R.id.input_newpass);
        EditText input_confirmpass = (EditText) sheetView.findViewById(R.id.input_confirmpass);
        Button button = (Button) sheetView.findViewById(R.id.btn_save);
        Button button1 = (Button) sheetView.findViewById(R.id.btn_cancel);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirm, confirm shorter than 8, mismatch. For example, new "abcdefgh" with
                // confirm "abcdefg" fails on length (7) before the mismatch check. Because the two
                // must match, the new password also ends up at least 8 characters long.
                if (input_oldpass.getText().toString().isEmpty()) {
                    input_oldpass.setError("Enter old password.");
                } else if (input_newpass.getText().toString().isEmpty()) {
                    input_newpass.setError("Enter new password.");
                } else if (input_confirmpass.getText().toString().isEmpty()) {
                    input_confirmpass.setError("Enter confirm password.");
                } else if (input_confirmpass.getText().toString().length() < 8) {
                    input_confirmpass.setError("Password must be minimum 8 character.");
                } else if (!input_newpass.getText().toString().equals(input_confirmpass.getText().toString())) {
                    input_confirmpass.setError("Passwords do not match");
                } else {
                    // Only the old and new passwords are sent; the confirmation is checked here
                    // and never sent. Save leaves the sheet open, and the reply decides whether it
                    // closes.
                    Globals.getterList = new ArrayList<>();
                    Globals.getterList.add(new ParamsGetter("user[password]", input_oldpass.getText().toString()));
                    Globals.getterList.add(new ParamsGetter("user[new_password]", input_newpass.getText().toString()));
                    Globals.webservcies.ChangePass(MyProfileFragment.this);
                }
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.contentView(sheetView).show();

    }

    /**
     * Opens the camera or gallery sheet for the target already set in image_tag; the picture comes
     * back in onActivityResult with request code 1 (camera) or 2 (gallery). Each button dismisses
     * the sheet whether or not the permission check passed; a missing permission resumes through
     * onRequestPermissionsResult with codes 5 (write storage), 6 (camera) or 4 (read storage).
     */
    public void selectImage() {
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.camera_dialog, null);
        Button b1 = (Button) sheetView.findViewById(R.id.cameraBtn);
        Button b2 = (Button) sheetView.findViewById(R.id.galleryBtn);
        Button button = (Button) sheetView.findViewById(R.id.closeBtn);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_tag.equals("Profile")) {
                    // Write storage is checked before the camera, so a first-time user may be
                    // asked twice, and the capture starts only when both checks pass at once.
                    if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5)) {
                        if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            // A new MediaStore row is inserted and its Uri kept in
                            // Globals.selectedImage, so after the capture onActivityResult can
                            // read the full picture, or pass the Uri to cropping for a profile
                            // picture.
                            Globals.selectedImage = getActivity().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // putExtra with the same key replaces the earlier value, so the camera
                            // receives the inserted row's Uri as its output.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);
                            startActivityForResult(cameraIntent, 1);
                        }
                    }
                } else {
                    if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5)) {
                        if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Document");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            Globals.selectedImage = getActivity().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);
                            startActivityForResult(cameraIntent, 1);
                        }
                    }
                }
                mBottomSheetDialog.dismiss();
            }
        });

        // The gallery needs only read storage; the chosen picture returns with request code 2 and
        // is located through its data column.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.READ_EXTERNAL_STORAGE, 4)) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 2);
                }
                mBottomSheetDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.contentView(sheetView).show();
    }

    /**
     * Resumes the action that was waiting for a permission, keyed by the request code used in
     * selectImage. Only the first grant result is examined; the empty result of a cancelled
     * prompt counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("onRequestPeResult", "onRequesmissionsResult");
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 2);
        }
        // After write storage is granted the camera permission is still checked. For documents
        // this capture inserts no row and keeps the string extra as output, so the result is taken
        // from the returned thumbnail.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (image_tag.equals("Profile")) {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    Globals.selectedImage = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);
                    startActivityForResult(cameraIntent, 1);
                }
            } else {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                    startActivityForResult(cameraIntent, 1);
                }
            }
        }
        // A camera grant repeats the code 5 steps, so the capture resumes the same way whichever
        // permission was granted last.
        if (requestCode == 6 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (image_tag.equals("Profile")) {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    Globals.selectedImage = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);
                    startActivityForResult(cameraIntent, 1);
                }
            } else {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT, Manifest.permission.CAMERA, 6)) {
                    Intent cameraIntent;
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                    startActivityForResult(cameraIntent, 1);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK, such as a cancelled camera or gallery, is ignored and leaves the
        // pending files as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // A profile capture is not saved here: the inserted row's Uri goes as a string
                    // under "imageis" to the CropPost fragment, which replaces this screen. The
                    // cropped file comes back through a new instance's onViewCreated.
                    if (image_tag.equals("Profile")) {
                        if (Globals.selectedImage != null) {
                            Fragment addFragment = new CropPost();
                            Bundle bundle = new Bundle();
                            bundle.putString("imageis", Globals.selectedImage + "");
                            addFragment.setArguments(bundle);
                            Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                            FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(),
                                    Globals.fragmentTransaction,
                                    MyProfileFragment.newInstance(),
                                    addFragment,
                                    Globals.frag_ID);
                            fragmentTransactionExtended.addTransition(22);
                            fragmentTransactionExtended.commit();
                        }
                    } else {
                        if (data != null && data.hasExtra("data")) {
                            // A capture started from the permission callback has no output row,
                            // so the camera returns its thumbnail bitmap, which is saved to a file.
                            thumbnail = (Bitmap) data.getExtras().getParcelable("data");
                        } else {
                            // The sheet's capture has the camera write the full picture into the
                            // inserted row and return no "data" extra, so the row is read.
                            thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Globals.selectedImage);
                        }
                        // Document pictures are written out as a file and that path becomes the
                        // pending upload for the tag's slot. UPDATEUSER then sends it at once,
                        // along with any other files still pending.
                        image_path = CommonUtils.saveimagetosdcard(getActivity(), thumbnail);
                        if (image_tag.equals("Profile")) {
                            file = new File(image_path);
                            Log.e("image_path", "" + image_path);
                            CommonUtils.getDisplayImage(getActivity(), "file://" + image_path, imProfile);
                        } else if (image_tag.equals("L")) {
                            fileLic = new File(image_path);
                        } else if (image_tag.equals("P")) {
                            filePapers = new File(image_path);
                        } else if (image_tag.equals("O")) {
                            fileOwner = new File(image_path);
                        }
                        UPDATEUSER();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
                try {
                    // A null Uri ends the branch quietly. A missing cursor or data column throws
                    // and is caught by the outer catch, so nothing is uploaded.
                    selectedImage = data.getData();
                    if (selectedImage != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Only the file-system path column is read. The cursor is closed in
                        // finally even if moving or reading fails.
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        Log.e("ORIENT", "" + picturePath);
                        // Gallery profile pictures also go through cropping, passing the content
                        // Uri rather than the file path. Document pictures use the file path as is
                        // and are uploaded straight away.
                        if (image_tag.equals("Profile")) {
                            Fragment addFragment = new CropPost();
                            Bundle bundle = new Bundle();
                            bundle.putString("imageis", selectedImage + "");
                            addFragment.setArguments(bundle);
                            Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                            FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(),
                                    Globals.fragmentTransaction,
                                    MyProfileFragment.newInstance(),
                                    addFragment,
                                    Globals.frag_ID);
                            fragmentTransactionExtended.addTransition(22);
                            fragmentTransactionExtended.commit();
                        } else if (image_tag.equals("L")) {
                            fileLic = new File(picturePath);
                            UPDATEUSER();
                        } else if (image_tag.equals("P")) {
                            filePapers = new File(picturePath);
                            UPDATEUSER();
                        } else if (image_tag.equals("O")) {
                            fileOwner = new File(picturePath);
                            UPDATEUSER();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int flag, boolean isSuccess) {
        // Flag 1 is the profile load. An "error" key in the reply shows that message and changes
        // nothing else. Otherwise the "user" object replaces Globals.jsonpObject, and the fields
        // below are read from it in order.
        if (flag == 1) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");
                    // These four values sit in their own try, so a missing key there stops the
                    // remaining preference writes but not the form filling below. Keys read
                    // outside it make the outer catch end the whole update.
                    try {
                        SharedPrefrences.set_apisecret(getActivity(), CommonUtils.getString(Globals.jsonpObject.getString("api_secret")));
                        SharedPrefrences.set_user_id(getActivity(), Globals.jsonpObject.getString("id"));
                        SharedPrefrences.set_user_name(getActivity(), CommonUtils.getString(Globals.jsonpObject.getString("user_name")));
                        SharedPrefrences.set_email(getActivity(), CommonUtils.getString(Globals.jsonpObject.getString("email")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The stored verified flag decides, further down, whether the verify link
                    // appears.
                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                    txtName.setText(SharedPrefrences.get_user_name(getActivity()));
                    edtEmail.setText(SharedPrefrences.get_email(getActivity()));
                    edtEmail.setVisibility(View.GONE);
                    txt_email.setText(Html.fromHtml("<b>Personal</b> <br>" + SharedPrefrences.get_email(getActivity())));
                    // Country codes are stripped by plain text replacement, "+91" first and then
                    // "+1". For example, "+919876543210" becomes "9876543210" and "+15551234567"
                    // becomes "5551234567". The same replacement fills the hidden phone field,
                    // which becomes Globals.sPhoneNumber.
                    txt_phone.setText(Html.fromHtml("<b>Phone Number</b> <br>" + CommonUtils.getString(Globals.jsonpObject.getString("phone_number").replace("+91", "").replace("+1", ""))));
                    edtPhone.setText(CommonUtils.getString(Globals.jsonpObject.getString("phone_number").replace("+91", "").replace("+1", "")));
                    // avg_rating is read as a string and parsed. A non-numeric value throws, and
                    // the outer catch then skips every field after this one, such as the bank
                    // details and documents.
                    rateRating.setRating(Float.parseFloat(Globals.jsonpObject.getString("avg_rating")));

                    // The stripped number becomes the shared phone number used by the update and
                    // verification checks.
                    Globals.sPhoneNumber = edtPhone.getText().toString();
                    bundle = new Bundle();
                    bundle.putString("bname", CommonUtils.getString(Globals.jsonpObject.getString("bank_name")));
                    bundle.putString("actname", CommonUtils.getString(Globals.jsonpObject.getString("acc_holder_name")));
                    bundle.putString("actnumb", CommonUtils.getString(Globals.jsonpObject.getString("acc_no")));
                    bundle.putString("routwnumb", CommonUtils.getString(Globals.jsonpObject.getString("routing_no")));
                    bundle.putBoolean("signup", false);

                    edt_bankinfoname.setText(CommonUtils.getString(Globals.jsonpObject.getString("bank_name")));
                    // Only the last four characters of the account number are shown after the
                    // mask. For example, "123456789" shows as "************ 6789". With fewer than
                    // four characters substring throws, the empty default stays, and only the
                    // asterisks appear. An empty account leaves the banking link not activated.
                    if (!CommonUtils.getString(Globals.jsonpObject.getString("acc_no")).equals("")) {
                        String substring = "";
                        try {
                            substring = CommonUtils.getString(Globals.jsonpObject.getString("acc_no")).substring(Globals.jsonpObject.getString("acc_no").length() - 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        edt_bankinfoacnt.setText("************ " + substring);
                        txt_update_banking.setActivated(true);
                    } else {
                        txt_update_banking.setActivated(false);
                    }


                    // The approval flag is stored for use elsewhere; this screen does not read it
                    // back.
                    SharedPrefrences.set_checkparams(getActivity(), (Globals.jsonpObject.getBoolean("approved")));
                    // Each document with an empty URL hides its thumbnail and deactivates its
                    // label. A non-empty URL activates the label but does not unhide a thumbnail
                    // hidden by an earlier reply.
                    if (!Globals.jsonpObject.getString("primary_license_url").equals("")) {
                        txt_license.setActivated(true);
                    } else {
                        im_license.setVisibility(View.GONE);
                        txt_license.setActivated(false);
                    }
                    if (!Globals.jsonpObject.getString("primary_insurance_url").equals("")) {
                        txt_insurance.setActivated(true);
                    } else {
                        im_paper.setVisibility(View.GONE);
                        txt_insurance.setActivated(false);
                    }
                    if (!Globals.jsonpObject.getString("primary_vehicle_ownership_url").equals("")) {
                        txt_ownership.setActivated(true);
                    } else {
                        im_ownership.setVisibility(View.GONE);
                        txt_ownership.setActivated(false);
                    }
                    // An unverified phone shows the verify link. With no number at all, the verify
                    // button text changes to a prompt for adding one.
                    if (!SharedPrefrences.get_noverified((getActivity()))) {
                        txt_verify_phone.setVisibility(View.VISIBLE);
                        if (Globals.sPhoneNumber.equals("")) {
                            button_verify.setText("Update Your Number");
                        }
                    }
                    Enable_or_Disable(false);
                    // The avatar is updated only when the image URL is not JSON null.
                    // is_bucket_use means the URL is used as given; otherwise it is appended to
                    // the service's image base URL. Load errors are caught so the rest of the
                    // reply is still handled.
                    if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url")) {
                        SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));
                        try {
                            if (Globals.jsonpObject.getBoolean("is_bucket_use")) {
                                CommonUtils.getDisplayImage(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"), imProfile);
                            } else {
                                CommonUtils.getDisplayImage(getActivity(), Globals.Webservice.ImageUrl + Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"), imProfile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The drawer's avatar is refreshed whenever the activity holds one; a failure
                    // there is caught on its own.
                    if (NavigationDrawerActivity.im_profile != null) {
                        try {
                            if (Globals.jsonpObject.getBoolean("is_bucket_use")) {
                                CommonUtils.getDisplayImage(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"), NavigationDrawerActivity.im_profile);
                            } else {
                                CommonUtils.getDisplayImage(getActivity(), Globals.Webservice.ImageUrl + Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"), NavigationDrawerActivity.im_profile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Flag 2 is the update reply. It refreshes the verified flag, avatar, phone number,
        // approval and document states, but not the name, email, rating or bank fields, which is
        // why a profile load is also sent after a cropped upload.
        if (flag == 2) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");
                    // The phone-verified flag is written here and again a few lines down from the
                    // same object, so both writes store the same value.
                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                    if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url")) {
                        SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));
                        if (NavigationDrawerActivity.im_profile != null) {
                            // As on the load path, an absolute URL ("is_bucket_use") is used as is
                            // and a relative one is prefixed.
                            CommonUtils.getDisplayImage(getActivity(), (Globals.jsonpObject.optBoolean("is_bucket_use") ? "" : Globals.Webservice.ImageUrl) + Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"), NavigationDrawerActivity.im_profile);
                        }
                    }
                    edtPhone.setText(CommonUtils.getString(Globals.jsonpObject.getString("phone_number")).replace("+91", "").replace("+1", ""));
                    Globals.sPhoneNumber = edtPhone.getText().toString();
                    SharedPrefrences.set_checkparams(getActivity(), (Globals.jsonpObject.getBoolean("approved")));
                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));


                    if (!Globals.jsonpObject.getString("primary_license_url").equals("")) {
                        txt_license.setActivated(true);
                    } else {
                        im_license.setVisibility(View.GONE);
                        txt_license.setActivated(false);
                    }
                    if (!Globals.jsonpObject.getString("primary_insurance_url").equals("")) {
                        txt_insurance.setActivated(true);
                    } else {
                        im_paper.setVisibility(View.GONE);
                        txt_insurance.setActivated(false);
                    }
                    if (!Globals.jsonpObject.getString("primary_vehicle_ownership_url").equals("")) {
                        txt_ownership.setActivated(true);
                    } else {
                        im_ownership.setVisibility(View.GONE);
                        txt_ownership.setActivated(false);
                    }


                    // Success clears all four pending files below, so the next update only sends
                    // pictures chosen after this one.
                    Globals.ShowSnackBar(getView(), "Updated Successfully");
                    CommonUtils.actionbarImplement(getActivity(), "MY PROFILE", "", R.drawable.menu, 0);
                    CommonUtils.relLayout1.setEnabled(true);
                    CommonUtils.relLayout2.setEnabled(true);
                    Enable_or_Disable(false);
                    file = null;
                    fileLic = null;
                    fileOwner = null;
                    filePapers = null;
                    if (!SharedPrefrences.get_noverified(getActivity())) {
                        txt_verify_phone.setVisibility(View.VISIBLE);
                        if (Globals.sPhoneNumber.equals("")) {
                            button_verify.setText("Update Your Number");
                        }
                    }
                    if (!SharedPrefrences.get_noverified((getActivity()))) {
                        txt_verify_phone.setVisibility(View.VISIBLE);
                        if (Globals.sPhoneNumber.equals("")) {
                            button_verify.setText("Update Your Number");
                        }
                        // When the update came from the phone dialog (tag 1) and the phone is
                        // still unverified, tag is reset first and then the verification screen
                        // opens, so later updates do not reopen it.
                        if (tag == 1) {
                            button_verify.performClick();
                            tag = 0;
                            openVerificationScreen();
                        }
                    }
                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Flag 3 is the password change. Success closes the sheet and confirms it.
        if (flag == 3) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
                        mBottomSheetDialog.dismiss();
                    Globals.ShowSnackBar(getView(), "Password Changed Successfully");
                } else {
                    // An "invalid password" error keeps the sheet open and marks the old-password
                    // box so the user can retry. Any other error closes the sheet and shows the
                    // server's message.
                    if (Globals.jsonpObject.getString("error").equals("invalid password")) {
                        if (input_oldpass != null) {
                            input_oldpass.setError("Invalid Password");
                        }
                        Toast.makeText(getActivity(), "Invalid Password", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
                            mBottomSheetDialog.dismiss();
                        Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostError(final int flag) {
        // Any failed call shows the no-internet message with a RETRY action. Retry resends the
        // profile load for flag 1 or the update for flag 2, and the update reuses whatever
        // Globals.getterList holds at that moment. For any other flag, including the password
        // change, RETRY does nothing.
        Snackbar snackbar = Globals.ShowSnackBarwithAction(getView(), Globals.noInternet);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1)
                    Globals.webservcies.ME(MyProfileFragment.this);
                else if (flag == 2)
                    Globals.webservcies.UPDATE(MyProfileFragment.this);
            }
        });
        snackbar.show();
    }

    /**
     * Phone change sheet, prefilled with the current number. A valid entry becomes the shared
     * number and is sent with UPDATEUSER, and the reply can open verification.
     */
    public void UpdatePhone_dialog() {
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_updateno, null);
        Button button = (Button) view.findViewById(R.id.btn_update);
        ImageView imClose = (ImageView) view.findViewById(R.id.im_close);
        final EditText edt_phneno = (EditText) view.findViewById(R.id.edt_phneno);
        edt_phneno.setText(edtPhone.getText().toString());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the same one-second tap gap and the same mBackPressed as the
                // change-password link.
                if (mBackPressed + TIME_INTERVAL < System.currentTimeMillis()) {
                    if (!edt_phneno.getText().toString().isEmpty()) {
                        // Only the length is checked: exactly 10 characters. For example, "98765"
                        // shows the toast, and an empty box gets the required-field error instead.
                        if (edt_phneno.getText().length() == 10) {
                            edtPhone.setText(edt_phneno.getText().toString());
                            Globals.sPhoneNumber = edtPhone.getText().toString();
                            // Setting tag before UPDATEUSER lets the flag 2 reply know this update
                            // came from the phone dialog. The sheet closes without waiting for
                            // that reply.
                            tag = 1;
                            UPDATEUSER();
                            mBottomSheetDialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "Number must be 10 digit number.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        edt_phneno.setError("Mobile Number required.");
                    }
                }
                mBackPressed = System.currentTimeMillis();
            }
        });

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.contentView(view).show();
    }
}
