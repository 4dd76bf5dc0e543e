/*
 * Handles a push-notification tap by reading the "tag" extra from the launching intent, or from a
 * later one through onNewIntent, and showing either a two-minute new-job sheet or an app-update
 * sheet. The job sheet's buttons call the shared Globals.webservcies client. Every response comes
 * back to onPostSuccess with a flag naming the request it answers: 1 new job, 2 accept, 3 reject,
 * 4 deactivate, 5 the "Yes" choice of the stop-work popup; onPostError resends by the same flag.
 * State is shared through Globals, which holds the parsed response, the queue array and the job
 * list, and through NavigationDrawerActivity's static drawer views, which flags 4 and 5 change
 * directly. Most responses end by finishing this activity.
 */
package com.ellenia.delivergooddriver.Activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAct extends AppCompatActivity implements MainAsynListener<ResultParams> {

    /**
     * Extras of the latest intent; onNewIntent replaces them.
     */
    Bundle bundle;

    /**
     * Root layout, used as the anchor for the retry snackbar.
     */
    RelativeLayout view;

    /**
     * The new-job sheet. While it is showing, another queue notification only updates its text,
     * and a reject response dismisses it.
     */
    BottomSheetDialog mBottomSheetDialog;
    BottomSheetDialog showUpdatefreez, showUpdate;

    TextView txt_newjob;
    CountDownTimer timer;
    /**
     * The stop-work popup. While it is showing, a reject response (flag 3) does not finish the
     * activity, so the driver's answer can still arrive.
     */
    SweetAlertDialog pDialog_logout;

    /**
     * A plain instance made in onCreate; the popup's Yes button calls stopProgress on it.
     */
    LastSyncService lastSyncService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        // Replaces the shared client with a new one built on this activity; each request below
        // also passes this activity, which as the listener receives the flagged results.
        Globals.webservcies = new Webservcies(NotificationAct.this);
        lastSyncService = new LastSyncService();
        view = findViewById(R.id.view);

        bundle = getIntent().getExtras();
        if (bundle != null) {

            Log.e("KEY", ">>>   " + bundle.getString("tag"));


            // Three tags are known, and any other tag finishes at once. If the extras are missing,
            // the activity stays open without showing a sheet.
            if (bundle.getString("tag").equals("queue")) {
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    txt_newjob = mBottomSheetDialog.findViewById(R.id.txt_newjob);
                    txt_newjob.setText(Globals.NofityMessage);
                } else {
                    NewJOB_dialog();
                }
            } else {
                if (bundle.getString("tag").equals("new_app_version")) {
                    // The "description" extra is the address that the update button opens.
                    showAppVersionDialog(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));

                } else {
                    if (bundle.getString("tag").equals("new_app_version_freeze")) {
                        showAppVersionDialogfreez(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));


                    } else {
                        finish();
                    }

                }
            }


        }
    }


    /**
     * Blocking update sheet: it has no cancel button and ignores back and outside touches. Its
     * only action opens the given address in a viewer, and the sheet is still there on return.
     */
    private void showAppVersionDialogfreez(final String url, String title, String message) {
        showUpdatefreez = new BottomSheetDialog(NotificationAct.this, R.style.Material_App_BottomSheetDialog_Match_perm);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update_freez, null);
        TextView titleTV = view.findViewById(R.id.titleTV);
        TextView messageTV = view.findViewById(R.id.messageTV);
        Button updateButton = view.findViewById(R.id.updateBT);

        titleTV.setText(title);
        messageTV.setText(message);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        showUpdatefreez.setCancelable(false);
        showUpdatefreez.setCanceledOnTouchOutside(false);
        showUpdatefreez.contentView(view).show();
    }

    /**
     * Optional update sheet with the same layout pattern plus a cancel button that dismisses it;
     * back does not close it because it is not cancelable.
     */
    private void showAppVersionDialog(final String url, String title, String message) {
        showUpdate = new BottomSheetDialog(NotificationAct.this, R.style.Material_App_BottomSheetDialog_Match);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update, null);
        TextView titleTV = view.findViewById(R.id.titleTV);
        TextView messageTV = view.findViewById(R.id.messageTV);
        Button updateButton = view.findViewById(R.id.updateBT);
        Button cancelButton = view.findViewById(R.id.cancelBT);

        titleTV.setText(title);
        messageTV.setText(message);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdate.dismiss();
            }
        });
        showUpdate.setCancelable(false);
        showUpdate.contentView(view).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        if (bundle != null) {

            Log.e("KEY", ">>>   " + bundle.getString("tag"));


            if (bundle.getString("tag").equals("queue")) {
                // A showing job sheet only gets its text refreshed from Globals.NofityMessage, so
                // no second sheet opens and its countdown keeps running.
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    txt_newjob = mBottomSheetDialog.findViewById(R.id.txt_newjob);
                    txt_newjob.setText(Globals.NofityMessage);
                } else {
                    NewJOB_dialog();
                }
            } else if (bundle.getString("tag").equals("new_app_version")) {
                showAppVersionDialog(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));
            } else if (bundle.getString("tag").equals("new_app_version_freeze")) {
                showAppVersionDialogfreez(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity, even while a non-cancelable sheet or the popup is up.
        finish();
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int flag, boolean isSuccess) {
        // Flag 1: the new-job response. A sheet opens only if the parsed object has an "id" key,
        // and malformed JSON is only logged.
        if (flag == 1) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());


                if (Globals.jsonpObject.has("id")) {
                    NewJOB_dialog();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Flag 2: accepting a queued job. With no "error" key the job list is rebuilt from
        // jobs.queue; the finally block closes the activity in every case, even after a JSON
        // error.
        if (flag == 2) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if(!Globals.jsonpObject.has("error")) {
                    Toast.makeText(getApplicationContext(), "Job added to Queue.", Toast.LENGTH_LONG).show();
                    // The list is cleared before parsing, so an error-free response without a
                    // usable queue leaves it empty.
                    Globals.arr_jobs.clear();

                    if (Globals.jsonpObject.has("jobs")) {
                        String jobs = Globals.jsonpObject.getString("jobs");

                        // The jobs value arrives as a string, and the literals null and [] mean no
                        // jobs. In that case the shared queue array is reset to empty, which flag
                        // 3 later reads as no queued jobs.
                        if (jobs != null && !jobs.equalsIgnoreCase("null") && !jobs.equalsIgnoreCase("[]")) {
                            JSONObject jsonObject_jobs = new JSONObject(jobs);

                            if (jsonObject_jobs.has("queue")) {
                                Globals.jsonpArray = jsonObject_jobs.getJSONArray("queue");

                                // isNull(0) is also true for an empty array, so an empty queue
                                // adds nothing and leaves IS_QUEUED unchanged.
                                if (!Globals.jsonpArray.isNull(0)) {
                                    for (int i = 0; i < Globals.jsonpArray.length(); i++) {

                                        Globals.jsonObject_package = Globals.jsonpArray.getJSONObject(i);

                                        PojoClass pojoClass = new PojoClass();
                                        // Each queue entry becomes one job: the count is the size
                                        // of its ids array and the ids are joined by commas; ids
                                        // [12, 15] give count "2" and id string "12,15".
                                        pojoClass.setsPackageCount("" + Globals.jsonObject_package.getJSONArray("ids").length());

                                        pojoClass.setIs_Picked(Globals.jsonObject_package.getBoolean("pickup"));
                                        // comma-separated list of package ids
                                        String ids = "";
                                        for (int j = 0; j < Globals.jsonObject_package.getJSONArray("ids").length(); j++) {

                                            if (ids.equals("")) {
                                                ids = Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                            } else {
                                                ids = ids + "," + Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                            }
                                        }
                                        Log.e("String ids", ">>>   " + ids);
                                        pojoClass.setsPackageId(ids);

                                        Globals.arr_jobs.add(pojoClass);


                                    }
                                    try {
                                        // Set only when the queue's first entry was present and
                                        // the loop ran.
                                        Globals.IS_QUEUED = true;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }


                        } else

                        {
                            Globals.jsonpArray = new JSONArray();
                        }

                    }


                // This cancels the notification with id 7.
                NotificationManager mNotificationManager = (NotificationManager) NotificationAct.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // This is inside the error-free branch, so after an error response the
                // notification stays.
                mNotificationManager.cancel(7);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                finish();
            }

        }



        // Flag 3 is rejecting a queued job. When no queued jobs remain, the driver is asked
        // whether to keep working, and the activity stays until that answer comes back.
        if (flag == 3) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());

                if(!Globals.jsonpObject.has("error")) {

                    NotificationManager mNotificationManager = (NotificationManager) NotificationAct.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(7);

                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                    // Globals.jsonpArray is whatever queue array was last stored there, such as by
                    // a flag 2 response. Length 0 opens the popup, whose buttons send the flag 4
                    // or flag 5 request.
                    if (Globals.jsonpArray.length() == 0) {
                        AlertPopup("Stop Work", "Do you want to continue working?");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                // The finish is skipped while the popup is showing, which keeps the activity alive
                // for the driver's answer.
                if (pDialog_logout == null || !pDialog_logout.isShowing()) {
                    finish();
                }
            }
        }


        // Flag 4 is deactivation. A true status switches the drawer to "Start Work", hides the
        // second menu item, shows the profile in the drawer and stops both background services;
        // an error closes the popup with a toast. Either way the activity then finishes.
        if (flag == 4) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if(!Globals.jsonpObject.has("error")) {
                    if (pDialog_logout != null) {
                        if (pDialog_logout.isShowing()) {
                            pDialog_logout.dismiss();
                        }
                    }
                    // The status is compared as the string "true"; getString turns a JSON boolean
                    // true into that same string, so both forms match.
                    if (Globals.jsonpObject.getString("status").equals("true")) {

                        SharedPrefrences.set_activeornot(NotificationAct.this, false);
                        NavigationDrawerActivity.btn_stopwork.setText("Start Work");
                        NavigationDrawerActivity.btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
                        NavigationDrawerActivity.navigationView.getMenu().getItem(1).setVisible(false);
                        NavigationDrawerActivity.navigationView.invalidate();
                        NavigationDrawerActivity.btn_stopwork.setAllCaps(false);

                        // The transaction runs on the fragment manager of the activity that owns
                        // the drawer, where the container Globals.frag_ID lives. It is committed
                        // 500 ms after the drawer close is requested.
                        Globals.FRAGMENT_MANAGER = ((Activity) NavigationDrawerActivity.drawer.getContext()).getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.FRAGMENT = MyProfileFragment.newInstance();
                        NavigationDrawerActivity.drawer.closeDrawer(GravityCompat.START);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                            }
                        }, 500);

                        // Each service is stopped only if CommonUtils reports it running.
                        if (CommonUtils.isMyServiceRunning(NotificationAct.this, UpdateLatLngService.class)) {
                            stopService(new Intent(NotificationAct.this, UpdateLatLngService.class));
                        }
                        if (CommonUtils.isMyServiceRunning(NotificationAct.this, LastSyncService.class)) {
                            stopService(new Intent(NotificationAct.this, LastSyncService.class));
                        }


                    }
                }
                else {
                    // An "error" response dismisses the popup and shows a toast; the finally block
                    // then finishes the activity.
                    pDialog_logout.dismiss();
                    Toast.makeText(getApplicationContext(), "Please complete or reject your remaining orders", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        }


        // Flag 5 follows the "Yes" choice; a true status brings back the delivery map in the
        // drawer after the same 500 ms delay, and the activity then finishes.
        if (flag == 5) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if(!Globals.jsonpObject.has("error")) {
                    if (pDialog_logout != null) {
                        if (pDialog_logout.isShowing()) {
                            pDialog_logout.dismiss();
                        }
                    }
                    if (Globals.jsonpObject.getString("status").equals("true")) {
                        // The same hand-off as flag 4, but to the delivery map and without closing
                        // the drawer or touching the services.
                        Globals.FRAGMENT_MANAGER = ((Activity) NavigationDrawerActivity.drawer.getContext()).getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.FRAGMENT = DeliveryMapFragment.newInstance();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                            }
                        }, 500);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        }
    }

    /**
     * Builds the stop-work popup opened by flag 3. Neither button closes it directly: each
     * switches it to a spinner and sends a request, and the handler for flag 4 or 5 then deals
     * with the popup and finishes. Back and outside touches are ignored.
     */
    public void AlertPopup(String title, String message) {
        pDialog_logout = new SweetAlertDialog(NotificationAct.this, SweetAlertDialog.WARNING_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(message);
        pDialog_logout.setConfirmText("Yes");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The Yes path stops both tracking services before sending the flag 5 request,
                // then calls stopProgress.
                pDialog_logout.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                if (CommonUtils.isMyServiceRunning(NotificationAct.this, UpdateLatLngService.class)) {
                    NotificationAct.this.stopService(new Intent(NotificationAct.this, UpdateLatLngService.class));
                }
                if (CommonUtils.isMyServiceRunning(NotificationAct.this, LastSyncService.class)) {
                    NotificationAct.this.stopService(new Intent(NotificationAct.this, LastSyncService.class));

                }

                Globals.webservcies.REJECTOFF(NotificationAct.this, 5);
                if (lastSyncService!=null){
                    Log.e("onClick", "onClick: "+"Hurray ho gaya stop bhai" );
                    lastSyncService.stopProgress();
                }

            }
        });
        pDialog_logout.setCancelText("No");
        pDialog_logout.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // No sends the deactivate request, whose response arrives as flag 4.
                pDialog_logout.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                Globals.webservcies.DEACTIVE(NotificationAct.this, 4);
            }
        });
        pDialog_logout.show();
    }

    @Override
    public void onPostError(final int flag) {
        // Retry sends the same request again, the popup's ones (flags 4 and 5) too, and the
        // snackbar closes.
        final Snackbar snackbar = Globals.ShowSnackBarwithAction(view, Globals.noInternet);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    Globals.webservcies.NEWJOB(NotificationAct.this);
                } else if (flag == 2) {
                    Globals.webservcies.ACCEPTQUEUEJOB(NotificationAct.this);
                } else if (flag == 3) {
                    // The reject retry sends the same empty second argument that the reject button
                    // uses.
                    Globals.webservcies.REJECTQUEUEJOB(NotificationAct.this, "");
                } else if (flag == 4) {
                    Globals.webservcies.DEACTIVE(NotificationAct.this, 4);
                } else if (flag == 5) {
                    Globals.webservcies.REJECTOFF(NotificationAct.this, 5);
                }
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }


    /**
     * Builds a new job sheet on each call and stores it and its text view in fields, so later
     * queue notifications can update it. It also starts a countdown whose end dismisses the sheet
     * without sending any request. The sheet is not cancelable, so the driver must accept, reject
     * or wait.
     */
    public void NewJOB_dialog() {
        mBottomSheetDialog = new BottomSheetDialog(NotificationAct.this, R.style.Material_App_BottomSheetDialog_Match);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_newjob1, null);
        final TextView txt_timer = view.findViewById(R.id.txt_timer);
        txt_newjob = view.findViewById(R.id.txt_newjob);
        txt_newjob.setText(Globals.NofityMessage);

        txt_timer.setVisibility(View.VISIBLE);
        // the job offer closes by itself after two minutes
        try {
            // 120000 ms in total, one tick per 1000 ms. Each tick shows the remaining time from
            // CommonUtils.formatTime wrapped in a red font tag and rendered through Html.fromHtml.
            timer = new CountDownTimer(120000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String second = "<font color='#EE0000'>" + CommonUtils.formatTime(millisUntilFinished) + "</font>";
                    try {
                        txt_timer.setText(Html.fromHtml(second));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                public void onFinish() {
                    mBottomSheetDialog.dismiss();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button button_start = (Button) view.findViewById(R.id.button_start);
        Button button_reject = (Button) view.findViewById(R.id.button_reject);
        // Accept stops the countdown first so onFinish cannot fire on a dismissed sheet, then
        // sends the request answered as flag 2.
        button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (timer != null) {
                        timer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Globals.webservcies.ACCEPTQUEUEJOB(NotificationAct.this);
                mBottomSheetDialog.dismiss();
            }
        });

        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (timer != null) {
                        timer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sheet is removed at once, before the reject request is sent; by the time its
                // flag 3 response arrives the sheet is no longer showing, so the dismiss there is
                // skipped.
                mBottomSheetDialog.dismissImmediately();
                Globals.webservcies.REJECTQUEUEJOB(NotificationAct.this, "");
            }
        });
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.contentView(view).show();

    }


}
