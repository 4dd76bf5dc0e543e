/*
 * Drives a driver's help screen with three parts: a help-request toggle, privacy and terms text
 * links that open a web page, and a logout entry that asks two questions in a row. The ButterKnife
 * binding routes clicks to the annotated methods. These call web services on the shared
 * Globals.webservcies with this fragment as listener, and responses come back to onPostSuccess or
 * onPostError keyed by an integer service code. Saved preferences hold the help state and the
 * session values that logout clears. The Google API client in Globals is shared with the host
 * activity, which connects and disconnects it.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.rey.material.app.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for its own web-service calls. onPostSuccess handles only codes 1, 2 and 3, so
 * any other code passes through with no effect.
 */
public class HelpFragment extends Fragment implements MainAsynListener<ResultParams> {

    @BindView(R.id.txt_terms)
    TextView txt_terms;
    @BindView(R.id.txt_privacy)
    TextView txt_privacy;
    @BindView(R.id.txt_logout)
    TextView txt_logout;
    @BindView(R.id.txt_help)
    TextView txt_help;
    @BindView(R.id.toggle_on)
    ToggleButton toggleOn;
    /**
     * Holds the Unbinder from the last bind call. onDestroyView uses it, so it must be set before
     * the view is destroyed.
     */
    private Unbinder unbinder;
    /**
     * Created fresh in onViewCreated. AlertPopup calls stopProgress on this local instance.
     */
    LastSyncService lastSyncService;
    /**
     * Looked up in the host activity, so the host layout must contain drawer_layout or the menu
     * click fails on a null drawer.
     */
    DrawerLayout drawer;

    public static HelpFragment newInstance() {
        // Sets the drawer activity's tag fragment id as a side effect of creating the instance,
        // which the plain constructor does not do.
        NavigationDrawerActivity.setTagFragmentId("HelpFragment");
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params on help1's root are not resolved
        // against container.
        return inflater.inflate(R.layout.help1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This binds a second time below. Only the Unbinder from the second bind is kept, so
        // onDestroyView releases only those listeners.
        ButterKnife.bind(this, view);
        lastSyncService = new LastSyncService();
        unbinder = ButterKnife.bind(this, view);
        // relLayout1 is a static view in CommonUtils, so the listener set below replaces whatever
        // listener an earlier screen left on it.
        CommonUtils.actionbarImplement(getActivity(), "HELP", "", R.drawable.menu, 0);
        CommonUtils.relLayout1.setEnabled(true);
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the drawer: tapping the menu while the drawer is open does nothing
                // rather than closing it.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        // Starts the toggle and label from the saved preference, the same value the response and
        // error handlers fall back to.
        if (SharedPrefrences.get_help_toogle(getActivity())) {
            toggleOn.setChecked(true);
            txt_help.setText("Help Request is ON");
        } else {
            txt_help.setText("Help Request is OFF");
            toggleOn.setChecked(false);
        }
    }

    @OnClick(R.id.txt_logout)
    void setTxt_logout() {
        // Begins a two-step confirm: this dialog first, then AlertPopup.
        showDialog(getActivity(), "");

    }

    /**
     * The toggle has already flipped by the time this runs. The saved preference and the label
     * change only in onPostSuccess when the server reports status true. On failure the toggle
     * goes back to the saved value.
     */
    @OnClick(R.id.toggle_on)
    void setToggleOn() {
        // isChecked is read after the flip, so checked means the user asked to turn help on.
        if (toggleOn.isChecked()) {
            Globals.webservcies.Help_on(this);
        } else {
            Globals.webservcies.Help_off(this);
        }
    }

    @OnClick(R.id.txt_privacy)
    void privacyClick() {
        openWebLink();
    }

    @OnClick(R.id.txt_terms)
    void termsClick() {
        openWebLink();
    }

    /*****************************************************
     * Initiating Logout process
     ************************/
    public void Logout(Context context, String title, String content) {
        // Builds a non-cancelable yes/no warning. Yes reconnects the Google client if needed, then
        // signs out through a new Webservcies bound to the current activity, with this fragment as
        // listener. No only dismisses.
        final SweetAlertDialog pDialog_logout = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(content);
        pDialog_logout.setConfirmText("Yes");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // connect is asynchronous, so the client may still be connecting when the sign-out
                // response arrives, in which case signOut only logs.
                if (Globals.mGoogleApiClient != null) {
                    if (!Globals.mGoogleApiClient.isConnected()) {
                        Globals.mGoogleApiClient.connect();
                    }
                }
                pDialog_logout.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                pDialog_logout.dismiss();
                Globals.webservcies = new Webservcies(getActivity());
                Globals.webservcies.Sign_out(HelpFragment.this);
            }
        });

        pDialog_logout.setCancelText("No");
        pDialog_logout.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog_logout.dismissWithAnimation();

            }
        });

        pDialog_logout.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopAutoManage takes a FragmentActivity, so the host must be a NavigationDrawerActivity
        // or the cast throws. Both calls run only while connected.
        if (Globals.mGoogleApiClient != null) {
            if (Globals.mGoogleApiClient.isConnected()) {
                Globals.mGoogleApiClient.stopAutoManage((NavigationDrawerActivity) getActivity());
                Globals.mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws IllegalStateException if this Unbinder was already unbound.
        unbinder.unbind();
    }

    @Override
    public void onPostSuccess(ResultParams result, int serviceCode, boolean isSuccess) throws JSONException {

        // Code 1 ends the session in order: it logs out of Facebook, stops both background
        // services, signs out of Google, clears the saved session and returns to MainActivity.
        if (serviceCode == 1) {

            // Each group sits in its own try block, so an exception there is only printed, and the
            // preferences are still cleared and the screen still changes below.
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class)) {
                    getActivity().stopService(new Intent(getActivity(), UpdateLatLngService.class));
                }
                if (CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class)) {
                    getActivity().stopService(new Intent(getActivity()
                            , LastSyncService.class));
                }
                signOut();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Cleared before starting MainActivity, so the next screen sees an empty API secret
            // and an inactive, non-social session.
            SharedPrefrences.set_apisecret(getActivity(), "");
            SharedPrefrences.set_activeornot(getActivity(), false);
            SharedPrefrences.set_social(getActivity(), false);

            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
            // Finishing the host removes it from the back stack, so Back does not return to the
            // signed-in screens.
            getActivity().finish();
        }

        // Example: the saved value is false, the user checks the toggle, and the server answers
        // status false. The preference and label stay OFF and the toggle is set back to unchecked.
        // With status true, the preference becomes true and the toggle stays checked. A null
        // result leaves the toggle where the user left it.
        if (serviceCode == 2) {
            if (result != null) {
                // getBoolean throws JSONException when status is missing or not a boolean. The
                // method lets it propagate, so the toggle is not reset in that case.
                Globals.jsonpObject = new JSONObject(result.getResponse());
                if (Globals.jsonpObject.getBoolean("status")) {
                    SharedPrefrences.set_help_toogle(getActivity(), true);
                    txt_help.setText("Help Request is ON");
                    Toast.makeText(getActivity(), "Customer Service will contact you shortly", Toast.LENGTH_SHORT).show();
                }
                toggleOn.setChecked(SharedPrefrences.get_help_toogle(getActivity()));
            }
        }


        // Mirrors code 2 for turning help off, with the same fallback to the saved value.
        if (serviceCode == 3) {
            if (result != null) {
                Globals.jsonpObject = new JSONObject(result.getResponse());
                if (Globals.jsonpObject.getBoolean("status")) {
                    SharedPrefrences.set_help_toogle(getActivity(), false);
                    txt_help.setText("Help Request is OFF");
                    Toast.makeText(getActivity(), "Help request turned off", Toast.LENGTH_SHORT).show();
                }
                toggleOn.setChecked(SharedPrefrences.get_help_toogle(getActivity()));
            }
        }

    }


    /**
     * Returns true on every path that returns. The Google sign-out outcome arrives later on the
     * callback and is only logged.
     */
    public boolean signOut() {
        if (Globals.mGoogleApiClient.isConnected()) {
            Log.e("CLIENT IS CONNETED", ">>  ");
            Auth.GoogleSignInApi.signOut(
                    Globals.mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.e("Status", ">>>  " + status.isSuccess());
                        }
                    });
        } else {
            Log.e("CLIENT IS DISCONNETED", ">>  ");
        }
        return true;
    }

    /**
     * A non-cancelable confirm built from dialog_logout. Yes reconnects the Google client if
     * needed and opens AlertPopup as the second question. No just dismisses.
     */
    public void showDialog(Activity activity, String title) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logout);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.mGoogleApiClient != null) {
                    if (!Globals.mGoogleApiClient.isConnected()) {
                        Globals.mGoogleApiClient.connect();
                    }
                }
                dialog.dismiss();
                AlertPopup("Stop Work", "Do you want to continue working?");

            }
        });

        dialog.show();

    }

    /**
     * Privacy and terms both open the same fixed address in whatever app handles ACTION_VIEW.
     * startActivity throws ActivityNotFoundException if no app can handle it.
     */
    private void openWebLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.google.com"));
        startActivity(intent);
    }

    /**
     * Reuses dialog_logout with a given title and message and hides the bottom text. Yes means
     * keep working: it sends REJECTOFF, stops both services and returns to MainActivity without
     * clearing saved preferences. No sends DEACTIVE and then Sign_out.
     */
    public void AlertPopup(String title, String content) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logout);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
        TextView txt_logout = (TextView) dialog.findViewById(R.id.txt_logout);
        TextView txt_bottom_text = (TextView) dialog.findViewById(R.id.txt_bottom_text);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 10 and 11 have no branch in onPostSuccess, so these responses change
                // nothing on this screen.
                Globals.webservcies.REJECTOFF(HelpFragment.this, 11);

                if (CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class)) {
                    getActivity().stopService(new Intent(getActivity(), UpdateLatLngService.class));
                }
                if (CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class)) {
                    getActivity().stopService(new Intent(getActivity()
                            , LastSyncService.class));
                }


                // The instance is the one created in onViewCreated.
                if (lastSyncService != null) {
                    Log.e("onClick", "onClick: Hurray ho gaya stop bhai");
                    lastSyncService.stopProgress();
                }


                dialog.dismiss();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.webservcies.DEACTIVE(HelpFragment.this, 10);
                dialog.dismiss();
                // DEACTIVE went out on the previous Webservcies, while Sign_out goes through a new
                // one built from the current activity.
                Globals.webservcies = new Webservcies(getActivity());
                Globals.webservcies.Sign_out(HelpFragment.this);
            }
        });
        txt_message.setText(content);
        txt_logout.setText(title);
        txt_bottom_text.setVisibility(View.GONE);
        btn_yes.setText("Yes");

        dialog.show();
    }


    @Override
    public void onPostError(int serviceCode) {
        // The null check covers responses that arrive after unbind has cleared the bound views.
        if ((serviceCode == 2 || serviceCode == 3) && toggleOn != null)
            toggleOn.setChecked(SharedPrefrences.get_help_toogle(getActivity()));
    }

}
