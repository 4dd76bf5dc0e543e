/*
 * Shows the delivery summary held in Globals.jsonpObject, collects a drawn signature and the
 * customer's name, saves the signature as an image file, and uploads both for the line item stored
 * in SharedPrefrences. Request parameters go through the shared Globals.getterList and
 * Globals.webservcies rather than through call arguments. Server replies come back into
 * onPostSuccess, which branches on the request code. A code 7 reply with a rejected job opens a
 * dialog. Its "Yes" button stops the tracking services and sends REJECTOFF. Its "No" button sends
 * DEACTIVE, whose code 10 reply triggers a second DEACTIVE.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.rey.material.app.Dialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver delivery-signature screen: collects a drawn signature and customer name, uploads them,
 * then routes on the server's reply via request codes 7, 2, 10 and 11 passed to this listener.
 */
public class SignatureFragment extends Fragment implements MainAsynListener<ResultParams> {
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.edt_customer_name)
    EditText edtCustomerName;
    @BindView(R.id.txt_title)
    TextView titleTxt;
    /**
     * Hint over the pad; it is hidden when drawing starts and shown again after the pad is
     * cleared.
     */
    @BindView(R.id.txt_sign)
    TextView txt_sign;
    /**
     * Set by the bind in onViewCreated and released in onDestroyView, which clears every bound
     * view field.
     */
    private Unbinder unbinder;
    /**
     * A plain instance created in onViewCreated, separate from any running service; the "Yes"
     * button calls stopProgress on it.
     */
    LastSyncService lastSyncService;
    /**
     * Dismissed, if showing, in onDestroyView, in onStop and on a code 2 reply, so no dialog
     * outlives the view.
     */
    SweetAlertDialog pDialog_logout;
    // The hosting activity as of the "No" tap, for the deactivate reply that comes after the pop.
    Activity activity;

    /**
     * The tag is recorded before the fragment is built, so the activity sees this screen as
     * current.
     */
    public static SignatureFragment newInstance() {
        NavigationDrawerActivity.setTagFragmentId("SignatureFragment");
        return new SignatureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signature1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
        lastSyncService = new LastSyncService();

        try {
            // A missing key throws JSONException, which skips the rest of the title building.
            int packages_count = Globals.jsonpObject.getInt("packages_count");
            JSONArray ja_track = Globals.jsonpObject.getJSONArray("packages_tracking_no");
            String trackingNos = "";
            // Joins tracking numbers with ", ", for example ["A1","B2"] becomes "A1, B2".
            for (int i = 0; i < ja_track.length(); i++) {
                if (trackingNos.length() == 0)
                    trackingNos = ja_track.getString(i);
                else
                    trackingNos = trackingNos + ", " + ja_track.getString(i);
            }
            String package_text = "";
            // A count of 2 gives "You are delivering 2 packages with tracking no : A1, B2"; a
            // count of 1 gives "package".
            if (packages_count == 1)
                package_text = "package";
            else
                package_text = "packages";
            String str_des = "<b>You are delivering " + packages_count + " " + package_text + " with tracking no : </b> " + trackingNos;
            titleTxt.setText(Html.fromHtml(str_des));

        } catch (JSONException e) {
            // On bad data the title keeps its layout text, and the action bar and pad setup below
            // still run.
            e.printStackTrace();
        }

        CommonUtils.actionbarImplement(getActivity(), "DELIVERY", "", R.drawable.back_arrow, 0);
        // The action bar's back area pops this fragment off the back stack.
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                txt_sign.setVisibility(View.GONE);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                txt_sign.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_clear)
    void setBtnClear() {
        // Clearing is done only when something is drawn; the pad's onClear callback then shows the
        // hint again.
        if (!signaturePad.isEmpty()) {
            signaturePad.clear();
        }
    }

    @OnClick(R.id.button_submit)
    void setButtonSubmit() {
        // The signature is checked before the name; a name of only spaces passes, because isEmpty
        // does not trim.
        if (signaturePad.isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please add your signature.");
        } else if (edtCustomerName.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please enter Customer Name.");
        } else
            if (Globals.CheckPermissions(getActivity(), this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)){
                Globals.webservcies = new Webservcies(getActivity());
            Bitmap signatureBitmap = signaturePad.getTransparentSignatureBitmap();
            // The transparent bitmap is written to storage, and the returned path is sent as the
            // customer_sign file part.
            File pdf_file = new File(CommonUtils.saveimagetosdcard(getActivity(), signatureBitmap));
            // The upload call takes no parameter list, so a fresh list is staged in
            // Globals.getterList first; this also drops entries from any earlier request.
            Globals.getterList = new ArrayList<>();
            Globals.getterList.add(new ParamsGetter("line_item[customer_name]", edtCustomerName.getText().toString()));
            Globals.getterList.add(new ParamsGetter("line_item[customer_sign]", pdf_file));
            Globals.webservcies.Add_customer_detail(this, SharedPrefrences.get_lineitemid(getActivity()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage permission asked for before saving the signature; only a
        // grant goes on to save and send it.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Bitmap signatureBitmap = signaturePad.getTransparentSignatureBitmap();
            File pdf_file = new File(CommonUtils.saveimagetosdcard(getActivity(), signatureBitmap));
            Globals.webservcies = new Webservcies(getActivity());
            Globals.getterList = new ArrayList<>();
            Globals.getterList.add(new ParamsGetter("line_item[customer_name]", edtCustomerName.getText().toString()));
            Globals.getterList.add(new ParamsGetter("line_item[customer_sign]", pdf_file));
            Globals.webservcies.Add_customer_detail(this, SharedPrefrences.get_lineitemid(getActivity()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing when the view goes away is dismissed before the views are
        // unbound.
        if (pDialog_logout != null && pDialog_logout.isShowing())
            pDialog_logout.dismiss();
        unbinder.unbind();
    }

    @Override
    public void onPostSuccess(ResultParams successData, int requestCode, boolean isSuccess) throws JSONException {
        // The reply replaces the shared Globals.jsonpObject. A reply with an "error" key, or one
        // without "any_rejected_job", changes nothing on screen.
        if (requestCode == 7) {
            try {
                Globals.jsonpObject = new JSONObject(successData.getResponse());
                if (!Globals.jsonpObject.has("error"))
                    if (Globals.jsonpObject.has("any_rejected_job")) {
                        if (Globals.jsonpObject.getBoolean("any_rejected_job")) {
                            NavigationDrawerActivity.setTagFragmentId("SignatureFragment");
                            AlertPopup("Stop Work", "Do you want to continue working?");
                        } else {
                            // No rejected job: the next job is flagged and this screen closes.
                            Globals.IS_NEXT_JOB = true;
                            getFragmentManager().popBackStack();
                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2) {
            if (pDialog_logout != null && pDialog_logout.isShowing())
                pDialog_logout.dismiss();


            // Code 2 marks the driver inactive, flags the next job and closes this screen.
            SharedPrefrences.set_activeornot(getActivity(), false);
            Globals.IS_NEXT_JOB = true;
            getFragmentManager().popBackStack();
        }
        // Code 10 follows the "No" button's DEACTIVE call, which has already popped this screen,
        // so the activity kept at that tap is used; the second DEACTIVE reports to it with code 2,
        // so the activity must implement MainAsynListener or the cast fails.
        if (requestCode == 10) {
            SharedPrefrences.set_help_toogle(activity, false);
            Globals.webservcies.DEACTIVE((MainAsynListener) activity, 2);
        }

    }
    @Override
    public void onStop() {
        // Dismissing the dialog here keeps it from staying attached while the fragment is stopped.
        super.onStop();
        if (pDialog_logout != null && pDialog_logout.isShowing())
            pDialog_logout.dismiss();
    }
    @Override
    public void onPostError(int requestCode) {
        // Every failed request shows the no-internet snackbar. RETRY resends the customer-detail
        // upload with whatever Globals.getterList holds at that moment, whichever request failed.
        final Snackbar snackbar = Globals.ShowSnackBarwithAction(getView(), Globals.noInternet);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.webservcies.Add_customer_detail(SignatureFragment.this, SharedPrefrences.get_lineitemid(getActivity()));
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
    /**
     * The dialog cannot be cancelled, so the driver must pick Yes or No. It reuses the logout
     * layout, hides its bottom text and relabels the yes button.
     */
    public void AlertPopup(String titleText, String Messages) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logout);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        TextView messageTxt = (TextView) dialog.findViewById(R.id.txt_message);
        TextView txtLogout = (TextView) dialog.findViewById(R.id.txt_logout);
        TextView bottomTxt = (TextView) dialog.findViewById(R.id.txt_bottom_text);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location updates and sync are stopped only if their services are running, before
                // REJECTOFF is sent with code 11.
                if (CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class)) {
                    getActivity().stopService(new Intent(getActivity(), UpdateLatLngService.class));
                }
                if (CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class)) {
                    getActivity().stopService(new Intent(getActivity(), LastSyncService.class));
                }
                Globals.webservcies.REJECTOFF(SignatureFragment.this, 11);

                if (lastSyncService != null) {
                    Log.e("onClick", "onClick: Hurray ho gaya stop bhai");
                    lastSyncService.stopProgress();
                }
                // The dialog closes and the screen pops right away, without waiting for the
                // REJECTOFF reply.
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity = getActivity();
                // Request code 10 marks this reply as the one whose handler sends the second
                // DEACTIVE.
                Globals.webservcies.DEACTIVE(SignatureFragment.this, 10);
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });

        messageTxt.setText(Messages);
        txtLogout.setText(titleText);
        bottomTxt.setVisibility(View.GONE);
        btn_yes.setText("Yes");
        dialog.show();
    }
}
