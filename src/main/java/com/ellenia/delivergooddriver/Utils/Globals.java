/*
 * Holds app-wide static state and helpers that screens share: mutable flags, job and history
 * lists, picked files and locations, fragment plumbing, and the web service endpoint paths. Dialog
 * helpers either build AlertDialogs for the caller to show or show SweetAlertDialogs directly, and
 * Success and Logout also close the calling activity after a delay. Permission helpers check one
 * runtime permission and may request it from an activity or fragment, returning true only when it
 * is already granted. Every field is static and mutable, so a value one screen sets stays visible
 * to every other screen until it is overwritten or the process ends.
 */
package com.ellenia.delivergooddriver.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.PojoPackage.MoreDetail;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Globals {
    public static String Reject = "Reject",
            Open = "Open";
    public static GoogleApiClient loginClient, mGoogleApiClient,mGoogleApiClientGoolge;
    /**
     * Boxed Boolean flags shared between screens, so reading one where a primitive is expected
     * unboxes it.
     */
    public static Boolean IsSignUp = false, IS_NEXT_JOB = false, info_details = false,
            IS_QUEUED = false, IS_NEWJOB=false;
    /**
     * LastSyncService calls webservcies.Last_sync_time, so this must be assigned before that
     * service starts.
     */
    public static Webservcies webservcies, webservciess;
    public static String noInternet = "No Internet Connection!", sGCMID = "";
    public static File file, file_cropped, fileLic, filePapers, fileOwner;
    public static Uri selectedImage;
    public static Boolean Is_bankfilled = false, bool_firsttym = true;

    /**
     * Shared lists start empty and are filled and cleared by whichever screen uses them.
     */
    public static List<ParamsGetter> getterList = new ArrayList<>();
    public static JSONArray jsonpArray;
    public static JSONObject jsonpObject;
    public static String tag = "P";
    public static List<PojoClass> arr_deliveryhistory = new ArrayList<>(), arr_jobs = new ArrayList<>();
    /**
     * Container view id that fragment transactions place fragments into.
     */
    public static int frag_ID = R.id.frag_container;
    public static FragmentManager FRAGMENT_MANAGER;
    public static Fragment FRAGMENT;
    public static FragmentTransaction fragmentTransaction;
    /**
     * Country dialing prefix used when none has been chosen.
     */
    public static String CCode = "+1";

    // Notification variable
    public static String sJobid;
    public static String NOtification_TAG = "";

    public static List<MoreDetail> arr_jobs_package = new ArrayList<>();
    public static JSONObject jsonObject_package;
    public static String sNotificationBtnTag = "";

    public static String NofityMessage = "You have been assigned a new order";
    public static String sPhoneNumber = "";
    public static String sCodeTag = "";

    /**
     * Both counters start at 0 until assigned.
     */
    public static long countdown, countdownNotify;


    /**
     * Builds but does not show a dialog with one neutral button. Back presses and outside taps
     * cannot dismiss it, so the given listener's button is the only way out, and the caller must
     * call show().
     */
    public static Dialog oneButtonDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener clickListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNeutralButton(buttonText, clickListener);

        return alertDialogBuilder.create();

    }

    public static LatLng currentlatlng, updatelatlng;


    /**
     * Shows a non-cancelable progress-style dialog with the message. After 2000 ms it starts the
     * given activity class and finishes the caller.
     */
    public static void Success(Context context, Class activity, String message) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setTitleText("Success");
        pDialog.setContentText(message);
        pDialog.show();

        // A Handler built with no arguments binds to the calling thread's Looper, so this must be
        // called from a thread that has one, normally the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is cast to FragmentActivity when the delay ends, so the caller must
                // be one or the cast fails 2 s after the dialog appears.
                Intent in = new Intent(context, activity);
                context.startActivity(in);
                ((FragmentActivity) context).finish();
            }
        }, 2000);

    }

    /**
     * Shows a Yes/No warning dialog. Yes turns it into a success dialog and finishes the activity
     * 1 s later, and No only dismisses it.
     */
    public static void Logout(final Context context, String title, String message) {

        final SweetAlertDialog pDialog_logout = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(message);
        pDialog_logout.setConfirmText("Yes");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog pDialog) {
                // Changing the type in place reuses the same dialog, so it stays visible during
                // the delay before finish.
                pDialog_logout.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).finish();
                    }
                }, 1000);


            }
        });
        pDialog_logout.setCancelText("No");
        pDialog_logout.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog pDialog) {
                // Dismissing with animation leaves the activity running.
                pDialog_logout.dismissWithAnimation();

            }
        });


        pDialog_logout.show();
    }

    /**
     * Builds but does not show a non-cancelable dialog with Ok and Cancel, each wired to its own
     * listener.
     */
    public static Dialog updateDialog(Context context, String title, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener Cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("Ok", ok);

        builder.setNegativeButton("Cancel", Cancel);
        return builder.create();
    }

    /**
     * Like updateDialog but with only Ok, so the dialog can be closed only through that listener.
     */
    public static Dialog updateDialogCritical(Context context, String title, String message, DialogInterface.OnClickListener ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("Ok", ok);

        return builder.create();
    }

    /**
     * Returns true at once when the permission is held. Otherwise it returns false, and it sends a
     * request only when Android says a rationale should be shown, either for this permission or
     * for fine location.
     */
    public static boolean CheckPermissions(Context context, String permission, int permission_code) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                Log.e("checkSelfPermission", "PERMISSION_GRANTED");


                // The context is cast to Activity here, so a non-activity context fails on this
                // line.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    Log.e("checkSelfPermission", "shouldShowRequestPermissionRationale");

                    // The request goes through whichever activity subtype the context is. A
                    // context that is neither subtype gets no request.
                    if (context instanceof AppCompatActivity) { // when activity
                        Log.e("AppCompatActivity", "true");
                        ActivityCompat.requestPermissions((AppCompatActivity) context,
                                new String[]{permission},
                                permission_code);

                    } else if (context instanceof FragmentActivity) { // when Fragment activity
                        Log.e("FragmentActivity", "true");
                        ActivityCompat.requestPermissions((FragmentActivity) context,
                                new String[]{permission},
                                permission_code);
                    }

                } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    if(context instanceof AppCompatActivity){ // when activity
                        ActivityCompat.requestPermissions((AppCompatActivity) context,
                                new String[]{permission},
                                permission_code);

                    } else if(context instanceof FragmentActivity){ // when Fragment activity
                        ActivityCompat.requestPermissions((FragmentActivity) context,
                                new String[]{permission},
                                permission_code);
                    }

                    Log.e("checkSelfPermission", "no shouldShowRequestPermissionRationale");

                }
                // False even when a request was sent. The user's answer arrives later in
                // onRequestPermissionsResult with permission_code.
                return false;
            } else // permission is granted

                return true;
    }


    /**
     * Fragment variant: the request always goes through the fragment, so the answer reaches the
     * fragment's onRequestPermissionsResult.
     */
    public static boolean CheckPermissions(Context context, Fragment fragment, String permission, int permission_code) {
        // Below API 23, permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.e("checkSelfPermission", "PERMISSION_GRANTED");
                // Both branches make the same request and differ only in what they log.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    Log.e("checkSelfPermission", "shouldShowRequestPermissionRationale");
                    fragment.requestPermissions(
                            new String[]{permission},
                            permission_code);
                } else {
                    fragment.requestPermissions(
                            new String[]{permission},
                            permission_code);
                    Log.e("checkSelfPermission", "no shouldShowRequestPermissionRationale");
                }
                return false;
            } else
                return true;

        }
    }

    /**
     * Endpoint paths are relative to Url. For example, LOGIN is "users/sign_in" and resolves to
     * Url + "users/sign_in".
     */
    public static class Webservice {

        public static String Url = "https://console.emcodelivery.com/api/v2/", ImageUrl = "https://console.emcodelivery.com/";

        public static String USER = "users/";
        public static String DRIVERS = "drivers/";

        /**
         * Paths ending in "/" are left open so that a further path segment can be appended.
         */
        public static String
                SIGNUP = USER + "sign_up",
                LOGIN = USER + "sign_in",
                Sign_out = USER + "sign_out",
                SocialWebservice = Webservice.USER + "sign_up_social",
                ME = USER + "me",
                Update_information = USER + "update_information",
                UPDATE = USER + "update_driver",
                Otp_verified = USER + "otp_verified",
                Send_otp = USER + "send_otp",
                Forgotpassword = USER + "password",
                Last_sync_time = USER + "last_sync_time",
                Help_on = USER + "help_on",
                Help_off = USER + "help_off",
                Change_password = USER + "change_password",
                Update_driver_location = USER + "update_driver_location",

        NEW_job = DRIVERS + "new_job",
                ACCEPT_job = DRIVERS + "accept_job/",
                REJECT_job = DRIVERS + "reject_job/",
                REJECT_OFF = DRIVERS + "reject_off",
                JOBS = DRIVERS + "jobs",
                Active = DRIVERS + "active",
                Deactive = DRIVERS + "deactive",
                Pickup_package = DRIVERS + "pickup_package",
                Package_delivered = DRIVERS + "package_delivered/",
                Add_customer_detail = DRIVERS + "add_customer_detail/",
                Package_history = DRIVERS + "package_history",

        Reject_multiple_jobs = "assigned_items/reject_multiple_jobs";

    }

    /**
     * Shows a long snackbar on the given view with its message text recoloured white, and returns
     * it so the caller can dismiss it.
     */
    public static Snackbar ShowSnackBar(View rl, String text) {

        Snackbar snackbar;
        snackbar = Snackbar.make(rl, text, Snackbar.LENGTH_LONG);
        // Finds the message TextView inside the snackbar's own layout so its colour can be
        // changed.
        TextView textview = snackbar.getView().findViewById(R.id.snackbar_text);
        textview.setTextColor(Color.WHITE);
        snackbar.show();
        return snackbar;
    }

    /**
     * Builds an indefinite snackbar holding the noInternet text with yellow message and red action
     * colours. It is returned unshown, so the caller must call show() and later dismiss it.
     */
    public static Snackbar ShowSnackBarwithAction(View rl, String text) {


        Snackbar snackbar = Snackbar
                .make(rl, noInternet, Snackbar.LENGTH_INDEFINITE);

        snackbar.setActionTextColor(Color.RED);

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        return snackbar;
    }

    /**
     * Formats a phone number in national style, or returns "" when parsing or formatting throws.
     */
    public static String getFormatedNumnber(String mobile) {
        try {
            PhoneNumberUtil phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil
                    .getInstance();
            // "US" is the region assumed when the number has no leading "+" country code. A number
            // that starts with "+" is parsed using its own country code.
            final PhoneNumber number = phoneNumberUtil.parse(mobile, "US");

            return phoneNumberUtil.format(number,
                    com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
