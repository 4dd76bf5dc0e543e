/*
 * Runs the driver's delivery screen: a map with the driver's position and the route to the current
 * stop, a form showing that stop's address, unit, phone and customer, and bottom sheets for job
 * offers, queue rejection and tracking-number entry. Every server call goes through the shared
 * Globals.webservcies client with this fragment as listener, and onPostSuccess dispatches on
 * result_code to parse the JSON body, refill the shared Globals job lists and then call SetJob,
 * HideAll or handleNewJob. SetJob sets the main button's text from the stop type, and
 * setButtonPicked later reads that text to choose between reporting a delivery and opening the
 * tracking dialog. State is shared through static Globals fields and SharedPrefrences (last
 * coordinates, line item id, active flag). One CountDownTimer backs whichever offer sheet is open,
 * and it is cancelled on nearly every path that answers, hides or replaces an offer.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Adapters.MenuLayoutAdapter;
import com.ellenia.delivergooddriver.Adapters.MenuLayoutAdapterNew;
import com.ellenia.delivergooddriver.Fragments.FragmentMap;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.PojoPackage.MoreDetail;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.GPSTracker;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncReciever;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.LocationBroadcastReciver;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.TochableWrapper;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every web response through onPostSuccess and onPostError, map readiness through
 * onMapReady, and queue row actions through OnClickQueue; the location callback only logs and the
 * map interaction callback is empty.
 */
public class DeliveryMapFragment extends Fragment implements MainAsynListener<ResultParams>, LocationListener,
        OnMapReadyCallback,
        TochableWrapper.UpdateMapAfterUserInterection, MenuLayoutAdapter.OnClickInterface, MenuLayoutAdapterNew.OnClickInterface {

    /**
     * Minimum gap in milliseconds between two taps of the main button that setButtonPicked will
     * act on; see the timing example there.
     */
    private static final int TIME_INTERVAL = 1000;

    /**
     * Started in onCreateView; GetAddress falls back to its latitude and longitude when the stored
     * coordinates read as zero.
     */
    private GPSTracker gpsTracker;
    /**
     * Null until onMapReady runs, so HideAll, onResume and updateMap check it before touching the
     * map.
     */
    private GoogleMap mMap;

    /**
     * Written by GetAddress on its background thread with the coordinates it ends up geocoding.
     */
    LatLng latlng;

    /**
     * Main action button; SetJob sets its text to "Picked Up" or "Delivered", and setButtonPicked
     * compares that text to decide what a tap does.
     */
    @BindView(R.id.button_picked)
    Button buttonPicked;
    @BindView(R.id.custName)
    EditText custName;
    @BindView(R.id.edt_pickup)
    EditText edt_pickup;
    @BindView(R.id.edt_destination)
    EditText edt_destination;
    @BindView(R.id.edt_dunit)
    EditText edt_dunit;
    @BindView(R.id.edt_pickunit)
    EditText edt_pickunit;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    /**
     * Navigation icon; SetJob rebinds its click listener to the coordinates of the current pickup
     * or delivery stop.
     */
    @BindView(R.id.img_nav)
    ImageView navImg;

    /**
     * The pickup address row and the pickup unit row share one slot, as do the destination and
     * delivery unit rows; the touch handlers slide one row of a pair out and the other in by one
     * screen width.
     */
    @BindView(R.id.input_layout_pickup)
    TextInputLayout input_layout_pickup;
    @BindView(R.id.input_layout_dest)
    TextInputLayout input_layout_dest;
    @BindView(R.id.input_layout_phone)
    RelativeLayout input_layout_phone;
    @BindView(R.id.input_layout_dunit)
    TextInputLayout input_layout_dunit;
    @BindView(R.id.input_layout_pickunit)
    TextInputLayout input_layout_pickunit;
    /**
     * Queue list used while Globals.info_details is false; setJobListAdapter fills it from
     * Globals.arr_jobs and frm_menu wraps it.
     */
    @BindView(R.id.lst_menu)
    ListView lst_menu;
    @BindView(R.id.frm_menu)
    LinearLayout frm_menu;

    @BindView(R.id.frm_menu_new)
    LinearLayout frm_menu_new;
    /**
     * Queue list used while Globals.info_details is true; setJobListAdapter fills it from
     * Globals.arr_jobs_package and frm_menu_new wraps it.
     */
    @BindView(R.id.lst_menu_new)
    ListView lst_menu_new;

    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;

    /**
     * Holds the most recent Handler used to re-enable a slide toggle one second after it ran.
     */
    Handler handler;
    /**
     * count drives the queue menu toggle in onViewCreated: when it is even, the next header tap
     * opens the menu, and when it is odd, the tap closes it. flag is set to 1 for a pickup stage
     * and 2 for a delivery stage.
     */
    int flag = 0, count = 0;

    EditText edt_track;

    /**
     * Both markers are re-created by GetPolyLineDirection after it clears the map; their snippets
     * "C", "P" or "D" choose the heading in InfoWindowAdapterMarker.
     */
    Marker mDropoff, markerCurrent;
    /**
     * set_address starts as "C" and becomes "P" or "D" once SetJob loads a stop. While it is still
     * "C", GetAddress also stores its result as current_address, the title of the driver's marker.
     * too_address is the title of the stop marker.
     */
    String current_address, too_address, set_address = "C";
    MenuLayoutAdapter adapter;
    MenuLayoutAdapterNew adapternew;

    @BindView(R.id.button_pending)
    Button button_pending;
    /**
     * Each flag is true while its slide toggle may run; a toggle sets it to false and a runnable
     * posted 1000 ms later sets it back, so repeated taps during the 500 ms animation are ignored.
     */
    Boolean bool_pickup = true, bool_dest = true, bool_pickunit = true, bool_destunit = true;
    DrawerLayout drawer;
    /**
     * Queue position that a successful code 8 response removes from both Globals job lists.
     */
    int MenuPOs = -1;

    /**
     * Container of the tracking dialog's rows. It is kept as a field so the wrong-tracking
     * responses in onPostSuccess and setPackageData can mark its EditTexts after the dialog has
     * been built.
     */
    LinearLayout linearLayout;
    /**
     * Number of package blocks the tracking dialog builds. SetJob changes it only when a pickup
     * carries same_pickup, so otherwise it keeps its previous value, starting from 0.
     */
    int No_of_Packages = 0;
    /**
     * Parallel lists indexed by package: the delivery address label, the server's tracking number,
     * and whether that number is prefilled. SetJob replaces all three at the start of every new
     * job.
     */
    ArrayList<String> arr_deliveryaddress = new ArrayList<>();
    ArrayList<String> arr_tracking_numbers = new ArrayList<>();
    ArrayList<Boolean> auto_tracking_fill = new ArrayList<>();
    boolean acceptedRejected = false;

    private Unbinder unbinder;

    /**
     * Permission-settings sheet; onPostSuccess checks it before showing another, so at most one is
     * open at a time.
     */
    private Dialog mBottomSheetpermitionDialog;

    /**
     * Registers the tag "DeliveryMapFragment" with the drawer activity as part of construction, so
     * every creation path records it, including the fragment swaps made in SetJob and
     * onPostSuccess.
     */
    public static DeliveryMapFragment newInstance() {
        NavigationDrawerActivity.setTagFragmentId("DeliveryMapFragment");
        return new DeliveryMapFragment();
    }

    /**
     * Replaces the shared Globals.webservcies client with one bound to this activity and starts
     * GPS tracking before the layout is inflated, so gpsTracker exists by the time GetAddress may
     * need it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Globals.webservcies = new Webservcies(getActivity());

        gpsTracker = new GPSTracker(getActivity());
        gpsTracker.startTraking();

        // Inflated without a parent, so the layout parameters declared on the XML root are not
        // applied.
        return inflater.inflate(R.layout.delivery_map, null);

    }

    /**
     * Arguments read once in onViewCreated; their "new" string selects the first request the
     * screen makes.
     */
    Bundle bundle;
    /**
     * Constructed here, not obtained from a running service; the only other use is the
     * stopProgress call in AlertPopup's Yes button.
     */
    LastSyncService lastSyncService;

    /**
     * Binds the views, wires the two action bar buttons, starts the map, parks the unit rows off
     * screen, geocodes the current position, and finally acts on the "new" argument.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        unbinder = ButterKnife.bind(this, view);
        bundle = this.getArguments();
        lastSyncService = new LastSyncService();
        // Passes 0 as the last argument where every later call passes the queue icon, so the
        // screen starts without it until a job response arrives.
        CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, 0);
        CommonUtils.relLayout1.setEnabled(true);

        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        // Opens or closes the queue menu depending on the parity of count, e.g. count 0 opens it
        // and leaves 1, and the next tap closes it and leaves 2. While the menu is open, the main
        // button and the drawer button are disabled.
        CommonUtils.relLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (count % 2 == 0) {

                    // In info_details mode, the package-style list is shown and GETJOBS is
                    // requested to fill it; otherwise the older list is shown with whatever
                    // Globals.arr_jobs already holds.
                    if (Globals.info_details) {
                        Globals.webservcies.GETJOBS(DeliveryMapFragment.this);
                        frm_menu_new.setVisibility(View.VISIBLE);
                        frm_menu.setVisibility(View.GONE);
                    } else {
                        frm_menu.setVisibility(View.VISIBLE);
                        frm_menu_new.setVisibility(View.GONE);
                    }

                    buttonPicked.setEnabled(false);

                    CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
                    CommonUtils.relLayout1.setEnabled(false);
                    CommonUtils.relLayout2.setEnabled(true);

                } else {

                    frm_menu.setVisibility(View.GONE);
                    frm_menu_new.setVisibility(View.GONE);
                    buttonPicked.setEnabled(true);

                    CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
                    CommonUtils.relLayout1.setEnabled(true);
                    CommonUtils.relLayout2.setEnabled(true);
                }

                // Every path that closes the menu (row tap, container tap, OnClickQueue) also
                // increments count, so the parity keeps matching whether the menu is open.
                count++;
            }
        });

        initMap();


        // A row tap only closes the menu; actions on a queue entry reach this fragment through
        // OnClickQueue from the adapter instead.
        lst_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                frm_menu.setVisibility(View.GONE);
                frm_menu_new.setVisibility(View.GONE);
                buttonPicked.setEnabled(true);

                CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
                CommonUtils.relLayout1.setEnabled(true);
                CommonUtils.relLayout2.setEnabled(true);
                count++;
            }
        });

        lst_menu_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                frm_menu.setVisibility(View.GONE);
                frm_menu_new.setVisibility(View.GONE);
                buttonPicked.setEnabled(true);

                CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
                CommonUtils.relLayout1.setEnabled(true);
                CommonUtils.relLayout2.setEnabled(true);
                count++;
            }
        });

        // Both unit rows start one screen width to the right, out of view, so the slide toggles
        // can bring them back by subtracting the same width.
        input_layout_dunit.setTranslationX(CommonUtils.getWidth(getActivity()));
        input_layout_pickunit.setTranslationX(CommonUtils.getWidth(getActivity()));

        // resolve the current address in the background
        if (Globals.currentlatlng != null) {
            new DeliveryMapFragment.GetAddress().execute(Globals.currentlatlng);
        } else {
            // Without a live fix, the stored coordinate strings are parsed instead; a value that
            // is not numeric makes Double.parseDouble throw NumberFormatException here, and
            // nothing in onViewCreated catches it.
            LatLng latLng = new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity())));
            new DeliveryMapFragment.GetAddress().execute(latLng);
        }

        // When arguments are present, they must hold a "new" string; a missing key makes getString
        // return null and the equals call throw.
        if (bundle != null) {

            // For "new", an offer sheet still open on this instance is closed and GETJOBS is
            // requested; without such a sheet, NEWJOB is requested instead.
            if (bundle.getString("new").equals("new")) {

                Log.e("CREATE", "NEW JOB");
                if (mBottomSheetDialog != null) {

                    if (mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }

                    mBottomSheetDialog = null;
                    Globals.webservcies.GETJOBS(this);
                } else {
                    Globals.webservcies.NEWJOB(this);
                }
            } else if (bundle.getString("new").equals("accept") || bundle.getString("new").equals("reject")) {

                // "accept" and "reject" are only recorded here; onResume, which runs after
                // onViewCreated, sends ACCEPTJOB or REJECTJOB for Globals.sJobid and then clears
                // the tag.
                Globals.sNotificationBtnTag = bundle.getString("new");

            } else {

                Log.e("CREATE", "GET JOB");
                Globals.webservcies.GETJOBS(this);
                Globals.IS_NEXT_JOB = false;
            }
        } else {
            Log.e("TWO", "2");
            // No request is made on this path; when location is on and neither IS_NEWJOB nor a
            // notification tag is pending, onResume requests GETJOBS.
            Globals.IS_NEXT_JOB = false;
        }

    }

    /**
     * On Android 9 and later, LocationManager answers directly; earlier versions read the secure
     * LOCATION_MODE setting, defaulting to LOCATION_MODE_OFF when absent, so any other mode counts
     * as enabled.
     */
    public static Boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationServiceService = (LocationManager) context.
                    getSystemService(Context.LOCATION_SERVICE);
            return locationServiceService.isLocationEnabled();
        } else {
            int mode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            return (mode != Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    /**
     * Non-cancelable sheet with OK as its only exit; OK closes it and opens this app's system
     * settings page, where the location permission can be granted.
     */
    private void showPermisionDialog() {
        mBottomSheetpermitionDialog = new Dialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match_perm);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission, null);


        TextView titleTxt = (TextView) sheetView.findViewById(R.id.titleTV);
        titleTxt.setText("Alert");

        Button okBT = (Button) sheetView.findViewById(R.id.okBT);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetpermitionDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null)));
            }
        });
        mBottomSheetpermitionDialog.setCancelable(false);
        mBottomSheetpermitionDialog.setCanceledOnTouchOutside(false);
        mBottomSheetpermitionDialog.contentView(sheetView).show();
    }

    /**
     * shouldShowRequestPermissionRationale is false both before the first request and after a
     * denial with "don't ask again", so this returns true in both cases; onPostSuccess calls it
     * only after CheckPermissions has failed.
     */
    public Boolean hasBlockedLocationPermission() {
        return !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Opens the dialer prefilled with the phone field's text; ACTION_DIAL leaves placing the call
     * to the user, so no call permission is involved.
     */
    @OnClick(R.id.btn_phone)
    void btn_phone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + edt_phone.getText().toString()));
        startActivity(intent);
    }

    /**
     * Everything below runs only when location services are on; otherwise the no-GPS alert is
     * shown and no job request is made from here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isLocationEnabled(getActivity())) {
            Log.e("ON Resume", "RESUME");

            // With the location permission granted, this schedules the location broadcast alarm
            // and starts the coordinate upload service every time, but starts the sync service and
            // its alarm only if that service is not already running.
            if (Globals.CheckPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1)) {

                // Both alarms use request code 12345, but their intents name different receiver
                // classes, so PendingIntent treats them as separate and FLAG_UPDATE_CURRENT
                // updates each one only in place.
                Intent intent = new Intent("com.example.app.alarm.action.trigger");
                intent.setClass(getActivity(), LocationBroadcastReciver.class);
                PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // A trigger time of 0 lies in the past, so AlarmManager delivers the first
                // broadcast right away.
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent);
                Intent mServiceIntent = new Intent(getActivity(), UpdateLatLngService.class);
                // From Android 8, the foreground start method is used; older versions use a plain
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(mServiceIntent);
                } else {
                    getActivity().startService(mServiceIntent);
                }

                boolean isAlreadyServiceRunning = CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class);
                if (!isAlreadyServiceRunning) {
                    Intent intent1 = new Intent("com.example.app.alarm.action.trigger");
                    intent1.setClass(getActivity(), LastSyncReciever.class);
                    PendingIntent pIntent1 = PendingIntent.getBroadcast(getActivity(), 12345, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmMgr1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    alarmMgr1.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent1);
                    Intent mServiceIntent1 = new Intent(getActivity(), LastSyncService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getActivity().startForegroundService(mServiceIntent1);
                    } else {
                        getActivity().startService(mServiceIntent1);
                    }
                }

            }


            // A queued flag set elsewhere triggers GETJOBS here, in addition to any GETJOBS issued
            // by the branch below.
            if (Globals.IS_QUEUED) {
                Log.e("Three", "3");
                Globals.webservcies.GETJOBS(this);
            }

            // Order of precedence: a pending new-job flag beats a notification button tag, and
            // either beats the plain GETJOBS refresh. The new-job path also drops an open offer
            // sheet before requesting and then clears the flag.
            if (Globals.IS_NEWJOB) {
                Log.e("NEW JOB", "YES");
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                    mBottomSheetDialog = null;
                    Globals.webservcies.GETJOBS(this);
                } else {
                    Globals.webservcies.GETJOBS(this);
                }
                Globals.IS_NEWJOB = false;
            } else if (!Globals.sNotificationBtnTag.equals("")) {

                Log.e("NEW JOB", "NO");

                if (Globals.sNotificationBtnTag.equals("accept")) {

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    Globals.webservcies.ACCEPTJOB(this, Globals.sJobid);
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    Globals.webservcies.REJECTJOB(this, Globals.sJobid);
                }

                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                    mBottomSheetDialog = null;
                    newJobMsgTxt = null;
                }
                // Clearing here makes the next resume fall through to the plain GETJOBS refresh.
                Globals.sNotificationBtnTag = "";
            } else {
                Globals.webservcies.GETJOBS(this);
            }

            // Rebinds the adapter from the lists already held in Globals, so the menu has content
            // before any new response arrives; when both lists are non-empty, the adapter is built
            // twice.
            if (Globals.arr_jobs.size() > 0) {
                setJobListAdapter();
            }


            if (Globals.arr_jobs_package.size() > 0) {
                setJobListAdapter();
            }

            // While the driver is marked inactive, the static listener registered through
            // setListener is told that the screen resumed.
            if (!SharedPrefrences.get_activeornot(getActivity())) {
                if (navigateActivity != null) {
                    navigateActivity.getOnResumeFunctional();
                }
            }

            if (Globals.currentlatlng != null) {
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Globals.currentlatlng, 15));
                }
            }
        } else {
            CommonUtils.buildAlertMessageNoGps(getActivity());
        }
    }


    /**
     * A tap on the menu's container closes the menu exactly as a row tap does, including the count
     * increment that keeps the toggle in step.
     */
    @OnClick(R.id.frm_menu)
    void setFrm_menu() {
        frm_menu.setVisibility(View.GONE);
        frm_menu_new.setVisibility(View.GONE);
        buttonPicked.setEnabled(true);

        CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout2.setEnabled(true);
        count++;
    }

    @OnClick(R.id.button_pending)
    void setButtonPending() {
    }

    /**
     * Reacts only when a finger lifts over the right-hand compound drawable (index 2 of
     * getCompoundDrawables is the right side), so that drawable must be set. With a screen width
     * of 1080, the address row moves from 0 to 1080 and fades out while the unit row moves from
     * 1080 to 0.
     */
    @OnTouch(R.id.edt_destination)
    public boolean setEdtDest(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (edt_destination.getRight() - edt_destination.getCompoundDrawables()[2].getBounds().width())) {
                // bool_dest blocks a second slide until the runnable below restores it 1000 ms
                // later.
                if (bool_dest) {

                    input_layout_dest.animate().setDuration(500).translationX(input_layout_dest.getTranslationX() + CommonUtils.getWidth(getActivity())).alpha(0);
                    input_layout_dunit.animate().setDuration(500).translationX(input_layout_dunit.getTranslationX() - CommonUtils.getWidth(getActivity())).alpha(1);
                    Log.e("GET TRA", ">>   " + input_layout_dunit.getTranslationX());


                    bool_dest = false;
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bool_dest = true;
                        }
                    }, 1000);

                }
                // Returning true consumes the lift over the icon so the EditText does not also
                // handle it; touches elsewhere return false and reach the field normally.
                return true;
            }
        }

        return false;
    }

    /**
     * Same gesture for the pickup pair: the pickup address row slides one width to the right and
     * the pickup unit row slides one width to the left into view.
     */
    @OnTouch(R.id.edt_pickup)
    public boolean setEdtPick(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (edt_pickup.getRight() - edt_pickup.getCompoundDrawables()[2].getBounds().width())) {
                if (bool_pickup) {

                    input_layout_pickup.animate().setDuration(500).translationX(input_layout_pickup.getTranslationX() + CommonUtils.getWidth(getActivity())).alpha(1);
                    input_layout_pickunit.animate().setDuration(500).translationX(input_layout_pickunit.getTranslationX() - CommonUtils.getWidth(getActivity())).alpha(1);
                    Log.e("GET TRA", ">>   " + input_layout_pickunit.getTranslationX());


                    bool_pickup = false;
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bool_pickup = true;
                        }
                    }, 1000);

                }
                return true;
            }
        }

        return false;
    }

    /**
     * Reverse slide, triggered by a lift over the left drawable (index 0). Because getLeft is
     * added to both sides, the test reduces to event.getX() falling within the drawable's width.
     * No flag guards this direction against repeated taps.
     */
    @OnTouch(R.id.edt_pickunit)
    public boolean setEdtPickunit(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final int DRAWABLE_LEFT = 0;
            if (event.getX() + edt_pickunit.getLeft() <= edt_pickunit.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width() + edt_pickunit.getLeft()) {
                {
                    input_layout_pickup.animate().setDuration(500).translationX(input_layout_pickup.getTranslationX() - CommonUtils.getWidth(getActivity())).alpha(1);
                    input_layout_pickunit.animate().setDuration(500).translationX(input_layout_pickunit.getTranslationX() + CommonUtils.getWidth(getActivity())).alpha(0);
                    Log.e("GET TRA", ">>   " + input_layout_pickunit.getTranslationX());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Mirror of setEdtPickunit for the destination pair: the delivery unit row slides back out to
     * the right and the destination row returns.
     */
    @OnTouch(R.id.edt_dunit)
    public boolean setEdtDunit(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final int DRAWABLE_LEFT = 0;
            if (event.getX() + edt_dunit.getLeft() <= edt_dunit.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width() + edt_dunit.getLeft()) {
                {
                    input_layout_dest.animate().setDuration(500).translationX(input_layout_dest.getTranslationX() - CommonUtils.getWidth(getActivity())).alpha(1);
                    input_layout_dunit.animate().setDuration(500).translationX(input_layout_dunit.getTranslationX() + CommonUtils.getWidth(getActivity())).alpha(0);
                    Log.e("GET TRA", ">>   " + input_layout_dunit.getTranslationX());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Time of the last main-button tap, accepted or not; starts at 0, so the first tap always
     * passes the check.
     */
    private long mBackPressed;

    /**
     * Ignores taps closer than TIME_INTERVAL to the previous one. For example, a tap at 5000 ms
     * runs, one at 5600 is ignored (5000 + 1000 > 5600), one at 6400 is ignored (5600 + 1000 >
     * 6400), and one at 7700 runs.
     */
    @OnClick(R.id.button_picked)
    void setButtonPicked() {

        if (isLocationEnabled(getActivity())) {


            if (mBackPressed + TIME_INTERVAL < System.currentTimeMillis()) {

                // The text set by SetJob chooses the action: "Delivered" reports delivery of the
                // line item id saved in SharedPrefrences, and any other text opens the tracking
                // dialog to confirm the pickup.
                if (buttonPicked.getText().toString().equals("Delivered")) {
                    Globals.webservcies = new Webservcies(getActivity());
                    Globals.webservcies.Package_delivered(DeliveryMapFragment.this, SharedPrefrences.get_lineitemid(getActivity()));
                } else {
                    TrackingNumbre_dialog();
                }
            }
            // Updated on every tap, so a burst of taps stays ignored until a full second passes
            // between two of them.
            mBackPressed = System.currentTimeMillis();
        } else {
            CommonUtils.buildAlertMessageNoGps(getActivity());
        }
    }

    /**
     * Adds the map fragment to the child fragment manager and asks it for onMapReady. The
     * transaction commits asynchronously while getMapAsync is called at once, and any exception is
     * only logged, which leaves mMap null.
     */
    private void initMap() {
        try {
            FragmentManager fmm = getChildFragmentManager();
            FragmentTransaction ft = fmm.beginTransaction();
            FragmentMap mFrag = new FragmentMap();
            ft.add(R.id.rl_map_container, mFrag).commit();
            mFrag.getMapAsync(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
    }

    /**
     * Sets the platform Fragment's private mChildFragmentManager to null by reflection, so a later
     * attach gets a new child manager instead of the old one holding the map fragment. If that
     * field does not exist on the running platform, detach throws a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An open offer sheet is closed at once and its countdown stopped so neither outlives its
     * view, then ButterKnife bindings are released.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismissImmediately();
        }
        if (timer != null) {
            timer.cancel();
        }
        // The message view belonged to the offer sheet's layout, so the reference is dropped along
        // with the sheet.
        newJobMsgTxt = null;
        unbinder.unbind();
    }

    /**
     * Keeps the map, starts the same location and sync work as onResume but without its permission
     * check, centres the camera at zoom 15, and turns on the my-location layer, zoom controls and
     * custom info windows only when a location permission is held.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        Intent intent = new Intent("com.example.app.alarm.action.trigger");
        intent.setClass(getActivity(), LocationBroadcastReciver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent);
        Intent mServiceIntent = new Intent(getActivity(), UpdateLatLngService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(mServiceIntent);
        } else {
            getActivity().startService(mServiceIntent);
        }

        boolean isAlreadyServiceRunning = CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class);
        if (!isAlreadyServiceRunning) {
            Intent intent1 = new Intent("com.example.app.alarm.action.trigger");
            intent1.setClass(getActivity(), LastSyncReciever.class);
            PendingIntent pIntent1 = PendingIntent.getBroadcast(getActivity(), 12345, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmMgr1.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent1);
            Intent mServiceIntent1 = new Intent(getActivity(), LastSyncService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(mServiceIntent1);
            } else {
                getActivity().startService(mServiceIntent1);
            }

        }

        // Prefers the live fix in Globals.currentlatlng; otherwise it parses the stored strings
        // and skips the camera move when they are not numeric.
        if (Globals.currentlatlng != null) {
            Log.e("currentlatlong onmap", "" + Globals.currentlatlng.latitude);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Globals.currentlatlng, 15));
        } else {
            Log.e("Shared---- lat---", SharedPrefrences.get_current_lat(getActivity()));
            Log.e("Shared---- long---", SharedPrefrences.get_current_long(getActivity()));
            try {
                LatLng latLng = new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity())));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // setMyLocationEnabled throws SecurityException without fine or coarse location
        // permission, so the method returns first in that case, leaving the info window adapter
        // unset as well.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setInfoWindowAdapter(new InfoWindowAdapterMarker(getActivity()));
    }

    /**
     * mBottomSheetDialog shows a job offer, mBottomSheetDialog1 confirms a queue rejection, and
     * mBottomSheetDialog2 collects tracking numbers.
     */
    BottomSheetDialog mBottomSheetDialog, mBottomSheetDialog1, mBottomSheetDialog2;
    /**
     * Message view of the open offer sheet; set to null wherever that sheet is dropped.
     */
    TextView newJobMsgTxt;
    SweetAlertDialog pDialog_logout;

    /**
     * Shows a non-cancelable offer sheet counting down Miliseconds, and rejects the job
     * automatically when the count ends. Accept and Reject stop the countdown and send their
     * request but leave the sheet open; the handlers for result codes 2 and 3 close it.
     */
    public void NewJOB_dialog(final String Jobid, String Message, long Miliseconds) {

        // A previous offer sheet is dismissed, but its countdown is the shared timer, which is
        // cancelled and replaced below.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_newjob1, null);

        mBottomSheetDialog.setCancelable(false);


        final TextView txt_timer = (TextView) sheetView.findViewById(R.id.txt_timer);

        newJobMsgTxt = (TextView) sheetView.findViewById(R.id.txt_newjob);
        newJobMsgTxt.setText(Message);

        txt_timer.setVisibility(View.VISIBLE);

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Ticks every 1000 ms; for 30000 ms the text starts near 30 seconds and onFinish runs
            // about 30 s later. Each tick also publishes the remaining milliseconds to
            // Globals.countdownNotify.
            timer = new CountDownTimer(Miliseconds, 1000) {

                public void onTick(long countdownNotify) {
                    // Rendered through Html.fromHtml so the remaining time shows in red.
                    String countdownText = "<font color='#EE0000'>"
                            + CommonUtils.formatTime(countdownNotify) + "</font>";

                    try {
                        Globals.countdownNotify = countdownNotify;
                        txt_timer.setText(Html.fromHtml(countdownText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Expiry is sent as a rejection of this Jobid, and timer is set to null so later
                // null checks skip the finished timer.
                public void onFinish() {

                    acceptedRejected = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    Globals.webservcies.REJECTJOB(DeliveryMapFragment.this, Jobid);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button button_start = (Button) sheetView.findViewById(R.id.button_start);
        Button button_reject = (Button) sheetView.findViewById(R.id.button_reject);
        button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptedRejected = true;
                if (timer != null) {
                    timer.cancel();
                }

                // Only sends the request; the sheet is closed by the code 2 success handler or by
                // onPostError.
                Globals.webservcies.ACCEPTJOB(DeliveryMapFragment.this, Jobid);
            }
        });
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptedRejected = true;
                if (timer != null) {
                    timer.cancel();
                }
                Globals.webservcies.REJECTJOB(DeliveryMapFragment.this, Jobid);
            }
        });


        if (mBottomSheetDialog != null) {

            mBottomSheetDialog.setCancelable(false);
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.contentView(sheetView);
            // Touches on the sheet's empty areas are consumed, while its buttons, as child views,
            // still receive their own clicks first.
            sheetView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mBottomSheetDialog.show();
        }

        // A new offer immediately closes any open tracking dialog.
        if (mBottomSheetDialog2 != null) {
            mBottomSheetDialog2.dismissImmediately();
        }
    }

    /**
     * Confirmation sheet for a rejection. reject_type 0 rejects the single Jobid; any other value
     * rejects the queue entry at pos by sending its comma-joined package ids as line_item_id with
     * result code 12. OnClickQueue always passes type 1 with an empty Jobid.
     */
    public void RejectJobDialog(String Jobid, int reject_type, int pos) {

        mBottomSheetDialog1 = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reject_order, null);

        Button btn_cancel = (Button) sheetView.findViewById(R.id.btn_cancel);
        Button btn_reject_order = (Button) sheetView.findViewById(R.id.btn_reject_order);

        btn_reject_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (timer != null) {
                    timer.cancel();
                }

                if (reject_type == 0) {
                    Globals.webservcies.REJECTJOB(DeliveryMapFragment.this, Jobid);
                } else {

                    Globals.getterList = new ArrayList<ParamsGetter>();
                    // pos indexes Globals.arr_jobs, the list built while info_details is false.
                    Globals.getterList.add(new ParamsGetter("line_item_id", Globals.arr_jobs.get(pos).getsPackageId()));
                    Globals.webservcies.RejectMultipleJob(DeliveryMapFragment.this, 12);

                }

                // Confirming also closes any open offer sheet, whose countdown was stopped above.
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                    mBottomSheetDialog = null;
                    newJobMsgTxt = null;
                }

                mBottomSheetDialog1.dismiss();
                mBottomSheetDialog1 = null;
                newJobMsgTxt = null;

            }
        });

        // Cancel only hides the confirmation; no request is sent.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog1.dismiss();
            }
        });


        mBottomSheetDialog1.setCancelable(false);
        mBottomSheetDialog1.contentView(sheetView).show();
    }

    /**
     * Converts density-independent pixels to pixels: 45 dp at density 2.0 gives 45 × 2 + 0.5 =
     * 90.5, cast to 90; at density 1.5 it gives 67.5 + 0.5 = 68. Adding 0.5 before the cast rounds
     * to the nearest pixel.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        int get_ret = (int) (dips * scale + 0.5f);

        Log.e("Get PIXELS", ">>>  " + get_ret);
        return get_ret;
    }

    /**
     * Builds one block per package: a 10 px spacer, the delivery address label, another 10 px
     * spacer, an EditText tagged with the package index, and a 15 px spacer. With five children
     * per block, package i's field sits at child 5i+3, but the submit and wrong-tracking code find
     * fields by type, not by index.
     */
    public void TrackingNumbre_dialog() {

        mBottomSheetDialog2 = new BottomSheetDialog(getActivity(), R.style.Material_App_BottomSheetDialog_Match);
        mBottomSheetDialog2.setCanceledOnTouchOutside(false);
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addtrackingno1, null);
        linearLayout = (LinearLayout) sheetView.findViewById(R.id.ll_editext);

        for (int i = 0; i < No_of_Packages; i++) {

            View v = new View(getActivity());
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            linearLayout.addView(v);

            TextView tv_address = new TextView(getActivity());
            tv_address.setTextColor(getResources().getColor(R.color.button_logincolor));

            // arr_deliveryaddress can be shorter than No_of_Packages; the out-of-range get is
            // caught and the label stays empty.
            try {
                tv_address.setText(arr_deliveryaddress.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_address.setTextSize(16);
            tv_address.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            linearLayout.addView(tv_address);

            View v1 = new View(getActivity());
            v1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            linearLayout.addView(v1);


            EditText editText = new EditText(getActivity());
            // The 45 dp height is converted to pixels so the field has the same physical height at
            // every screen density.
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetPixelFromDips(45.0f)));

            editText.setBackgroundResource(R.drawable.round_withoutsolid_green);
            // Packages flagged for auto fill arrive with their tracking number already entered; a
            // package beyond the listed addresses gets an empty field.
            if (i < auto_tracking_fill.size() && auto_tracking_fill.get(i)) {
                editText.setText(arr_tracking_numbers.get(i));
            } else {
                editText.setHint("Enter tracking number");
            }
            editText.setTextSize(16);
            // The package index is stored as the tag, although the walks below rely on field order
            // rather than on this tag.
            editText.setTag(i);
            editText.setHintTextColor(Color.DKGRAY);
            editText.setPadding(10, 10, 10, 10);
            linearLayout.addView(editText);
            View v5 = new View(getActivity());
            v5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15));
            linearLayout.addView(v5);

        }

        Button button_submit = (Button) sheetView.findViewById(R.id.button_submit);
        Button btn_cancel = (Button) sheetView.findViewById(R.id.btn_cancel);
        // Walks the fields in order and joins their texts with commas, e.g. "A1" and "B2" become
        // "A1,B2". The first empty field gets "Required Field.", clears the result and ends the
        // walk, so nothing is sent.
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String final_tracking_no_string = "";
                try {
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {

                        Log.e("ENTER", ".>>>   " + final_tracking_no_string);
                        if (linearLayout.getChildAt(i) instanceof EditText) {

                            if (final_tracking_no_string.equals("")) {
                                if (((EditText) (linearLayout.getChildAt(i))).getText().toString().isEmpty()) {
                                    final_tracking_no_string = "";
                                    ((EditText) (linearLayout.getChildAt(i))).setError("Required Field.");
                                    break;
                                } else {
                                    final_tracking_no_string = ((EditText) (linearLayout.getChildAt(i))).getText().toString();
                                }
                            } else {

                                if (((EditText) (linearLayout.getChildAt(i))).getText().toString().isEmpty()) {
                                    final_tracking_no_string = "";
                                    ((EditText) (linearLayout.getChildAt(i))).setError("Required Field.");
                                    break;
                                } else {
                                    final_tracking_no_string = final_tracking_no_string + "," + ((EditText) (linearLayout.getChildAt(i))).getText().toString();
                                }
                            }
                            Log.e("2", ".>>>   " + final_tracking_no_string);
                        } else {

                            Log.e("Instacne", ">>>   " + i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a complete list is sent, as the tracking_no parameter through
                // Pickup_package; a reply carrying status and arry_wrong_tracking is later marked
                // on these same fields.
                if (!final_tracking_no_string.equals("")) {
                    Globals.webservcies = new Webservcies(getActivity());
                    Globals.getterList = new ArrayList<ParamsGetter>();
                    Globals.getterList.add(new ParamsGetter("tracking_no", final_tracking_no_string));
                    Globals.webservcies.Pickup_package(DeliveryMapFragment.this);
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBottomSheetDialog2.dismiss();
            }
        });


        mBottomSheetDialog2.contentView(sheetView).show();
    }

    /**
     * Requests a driving route from the stored coordinates, not from Globals.currentlatlng, to
     * latLng. On success it clears the map, adds the red driver marker (snippet "C") and the green
     * stop marker (snippet type), fits both into a 650 × 650 px area with 10 px padding, and draws
     * the first route's first leg 6 px wide. Failures are only logged.
     */
    void GetPolyLineDirection(LatLng latLng, String type) {

        try {

            GoogleDirection.withServerKey(getString(R.string.google_api_keyy))
                    .from(new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity()))))
                    .to(latLng)
                    .transportMode("driving")
                    .avoid("traffic")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            if (direction.isOK()) {

                                // Clearing first removes the previous route and markers, so the
                                // map shows only the current stop.
                                mMap.clear();

                                try {

                                    List<Marker> allMarkers = new ArrayList<>();
                                    markerCurrent = mMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity()))))
                                            .title(current_address).snippet("C").icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_red)));
                                    allMarkers.add(markerCurrent);


                                    mDropoff = mMap.addMarker(new MarkerOptions()
                                            .position(latLng).title(too_address).snippet(type)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_green)));

                                    allMarkers.add(mDropoff);

                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                                    for (Marker m : allMarkers) {
                                        builder.include(m.getPosition());
                                    }
                                    // Kept in the field; the camera is fitted to these two marker
                                    // positions below.
                                    bounds = builder.build();
                                    bounds.getCenter();

                                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 650, 650, 10));
                                    // Only route 0, leg 0 is drawn; a response without routes
                                    // throws here and is caught by the handler below after the
                                    // markers are already placed.
                                    ArrayList<LatLng> directionPositionList = direction.getRouteList().get(0).getLegList().get(0).getDirectionPoint();
                                    mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 6, getResources().getColor(R.color.button_logincolor)));
                                } catch (Resources.NotFoundException e1) {
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.e("Polyline faliure>>>", ">>   error");
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Log.e("Polyline faliure>>>", ">>   " + t.getMessage());
                            t.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    LatLngBounds bounds;

    /**
     * Resets to the no-job state: the pending button is shown, the main button, navigation icon
     * and all form rows are hidden, the action bar loses its queue icon, and the map is cleared.
     * Used whenever a response brings no destination or cannot be parsed.
     */
    public void HideAll() {

        button_pending.setVisibility(View.VISIBLE);
        buttonPicked.setVisibility(View.GONE);
        navImg.setVisibility(View.GONE);
        input_layout_pickup.setVisibility(View.GONE);
        input_layout_dest.setVisibility(View.GONE);
        input_layout_dunit.setVisibility(View.GONE);
        input_layout_phone.setVisibility(View.GONE);
        input_layout_pickunit.setVisibility(View.GONE);
        CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, 0);
        CommonUtils.relLayout1.setEnabled(true);
        // the map may not be ready yet when a job response arrives
        if (mMap != null) {
            mMap.clear();
        }

    }


    /**
     * The single countdown behind whichever offer sheet is open; paths that accept, reject, hide
     * or replace an offer cancel it, so an old countdown cannot reject a job later.
     */
    CountDownTimer timer;

    @Override
    public void onUpdateMapAfterUserInterection() {

    }

    /**
     * Applies a job object whose destination selects the screen. "pickup" fills the pickup rows,
     * shows "Picked Up" and routes there; "delivery" fills the destination rows, shows "Delivered"
     * and routes there; "customer_sign" swaps to SignatureFragment. Offer and tracking sheets are
     * closed and the countdown stopped first.
     */
    public void SetJob(JSONObject object) {


        try {

            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.dismissImmediately();
            }

            if (timer != null) {
                timer.cancel();
            }

            if (mBottomSheetDialog2 != null && mBottomSheetDialog2.isShowing()) {
                mBottomSheetDialog2.dismissImmediately();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
            CommonUtils.relLayout1.setEnabled(true);
            CommonUtils.relLayout2.setEnabled(true);
            // When destination.new_job is false, the hosting activity is finished instead of
            // showing a stop.
            if (object.getJSONObject("destination").getBoolean("new_job")) {
                // The per-package lists start empty for every new job and are refilled only from
                // same_pickup.
                arr_deliveryaddress = new ArrayList<>();
                arr_tracking_numbers = new ArrayList<>();
                auto_tracking_fill = new ArrayList<>();
                if (object.getJSONObject("destination").getString("type").equals("pickup")) {

                    edt_pickup.setText(object.getJSONObject("destination").getString("address"));
                    if (object.getJSONObject("destination").has("phone_number")) {
                        edt_phone.setText(CommonUtils.getString(object.getJSONObject("destination").getString("phone_number")));
                    }
                    if (object.getJSONObject("destination").has("customer_name"))
                        if (object.getJSONObject("destination").getString("customer_name") != null)
                            custName.setText(CommonUtils.getString(object.getJSONObject("destination").getString("customer_name")));
                    edt_pickunit.setText(CommonUtils.getString(object.getJSONObject("destination").getString("appartment_no")));
                    // lat and lng arrive as strings; a non-numeric value throws
                    // NumberFormatException, which the outer handler catches after the rows above
                    // are already filled.
                    pickupLatlng = (new LatLng(Double.parseDouble(object.getJSONObject("destination").getString("lat")), Double.parseDouble(object.getJSONObject("destination").getString("lng"))));

                    button_pending.setVisibility(View.GONE);
                    buttonPicked.setVisibility(View.VISIBLE);
                    navImg.setVisibility(View.VISIBLE);

                    // The listener reads pickupLatlng when tapped, so it always targets the pickup
                    // stored most recently.
                    navImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigateToLatLng(pickupLatlng);
                        }
                    });
                    input_layout_pickup.setVisibility(View.VISIBLE);
                    input_layout_pickunit.setVisibility(View.VISIBLE);
                    input_layout_phone.setVisibility(View.VISIBLE);
                    // From here on GetAddress leaves current_address alone, keeping the driver's
                    // marker title fixed for this stop.
                    set_address = "P";
                    flag = 1;
                    buttonPicked.setVisibility(View.VISIBLE);
                    buttonPicked.setText("Picked Up");
                    // too_address is set before the route call so the stop marker is titled with
                    // this address.
                    too_address = object.getJSONObject("destination").getString("address");


                    GetPolyLineDirection(pickupLatlng, "P");

                    // same_pickup lists every package collected at this stop: count sets how many
                    // fields the tracking dialog builds, and each delivery_addresses entry
                    // supplies a label, a tracking number and a prefill flag.
                    if (object.getJSONObject("destination").has("same_pickup")) {

                        JSONObject jo = object.getJSONObject("destination").getJSONObject("same_pickup");
                        No_of_Packages = jo.getInt("count");


                        JSONArray ja_deleiveryaddresses = jo.getJSONArray("delivery_addresses");
                        for (int i = 0; i < ja_deleiveryaddresses.length(); i++) {
                            arr_tracking_numbers.add(CommonUtils.getString(ja_deleiveryaddresses.getJSONObject(i).getString("tracking_no")));
                            arr_deliveryaddress.add(CommonUtils.getString(ja_deleiveryaddresses.getJSONObject(i).getString("delivery_address")));
                            // getBoolean throws when an entry lacks auto_tracking_fill, ending the
                            // parse with the lists only partly filled.
                            auto_tracking_fill.add(ja_deleiveryaddresses.getJSONObject(i).getBoolean("auto_tracking_fill"));
                        }
                    }

                } else if (object.getJSONObject("destination").getString("type").equals("delivery")) {
                    edt_destination.setText(object.getJSONObject("destination").getString("address"));
                    if (object.getJSONObject("destination").has("phone_number")) {
                        edt_phone.setText(CommonUtils.getString(object.getJSONObject("destination").getString("phone_number")));
                    }
                    if (object.getJSONObject("destination").has("customer_name"))
                        if (object.getJSONObject("destination").getString("customer_name") != null)
                            custName.setText(CommonUtils.getString(object.getJSONObject("destination").getString("customer_name")));
                    // Unlike the pickup branch, the unit text is set directly without passing
                    // through CommonUtils.getString.
                    edt_dunit.setText(object.getJSONObject("destination").getString("appartment_no"));
                    DestLatlng = (new LatLng(Double.parseDouble(object.getJSONObject("destination").getString("lat")), Double.parseDouble(object.getJSONObject("destination").getString("lng"))));
                    flag = 2;
                    input_layout_dest.setVisibility(View.VISIBLE);
                    input_layout_phone.setVisibility(View.VISIBLE);
                    input_layout_dunit.setVisibility(View.VISIBLE);
                    input_layout_pickup.setVisibility(View.GONE);
                    input_layout_pickunit.setVisibility(View.GONE);
                    buttonPicked.setVisibility(View.VISIBLE);

                    navImg.setVisibility(View.VISIBLE);

                    navImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigateToLatLng(DestLatlng);
                        }
                    });

                    buttonPicked.setText("Delivered");
                    button_pending.setVisibility(View.GONE);
                    set_address = "D";
                    too_address = object.getJSONObject("destination").getString("address");
                    // "D" becomes the stop marker's snippet, giving it the "Delivery Location"
                    // heading.
                    GetPolyLineDirection(DestLatlng, "D");
                } else if (object.getJSONObject("destination").getString("type").equals("customer_sign")) {

                    // The signature step replaces this screen through FragmentTransactionExtended
                    // with transition 12 into Globals.frag_ID.
                    Globals.FRAGMENT = SignatureFragment.newInstance();

                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER
                            .beginTransaction();
                    FragmentTransactionExtended ft = new FragmentTransactionExtended(getActivity(),
                            Globals.fragmentTransaction, DeliveryMapFragment.newInstance(), Globals.FRAGMENT,
                            Globals.frag_ID);
                    ft.addTransition(12);
                    ft.commit();
                }
            } else {
                getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every successful response by result_code; each block tests a different code, so only
     * one runs. Before any of them, the coordinate upload and sync services are started if they
     * are not running.
     */
    @Override
    public void onPostSuccess(ResultParams response, int result_code, boolean isSuccess) {

        // Unlike onResume and onMapReady, this checks isMyServiceRunning before scheduling the
        // location alarm and starting the upload service.
        boolean isAlreadyServiceRunning = CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class);
        if (!isAlreadyServiceRunning) {
            Intent intent = new Intent("com.example.app.alarm.action.trigger");
            intent.setClass(getActivity(), LocationBroadcastReciver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent);
            Intent mServiceIntent = new Intent(getActivity(), UpdateLatLngService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(mServiceIntent);
            } else {
                getActivity().startService(mServiceIntent);
            }
        }

        boolean isAlreadyServiceRunning1 = CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class);
        if (!isAlreadyServiceRunning1) {
            Intent intent1 = new Intent("com.example.app.alarm.action.trigger");
            intent1.setClass(getActivity(), LastSyncReciever.class);
            PendingIntent pIntent1 = PendingIntent.getBroadcast(getActivity(), 12345, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmMgr1.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 0, pIntent1);
            Intent mServiceIntent1 = new Intent(getActivity(), LastSyncService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(mServiceIntent1);
            } else {
                getActivity().startService(mServiceIntent1);
            }
        }

        Log.e("NOTIFCationTag", ">>   " + Globals.NOtification_TAG);

        // Code 1: the body is parsed into the shared Globals.jsonpObject. A new_job key opens the
        // offer sheet, is_visible false hides the offer and clears the screen, and a body that is
        // not JSON is treated as having no pending jobs.
        if (result_code == 1) { // New job web service
            try {
                Log.e("RESPONSE", "NEW JOB");
                Globals.jsonpObject = new JSONObject(response.getResponse());

                if (Globals.jsonpObject.has("new_job")) {

                    handleNewJob();
                }


                // A missing is_visible key leaves the current screen as it is.
                if (Globals.jsonpObject.has("is_visible") && !Globals.jsonpObject.getBoolean("is_visible")) {

                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismissImmediately();
                    }

                    if (timer != null) {
                        timer.cancel();
                    }
                    HideAll();

                }

            } catch (JSONException e) {
                // Both failure handlers do the same thing: snackbar, close the offer and its
                // countdown, reset the screen.
                e.printStackTrace();

                Globals.ShowSnackBar(getView(), "No pending jobs");
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismissImmediately();
                }

                if (timer != null) {
                    timer.cancel();
                }
                HideAll();
            } catch (Exception e) {
                e.printStackTrace();
                Globals.ShowSnackBar(getView(), "No pending jobs");

                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismissImmediately();
                }

                if (timer != null) {
                    timer.cancel();
                }
                HideAll();
            }
        }

        // Code 2: without an error, the offer sheet closes, the action bar returns to normal, a
        // returned destination becomes the current job, notification 7 is cancelled, and GETJOBS
        // is requested if location permission is held. With an error, notification 7 is still
        // cancelled and the message becomes a snackbar.
        if (result_code == 2) { // Accept job web service
            try {

                Globals.jsonpObject = new JSONObject(response.getResponse());

                if (!Globals.jsonpObject.has("error")) {

                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                        mBottomSheetDialog = null;
                        newJobMsgTxt = null;
                    }

                    CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
                    CommonUtils.relLayout1.setEnabled(true);
                    CommonUtils.relLayout2.setEnabled(true);

                    if (Globals.jsonpObject.has("destination")) {
                        // The id is saved before SetJob, so the "Delivered" action in
                        // setButtonPicked reports this line item.
                        SharedPrefrences.set_lineitemid(getActivity(), Globals.jsonpObject.getJSONObject("destination").getString("id"));
                        SetJob(Globals.jsonpObject);
                    }

                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(7);

                    Log.e("Five", "5");
                    if (Globals.CheckPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
                        Globals.webservcies.GETJOBS(this);
                    } else {
                        // show dialog for allow permision
                        if (hasBlockedLocationPermission()) {
                            // Shown only when no permission sheet is already visible, so repeated
                            // accept responses do not stack sheets.
                            if (mBottomSheetpermitionDialog != null) {
                                if (!mBottomSheetpermitionDialog.isShowing()) {
                                    showPermisionDialog();
                                }
                            } else {
                                showPermisionDialog();
                            }
                        }
                    }
                } else {

                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(7);

                    // "job has expired" and "another_driver" only show a snackbar; "sorry no job"
                    // shows the raw message and, when an offer sheet exists, also closes it and
                    // requests GETJOBS.
                    if (Globals.jsonpObject.getString("error").equals("job has expired")) {
                        Globals.ShowSnackBar(getView(), "Your job has been expired.");
                    }
                    if (Globals.jsonpObject.getString("error").equals("another_driver")) {
                        Globals.ShowSnackBar(getView(), "This job is no more available.");
                    } else if (Globals.jsonpObject.getString("error").equals("sorry no job")) {

                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                            Globals.webservcies.GETJOBS(this);
                        }

                        Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Code 3: closes the offer sheet and countdown, shows "Request Rejected." and cancels
        // notification 7. When the last parsed queue in Globals.jsonpArray is empty, the driver is
        // asked whether to keep working.
        if (result_code == 3) {

            if (mBottomSheetDialog != null) {

                mBottomSheetDialog.dismiss();
                mBottomSheetDialog = null;
                newJobMsgTxt = null;
            }
            Globals.ShowSnackBar(getView(), "Request Rejected.");
            if (timer != null) {
                timer.cancel();
            }

            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(7);

            if (Globals.jsonpArray.length() == 0) {
                AlertPopup("Stop Work", "Do you want to continue working?");
            }
        }

        // Code 4: info_details is read from current_user first, and any failure sets it to false.
        // False takes the queue format parsed below, true hands the body to setPackageData; in
        // both cases an open logout dialog is closed afterwards.
        if (result_code == 4) {

            Log.e("RESPONSE", "GET JOB");

            try {
                Globals.jsonpObject = new JSONObject(response.getResponse());
                // optBoolean gives false when current_user has no info_details key.
                Globals.info_details = Globals.jsonpObject.getJSONObject("current_user").optBoolean("info_details");
            } catch (Exception e) {
                Globals.info_details = false;
                e.printStackTrace();
            }

            if (Globals.info_details == false) {

                try {


                    Globals.jsonpObject = new JSONObject(response.getResponse());

                    if (!Globals.jsonpObject.has("error")) {

                        Globals.arr_jobs.clear();
                        Globals.arr_jobs_package.clear();
                        // jobs is read as a string and parsed again; the strings "null" and "[]"
                        // mean there are no jobs.
                        if (Globals.jsonpObject.has("jobs")) {
                            String jobsSting = Globals.jsonpObject.getString("jobs");
                            if (jobsSting != null && !jobsSting.equalsIgnoreCase("null") && !jobsSting.equalsIgnoreCase("[]")) {
                                JSONObject jsonObjectInner = new JSONObject(jobsSting);

                                if (jsonObjectInner.has("queue")) {

                                    Globals.jsonpArray = jsonObjectInner.getJSONArray("queue");
                                    // isNull(0) is true for an empty array, so an empty queue
                                    // skips the rebuild and leaves both lists cleared.
                                    if (!Globals.jsonpArray.isNull(0)) {

                                        for (int i = 0; i < Globals.jsonpArray.length(); i++) {

                                            Globals.jsonObject_package = Globals.jsonpArray.getJSONObject(i);
                                            PojoClass pc = new PojoClass();

                                            // An entry with ids [101, 102] gives package count "2"
                                            // and package id "101,102". pickup and more_details
                                            // are required keys; a missing one throws and ends the
                                            // parse in the handler below.
                                            pc.setsPackageCount(Globals.jsonObject_package.getJSONArray("ids").length() + "");
                                            pc.setIs_Picked(Globals.jsonObject_package.getBoolean("pickup"));

                                            String ids = "";
                                            for (int j = 0; j < Globals.jsonObject_package.getJSONArray("ids").length(); j++) {

                                                if (ids.equals("")) {
                                                    ids = Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                } else {
                                                    ids = ids + "," + Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                }
                                            }

                                            // getMoreData keeps the entries that parse and skips
                                            // the others, so moreDetails can be shorter than the
                                            // array.
                                            pc.moreDetails = getMoreData(Globals.jsonObject_package.getJSONArray("more_details"));
                                            Log.e("String ids", ">>>   " + ids);
                                            pc.setsPackageId(ids);
                                            Globals.arr_jobs.add(pc);
                                        }

                                        setJobListAdapter();
                                    }
                                }

                                // Reached for any non-empty jobs value, whether or not it had a
                                // queue.
                                Globals.IS_QUEUED = false;

                                if (jsonObjectInner.has("destination")) {

                                    SharedPrefrences.set_lineitemid(getActivity(), jsonObjectInner.getJSONObject("destination").getString("id"));

                                    SetJob(jsonObjectInner);

                                } else {
                                    HideAll();
                                }


                            } else {
                                // Resetting to an empty array lets the length() == 0 checks in
                                // codes 3 and 12 treat the queue as empty.
                                Globals.jsonpArray = new JSONArray();


                                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                                    mBottomSheetDialog.dismiss();
                                }
                                HideAll();
                            }

                        }
                        // Checked on the outer object, so a pending offer is shown even when jobs
                        // held nothing.
                        if (Globals.jsonpObject.has("new_job")) {
                            handleNewJob();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure closes the offer only when the last notification tag reports
                    // a job change; with any other tag, an open offer keeps counting. The screen
                    // is reset in both cases.
                    if (Globals.NOtification_TAG.equals("packages_accepted_and_complete") || Globals.NOtification_TAG.equals("no_new_job") || Globals.NOtification_TAG.equals("packages_complete") || Globals.NOtification_TAG.equals("package_state_change")) {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismissImmediately();
                        }

                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    HideAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    HideAll();
                }

            } else {

                setPackageData(response.getResponse());

            }

            // Runs for both formats, after the response has been applied.
            if (pDialog_logout != null && pDialog_logout.isShowing()) {
                pDialog_logout.dismiss();
            }
        }

        // Code 5: info_details is read from the response still held in Globals.jsonpObject before
        // this body is parsed. Without status, the body is a job list handled like code 4, which
        // also closes the offer and tracking sheets. With status, it flags tracking fields; with
        // error, it shows the message, requests GETJOBS and closes the tracking dialog.
        if (result_code == 5) {

            try {
                // Without current_user in the held object, info_details keeps its previous value.
                if (Globals.jsonpObject.has("current_user")) {
                    Globals.info_details = Globals.jsonpObject.getJSONObject("current_user").optBoolean("info_details");
                }
            } catch (Exception e) {
                Globals.info_details = false;
                e.printStackTrace();
            }

            if (Globals.info_details == false) {

                try {
                    Globals.jsonpObject = new JSONObject(response.getResponse());

                    if (!Globals.jsonpObject.has("error")) {

                        if (!Globals.jsonpObject.has("status")) {

                            Globals.arr_jobs.clear();
                            Globals.arr_jobs_package.clear();
                            if (Globals.jsonpObject.has("jobs")) {
                                String jobsSting = Globals.jsonpObject.getString("jobs");
                                if (jobsSting != null && !jobsSting.equalsIgnoreCase("null") && !jobsSting.equalsIgnoreCase("[]")) {
                                    JSONObject jsonObjectInner = new JSONObject(jobsSting);

                                    if (jsonObjectInner.has("queue")) {

                                        Globals.jsonpArray = jsonObjectInner.getJSONArray("queue");
                                        if (!Globals.jsonpArray.isNull(0)) {

                                            for (int i = 0; i < Globals.jsonpArray.length(); i++) {

                                                Globals.jsonObject_package = Globals.jsonpArray.getJSONObject(i);
                                                PojoClass pc = new PojoClass();

                                                pc.setsPackageCount(Globals.jsonObject_package.getJSONArray("ids").length() + "");
                                                pc.setIs_Picked(Globals.jsonObject_package.getBoolean("pickup"));

                                                String ids = "";
                                                for (int j = 0; j < Globals.jsonObject_package.getJSONArray("ids").length(); j++) {

                                                    if (ids.equals("")) {
                                                        ids = Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                    } else {
                                                        ids = ids + "," + Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                    }
                                                }

                                                pc.moreDetails = getMoreData(Globals.jsonObject_package.getJSONArray("more_details"));
                                                Log.e("String ids", ">>>   " + ids);
                                                pc.setsPackageId(ids);
                                                Globals.arr_jobs.add(pc);
                                            }

                                            setJobListAdapter();
                                        }

                                    }


                                    // Both sheets close here even when no destination follows,
                                    // which differs from the code 4 path.
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismissImmediately();
                                    }

                                    if (mBottomSheetDialog2 != null) {
                                        mBottomSheetDialog2.dismissImmediately();
                                    }

                                    if (jsonObjectInner.has("destination")) {

                                        SharedPrefrences.set_lineitemid(getActivity(), jsonObjectInner.getJSONObject("destination").getString("id"));

                                        SetJob(jsonObjectInner);

                                    }
                                }

                            }
                        } else {

                            // "arry_wrong_tracking" is matched as whole numbers against each field's
                            // position among the EditTexts only, skipping spacer views and labels;
                            // for the string "[0,2]" the first and third fields are flagged.
                            String str_arry_wrong_tracking = Globals.jsonpObject.getString("arry_wrong_tracking");
                            int count = -1;

                            try {
                                for (int i = 0; i < linearLayout.getChildCount(); i++) {

                                    if (linearLayout.getChildAt(i) instanceof EditText) {

                                        count++;
                                        if (str_arry_wrong_tracking.matches(".*\\b" + count + "\\b.*")) {

                                            Log.e("SPLIT ENTER", ">>>>>>>>>>>>>>>>>>>>>>   " + str_arry_wrong_tracking);
                                            // A flagged field that has text is marked as a wrong
                                            // number; a flagged empty field, and any unflagged
                                            // empty field, is marked as required.
                                            if (!((EditText) (linearLayout.getChildAt(i))).getText().toString().isEmpty()) {
                                                (((EditText) (linearLayout.getChildAt(i)))).setError("Wrong Tracking No.");
                                            } else {
                                                (((EditText) (linearLayout.getChildAt(i)))).setError("Required Field.");
                                            }
                                        } else {
                                            if ((((EditText) (linearLayout.getChildAt(i)))).getText().toString().isEmpty()) {
                                                (((EditText) (linearLayout.getChildAt(i)))).setError("Required Field.");
                                            }
                                        }
                                    } else {

                                        Log.e("Instacne", ">>>   " + i);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {

                        // optString returns "" when error has no string form, so the snackbar may
                        // be blank.
                        Globals.ShowSnackBar(getView(), Globals.jsonpObject.optString("error"));
                        Globals.webservcies.GETJOBS(this);
                        if (mBottomSheetDialog2 != null && mBottomSheetDialog2.isShowing()) {
                            mBottomSheetDialog2.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                setPackageData(response.getResponse());

            }
        }

        // Code 6: success moves to SignatureFragment with the same transition used by SetJob's
        // customer_sign case; an error message is only shown.
        if (result_code == 6) {

            try {

                Globals.jsonpObject = new JSONObject(response.getResponse());

                if (!Globals.jsonpObject.has("error")) {

                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER
                            .beginTransaction();
                    FragmentTransactionExtended ft = new FragmentTransactionExtended(getActivity(),
                            Globals.fragmentTransaction, DeliveryMapFragment.newInstance(),
                            SignatureFragment.newInstance(), Globals.frag_ID);
                    ft.addTransition(12);
                    ft.commit();

                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Code 8: removes the entry at MenuPOs from both job lists and invalidates both list
        // views; both lists must hold that index, otherwise the removal throws and is caught
        // below.
        if (result_code == 8) {

            try {

                Globals.jsonpObject = new JSONObject(response.getResponse());
                if (!Globals.jsonpObject.has("error")) {

                    Globals.arr_jobs.remove(MenuPOs);
                    Globals.arr_jobs_package.remove(MenuPOs);
                    lst_menu.invalidate();
                    lst_menu_new.invalidate();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Code 9: marks the driver inactive locally and recreates the activity.
        if (result_code == 9) {

            if (pDialog_logout != null && pDialog_logout.isShowing()) {
                pDialog_logout.dismiss();
            }

            SharedPrefrences.set_activeornot(getActivity(), false);
            getActivity().recreate();

        }
        // Code 10: on status "true", marks the driver inactive, turns the drawer's work button
        // into "Start Work", hides drawer menu item 1, stops both background services and replaces
        // this screen with MyProfileFragment. An error key means orders remain, and only a toast
        // is shown.
        if (result_code == 10) {
            try {
                Globals.jsonpObject = new JSONObject(response.getResponse());
                if (!Globals.jsonpObject.has("error")) {

                    if (pDialog_logout != null && pDialog_logout.isShowing()) {
                        pDialog_logout.dismiss();
                    }

                    if (Globals.jsonpObject.getString("status").equals("true")) {

                        SharedPrefrences.set_activeornot(getActivity(), false);
                        NavigationDrawerActivity.btn_stopwork.setText("Start Work");
                        NavigationDrawerActivity.btn_stopwork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_green, 0, 0, 0);
                        // Item index 1 of the drawer menu is hidden while the driver is not
                        // working.
                        NavigationDrawerActivity.navigationView.getMenu().getItem(1).setVisible(false);
                        NavigationDrawerActivity.navigationView.invalidate();
                        NavigationDrawerActivity.btn_stopwork.setAllCaps(false);
                        Globals.FRAGMENT_MANAGER = getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                        Globals.FRAGMENT = MyProfileFragment.newInstance();
                        drawer.closeDrawer(Gravity.START);
                        // The replace is committed 500 ms after closeDrawer starts, letting the
                        // drawer animation play out first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Globals.fragmentTransaction.replace(Globals.frag_ID, Globals.FRAGMENT).commit();
                            }
                        }, 500);


                        // Each service is stopped only if isMyServiceRunning reports it running.
                        if (CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class)) {
                            getActivity().stopService(new Intent(getActivity(), UpdateLatLngService.class));
                        }

                        boolean isAlreadyServiceRunning2 = CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class);
                        if (isAlreadyServiceRunning2) {
                            getActivity().stopService(new Intent(getActivity(), LastSyncService.class));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please complete or reject your remaining orders",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Code 11: only closes an open logout dialog when there is no error.
        if (result_code == 11) {
            try {

                Globals.jsonpObject = new JSONObject(response.getResponse());
                if (!Globals.jsonpObject.has("error")) {

                    if (pDialog_logout != null && pDialog_logout.isShowing()) {
                        pDialog_logout.dismiss();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Code 12, sent after a multiple rejection: parsed like code 4, except that info_details
        // comes from the previously held Globals.jsonpObject and is left unchanged when that read
        // fails. Afterwards, like code 3, it asks about continuing work when the queue is empty.
        if (result_code == 12) { // Reject multiple jobs web service

            try {

                // Read before this body is parsed, so the value reflects the previous response.
                Globals.info_details = Globals.jsonpObject.getJSONObject("current_user").optBoolean("info_details");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Globals.info_details == false) {

                try {

                    Globals.jsonpObject = new JSONObject(response.getResponse());

                    if (!Globals.jsonpObject.has("error")) {

                        Globals.arr_jobs.clear();
                        Globals.arr_jobs_package.clear();
                        if (Globals.jsonpObject.has("jobs")) {
                            String jobsSting = Globals.jsonpObject.getString("jobs");
                            if (jobsSting != null && !jobsSting.equalsIgnoreCase("null") && !jobsSting.equalsIgnoreCase("[]")) {
                                JSONObject jsonObjectInner = new JSONObject(jobsSting);

                                if (jsonObjectInner.has("queue")) {

                                    Globals.jsonpArray = jsonObjectInner.getJSONArray("queue");
                                    if (!Globals.jsonpArray.isNull(0)) {

                                        for (int i = 0; i < Globals.jsonpArray.length(); i++) {

                                            Globals.jsonObject_package = Globals.jsonpArray.getJSONObject(i);
                                            PojoClass pc = new PojoClass();

                                            pc.setsPackageCount(Globals.jsonObject_package.getJSONArray("ids").length() + "");
                                            pc.setIs_Picked(Globals.jsonObject_package.getBoolean("pickup"));

                                            String ids = "";
                                            for (int j = 0; j < Globals.jsonObject_package.getJSONArray("ids").length(); j++) {

                                                if (ids.equals("")) {
                                                    ids = Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                } else {
                                                    ids = ids + "," + Globals.jsonObject_package.getJSONArray("ids").getString(j);
                                                }
                                            }

                                            pc.moreDetails = getMoreData(Globals.jsonObject_package.getJSONArray("more_details"));
                                            Log.e("String ids", ">>>   " + ids);
                                            pc.setsPackageId(ids);
                                            Globals.arr_jobs.add(pc);
                                        }

                                        setJobListAdapter();
                                    }
                                }

                                Globals.IS_QUEUED = false;

                                if (jsonObjectInner.has("destination")) {

                                    SharedPrefrences.set_lineitemid(getActivity(), jsonObjectInner.getJSONObject("destination").getString("id"));

                                    SetJob(jsonObjectInner);

                                } else {
                                    HideAll();
                                }


                            } else {
                                Globals.jsonpArray = new JSONArray();
                                HideAll();
                            }

                        }
                        if (Globals.jsonpObject.has("new_job")) {
                            handleNewJob();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (Globals.NOtification_TAG.equals("packages_accepted_and_complete") || Globals.NOtification_TAG.equals("no_new_job") || Globals.NOtification_TAG.equals("packages_complete")) {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismissImmediately();
                        }

                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    HideAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    HideAll();
                }

            } else {

                setPackageData(response.getResponse());

            }

            if (pDialog_logout != null && pDialog_logout.isShowing()) {
                pDialog_logout.dismiss();
            }

            // Globals.jsonpArray was just replaced by the new queue or reset to empty above, so
            // this reflects the current queue unless parsing failed earlier.
            if (Globals.jsonpArray.length() == 0) {
                AlertPopup("Stop Work", "Do you want to continue working?");
            }

        }


    }

    /**
     * Parses the info_details format, where jobs is an object and sorted_items supplies the
     * MoreDetail list for Globals.arr_jobs_package. A status key carries a tracking check result,
     * and an error key shows the message and requests GETJOBS. Any new_job in the object is
     * handled at the end.
     */
    private void setPackageData(String response) {

        // If the body is not JSON, the failure is only logged and everything below works on the
        // previous Globals.jsonpObject.
        try {
            Globals.jsonpObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            if (!Globals.jsonpObject.has("error")) {

                if (!Globals.jsonpObject.has("status")) {

                    // Only the package list is cleared here; Globals.arr_jobs keeps the entries
                    // from the older format.
                    Globals.arr_jobs_package.clear();
                    if (Globals.jsonpObject.has("jobs")) {

                        // getJSONObject requires jobs to be an object here, unlike the string form
                        // accepted by the code 4 path; any other value jumps to the JSONException
                        // handler.
                        JSONObject jsonObjectInner = Globals.jsonpObject.getJSONObject("jobs");

                        if (jsonObjectInner.has("sorted_items")) {

                            Globals.jsonpArray = jsonObjectInner.getJSONArray("sorted_items");
                            if (!Globals.jsonpArray.isNull(0)) {

                                for (int i = 0; i < Globals.jsonpArray.length(); i++) {

                                    MoreDetail moreDetail = new MoreDetail();
                                    try {
                                        JSONObject moreJsonObject = Globals.jsonpArray.getJSONObject(i);
                                        moreDetail.id = moreJsonObject.optInt("id");
                                        moreDetail.trackingNo = moreJsonObject.optString("tracking_no");
                                        moreDetail.item_type = moreJsonObject.optString("item_type");
                                        moreDetail.pickupAddress = moreJsonObject.optString("address");
                                        moreDetail.pickupInfo = moreJsonObject.optString("info");
                                        moreDetail.pickupUserName = moreJsonObject.optString("user_name");
                                        moreDetail.pickupPhoneNumber = moreJsonObject.optString("phone_number");
                                        moreDetail.pickupEmail = moreJsonObject.optString("email");
                                        moreDetail.deliveryAddress = moreJsonObject.optString("package_info");
                                        moreDetail.due_time = moreJsonObject.optString("due_time");
                                        Globals.arr_jobs_package.add(moreDetail);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                setJobListAdapter();
                            }
                        }

                        Globals.IS_QUEUED = false;

                        if (jsonObjectInner.has("destination")) {

                            SharedPrefrences.set_lineitemid(getActivity(), jsonObjectInner.getJSONObject("destination").getString("id"));

                            SetJob(jsonObjectInner);

                        } else {
                            HideAll();
                        }

                    }
                } else {

                    String str_arry_wrong_tracking = Globals.jsonpObject.getString("arry_wrong_tracking");
                    // count is the field's position among EditTexts only; starting at -1 makes the
                    // first field position 0.
                    int count = -1;

                    try {
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {

                            if (linearLayout.getChildAt(i) instanceof EditText) {

                                count++;
                                // A plain substring test on the position's digits, so for "[12]"
                                // the fields at positions 1, 2 and 12 are all flagged.
                                if (str_arry_wrong_tracking.contains("" + count)) {

                                    Log.e("SPLIT ENTER", ">>>>>>>>>>>>>>>>>>>>>>   " + str_arry_wrong_tracking);
                                    if (!((EditText) (linearLayout.getChildAt(i))).getText().toString().isEmpty()) {
                                        (((EditText) (linearLayout.getChildAt(i)))).setError("Wrong Tracking No.");
                                    } else {
                                        (((EditText) (linearLayout.getChildAt(i)))).setError("Required Field.");
                                    }
                                } else {
                                    if ((((EditText) (linearLayout.getChildAt(i)))).getText().toString().isEmpty()) {
                                        (((EditText) (linearLayout.getChildAt(i)))).setError("Required Field.");
                                    }
                                }
                            } else {

                                Log.e("Instacne", ">>>   " + i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else {

                // On error, the message is shown, jobs are requested again, and the tracking
                // dialog is closed.
                Globals.ShowSnackBar(getView(), Globals.jsonpObject.optString("error"));
                Globals.webservcies.GETJOBS(this);
                if (mBottomSheetDialog2 != null && mBottomSheetDialog2.isShowing()) {
                    mBottomSheetDialog2.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (Globals.NOtification_TAG.equals("packages_accepted_and_complete") || Globals.NOtification_TAG.equals("no_new_job") || Globals.NOtification_TAG.equals("packages_complete") || Globals.NOtification_TAG.equals("package_state_change")) {
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismissImmediately();
                }

                if (timer != null) {
                    timer.cancel();
                }
            }

            // A "new_job" notification tag opens the offer even after a parse failure, using
            // whatever Globals.jsonpObject holds.
            if (Globals.NOtification_TAG.equals("new_job")) {
                handleNewJob();
            }
            HideAll();
        } catch (Exception e) {
            e.printStackTrace();

            HideAll();
        }


        // Runs after every path; NewJOB_dialog dismisses a sheet already showing, so a second call
        // replaces the first one.
        if (Globals.jsonpObject.has("new_job")) {
            handleNewJob();
        }
    }

    /**
     * Maps each more_details entry to a MoreDetail; optInt and optString fill 0 and "" for missing
     * keys. An entry that is not an object is logged and skipped. "address" and "info" fill the
     * pickup fields, while "package_info" fills deliveryAddress.
     */
    private List<MoreDetail> getMoreData(JSONArray jsonArray) {

        List<MoreDetail> moreDetailList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            MoreDetail moreDetail = new MoreDetail();
            try {
                JSONObject moreJsonObject = jsonArray.getJSONObject(i);
                moreDetail.id = moreJsonObject.optInt("id");
                moreDetail.trackingNo = moreJsonObject.optString("tracking_no");
                moreDetail.item_type = moreJsonObject.optString("item_type");
                moreDetail.pickupAddress = moreJsonObject.optString("address");
                moreDetail.pickupInfo = moreJsonObject.optString("info");
                moreDetail.pickupUserName = moreJsonObject.optString("user_name");
                moreDetail.pickupPhoneNumber = moreJsonObject.optString("phone_number");
                moreDetail.pickupEmail = moreJsonObject.optString("email");
                moreDetail.deliveryAddress = moreJsonObject.optString("package_info");
                moreDetail.due_time = moreJsonObject.optString("due_time");
                moreDetailList.add(moreDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return moreDetailList;
    }

    /**
     * Builds a fresh adapter on every call over the shared Globals list for the current mode and
     * registers this fragment for its row actions.
     */
    private void setJobListAdapter() {

        if (Globals.info_details) {
            adapternew = new MenuLayoutAdapterNew(getActivity(), Globals.arr_jobs_package);
            lst_menu_new.setAdapter(adapternew);
            adapternew.setListener(this);
        } else {
            adapter = new MenuLayoutAdapter(getActivity(), Globals.arr_jobs);
            lst_menu.setAdapter(adapter);
            adapter.setListener(this);
        }
    }

    /**
     * Opens the offer sheet from the new_job entry of Globals.jsonpObject when that entry is an
     * object with is_visible true. The strings "null" and "[]" mean there is no offer, and any
     * parse failure is logged without showing a sheet.
     */
    public void handleNewJob() {
        try {
            String newJobSting = Globals.jsonpObject.getString("new_job");
            // The string test runs before getJSONObject, so the "null" and "[]" cases never reach
            // the object lookup.
            if (newJobSting != null && !newJobSting.equalsIgnoreCase("null") && !newJobSting.equalsIgnoreCase("[]")) {

                // An offer with is_visible false leaves any current sheet and countdown untouched.
                if (Globals.jsonpObject.getJSONObject("new_job").getBoolean("is_visible")) {
                    JSONObject newJob = new JSONObject(newJobSting);

                    String Message = newJob.getString("message");

                    Log.e("STATUS", "Dialog null and not showing");

                    if (timer != null) {
                        timer.cancel();
                    }

                    int job_id = newJob.getInt("id");
                    // accept_remaining_time is in seconds, so 45 becomes 45000 ms. The product is
                    // computed in int before widening to long, so it is exact only up to 2,147,483
                    // seconds.
                    long miliseconds = newJob.getInt("accept_remaining_time") * 1000;

                    NewJOB_dialog(job_id + "", Message, miliseconds);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable two-button dialog built on R.layout.dialog_logout. No sends DEACTIVE with
     * result code 10, which onPostSuccess handles; Yes stops both background services, sends
     * REJECTOFF with result code 11 and calls stopProgress on the local LastSyncService.
     */
    public void AlertPopup(String title, String textmessage) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logout);
        android.widget.Button btn_no = (android.widget.Button) dialog.findViewById(R.id.btn_no);
        android.widget.Button btn_yes = (android.widget.Button) dialog.findViewById(R.id.btn_yes);
        TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
        TextView txt_logout = (TextView) dialog.findViewById(R.id.txt_logout);
        TextView txt_bottom_text = (TextView) dialog.findViewById(R.id.txt_bottom_text);
        // "No" to continuing work leads to the code 10 handler, which switches the driver off and
        // opens the profile screen.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Globals.webservcies.DEACTIVE(DeliveryMapFragment.this, 10);
                dialog.dismiss();

            }
        });

        // Services are stopped before REJECTOFF is sent, so location uploads end even if the
        // request fails.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.isMyServiceRunning(getActivity(), UpdateLatLngService.class)) {
                    getActivity().stopService(new Intent(getActivity(), UpdateLatLngService.class));
                }

                boolean isAlreadyServiceRunning = CommonUtils.isMyServiceRunning(getActivity(), LastSyncService.class);
                if (isAlreadyServiceRunning) {
                    getActivity().stopService(new Intent(getActivity(), LastSyncService.class));
                }

                Globals.webservcies.REJECTOFF(DeliveryMapFragment.this, 11);
                dialog.dismiss();

                if (lastSyncService != null) {
                    Log.e("onClick", "onClick: Hurray ho gaya stop bhai");
                    lastSyncService.stopProgress();
                }

            }
        });

        txt_message.setText(textmessage);
        txt_logout.setText(title);
        txt_bottom_text.setVisibility(View.GONE);
        btn_yes.setText("Yes");
        dialog.show();
    }

    /**
     * Handles only two codes: a failed code 4 request resets the screen, and a failed code 2
     * request drops the offer sheet. Every other failure leaves the screen unchanged.
     */
    @Override
    public void onPostError(int result_code) {
        if (result_code == 4) {
            HideAll();
        } else if (result_code == 2) {

            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
                mBottomSheetDialog = null;
                newJobMsgTxt = null;
            }
        }

    }

    /**
     * Supplies the whole info window from R.layout.infowindow; because getInfoWindow always
     * returns a view, the map never asks getInfoContents.
     */
    public class InfoWindowAdapterMarker implements GoogleMap.InfoWindowAdapter {
        private Context mContext;
        private Marker markerShowingInfoWindow;

        public InfoWindowAdapterMarker(Context context) {
            mContext = context;
        }

        /**
         * Inflates a new view for each marker shown; the pickup section is always made visible,
         * whatever the marker type.
         */
        @Override
        public View getInfoWindow(final Marker marker) {

            markerShowingInfoWindow = marker;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.infowindow, null);

            LinearLayout rel_pickup = (LinearLayout) layout.findViewById(R.id.rel_pickup);
            rel_pickup.setVisibility(View.VISIBLE);
            TextView tvTitle = ((TextView) layout.findViewById(R.id.tptitle));
            TextView tvLocation = ((TextView) layout.findViewById(R.id.taddress));

            // The snippet set in GetPolyLineDirection picks the heading: "P" for pickup, "D" for
            // delivery, and anything else, including "C", for the driver's position in red. A
            // marker without a snippet would make getSnippet return null and equals throw.
            if (marker.getSnippet().equals("P")) {
                tvTitle.setText("Pickup Location");
                tvTitle.setTextColor(Color.GREEN);
            } else if (marker.getSnippet().equals("D")) {
                tvTitle.setText("Delivery Location");
                tvTitle.setTextColor(Color.GREEN);
            } else {
                tvTitle.setText("Current Location");
                tvTitle.setTextColor(Color.RED);
            }

            tvLocation.setText(marker.getTitle());

            return layout;

        }

        /**
         * Returning null here is never reached in practice, since getInfoWindow above always
         * supplies the view.
         */
        @Override
        public View getInfoContents(final Marker marker) {
            return null;
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("Location Changed", ">>>>>>>>>>>>>>>>>>CHANGED>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /*This function is for get address with the help of latlng by the help of gecoder*/
    class GetAddress extends AsyncTask<LatLng, String, String> {

        /**
         * Ignores the LatLng passed to execute and geocodes the stored coordinates instead, unless
         * either reads "0" or "0.0"; in that case the GPSTracker fix is stored and used. It reads
         * getActivity on the background thread, so the fragment must still be attached when this
         * runs.
         */
        @Override
        protected String doInBackground(LatLng... params) {

            // Only the exact strings "0" and "0.0" count as unset; any other text goes to
            // Double.parseDouble.
            if (!SharedPrefrences.get_current_lat(getActivity()).equals("0.0")
                    && !SharedPrefrences.get_current_lat(getActivity()).equals("0")
                    && !SharedPrefrences.get_current_long(getActivity()).equals("0.0")
                    && !SharedPrefrences.get_current_long(getActivity()).equals("0")) {
                latlng = new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity())));
            } else {
                SharedPrefrences.set_current_lat(getActivity(), gpsTracker.getLatitude() + "");
                SharedPrefrences.set_current_long(getActivity(), gpsTracker.getLongitude() + "");
                latlng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            }

            Log.e("param>>>>>>>>>", latlng.toString());
            return GetAddressfromLat(latlng);
        }

        /**
         * Runs on the main thread: too_address always takes the result, and current_address takes
         * it only while no stop is loaded.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            too_address = s;
            if (!set_address.equals("P") &&
                    !set_address.equals("D")) {
                current_address = s;
            }
        }
    }

    public String GetAddressfromLat(LatLng point) {
        String addressString = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(point.latitude, point.longitude, 1);

            // Geocoder may return null or an empty list when nothing is found; both lead to the
            // snackbar branch.
            if (addressList != null && addressList.size() != 0) {
                Address address = addressList.get(0);

                String addressLine0 = "";
                if (address.getMaxAddressLineIndex() > 0) {
                    addressLine0 = address.getAddressLine(0);
                }

                String city = address.getLocality();
                String state = address.getAdminArea();
                String country = address.getCountryName();
                String postalCode = address.getPostalCode();
                addressString = String.format("%s, %s, %s, %s, %s",
                        addressLine0,
                        city,
                        state,
                        country,
                        postalCode);
                Log.e("Get ADDRESS", ">>>    " + addressString);
            } else {
                Globals.ShowSnackBar(getView(), "Please Try Again.");
                addressString = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String.format prints missing parts as "null", and removing ", null" drops them, e.g. ",
        // City, null, Country, null" becomes ", City, Country".
        return String.valueOf(addressString.replace(", null", ""));
    }

    /**
     * A row action closes the menu as a row tap does and opens the rejection sheet for that row;
     * count is incremented to keep the menu toggle in step.
     */
    @Override
    public void OnClickQueue(View v, int pos) {

        frm_menu.setVisibility(View.GONE);
        frm_menu_new.setVisibility(View.GONE);
        buttonPicked.setEnabled(true);

        CommonUtils.actionbarImplement(getActivity(), "Delivery", "", R.drawable.menu, R.drawable.order_que);
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout2.setEnabled(true);
        RejectJobDialog("", 1, pos);
        count++;
    }

    /**
     * Stop coordinates set by SetJob and read by the navigation icon's listener when it is tapped.
     */
    LatLng pickupLatlng, DestLatlng;

    /**
     * Opens directions from the stored coordinates to latlng in the maps activity named by class;
     * if that activity is not installed, startActivity throws ActivityNotFoundException.
     */
    private void navigateToLatLng(LatLng latlng) {

        String uri = "http://maps.google.com/maps?saddr=" + SharedPrefrences.get_current_lat(getActivity()) + "," + SharedPrefrences.get_current_long(getActivity()) + "&daddr=" + latlng.latitude + "," + latlng.longitude;
        Intent intent_google = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent_google.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent_google);
    }

    /**
     * Static, so it outlives any one instance and keeps the last listener passed to setListener;
     * onResume calls it while the driver is inactive.
     */
    static NavigateActivity navigateActivity;

    public static void setListener(NavigateActivity navigateActivity1) {
        navigateActivity = navigateActivity1;
    }

    /**
     * Recentres on the stored coordinates at zoom 15; does nothing before onMapReady, and a
     * non-numeric stored value throws NumberFormatException.
     */
    public void updateMap() {

        if (mMap != null) {
            LatLng latLng = new LatLng(Double.parseDouble(SharedPrefrences.get_current_lat(getActivity())), Double.parseDouble(SharedPrefrences.get_current_long(getActivity())));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Callback for the host; getOnResumeFunctional runs from onResume each time this screen
     * resumes while the driver is not active.
     */
    public interface NavigateActivity {
        void getOnResumeFunctional();
    }


}
