/*
 * Hosts the main driver screen: a navigation drawer whose header button switches the driver
 * between working and not working, over one container whose fragment is swapped among map,
 * profile, history, help and settings. Swaps go through shared Globals state (fragment manager,
 * begun transaction, next fragment, container id), mostly committed by a Runnable posted 500 ms
 * after closeDrawer. The stored working flag drives the header, the map menu item, keep-screen-on,
 * a Timer and a thread; server replies in onPostSuccess and admin notifications change it.
 * Notification extras choose screens or raise dialogs, and a connectivity receiver blocks the
 * screen while offline.
 */
package com.ellenia.delivergooddriver.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryHistoryFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.HelpFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.Fragments.SettingsFragment;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.GPSTracker;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncReciever;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.LocationBroadcastReciver;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.facebook.FacebookSdk;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerActivity extends FragmentActivity implements NavigationView.OnNavigationItemSelectedListener,
        MainAsynListener<ResultParams>, DeliveryMapFragment.NavigateActivity, LocationListener {
    /**
     * Static, so the menu, drawer, profile image and stop-work button are held per class rather
     * than per instance; a newer instance overwrites them when its onCreate runs.
     */
    public static NavigationView navigationView;
    public static DrawerLayout drawer;
    public static ImageView im_profile;
    public TextView txtName;
    private Dialog mBottomSheetDialog;
    /**
     * Time in milliseconds of the last back press that reached the exit check; onBackPressed
     * finishes when the next such press comes within 2000 ms of it.
     */
    private long mBackPressed;
    public static Button btn_stopwork;
    /**
     * Created and started only when location permission is already granted during onCreate.
     */
    private GPSTracker gpsTracker;
    /**
     * The "Connection Lost" dialog, kept so the connectivity receiver can dismiss it when the
     * network state changes again.
     */
    AlertDialog alertDialog;
    /**
     * Holds whichever SweetAlert popup was built last (stop-work, pending or approved); the
     * stop-work branch of onPostSuccess dismisses it when the reply carries no error.
     */
    SweetAlertDialog pDialog_logout;
    /**
     * Name of the fragment currently shown, set through setTagFragmentId; compared with
     * "MyProfileFragment", "DeliveryMapFragment", "DeliveryHistoryFragment" and "HelpFragment" so
     * the screen already on display is not rebuilt. Static, so it survives from one instance to
     * the next.
     */
    static String tagFragmentId = "";
    RelativeLayout relativeLayout;

    /**
     * The plain sheet can be closed with its cancel button; the freeze sheet has no control except
     * update.
     */
    BottomSheetDialog showUpdate,showUpdatefreez;
    Bundle bundle;
    Bundle bundle1;
    /**
     * Static and shared across instances; set to null after cancel because a cancelled Timer
     * accepts no new tasks, so the next start of work must create a fresh one.
     */
    public static Timer myTimer;
    /**
     * Runs only while working; interrupted and cleared in onPause and onStop, and recreated in
     * onResume or after a successful start-work reply whenever it is null.
     */
    ThreadDemo td;
    /**
     * Used once in onCreate to run checkNotification 60 000 ms later on the main thread.
     */
    private Handler handler1;
    private static final int Last_sync_time=60000;
    NotificationChannel notificationChannel;


    /**
     * Builds the screen in a fixed order: the drawer and shared Globals first, then the start
     * fragment chosen from the launch extras and location permission, then the drawer menu and
     * header, then location tracking. Fragments are added only on a fresh start, because after a
     * restore the framework brings the previous ones back itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_main);
        FacebookSdk.sdkInitialize(this);

            drawer = findViewById(R.id.drawer_layout);
            Globals.webservcies=new Webservcies(NavigationDrawerActivity.this);
            // Must be set before any transaction below, which all use it as the container id.
            Globals.frag_ID = R.id.frag_container_navigation;
            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    checkNotification();
                }
            }, 60000);


        // finish() does not leave this method, so the remaining setup still runs for this instance
        // while MainActivity opens when no api secret is stored.
        if (SharedPrefrences.get_apisecret(this).equals("")) {
            startActivity(new Intent(NavigationDrawerActivity.this, MainActivity.class));
            finish();
        }
        bundle = getIntent().getExtras();
        // A notification's "tag" extra is handed to the map fragment as its "new" argument;
        // version tags also raise an update sheet on top. Example: tag "new_app_version" gives the
        // map fragment "new"="new_app_version" and shows the cancellable sheet.
        if (bundle != null && bundle.getString("tag") != null) {
            Globals.FRAGMENT = DeliveryMapFragment.newInstance();
            bundle1 = new Bundle();
            bundle1.putString("new", bundle.getString("tag"));
            Globals.FRAGMENT.setArguments(bundle1);
            if (bundle.getString("tag").equals("new_app_version")) {
                // The "description" extra is what the update button opens as a url.
                showAppVersionDialog(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));
            }else if (bundle.getString("tag").equals("new_app_version_freeze")){
                showAppVersionDialogfreez(bundle.getString("description"),bundle.getString("title"),bundle.getString("message"));
            }
            else if (bundle.getString("tag").equals("package_state_change")){
            }
        } else {
            Globals.FRAGMENT = DeliveryMapFragment.newInstance();
        }



        if (savedInstanceState == null) {
            Globals.FRAGMENT_MANAGER = getFragmentManager();
            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
            // The map is added under tag "main" when permission is granted; both branches add to
            // the back stack named "delivery", leaving one entry, and the replace calls in this
            // class add none.
            if (Globals.CheckPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
                Globals.fragmentTransaction.add(Globals.frag_ID, Globals.FRAGMENT, "main").addToBackStack("delivery").commit();
            } else {
                // Without location permission the profile screen is shown instead of the map.
                Globals.FRAGMENT = MyProfileFragment.newInstance();
                Globals.fragmentTransaction.add(Globals.frag_ID, Globals.FRAGMENT, "MyProfileFragment").addToBackStack("delivery").commit();
                // The settings sheet appears only when location is still not granted and no
                // rationale is called for; mBottomSheetDialog is checked so a sheet already up is
                // not stacked.
                if (!Globals.CheckPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, 1) && hasBlockedLocationPermission()) {
                    if (mBottomSheetDialog != null) {
                        if (!mBottomSheetDialog.isShowing()) {
                            showPermisionDialog();
                        }
                    } else {
                        showPermisionDialog();
                    }
                }
            }
        }

        // This class pairs menu index 0 with the profile, 1 with the map and 2 with history; index
        // 1 starts checked and visible, and onResume hides it again when not working.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().setGroupVisible(R.id.grp_driver, true);
        navigationView.getMenu().getItem(1).setChecked(true);
        navigationView.getMenu().getItem(1).setVisible(true);
        navigationView.invalidate();
        // Header views are looked up in the inflated header, not in the activity layout.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main_profile);
        txtName = headerView.findViewById(R.id.txt_name);
        im_profile = headerView.findViewById(R.id.im_profile);
        btn_stopwork = headerView.findViewById(R.id.btn_stopwork);
        relativeLayout = headerView.findViewById(R.id.relative);
        // The click only sends a request; text, icon and working flag are switched when
        // onPostSuccess receives a "status" of "true".
        btn_stopwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globals.getterList = new ArrayList<>();
                // Not working: a fresh Webservcies is built and ACTIVE is sent, and a MyTimerTask
                // is scheduled to first run after 60 000 ms and then every 60 000 ms.
                if (SharedPrefrences.get_activeornot(NavigationDrawerActivity.this) == false) {
                    Globals.webservcies = new Webservcies(NavigationDrawerActivity.this);
                    Globals.webservcies.ACTIVE(NavigationDrawerActivity.this);

                    if (myTimer == null) {

                        myTimer = new Timer();
                        MyTimerTask myTask = new MyTimerTask();
                        myTimer.schedule(myTask, 60000, 60000);
                    } else {
                        MyTimerTask myTask = new MyTimerTask();
                        myTimer.schedule(myTask, 60000, 60000);
                    }
                } else {
                    // Working: the help toggle preference is cleared and DEACTIVE is sent with 2,
                    // the value onPostSuccess checks for its stop-work branch; the timer is
                    // cancelled at once, not after the reply.
                    SharedPrefrences.set_help_toogle(NavigationDrawerActivity.this, false);
                    Globals.webservcies.DEACTIVE(NavigationDrawerActivity.this, 2);
                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                }
            }
        });


        // No tracker is created when permission is missing, so tracking waits for a later creation
        // of this activity.
        if (Globals.CheckPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startTraking();
        } else {
            // Trace: on a fresh start without permission the sheet from the block above is usually
            // still showing, so this check skips a second one; when savedInstanceState was not
            // null that block did not run, mBottomSheetDialog is null, and the sheet is shown
            // here.
            if (hasBlockedLocationPermission()) {
                if (mBottomSheetDialog != null) {
                    if (!mBottomSheetDialog.isShowing()) {
                        showPermisionDialog();
                    }
                } else {
                    showPermisionDialog();
                }
            }
        }


        // Name and image are reloaded from SharedPrefrences on each drawer opening, so profile
        // changes appear without recreating the activity.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (txtName != null) {
                    txtName.setText(SharedPrefrences.get_user_name(NavigationDrawerActivity.this));
                }
                // Image errors are printed and ignored so opening the drawer does not fail on a
                // bad image.
                try {
                    if (im_profile != null) {
                        CommonUtils.getDisplayImage(NavigationDrawerActivity.this, SharedPrefrences.get_user_image(NavigationDrawerActivity.this), im_profile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Handles notification extras delivered while the activity already exists; the "tag" extra
     * picks the branch, and only the final fallback branch looks at which fragment is on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        if (bundle != null && bundle.getString("tag") != null) {
            // Admin stop or unapproval switches the UI and the stored working flag to not working
            // locally, with no server call, and shows the profile after 500 ms;
            // commitAllowingStateLoss lets that commit go through even if the activity state was
            // already saved.
            if (bundle.getString("tag").equals("admin_stop_work") || bundle.getString("tag").equals("unapproved_by_admin")) {
                btn_stopwork.setText("Start Work");
                btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
                navigationView.getMenu().getItem(1).setVisible(false);
                navigationView.invalidate();
                btn_stopwork.setAllCaps(false);
                SharedPrefrences.set_activeornot(NavigationDrawerActivity.this, false);
                Globals.FRAGMENT_MANAGER = getFragmentManager();
                Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                Globals.FRAGMENT = MyProfileFragment.newInstance();
                drawer.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commitAllowingStateLoss();
                    }
                }, 500);
            } else if (bundle.getString("tag").equals("packages_complete")) {
                // is_stopwork is compared as the string "true"; the popup's Ok button then sends
                // DEACTIVE itself.
                if (bundle.getString("is_stopwork").equals("true")) {
                    AlertPopup("Stop Work", "Your work has been stopped by admin.");
                }
            } else if (bundle.getString("tag").equals("approved_by_admin")) {
                AlertPopupApproved("Profile Approved", "Congratulations! You can now start making deliveries.");
            } else if (bundle.getString("tag").equals("new_app_version")) {
                showAppVersionDialog(bundle.getString("description"), bundle.getString("title"), bundle.getString("message"));
            }else if (bundle.getString("tag").equals("new_app_version_freeze")){
                showAppVersionDialogfreez(bundle.getString("description"),bundle.getString("title"),bundle.getString("message"));
            }else {

                // Fallback for other tags: when the map is not showing, a "completed_job_removed"
                // notification on the history screen refreshes it in place, and every other case
                // replaces the screen with a new map fragment carrying the tag as its "new"
                // argument.
                Log.e("TAG", ">>   " + tagFragmentId);
                if (!tagFragmentId.equals("DeliveryMapFragment")) {
                    if (tagFragmentId.equals("DeliveryHistoryFragment") && Globals.NOtification_TAG.equals("completed_job_removed")) {
                        try {

                            if (navigationView != null) {
                                navigationView.getMenu().getItem(2).setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Calls onResume directly on the current fragment to reload it instead of
                        // replacing it.
                        Globals.FRAGMENT.onResume();

                    } else {
                        Log.e("TAG", ">>ELSE     " + tagFragmentId);
                        try {

                            if (navigationView != null) {
                                navigationView.getMenu().getItem(1).setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Globals.FRAGMENT = DeliveryMapFragment.newInstance();
                        bundle1 = new Bundle();
                        bundle1.putString("new", bundle.getString("tag"));
                        Globals.FRAGMENT.setArguments(bundle1);
                        Globals.FRAGMENT_MANAGER = getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                    }
                } else {
                    // Map already on screen: only Globals flags change. Example: tag "accept"
                    // stores "accept" in sNotificationBtnTag and clears IS_NEWJOB; tag "new" sets
                    // IS_NEWJOB; any other tag clears it.
                    Log.e("ELSE TAG", ">>     " + tagFragmentId);
                    if (bundle.getString("tag").equals("new")) {
                        Globals.IS_NEWJOB = true;
                    } else if (bundle.getString("tag").equals("accept") || bundle.getString("tag").equals("reject")) {
                        Globals.sNotificationBtnTag = bundle.getString("tag");
                        Globals.IS_NEWJOB = false;
                    } else {
                        Globals.IS_NEWJOB = false;
                    }
                }
            }
        }
    }

    /**
     * Only logs the event.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e("Location Changed", ">>>>>>>>>>>>>>>>>>CHANGED>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * Update sheet the user may dismiss: the update button opens url with ACTION_VIEW and leaves
     * the sheet up, while cancel closes it; setCancelable(false) still blocks the back key.
     */
    private void showAppVersionDialog(final String url, String title, String message) {
        showUpdate = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog_Match);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update, null);
        TextView titleTV = view.findViewById(R.id.titleTV);
        TextView messageTV = view.findViewById(R.id.messageTV);
        Button updateBT = view.findViewById(R.id.updateBT);
        Button cancelBT = view.findViewById(R.id.cancelBT);
        titleTV.setText(title);
        messageTV.setText(message);
        updateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdate.dismiss();
            }
        });
        showUpdate.setCancelable(false);
        showUpdate.contentView(view)
                .show();
    }


    /**
     * Freeze variant: same wiring but no cancel button and outside taps disabled, so the sheet
     * stays while update keeps opening url.
     */
    private void showAppVersionDialogfreez(final String url,String title,String message) {

        showUpdatefreez = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog_Match_perm);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update_freez, null);
        TextView titleTV = view.findViewById(R.id.titleTV);
        TextView messageTV = view.findViewById(R.id.messageTV);
        Button updateBT = view.findViewById(R.id.updateBT);
        titleTV.setText(title);
        messageTV.setText(message);
        updateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        showUpdatefreez.setCancelable(false);
        showUpdatefreez.setCanceledOnTouchOutside(false);
        showUpdatefreez.contentView(view)
                .show();
    }


    /**
     * Re-registers this activity as the map fragment's listener and brings the header and
     * work-state UI back in line with the stored working flag each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Globals.frag_ID = R.id.frag_container_navigation;
        DeliveryMapFragment.setListener(NavigationDrawerActivity.this);
        if (txtName != null) {
            txtName.setText(SharedPrefrences.get_user_name(NavigationDrawerActivity.this));
        }
        try {
            if (im_profile != null) {
                CommonUtils.getDisplayImage(NavigationDrawerActivity.this, SharedPrefrences.get_user_image(NavigationDrawerActivity.this), im_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPause clears td, so a working driver gets a new ThreadDemo on each resume; 100000 ms
        // is its sleep between messages.
        if (SharedPrefrences.get_activeornot(NavigationDrawerActivity.this) && td==null) {
            td = new ThreadDemo(100000);

            td.start();
        }
        // Same work-state logic as getOnResumeFunctional, except that the not-working branch
        // closes the drawer instead of opening it.
        if (SharedPrefrences.get_activeornot(NavigationDrawerActivity.this)) {
            btn_stopwork.setText("Stop Work");
            if (myTimer == null) {
                myTimer = new Timer();
                MyTimerTask myTask = new MyTimerTask();
                myTimer.schedule(myTask, 60000, 60000);
            } else {
                MyTimerTask myTask = new MyTimerTask();
                myTimer.schedule(myTask, 60000, 60000);
            }

            // The screen is kept on only while working; the other branch clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_red, 0, 0, 0);
            navigationView.getMenu().getItem(1).setVisible(true);
            navigationView.invalidate();
            btn_stopwork.setAllCaps(false);
        } else {
            btn_stopwork.setText("Start Work");
            if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
            navigationView.getMenu().getItem(1).setVisible(false);
            navigationView.invalidate();
            btn_stopwork.setAllCaps(false);
            // Not working forces the profile screen unless it is already current, so the map does
            // not stay up after work stops.
            if (!tagFragmentId.equals("MyProfileFragment")) {
                Globals.FRAGMENT_MANAGER = getFragmentManager();
                Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                Globals.FRAGMENT = MyProfileFragment.newInstance();
                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
            }
            drawer.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * Task the start-work paths schedule every 60 000 ms; its run method has an empty body.
     */
    private class MyTimerTask extends TimerTask {
        public void run() {

        }
    }

    // Posts an empty message to the handler every "time" milliseconds until interrupted
    private class ThreadDemo extends Thread {
        /**
         * Sleep length in milliseconds between messages; both creators pass 100000.
         */
        long time = 0;

        public ThreadDemo(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            super.run();

            try {
                // The loop ends only through an exception: interrupt() during sleep throws
                // InterruptedException, and an interrupt that lands during sendEmptyMessage leaves
                // the flag set so the next sleep throws at once.
                while (true) {

                    sleep(time);
                    handler.sendEmptyMessage(0);
                }
            } catch (InterruptedException e) {

                e.getMessage();
            } catch (Exception e) {

                e.getMessage();
            }

        }
    }

    /**
     * Built without a Looper argument during field initialisation, so it binds to the thread
     * constructing the activity, the main thread; ThreadDemo's messages are handled there and
     * handleMessage passes them only to the base class.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };


    /**
     * Blocking sheet whose Ok button dismisses it and opens this app's system settings page, where
     * location can be granted by hand; kept in mBottomSheetDialog so callers can check isShowing
     * before creating another.
     */
    private void showPermisionDialog() {
        mBottomSheetDialog = new com.rey.material.app.Dialog(this, R.style.Material_App_BottomSheetDialog_Match_perm);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null);
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setText("Alert");
        Button okBT = view.findViewById(R.id.okBT);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.contentView(view)
                .show();
    }

    /**
     * True whenever the platform reports that no rationale is needed: after the user chose not to
     * be asked again, and also before the permission has ever been requested, so a first run
     * without permission already shows the settings sheet.
     */
    public Boolean hasBlockedLocationPermission() {
        return !ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Callback from DeliveryMapFragment through NavigateActivity, registered in onResume; applies
     * the stored working flag to the header, timer and keep-screen-on flag, and when not working
     * moves to the profile and opens the drawer.
     */
    @Override
    public void getOnResumeFunctional() {
        if (SharedPrefrences.get_activeornot(NavigationDrawerActivity.this)) {
            btn_stopwork.setText("Stop Work");
            if (myTimer == null) {
                myTimer = new Timer();
                MyTimerTask myTask = new MyTimerTask();
                myTimer.schedule(myTask, 60000, 60000);
            } else {
                MyTimerTask myTask = new MyTimerTask();
                myTimer.schedule(myTask, 60000, 60000);
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_red, 0, 0, 0);
            navigationView.getMenu().getItem(1).setVisible(true);
            navigationView.invalidate();
            btn_stopwork.setAllCaps(false);
        } else {
            btn_stopwork.setText("Start Work");
            if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;

            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
            navigationView.getMenu().getItem(1).setVisible(false);
            navigationView.invalidate();
            btn_stopwork.setAllCaps(false);
            if (!tagFragmentId.equals("MyProfileFragment")) {
                Globals.FRAGMENT_MANAGER = getFragmentManager();
                Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                Globals.FRAGMENT = MyProfileFragment.newInstance();
                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
            }
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Only forwards to the base class; a granted result does not start tracking here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Back order: close the drawer, else pop an entry beyond the first, else go to the profile,
     * else exit on a second press within 2000 ms. Trace: once tagFragmentId reads
     * "MyProfileFragment", a press at 10 000 ms shows the hint and stores 10 000; a press at 11
     * 500 ms finishes because 12 000 > 11 500.
     */
    @Override
    public void onBackPressed() {
        // Looked up again so this instance's own layout is used even if another instance replaced
        // the static field.
        drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Log.e("COUNT BACKSTACK:>> ", ">>> " + tagFragmentId + "  " + getFragmentManager().getBackStackEntryCount());
            // onCreate leaves one entry, so only entries beyond that first one are popped here.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                if (!tagFragmentId.equals("MyProfileFragment")) {
                    Globals.FRAGMENT = MyProfileFragment.newInstance();
                    Globals.FRAGMENT_MANAGER = getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                    Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                    if (navigationView != null) {
                        navigationView.getMenu().getItem(0).setChecked(true);
                    }
                } else {
                    if (mBackPressed + 2000 > System.currentTimeMillis()) {
                        finish();
                    } else {

                        try {
                            // If showing the snackbar throws, the same hint falls back to a Toast.
                            Globals.ShowSnackBar(getCurrentFocus(), "Tap back button again in order to exit");
                        } catch (Exception e) {
                            Toast.makeText(this, "Tap back button again in order to exit", Toast.LENGTH_SHORT)
                                    .show();
                            e.printStackTrace();
                        }
                    }
                    // Updated on every press that reaches this branch, including the one that
                    // exits.
                    mBackPressed = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Static setter for the current-screen name that this activity checks before replacing or
     * refreshing fragments.
     */
    public static void setTagFragmentId(String tagFragmentId1) {
        Log.e("setTagFragmentId", "fetched setTagFragmentId: " + tagFragmentId1);
        tagFragmentId = tagFragmentId1;
    }

    /**
     * Stops the background thread when the activity leaves the foreground; onStop repeats the same
     * steps, which do nothing once td is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (td != null) {
            td.interrupt();
        }
        td = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (td != null) {
            td.interrupt();
        }
        td = null;
    }

    /**
     * Chooses Globals.FRAGMENT for the tapped driver item, then closes the drawer and commits the
     * replace 500 ms later. If the chosen screen is already shown (profile or help),
     * Globals.FRAGMENT keeps its old value and the delayed replace still runs with it; logout only
     * shows the exit dialog and leaves the fragment as it was.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.grp_driver) {
            int id = item.getItemId();
            // A transaction is begun only for grp_driver items; for other items the delayed
            // replace uses whatever transaction Globals held last.
            Globals.FRAGMENT_MANAGER = getFragmentManager();
            Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
            item.setChecked(true);
            if (id == R.id.my_dprofile) {
                if (!tagFragmentId.equals("MyProfileFragment")) {
                    Globals.FRAGMENT = MyProfileFragment.newInstance();
                } else {
                    Log.e("RESULt", ">>> tag  exists");
                }
            }
            if (id == R.id.dhistory) {
                // History needs the stored check flag; without it the profile is shown with a
                // toast and menu index 0 is checked to match.
                if (SharedPrefrences.get_checkparams(this)) {
                    if (!tagFragmentId.equals("DeliveryHistoryFragment")) {
                        if (navigationView != null) {
                            navigationView.getMenu().getItem(2).setChecked(true);
                        }
                        Globals.FRAGMENT = DeliveryHistoryFragment.newInstance();
                    }
                } else {
                    navigationView.getMenu().getItem(0).setChecked(true);
                    navigationView.invalidate();
                    Globals.FRAGMENT = MyProfileFragment.newInstance();
                    Toast.makeText(getApplicationContext(), "Driver profile pending approval", Toast.LENGTH_SHORT).show();
                }
            }
            // The map is rebuilt even when it is already on screen.
            if (id == R.id.dhome) {

                if (navigationView != null) {
                    navigationView.getMenu().getItem(1).setChecked(true);
                }
                Globals.FRAGMENT = DeliveryMapFragment.newInstance();
            }


            if (id == R.id.dhelp) {
                if (!tagFragmentId.equals("HelpFragment")) {
                    Globals.FRAGMENT = HelpFragment.newInstance();
                }
            }
            if (id == R.id.dlogout) {
                showDialog(NavigationDrawerActivity.this, "Do you want to exit?");
            }
            if (id == R.id.dsettings) {
                Globals.FRAGMENT = SettingsFragment.newInstance();
            }
        }
        drawer.closeDrawer(GravityCompat.START);
        // The Runnable reads Globals.fragmentTransaction and Globals.FRAGMENT when it runs, so any
        // reassignment of them during the 500 ms changes what is committed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
            }
        }, 500);
        // Returning true keeps the tapped item shown as selected.
        return true;
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Parses the raw response into Globals.jsonpObject; method 1 is the start-work reply and 2 the
     * stop-work reply. An "error" key takes the failure path; otherwise "status" must equal the
     * string "true". A missing key or bad JSON throws JSONException, which is printed and leaves
     * the work state unchanged.
     */
    @Override
    public void onPostSuccess(ResultParams result, int method, boolean isSuccess) {
        // Example: {"status":"true"} starts work; {"error":"profile pending approval"} shows the
        // pending popup; {"error":"x"} shows "x" in a toast; {"status":"false"} changes nothing.
        if (method == 1) {
            try {
                Globals.jsonpObject = new JSONObject(result.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    if (Globals.jsonpObject.getString("status").equals("true")) {
                        SharedPrefrences.set_activeornot(NavigationDrawerActivity.this, true);
                        btn_stopwork.setText("Stop Work");
                        btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_red, 0, 0, 0);
                        navigationView.getMenu().getItem(1).setVisible(true);
                        navigationView.getMenu().getItem(1).setChecked(true);
                        navigationView.invalidate();
                        btn_stopwork.setAllCaps(false);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // The thread and both services are started only when not already running,
                        // so repeated start replies do not duplicate them.
                        if(td==null) {
                            td = new ThreadDemo(100000);

                            td.start();
                        }
                            // Schedules a repeating broadcast to LocationBroadcastReciver and
                            // starts UpdateLatLngService; from API 26 startForegroundService is
                            // used, which obliges the service to call startForeground soon after
                            // it starts.
                            if (!CommonUtils.isMyServiceRunning(this, UpdateLatLngService.class)) {//UPDATE LAT LONG SERVICE
                                Intent intent =
                                        new Intent("com.example.app.alarm.action.trigger");
                                intent.setClass(this, LocationBroadcastReciver.class);
                                PendingIntent recurringAlarm = PendingIntent.getBroadcast(this, 12345,
                                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                                        0, 0, recurringAlarm);

                                Intent i = new Intent(this, UpdateLatLngService.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    startForegroundService(i);
                                }else {
                                    startService(i);
                                }
                            }

                            // Same pattern for LastSyncReciever and LastSyncService; request code
                            // 12345 is reused, but the intents name different classes, so the two
                            // PendingIntents stay distinct.
                            if (!CommonUtils.isMyServiceRunning(this, LastSyncService.class)) {//LAST SYNC SERVICE
                                Intent intent =
                                        new Intent("com.example.app.alarm.action.trigger");
                                intent.setClass(this, LastSyncReciever.class);
                                PendingIntent recurringAlarm = PendingIntent.getBroadcast(this, 12345,
                                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                                        0, 0, recurringAlarm);
                                Intent j = new Intent(this, LastSyncService.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    startForegroundService(j);
                                }else {
                                    startService(j);
                                }
                            }


                        // Moves to the map after 500 ms, the same delayed commit as menu
                        // navigation.
                        Globals.FRAGMENT_MANAGER = getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.FRAGMENT = DeliveryMapFragment.newInstance();
                        drawer.closeDrawer(GravityCompat.START);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                            }
                        }, 500);
                    }
                } else {
                    if (Globals.jsonpObject.getString("error").equals("profile pending approval")) {
                        AlertPopupPending("Profile Pending Approval", "Driver profile pending approval");
                    } else {
                        Toast.makeText(getApplicationContext(), Globals.jsonpObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stop-work reply: only an error-free reply dismisses the spinner from AlertPopup; with
        // "status" "true" the flag, header and keep-screen-on flag return to not working, the
        // profile is shown, and both services are stopped if running.
        if (method == 2) {
            try {
                Globals.jsonpObject = new JSONObject(result.getResponse());
                if (!Globals.jsonpObject.has("error")) {

                    if (pDialog_logout != null && pDialog_logout.isShowing()) {
                        pDialog_logout.dismiss();
                    }
                    if (Globals.jsonpObject.getString("status").equals("true")) {
                        SharedPrefrences.set_activeornot(NavigationDrawerActivity.this, false);
                        btn_stopwork.setText("Start Work");
                        btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
                        navigationView.getMenu().getItem(1).setVisible(false);
                        navigationView.invalidate();
                        btn_stopwork.setAllCaps(false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Globals.FRAGMENT_MANAGER = getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.FRAGMENT = MyProfileFragment.newInstance();
                        drawer.closeDrawer(GravityCompat.START);


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                            }
                        }, 500);


                        if(CommonUtils.isMyServiceRunning(this,UpdateLatLngService.class)){
                            Intent i = new Intent(this, UpdateLatLngService.class);
                            stopService(i);
                        }

                        if(CommonUtils.isMyServiceRunning(this,LastSyncService.class)){
                            Intent j = new Intent(this, LastSyncService.class);
                            stopService(j);
                        }



                    }
                } else {
                    // Any error on stop shows this fixed message rather than the server text.
                    Toast.makeText(getApplicationContext(), "Please complete or reject your remaining orders", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Failures change nothing here, so the UI stays as it was before the request.
     */
    @Override
    public void onPostError(int method) {

    }

    /**
     * On each connectivity change any dialog still up is dismissed first, so only one "Connection
     * Lost" dialog is held, and a new one is shown while offline.
     */
    private final BroadcastReceiver mReceivedConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CommonUtils.getConnectivityStatus(context)) {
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
     * Registers for the platform connectivity broadcast whenever the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceivedConnectReceiver, intentFilter);
    }

    /**
     * Unregisters before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (mReceivedConnectReceiver != null) {
            unregisterReceiver(mReceivedConnectReceiver);
        }
        super.onDestroy();
    }

    /**
     * Builds the non-cancellable "Connection Lost" dialog and keeps it in alertDialog so the
     * receiver can close it when the network returns.
     */
    public void Success() {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.connt_lost);
        builder.setTitle("Connection Lost");
        builder.setMessage("Waiting for connection...");
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Stop-work warning from a notification; Ok turns the popup into a spinner and sends DEACTIVE
     * with 2, and onPostSuccess dismisses it on an error-free reply.
     */
    public void AlertPopup(String title, String conten) {
        pDialog_logout = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(conten);
        pDialog_logout.setConfirmText("Ok");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog_logout.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                Globals.webservcies.DEACTIVE(NavigationDrawerActivity.this, 2);

            }
        });
        pDialog_logout.show();
    }

    /**
     * Pending-approval popup whose Ok just dismisses it; stored in pDialog_logout like the others,
     * replacing any earlier reference.
     */
    public void AlertPopupPending(String title, String conten) {
        pDialog_logout = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(conten);
        pDialog_logout.setConfirmText("Ok");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

            }
        });
        pDialog_logout.show();
    }

    /**
     * Success-style variant for approval; apart from the alert type it matches the pending popup.
     */
    public void AlertPopupApproved(String title, String conten) {
        pDialog_logout = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText(title);
        pDialog_logout.setContentText(conten);
        pDialog_logout.setConfirmText("Ok");
        pDialog_logout.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

            }
        });
        pDialog_logout.show();
    }


    /**
     * Exit confirmation used by the logout menu item; Yes finishes the activity without any server
     * call, No dismisses, and the dialog cannot be cancelled with back.
     */
    public void showDialog(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logout);
        android.widget.Button btn_no = dialog.findViewById(R.id.btn_no);
        android.widget.Button btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView text1 = dialog.findViewById(R.id.txt_logout);
        TextView text_message = dialog.findViewById(R.id.txt_message);
        TextView txt_bottomtext = dialog.findViewById(R.id.txt_bottom_text);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        text_message.setText(msg);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerActivity.this.finish();
            }
        });
        text1.setText("Exit");
        txt_bottomtext.setVisibility(View.GONE);
        btn_yes.setText("Yes");
        dialog.show();

    }


    /**
     * Run once by handler1, 60 000 ms after onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void checkNotification(){
    }
}
