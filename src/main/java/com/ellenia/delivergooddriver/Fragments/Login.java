/*
 * Runs the driver login screen: email and password login, a forgot-password bottom sheet, and
 * Facebook and Google sign-in. Each path stages its form fields in the shared Globals.getterList
 * and then calls a Globals.webservcies method with this fragment as listener. Replies come back
 * through onPostSuccess, keyed by an int flag, and failures come back through onPostError, which
 * offers a retry. Successful replies copy user fields into SharedPrefrences and move on to the
 * drawer activity or to code verification. Globals.webservcies is created in onCreateView and the
 * Google API client lives in Globals, so both must exist before any click handler runs.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Fragment implements MainAsynListener<ResultParams>,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {


    /**
     * ButterKnife fills these views in onViewCreated. They are only usable until onDestroyView
     * unbinds them.
     */
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.button_signup)
    Button buttonSignUp;
    ArrayList<String> fbScope = new ArrayList<>();
    @BindView(R.id.txt_frgtpass)
    TextView txtFrgtpass;
    @BindView(R.id.btn_google)
    Button btn_google;
    /**
     * Obtained in onCreateView. It is used only to exchange the Google ID token for a Firebase
     * sign-in.
     */
    FirebaseAuth mAuth;
    @BindView(R.id.chk_remember)
    CheckBox chkRemember;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_pass)
    EditText edtPass;
    @BindView(R.id.login_button)
    Button loginButton;
    /**
     * A new manager is created on each Facebook button press. onActivityResult hands it every
     * result whose request code is not 6.
     */
    private CallbackManager callbackManager;
    private LoginManager manager;
    /**
     * Kept so that onDestroyView can release the bindings made in onViewCreated.
     */
    private Unbinder unbinder;
    /**
     * Spinner shown while the Google access token is fetched in the background. onPostExecute
     * dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Replaced each time Forgot_dialog runs. The send and cancel listeners dismiss whichever sheet
     * is current.
     */
    BottomSheetDialog mBottomSheetDialog;

    public static Login newInstance() {
        return new Login();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared web service object is rebuilt on every view creation and bound to the current
        // activity. Every request in this class goes through this instance.
        Globals.webservcies = new Webservcies(getActivity());
        mAuth = FirebaseAuth.getInstance();
        // With a null root, the layout's own root params are not resolved against the container.
        return inflater.inflate(R.layout.login, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
        CommonUtils.actionbarImplement(getActivity(), "LOGIN", "", 0, 0);
        // The checkbox restores the remember flag saved by the last successful email login. The
        // saved email and password are prefilled only when that flag was true.
        chkRemember.setChecked(SharedPrefrences.get_remember(getActivity()));
        if (chkRemember.isChecked()) {
            edtEmail.setText(SharedPrefrences.get_email(getActivity()));
            edtPass.setText(SharedPrefrences.get_password(getActivity()));
        }
        fbScope.addAll(Arrays.asList(
                "public_profile, email, user_friends, user_location, user_birthday, publish_actions"));
        Log.e("NOTIFI ID", ">>>  " + SharedPrefrences.get_gcmid(getActivity()));

        // The ID token is requested because firebaseAuthWithGoogle builds its Firebase credential
        // from acct.getIdToken(). Without it the credential has no token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        try {
            // The client is built only when none exists yet. Later Login instances reuse it, and
            // its connection callbacks stay bound to the instance that built it.
            if (Globals.mGoogleApiClient == null) {
                // enableAutoManage ties the client to the host activity's lifecycle, which
                // requires the host to be a FragmentActivity.
                Globals.mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .enableAutoManage((FragmentActivity) getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            }
            if (!Globals.mGoogleApiClient.isConnected()) {
                Globals.mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnects the shared client that onPause disconnected, but only if one was built.
        if (Globals.mGoogleApiClient != null && !Globals.mGoogleApiClient.isConnected()) {
            Globals.mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects only when connected, so a pause before the connection completes leaves
        // auto-management in place.
        if (Globals.mGoogleApiClient != null && Globals.mGoogleApiClient.isConnected()) {
            Globals.mGoogleApiClient.stopAutoManage((MainActivity) getActivity());
            Globals.mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.button_login)
    void setButtonLogin() {
        // When no device id is stored yet, Globals.sGCMID is copied into prefs. The social sign-in
        // requests later read the device id from there.
        if (SharedPrefrences.get_gcmid(getActivity()).equals("")) {
            Log.e("GCM ID", "....  " + Globals.sGCMID);
            SharedPrefrences.set_gcmid(getActivity(), Globals.sGCMID);
        }

        // A request is made only when both fields are non-empty.
        if (VerifyCredentials()) {
            // Login receives only the listener, so the fields are staged in the shared list, which
            // is rebuilt from scratch just before the call. This email login sends the Firebase
            // instance token as the device id rather than the stored one.
            Globals.getterList = new ArrayList<>();
            Globals.getterList.add(new ParamsGetter("user[email]", edtEmail.getText().toString()));
            Globals.getterList.add(new ParamsGetter("user[password]", edtPass.getText().toString()));
            // Every request built in this class sends role 1.
            Globals.getterList.add(new ParamsGetter("user[role]", "1"));
            Globals.getterList.add(new ParamsGetter("user[devise_id]", FirebaseInstanceId.getInstance().getToken()));
            Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
            Globals.webservcies.Login(this);
        }
    }

    @OnClick(R.id.txt_frgtpass)
    void setTxtFrgtpass() {
        Forgot_dialog();
    }

    @OnClick(R.id.button_signup)
    void setTxtSignup() {
        // Swaps this screen for SignUp in the container Globals.frag_ID, using a fresh Login as
        // the outgoing fragment.
        Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
        FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended
                (getActivity(), Globals.fragmentTransaction, newInstance(), SignUp.newInstance(),
                        Globals.frag_ID);
        fragmentTransactionExtended.addTransition(4);
        fragmentTransactionExtended.commit();
    }

    @OnClick(R.id.login_button)
    void setLoginButton() {
        // Logs out first so that each press starts a new Facebook login instead of reusing a
        // cached session.
        FacebookSdk.sdkInitialize(getActivity());
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        manager = LoginManager.getInstance();
        manager.logInWithPublishPermissions(getActivity(), Arrays.asList("publish_actions"));
        // The callback is registered on MainActivity's manager, so the Facebook result reaches
        // onSuccess only if the host activity forwards results to that manager. On success the
        // Graph request below runs with the current token.
        manager.registerCallback(MainActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("SUCCESS", "SUCCESS");
                GraphRequestt(AccessToken.getCurrentAccessToken(), "id,name,email,link");
            }

            @Override
            public void onCancel() {
                Log.e("CANCEL", "CANCEL");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("error ", "error " + error);
            }
        });
    }

    @OnClick(R.id.btn_google)
    void setBtn_google() {
        // Request code 6 is the value onActivityResult checks to route the result to
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(Globals.mGoogleApiClient);
        startActivityForResult(signInIntent, 6);
    }

    /**
     * Builds the forgot-password bottom sheet. Send stages the email with role 1, calls ForgotPass
     * and closes the sheet. An empty email shows an inline error and keeps the sheet open. The
     * reply arrives as flag 3, the flag onPostError retries through ForgotPass.
     */
    public void Forgot_dialog() {

        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.forgot_password, null);

        final EditText edt_email = (EditText) view.findViewById(R.id.edt_email);
        Button send = (Button) view.findViewById(R.id.btn_send);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_email.getText().toString().isEmpty()) {
                    Globals.getterList = new ArrayList<>();
                    Globals.getterList.add(new ParamsGetter("user[email]", edt_email.getText().toString()));
                    Globals.getterList.add(new ParamsGetter("user[role]", "1"));
                    Globals.webservcies.ForgotPass(Login.this);
                    mBottomSheetDialog.dismiss();
                } else {
                    edt_email.setError("Please enter email address.");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.contentView(view).show();
    }

    /**
     * Checks the email first and reports only the first missing field. With both fields empty,
     * only "Email Required." is shown. The text is not checked for format.
     */
    public boolean VerifyCredentials() {
        if (edtEmail.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Email Required.");
            return false;
        } else if (edtPass.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Password Required.");
            return false;
        }
        return true;
    }

    /**
     * Every branch parses the reply as JSON and treats the presence of an "error" key as failure,
     * showing its text. A JSONException is only printed, so the screen stays as it was and no
     * navigation happens.
     */
    @Override
    public void onPostSuccess(ResultParams resultParams, int flag, boolean isSuccess) {

        // Flag 1 is the branch whose failures onPostError retries through Login, which makes it
        // the email login reply.
        if (flag == 1) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    // The shared Globals.jsonpObject is replaced by the nested "user" object, and
                    // the reads below take fields from it.
                    Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");
                    SharedPrefrences.set_apisecret(getActivity(), Globals.jsonpObject.getString("api_secret"));
                    SharedPrefrences.set_user_id(getActivity(), Globals.jsonpObject.getString("id"));
                    SharedPrefrences.set_user_name(getActivity(), Globals.jsonpObject.getString("user_name"));
                    SharedPrefrences.set_activeornot(getActivity(), Globals.jsonpObject.getBoolean("active"));
                    SharedPrefrences.set_approved(getActivity(), Globals.jsonpObject.getBoolean("approved"));
                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                    // Both "image" levels must be objects, or a JSONException skips everything
                    // after this point, including navigation. Only a null "url" is tolerated, and
                    // then the stored image is left unchanged.
                    if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url")) {
                        SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));
                    }
                    // The checkbox state at the moment the reply arrives decides what is saved.
                    // Unchecked clears the flag but leaves earlier stored credentials in prefs.
                    if (chkRemember.isChecked()) {
                        SharedPrefrences.set_email(getActivity(), edtEmail.getText().toString());
                        SharedPrefrences.set_password(getActivity(), edtPass.getText().toString());
                        SharedPrefrences.set_remember(getActivity(), true);
                    } else {
                        SharedPrefrences.set_remember(getActivity(), false);
                    }
                    // A failure while navigating is only printed, and the prefs written above stay
                    // written.
                    try {
                        Globals.Success(getActivity(), NavigationDrawerActivity.class,
                                "Login Successfully");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Flag 2 handles the social sign-in reply. Unlike flag 1, it takes the email from the
        // server, marks the session as social and always clears the remember flag.
        if (flag == 2) {
            Log.e("RESULT", "RESULT  " + resultParams);
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");
                    SharedPrefrences.set_apisecret(getActivity(), Globals.jsonpObject.getString("api_secret"));
                    SharedPrefrences.set_user_id(getActivity(), Globals.jsonpObject.getString("id"));
                    SharedPrefrences.set_user_name(getActivity(), Globals.jsonpObject.getString("user_name"));
                    SharedPrefrences.set_email(getActivity(), Globals.jsonpObject.getString("email"));
                    SharedPrefrences.set_approved(getActivity(), Globals.jsonpObject.getBoolean("approved"));
                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                    SharedPrefrences.set_social(getActivity(), true);
                    SharedPrefrences.set_remember(getActivity(), false);
                    SharedPrefrences.set_activeornot(getActivity(), Globals.jsonpObject.getBoolean("active"));
                    if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url")) {
                        SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));
                    }
                    // new_record decides the route. For example, false leads to "Login
                    // Successfully" and the drawer activity, while true leads to "Register
                    // Successfully" and code verification.
                    if (!Globals.jsonpObject.getBoolean("new_record")) {
                        Success("Login Successfully", "OLD");
                    } else {
                        // Runs after the url above may have been stored, so a new record always
                        // ends with an empty image.
                        SharedPrefrences.set_user_image(getActivity(), "");
                        Success("Register Successfully", "NEW");
                    }
                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Flag 3 only reports the outcome in a toast and leaves the screen unchanged.
        if (flag == 3) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Toast.makeText(getActivity(), "Email sent successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), Globals.jsonpObject.getString("error"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a success dialog that cannot be cancelled, then acts 2000 ms later based on tag. "NEW"
     * opens code verification, and any other tag opens the drawer activity and finishes this one.
     */
    public void Success(String msg, final String tag) {
        final SweetAlertDialog pDialog_logout = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText("Success");
        pDialog_logout.setContentText(msg);
        pDialog_logout.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left in the meantime
                if (getActivity() == null) {
                    return;
                }
                if (tag.equals("NEW")) {
                    // The shared code tag is set before the verification fragment is created and
                    // committed.
                    Globals.sCodeTag = "social_signup";
                    Globals.FRAGMENT = CodeVerificationFragment.newInstance();
                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                    FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended
                            (getActivity(), Globals.fragmentTransaction, SignUp.newInstance(), Globals.FRAGMENT, Globals.frag_ID);
                    fragmentTransactionExtended.addTransition(4);
                    fragmentTransactionExtended.commit();
                } else {
                    Intent cardfragment = new Intent(getActivity(), NavigationDrawerActivity.class);
                    getActivity().startActivity(cardfragment);
                    getActivity().finish();
                }
                // Dismissed only after navigation, so the dialog covers the screen while the
                // transition starts.
                pDialog_logout.dismissWithAnimation();
            }
        }, 2000);
    }

    /**
     * Every failure shows the no-internet snackbar. RETRY resends only flags 1 and 3, using
     * whatever Globals.getterList holds at that moment. For any other flag, RETRY just dismisses
     * the snackbar.
     */
    @Override
    public void onPostError(final int flag) {
        final Snackbar snackbar = Globals.ShowSnackBarwithAction(getView(), Globals.noInternet);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    Globals.webservcies.Login(Login.this);
                }
                if (flag == 3) {
                    Globals.webservcies.ForgotPass(Login.this);
                }
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the Google sign-in started in setBtn_google. All other codes go to the
        // Facebook callback manager.
        if (requestCode == 6) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("GOOGLE SIGN IN", "handleSignInResult:" + result.isSuccess());
        // A failed or cancelled Google sign-in is only logged, and nothing is shown to the user.
        if (result.isSuccess()) {
            firebaseAuthWithGoogle(result.getSignInAccount());
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("Firebase", "firebaseAuthWithGoogle:" + acct.getId());
        // The credential is built from the ID token alone, with no access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull final Task<AuthResult> task) {
                        Log.e("Firebase", "signInWithCredential:onComplete:" + task.isSuccessful());
                        // getResult() throws on a failed task
                        if (task.isSuccessful()) {
                        Log.e("Firebase", "signInWithCredential:onComplete:" + task.getResult().getUser().getEmail());
                        // GoogleAuthUtil.getToken blocks and must not run on the main thread, so
                        // the fetch runs in an AsyncTask with a spinner around it.
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                dialog = new ProgressDialog(getActivity());
                                dialog.setMessage("Loading...");
                                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(Void... voids) {
                                // Starts empty so that any caught exception returns an empty
                                // token, which onPostExecute treats as failure.
                                String accessToken = "";
                                try {
                                    accessToken = GoogleAuthUtil.getToken(getActivity(),
                                            task.getResult().getUser().getEmail(), "oauth2:profile email");
                                    Log.e("Firebase", "token:onComplete");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (GoogleAuthException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return accessToken;
                            }

                            @Override
                            protected void onPostExecute(String token) {
                                super.onPostExecute(token);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A failed token fetch leaves it empty; nothing is sent then
                                if (token.isEmpty()) {
                                    Toast.makeText(getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Globals.getterList = new ArrayList<>();
                                Globals.getterList.add(new ParamsGetter("user[access_token]", token));
                                Globals.getterList.add(new ParamsGetter("user[provider]", "google"));
                                Globals.getterList.add(new ParamsGetter("user[role]", "1"));
                                // Social requests read the device id from prefs. That value is set
                                // by setButtonLogin only when it was empty there.
                                Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
                                Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
                                // The reply arrives in onPostSuccess under flag 2, which stores
                                // the social user and chooses between login and new registration.
                                Globals.webservcies.SignUpSocial(Login.this);

                            }
                        }.execute();
                        }

                        // Covers the failed Firebase task. The success branch above already
                        // handled the other case.
                        if (!task.isSuccessful()) {
                            Log.w("Firebase", "signInWithCredential", task.getException());
                            Toast.makeText(getActivity(), "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only runs while a current Facebook token exists. The callback logs the profile JSON but
     * sends only the current access token string, with provider "facebook", role 1 and the stored
     * device id. The server reply is handled under flag 2.
     */
    public void GraphRequestt(final AccessToken accessToken, String fields) {
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest request = GraphRequest.newMeRequest(accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject object, GraphResponse response) {
                                Log.e("RESULT", ">>>   " + object);
                                Globals.getterList = new ArrayList<>();
                                Globals.getterList.add(new ParamsGetter("user[access_token]",
                                        AccessToken.getCurrentAccessToken().getToken()));
                                Globals.getterList.add(new ParamsGetter("user[provider]", "facebook"));
                                Globals.getterList.add(new ParamsGetter("user[role]", "1"));
                                Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
                                Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
                                Globals.webservcies.SignUpSocial(Login.this);
                            }
                        });

                Bundle parameters = new Bundle();
                // The requested fields are fixed here and do not come from the method's fields
                // argument.
                parameters.putString("fields", "id,name,email,link");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Connection failures are only logged. The Google button still fires its intent with the
     * shared client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("onConnectionFailed", "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Logs the shared client's state only. Sign-in does not wait for this callback.
        Log.d("GooGLE Api CLient", "onConnected - isConnected ...............: " + Globals.mGoogleApiClient.isConnected());
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("GooGLE Api CLient", "onConnectionSuspended - isConnected ...............: " + Globals.mGoogleApiClient.isConnected());
    }
}
