/*
 * Hosts the fragment container, which starts on the SignUp fragment. On creation it asks for
 * location permissions, starts GPS tracking and sets up the Facebook callback manager, which then
 * receives every activity result. Between onStart and onStop it listens for connectivity changes
 * and keeps a non-cancelable "Connection Lost" dialog up while the network is down. Each onResume
 * checks whether device location is on and prompts if not, and onPause disconnects the shared
 * Google API client held in Globals. Back presses pop fragments while more than one is stacked,
 * and otherwise two taps within two seconds are needed to exit.
 */
package com.ellenia.delivergooddriver.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ellenia.delivergooddriver.Fragments.SignUp;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.GPSTracker;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the Google API client's connection listener; the three callbacks only log or do
 * nothing.
 */
public class MainActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {


    /**
     * Static so code outside this activity can reach it; it is recreated in every onCreate, and
     * onActivityResult hands every result to it.
     */
    public static CallbackManager callbackManager;
    GoogleSignInOptions gso;
    /**
     * Time in ms of the last back press that reached the exit branch; it starts at 0, so the first
     * such press never exits.
     */
    private long mBackPressed;
    private GPSTracker gpsTracker;
    /**
     * The connection-lost dialog currently shown, if any; kept so the receiver can dismiss it when
     * the network state changes.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the callback manager is created.
        FacebookSdk.sdkInitialize(MainActivity.this);

        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_main);
        // checkPermissions ignores the request code passed here and always requests with 99; a
        // false result only shows a toast, and setup carries on.
        boolean locationfine = checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);

        if (!locationfine) {
            Toast.makeText(this, "Location Permission not specified", Toast.LENGTH_LONG).show();
        }

        // Overwrites the stored API secret with an empty value each time this activity is created.
        SharedPrefrences.set_apisecret(MainActivity.this, "");
        Globals.frag_ID = R.id.frag_container;
        // Only on first creation: after a recreate the framework restores the fragment back stack
        // itself, so adding SignUp again would stack a duplicate. Globals.FRAGMENT_MANAGER is
        // assigned only in this branch.
        if (savedInstanceState == null) {
            Globals.FRAGMENT_MANAGER = getFragmentManager();
            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
            Globals.fragmentTransaction.add(Globals.frag_ID, SignUp.newInstance(), "").addToBackStack("delivery").commit();
        }
        gpsTracker = new GPSTracker(this);
        gpsTracker.startTraking();
    }

    /**
     * Collects the permissions not yet granted and requests only those in one system dialog.
     * Returns true only when all of them were already granted, so false means the answer arrives
     * later in onRequestPermissionsResult.
     */
    public boolean checkPermissions(String[] permissions, int requestCode) {
        List<String> list_permissions = new ArrayList<>();
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                list_permissions.add(permission);
            }
        }
        if (!granted) {
            String[] strings = new String[list_permissions.size()];
            for (int i = 0; i < list_permissions.size(); i++) {
                strings[i] = list_permissions.get(i);
            }
            ActivityCompat.requestPermissions(this, strings, 99);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests from checkPermissions come back with code 99 and take the default branch, which
        // checks fine location again under code 1; a result under code 1 ends here without another
        // request.
        switch (requestCode) {

            case 1:

                break;

            default:
                Globals.CheckPermissions(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With more than one fragment stacked, a press only pops, and it does nothing at all while
        // Globals.IsSignUp is set. With one or none it runs the exit check.
        if (getFragmentManager().getBackStackEntryCount() > 1) {

            if (!Globals.IsSignUp) {
                getFragmentManager().popBackStack();
            }
        } else {

            // Double-tap exit: a press at t=10000 records 10000; a second press at t=11500 gives
            // 12000 > 11500 and finishes, while one at t=12500 does not and only restarts the
            // window.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                // getCurrentFocus can be null or the snackbar can fail, so any exception falls
                // back to a toast with the same text.
                try {
                    Globals.ShowSnackBar(getCurrentFocus(), "Tap back button again in order to exit");

                } catch (Exception e) {
                    Toast.makeText(this, "Tap back button again in order to exit", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MAin ACT", ">>>   ");
        // Passes every result to the Facebook callback manager so that a login it started can
        // complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("IS CONNECTED", ">>>    IS CONNECTED");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("IS onConnectionFailed", ">>>    IS onConnectionFailed " + connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Runs on each connectivity broadcast while registered. Any showing dialog is dismissed first
     * in both branches, so losing the network twice does not stack dialogs.
     */
    private final BroadcastReceiver mReceivedConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = CommonUtils.getConnectivityStatus(context);
            if (!status) {
                Log.e("Enter", "Enter");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Success();
            } else {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e("Network Available", "Network Available");
            }
        }
    };

    /**
     * Builds a fresh dialog on each call; back and outside touches cannot cancel it, so it stays
     * until the receiver sees the network return.
     */
    public void Success() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.drawable.connt_lost);
        builder.setTitle("Connection Lost");
        builder.setMessage("Waiting for connection...");
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a connected client is released; stopAutoManage detaches it from this activity
        // before the disconnect.
        if (Globals.mGoogleApiClient != null) {
            if (Globals.mGoogleApiClient.isConnected()) {
                Globals.mGoogleApiClient.stopAutoManage(MainActivity.this);
                Globals.mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceivedConnectReceiver, filter);
    }

    /**
     * True when any location mode is on. On older releases a missing setting defaults to
     * LOCATION_MODE_OFF and so reads as disabled.
     */
    public static Boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This is a new method provided in API 28
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        } else {
            // This is Deprecated in API 28
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            return (mode != Settings.Secure.LOCATION_MODE_OFF);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the location settings checks again and
        // prompts again while location stays off.
        if (!isLocationEnabled(MainActivity.this)) {
            CommonUtils.buildAlertMessageNoGps(MainActivity.this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, pairing with the registration in onStart; a
        // connection-lost dialog that is showing is not dismissed here.
        unregisterReceiver(mReceivedConnectReceiver);
        super.onStop();
    }
}
