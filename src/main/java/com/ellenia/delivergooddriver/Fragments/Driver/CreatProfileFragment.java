/*
 * Runs the screen where a profile photo and three required document images (vehicle ownership,
 * driving licence, insurance papers) are attached and then sent to the server. Each upload button
 * records which picture is wanted in image_tag and opens a camera or gallery sheet. The permission
 * callback and onActivityResult read that tag to decide where the result goes, and they store
 * files in shared Globals fields rather than in the fragment. onResume redraws the attached
 * indicators from those globals, because the user leaves this screen for cropping or bank info and
 * then returns. Saving checks the three documents, fills Globals.getterList and calls the web
 * service, and a reply with no "error" key clears the globals and moves on to bank info.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.Fragments.SignUp;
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
 * Implements MainAsynListener so it can be handed to Globals.webservcies as the listener; only
 * onPostSuccess does any work.
 */
public class CreatProfileFragment extends Fragment implements MainAsynListener<ResultParams>{

    /**
     * A new dialog is built on every selectImage call, and each of its buttons dismisses it after
     * acting.
     */
    BottomSheetDialog mBottomSheetDialog;
    @BindView(R.id.rel_bankinfo)
    RelativeLayout relBankinfo;
    @BindView(R.id.im_profile_pic)
    ImageView imProfilePic;
    /**
     * These indicators are only ever made visible here, once the matching document file is set in
     * Globals, and none of the shown code hides them again.
     */
    @BindView(R.id.im_ownership)
    ImageView im_ownership;
    @BindView(R.id.im_paper)
    ImageView im_paper;
    @BindView(R.id.im_license)
    ImageView im_license;
    @BindView(R.id.im_bank)
    ImageView im_bank;
    /**
     * These headings get a red asterisk in onViewCreated to mark the item as required.
     */
    @BindView(R.id.tUVO)
    TextView tUVO;
    @BindView(R.id.tUDL)
    TextView tUDL;
    @BindView(R.id.tUIP)
    TextView tUIP;
    @BindView(R.id.tBK)
    TextView tBK;

    /**
     * Help panels toggled by the bt_info_* handlers; after any one of those clicks, at most one
     * panel is left visible.
     */
    @BindView(R.id.linear_owership_info)
    LinearLayout linear_owership_info;
    @BindView(R.id.linear_license_info)
    LinearLayout linear_license_info;
    @BindView(R.id.linear_insurance_info)
    LinearLayout linear_insurance_info;
    @BindView(R.id.linear_banking_info)
    LinearLayout linear_banking_info;


    @BindView(R.id.button_save)
    Button buttonSave;


    /**
     * Records which picture the current pick is for: "Profile", "L" (licence), "O" (ownership) or
     * "P" (papers). A button handler sets it before selectImage, and it is read again when the
     * permission or activity result arrives, so it must stay unchanged between launching the
     * picker and handling the reply.
     */
    String image_tag = "";
    /**
     * A scratch string reused for each heading's HTML before it is rendered.
     */
    String text;
    /**
     * Holds the bitmap from the last document capture, and image_path holds the file it was saved
     * to.
     */
    Bitmap thumbnail;
    String image_path;
    private Unbinder unbinder;

    public CreatProfileFragment() {
    }

    /**
     * Takes no arguments; everything this screen needs is read from Globals and SharedPrefrences.
     */
    public static CreatProfileFragment newInstance() {
        return new CreatProfileFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the global sign-up flag and gives Globals a web service built on this activity,
        // which setButtonSave later calls.
        Globals.IsSignUp = true;
        Globals.webservcies = new Webservcies(getActivity());
        return inflater.inflate(R.layout.create_profile1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
        CommonUtils.actionbarImplement(getActivity(), "CREATE PROFILE", "", 0,0);

        // Html.fromHtml turns the font tag into colour, so each required heading ends in a red
        // asterisk.
        text = "Upload Vehicle Ownership <font color=#ff0000>*</font>";
        tUVO.setText(Html.fromHtml(text));

        text = "Upload Driving License <font color=#ff0000>*</font>";
        tUDL.setText(Html.fromHtml(text));

        text = "Upload Insurance Papers <font color=#ff0000>*</font>";
        tUIP.setText(Html.fromHtml(text));

        text = "Bank Information <font color=#ff0000>*</font>";
        tBK.setText(Html.fromHtml(text));

        // An empty stored image name means no photo is on the server yet; otherwise the picture is
        // loaded from ImageUrl followed by that name.
        if (!SharedPrefrences.get_user_image(getActivity()).equals("")) {
            CommonUtils.getDisplayImage(getActivity(),Globals.Webservice.ImageUrl +
                    SharedPrefrences.get_user_image(getActivity()),imProfilePic);
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Globals.file_cropped != null) {
            Globals.file = Globals.file_cropped;
            CommonUtils.getDisplayImage(getActivity(),"file://"+ Globals.file, imProfilePic);
        }

        // Documents attached before the user left for cropping or bank info survive in Globals, so
        // their indicators are restored on each resume.
        if (Globals.filePapers != null) {
            im_paper.setVisibility(View.VISIBLE);
        }
        if (Globals.fileOwner != null) {
            im_ownership.setVisibility(View.VISIBLE);
        }
        if (Globals.fileLic != null) {
            im_license.setVisibility(View.VISIBLE);
        }
        if (Globals.Is_bankfilled)
            im_bank.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the fields stop referring to the destroyed view.
        unbinder.unbind();
    }

    /**
     * Each upload handler sets image_tag before opening the sheet. For example, tapping bt_license
     * gives "L", so a later camera or gallery result is stored in Globals.fileLic and the licence
     * indicator appears.
     */
    @OnClick(R.id.im_profile_pic)
    void setImProfilePic() {
        image_tag = "Profile";
        selectImage();
    }

    @OnClick(R.id.bt_license)
    void onBtnLicenseClick() {
        image_tag = "L";
        selectImage();
    }

    @OnClick(R.id.bt_ownership)
        void bt_ownership() {

        image_tag = "O";
        selectImage();
    }

    @OnClick(R.id.bt_papers)
    void onBtPapersClick() {
        image_tag = "P";
        selectImage();
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible. The other three
     * panels are hidden either way, so the four panels behave like an accordion; the next three
     * handlers repeat this pattern for their own panel.
     */
    @OnClick(R.id.bt_info_ownership)
    void onInfoOwnershipClick() {
        if (linear_owership_info.isShown()) {
            linear_owership_info.setVisibility(View.GONE);
        }else {
            linear_owership_info.setVisibility(View.VISIBLE);
        }
        linear_license_info.setVisibility(View.GONE);
        linear_insurance_info.setVisibility(View.GONE);
        linear_banking_info.setVisibility(View.GONE);

    }

    @OnClick(R.id.bt_info_license)
    void onInfolicenseClick() {
        if (linear_license_info.isShown()) {
            linear_license_info.setVisibility(View.GONE);
        }
        else {
            linear_license_info.setVisibility(View.VISIBLE);
        }

        linear_owership_info.setVisibility(View.GONE);
        linear_insurance_info.setVisibility(View.GONE);
        linear_banking_info.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_info_insurance)
    void onInfoInsuranceClick() {
        if (linear_insurance_info.isShown()) {
            linear_insurance_info.setVisibility(View.GONE);
        }
        else {
            linear_insurance_info.setVisibility(View.VISIBLE);
        }
        linear_owership_info.setVisibility(View.GONE);
        linear_license_info.setVisibility(View.GONE);
        linear_banking_info.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_info_banking)
    void onBankingInfoClick() {
        if (linear_banking_info.isShown()) {
            linear_banking_info.setVisibility(View.GONE);
        }
        else {
            linear_banking_info.setVisibility(View.VISIBLE);
        }
        linear_owership_info.setVisibility(View.GONE);
        linear_license_info.setVisibility(View.GONE);
        linear_insurance_info.setVisibility(View.GONE);
    }


    /**
     * Opens BankInfoFragment in the Globals.frag_ID container through the transition library. What
     * is entered there reaches this screen only as Globals.Is_bankfilled, which onResume checks.
     */
    @OnClick(R.id.rel_bankinfo)
    void setRelBankinfo() {
        Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
        FragmentTransactionExtended mFragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, CreatProfileFragment.newInstance(), BankInfoFragment.newInstance(), Globals.frag_ID);
        mFragmentTransactionExtended.addTransition(4);
        mFragmentTransactionExtended.commit();
    }


    @OnClick(R.id.button_save)
    void setButtonSave() {
        // Nothing is sent unless all three documents are present.
        if (VerifyCredentials()) {
            // A new list replaces the previous one, so parameters from an earlier attempt are not
            // sent again. The profile photo is optional and is added only when Globals.file is
            // set.
            Globals.getterList = new ArrayList<>();
            Globals.getterList.add(new ParamsGetter("user[license]", Globals.fileLic));
            Globals.getterList.add(new ParamsGetter("user[insurance]", Globals.filePapers));
            Globals.getterList.add(new ParamsGetter("user[vehicle_ownership]", Globals.fileOwner));
            if(null!=Globals.file)
                Globals.getterList.add(new ParamsGetter("user[image]", Globals.file));

            // Device id and type go with every save, taken from shared preferences and a fixed
            // "android".
            Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
            Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
            // This fragment is handed over as the MainAsynListener, and onPostSuccess acts on the
            // reply.
            Globals.webservcies.UPDATE(CreatProfileFragment.this);

        }

    }

    /**
     * Checks ownership, then licence, then papers, and stops at the first one missing with a
     * single snackbar. For example, with only the licence attached, the ownership message appears
     * and false is returned. The profile photo and the bank flag are not checked here.
     */
    public boolean VerifyCredentials() {
        if (Globals.fileOwner == null) {
            Globals.ShowSnackBar(getView(), "Please upload your Licence Ownership Document.");
            return false;
        }
        if (Globals.fileLic == null) {
            Globals.ShowSnackBar(getView(), "Please upload your Driving Licence Document.");
            return false;
        }
        if (Globals.filePapers == null) {
            Globals.ShowSnackBar(getView(), "Please upload your Insurance Papers.");
            return false;
        }
        return true;
    }

    public void selectImage() {

        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.camera_dialog, null);
        Button btnCamera = (Button) view.findViewById(R.id.cameraBtn);
        Button btnGallery = (Button) view.findViewById(R.id.galleryBtn);
        Button btnClose = (Button) view.findViewById(R.id.closeBtn);


        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile branch first inserts an empty MediaStore row so the camera writes
                // the full picture to that URI. onActivityResult then passes Globals.selectedImage
                // on to CropPost.
                if (image_tag.equals("Profile")) {

                    Log.e("Detached", ">>  " + Globals.FRAGMENT.isDetached());
                    Log.e("isAdded", ">>  " + Globals.FRAGMENT.isAdded());
                    Log.e("isHidden", ">>  " + Globals.FRAGMENT.isHidden());
                    Log.e("isInLayout", ">>  " + Globals.FRAGMENT.isInLayout());
                    Log.e("isVisible", ">>  " + Globals.FRAGMENT.isVisible());

                    if (Globals.FRAGMENT instanceof CreatProfileFragment) {
                        Log.e("TRUEEE", ">>>>>   ");

                    } else {
                        Log.e("FALSE", ">>>>>   ");
                    }

                    // request code 5: camera permissions
                    if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 5) &&
                            Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                                    Manifest.permission.CAMERA, 5)) {

                        // Both permission checks use request code 5, and && skips the camera check
                        // until storage passes. A grant reported later under code 5 is handled in
                        // onRequestPermissionsResult, which launches the camera itself.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

                        // The new row's URI is kept in Globals.selectedImage because the picture
                        // arrives in a separate callback.
                        Globals.selectedImage = getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                        // putExtra with the same key replaces the string stored just above, so the
                        // camera receives the Uri of the inserted row.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);

                        // Request code 1 marks camera results for onActivityResult.
                        CreatProfileFragment.this.startActivityForResult(intent, 1);


                    }
                } else {
                    if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 5) &&
                            Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                                    Manifest.permission.CAMERA, 5)) {
                        // Documents get no inserted row, and onActivityResult takes the picture
                        // from the reply's "data" extra and saves it itself.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                        CreatProfileFragment.this.startActivityForResult(intent, 1);
                    }
                }
                // The sheet closes whether or not the permission checks passed.
                mBottomSheetDialog.dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // request code 4: gallery permission
                    if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                            Manifest.permission.READ_EXTERNAL_STORAGE, 4)) {
                        // Request code 2 marks gallery picks, and onActivityResult turns the
                        // returned URI into a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        CreatProfileFragment.this.startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBottomSheetDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog
                .contentView(view)
                .show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled or interrupted permission prompt delivers empty arrays, which count as not
        // granted.
        if (requestCode == 4 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Once the gallery permission is granted at the prompt, the pick that was held back is
            // launched here.
            CreatProfileFragment.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    2);
        }
        // Code 5 covers both the storage and the camera checks, and only the first result is read,
        // so camera permission is checked again before launching. There are no braces, so the
        // whole if/else below is the body of this condition.
        if (requestCode == 5 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)

            if (image_tag.equals("Profile")) {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                        Manifest.permission.CAMERA, 5)) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

                    Globals.selectedImage = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Globals.selectedImage);

                    CreatProfileFragment.this.startActivityForResult(intent, 1);


                }
            } else {
                if (Globals.CheckPermissions(getActivity(), Globals.FRAGMENT,
                        Manifest.permission.CAMERA, 5)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                    CreatProfileFragment.this.startActivityForResult(intent, 1);
                }
            }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only Activity.RESULT_OK is handled, so cancelled or failed picks fall through with no
        // change to any global file.
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 is a camera capture.
            if (requestCode == 1) {
                try {
                    // A profile capture is not attached directly: its content URI is passed as a
                    // string under "imageis" to CropPost, which is shown in Globals.frag_ID.
                    if (image_tag.equals("Profile")) {
                        if (Globals.selectedImage != null) {
                            Fragment cropfragment = new CropPost();
                            Bundle bundle = new Bundle();
                            bundle.putString("imageis", "" + Globals.selectedImage);
                            cropfragment.setArguments(bundle);

                            Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                            FragmentTransactionExtended mFragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, MyProfileFragment.newInstance(), cropfragment, Globals.frag_ID);
                            mFragmentTransactionExtended.addTransition(22);
                            mFragmentTransactionExtended.commit();


                        }
                    } else {
                        // A reply without an intent carries no picture, so the bitmap of an
                        // earlier capture is dropped and no document is attached.
                        thumbnail = null;
                        if (imageReturnedIntent != null)
                            thumbnail = (Bitmap) imageReturnedIntent.getExtras().getParcelable("data");

                        // The bitmap is written to storage, and its path becomes the document
                        // file; image_tag decides which global receives it, so "O" fills
                        // Globals.fileOwner and shows the ownership indicator.
                        image_path = CommonUtils.saveimagetosdcard(getActivity(), thumbnail);

                        if (image_tag.equals("Profile")) {
                            Globals.file = new File(image_path);
                            Log.e("image_path",""+image_path);
                            CommonUtils.getDisplayImage(getActivity(),"file://"+ image_path, imProfilePic);
                        } else if (image_tag.equals("L")) {
                            Globals.fileLic = new File(image_path);
                            im_license.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        } else if (image_tag.equals("P")) {
                            Globals.filePapers = new File(image_path);
                            im_paper.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        } else if (image_tag.equals("O")) {
                            Globals.fileOwner = new File(image_path);
                            im_ownership.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
                try {
                    // Gallery picks return a content URI from getData, and a null URI leaves every
                    // file unchanged.
                    Globals.selectedImage = imageReturnedIntent.getData();

                    if (Globals.selectedImage != null) {
                        // The DATA column gives the picture's path on storage, which the document
                        // fields need as a File. The cursor is closed in finally even when reading
                        // the row fails.
                        String[] projection = new String[]{MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver()
                                .query(Globals.selectedImage, projection, null, null, null);
                        String filePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        Log.e("ORIENT", "" + filePath);
                        // The profile photo goes to CropPost as the URI, not as the resolved path.
                        if (image_tag.equals("Profile")) {

                            Fragment cropfragment = new CropPost();
                            Bundle bundle = new Bundle();
                            bundle.putString("imageis", "" + Globals.selectedImage);
                            cropfragment.setArguments(bundle);

                            Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                            FragmentTransactionExtended mFragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, MyProfileFragment.newInstance(), cropfragment, Globals.frag_ID);
                            mFragmentTransactionExtended.addTransition(22);
                            mFragmentTransactionExtended.commit();

                        } else if (image_tag.equals("L")) {
                            // new File only wraps the picked path, so the upload reads the gallery
                            // file where it already lies.
                            Globals.fileLic = new File(filePath);
                            im_license.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        } else if (image_tag.equals("P")) {
                            Globals.filePapers = new File(filePath);
                            im_paper.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        } else if (image_tag.equals("O")) {
                            Globals.fileOwner = new File(filePath);
                            im_ownership.setVisibility(View.VISIBLE);
                            Globals.ShowSnackBar(getView(), "Image Attached");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A result under code 4 launches the gallery pick again with code 2.
            if (requestCode == 4)
                CreatProfileFragment.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        2);
        }
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int caller, boolean success) {
        // Only replies tagged as caller 2 are handled, and any other caller is ignored.
        if(caller==2){
            try {
                // Success is judged by the absence of an "error" key in the parsed JSON body; when
                // that key is present, its text is shown in a snackbar instead.
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());

                if(!Globals.jsonpObject.has("error")){
                    Globals.ShowSnackBar(CreatProfileFragment.this.getView(), "Updated Successfully");
                    // All shared sign-up state is cleared so that a later profile creation starts
                    // without these files, the bank flag or sCodeTag.
                    Globals.file = null;
                    Globals.fileLic= null;
                    Globals.fileOwner= null;
                    Globals.filePapers= null;
                    Globals.Is_bankfilled= false;
                    Globals.file_cropped = null;
                    Globals.sCodeTag = "";

                    // BankInfoFragment is given signup=true and stored in Globals.FRAGMENT, which
                    // the permission checks in selectImage also read.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("signup",true);
                    Globals.FRAGMENT = BankInfoFragment.newInstance();
                    Globals.FRAGMENT.setArguments(bundle);
                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                    FragmentTransactionExtended mFragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, SignUp.newInstance(), Globals.FRAGMENT, Globals.frag_ID);
                    mFragmentTransactionExtended.addTransition(4);
                    mFragmentTransactionExtended.commit();


                }else
                    Globals.ShowSnackBar(CreatProfileFragment.this.getView(), Globals.jsonpObject.getString("error"));

            } catch (JSONException e) {
                // A body that is not valid JSON, or any other exception, is only printed, and the
                // screen stays as it was.
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPostError(int i) {
    }
}
