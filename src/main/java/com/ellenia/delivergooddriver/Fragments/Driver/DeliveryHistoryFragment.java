/*
 * Shows the driver's delivery history for a date range and search text, fetched from the web
 * service on every resume, pull-to-refresh and search tap. The reply arrives in onPostSuccess,
 * which refills the shared Globals.arr_deliveryhistory list, sums distance and price, and hands
 * that list to a DeliverHistory adapter. The four column headers then re-sort the same list in
 * place and notify the adapter. Both date fields are edited through one DatePickerDialog whose
 * bounds and listener read the flag field, so flag must be set before calenderControl runs.
 * Tapping a row opens PackingDetailsFragment with the row position as "pos".
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Adapters.DeliverHistory;
import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener both for web service replies (MainAsynListener) and for row taps from
 * the adapter (DeliverHistory.OnClickInterface).
 */
public class DeliveryHistoryFragment extends Fragment implements MainAsynListener<ResultParams>, DeliverHistory.OnClickInterface {
    /**
     * Kept from the binding in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Looked up from the host activity, not from this fragment's view; opened by the left action
     * bar control.
     */
    DrawerLayout drawer;

    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.frm_menu)
    LinearLayout frm_menu;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.fromdateEdttxt)
    EditText fromdateEdttxt;
    @BindView(R.id.todateEdttxt)
    EditText todateEdttxt;
    @BindView(R.id.frompicker)
    ImageView frompicker;
    @BindView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.txt_distance)
    TextView txt_distance;
    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_total_price)
    TextView txt_total_price;
    @BindView(R.id.txt_total_distance)
    TextView txt_total_distance;
    @BindView(R.id.txt_total_status)
    TextView txt_total_status;
    @BindView(R.id.textPriceLL)
    LinearLayout textPriceLL;

    /**
     * Both are dd-MM-yyyy text built by setDate.
     */
    String TodayDate, FromDate;
    SimpleDateFormat df;
    Calendar cal;
    PojoClass pojo, pojo_package;
    DeliverHistory adapter;
    /**
     * Written by the date listener in year-month-day order; Get_History builds its request from
     * the text fields, not from these.
     */
    String from, to;
    DatePickerDialog datePicker;
    @BindView(R.id.topicker)
    ImageView topicker;
    int count = 0;

    /**
     * Records this tag with NavigationDrawerActivity before returning a new instance, so creating
     * the fragment through this method is what keeps that tag current.
     */
    public static DeliveryHistoryFragment newInstance() {
        NavigationDrawerActivity.setTagFragmentId("DeliveryHistoryFragment");
        return new DeliveryHistoryFragment();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces the shared Globals.webservcies with one tied to the current activity each time
        // the view is created; Get_History sends through it.
        Globals.webservcies = new Webservcies(getActivity());
        // Inflated with a null parent, so the root is not attached here; the fragment manager adds
        // it.
        return inflater.inflate(R.layout.delivery_history, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The Unbinder from this binding is the one released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // relLayout1 and relLayout2 are static views in CommonUtils shared with other screens, so
        // the listeners set below replace whatever those screens attached.
        CommonUtils.actionbarImplement(getActivity(), "DELIVERY HISTORY", "Filter", R.drawable.menu, 0, "Filter");
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout2.setEnabled(true);
        drawer = getActivity().findViewById(R.id.drawer_layout);

        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when closed, so a tap while the drawer is open does nothing.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        CommonUtils.relLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
            }
        });

        // Fills both date fields before onResume sends the first request, since Get_History reads
        // their text.
        setDate();
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.YELLOW, Color.CYAN, Color.RED);
        // Reruns the same request; the spinner is stopped in onPostSuccess or onPostError.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Get_History();
            }
        });
        recycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getChildAt(0) is the first laid-out row, so its top is 0 or more only when the
                // list sits at its start.
                int vscrollpos = 0;
                if (recycleview != null && recycleview.getChildCount() != 0)
                    vscrollpos = recycleview.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only at the top with no horizontal scroll; after
                // scrolling down 40px the first child's top is -40, refresh is disabled and the
                // pull scrolls the list instead.
                swipeRefreshLayout.setEnabled(dx == 0 && vscrollpos >= 0);
            }
        });

        // Tapping the right-hand drawable of the date field opens the date picker
        fromdateEdttxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // icon; the layout must give this field one, as the slot is read without a check.
                int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its x lies within the icon's
                    // width of the field's right edge, e.g. right 700 and width 48 means x of 652
                    // or more.
                    if (motionEvent.getRawX() >= (fromdateEdttxt.getRight() - fromdateEdttxt.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // 0 marks the from field, both for the picker's bounds and for which field
                        // the listener writes.
                        flag = 0;
                        calenderControl();
                        return true;
                    }
                }
                // Returning false leaves every other touch to the EditText's normal handling.
                return false;
            }
        });
        todateEdttxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Same test as the from field, for the to field's right icon.
                    if (motionEvent.getRawX() >= (todateEdttxt.getRight() - todateEdttxt.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // 1 marks the to field.
                        flag = 1;
                        calenderControl();
                        return true;
                    }
                }
                return false;
            }
        });
        // Each header starts tagged sort_down, so its first tap sorts ascending; the tag is
        // compared with equals against the boxed resource id.
        txt_time.setTag(R.drawable.sort_down);
        txt_name.setTag(R.drawable.sort_down);
        txt_distance.setTag(R.drawable.sort_down);
        txt_price.setTag(R.drawable.sort_down);
    }

    @OnClick(R.id.frompicker)
    void setFrompicker() {
        // Same effect as tapping the from field's icon.
        flag = 0;
        calenderControl();
    }

    @OnClick(R.id.topicker)
    void setTopicker() {
        // Same effect as tapping the to field's icon.
        flag = 1;
        calenderControl();
    }

    @OnClick(R.id.frm_menu)
    void setFrm_menu() {
        count++;
    }

    /**
     * Sends a new request with the current search text, trimmed.
     */
    @OnClick(R.id.edt_search)
    void setSearch() {
        count++;
        Get_History();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the details screen fetches the history again.
        Get_History();
    }

    @OnClick(R.id.txt_time)
    void onClickeliverydate() {
        // The adapter is only assigned after a reply that yields entries; this size check avoids
        // sorting and notifying when there is nothing shown.
        if (Globals.arr_deliveryhistory.size() > 0) {
            // The tag toggles between sort_down and sort_up; sort_down means the next tap sorts
            // ascending and flips the icon up, otherwise it sorts descending.
            if (txt_time.getTag().equals(R.drawable.sort_down)) {
                txt_time.setTag(R.drawable.sort_up);
                txt_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                getSortedList(0);

            } else {
                txt_time.setTag(R.drawable.sort_down);
                txt_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                getUnsortedList(0);
            }
            // Sorting moves items in Globals.arr_deliveryhistory, the list object passed to the
            // adapter, so notifying is enough to redraw the rows.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.txt_name)
    void onClickOrder() {
        // Same toggle for the tracking number column, type 1; other headers keep their own tags,
        // so each column toggles independently.
        if (Globals.arr_deliveryhistory.size() > 0) {
            if (txt_name.getTag().equals(R.drawable.sort_down)) {
                txt_name.setTag(R.drawable.sort_up);
                txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                getSortedList(1);
            } else {
                txt_name.setTag(R.drawable.sort_down);
                txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                getUnsortedList(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.txt_distance)
    void onClickDistance() {
        // Same toggle for the distance column, type 2.
        if (Globals.arr_deliveryhistory.size() > 0) {
            if (txt_distance.getTag().equals(R.drawable.sort_down)) {
                txt_distance.setTag(R.drawable.sort_up);
                txt_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                getSortedList(2);
            } else {
                txt_distance.setTag(R.drawable.sort_down);
                txt_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                getUnsortedList(2);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.txt_price)
    void onClickPrice() {
        // Same toggle for the price column, type 3.
        if (Globals.arr_deliveryhistory.size() > 0) {
            if (txt_price.getTag().equals(R.drawable.sort_down)) {
                txt_price.setTag(R.drawable.sort_up);
                txt_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                getSortedList(3);
            } else {
                txt_price.setTag(R.drawable.sort_down);
                txt_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                getUnsortedList(3);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * sort_type is 0 for delivered time, 1 for tracking number, 2 for distance and 3 for price.
     * Any other value returns 0 and leaves the order as it was. Time is compared as the date the
     * formatted dd/MM/yyyy text names, read as yyyyMMdd.
     */
    private void getSortedList(final int sort_type) {
        // Collections.sort is stable, so entries with equal keys keep their previous relative
        // order.
        Collections.sort(Globals.arr_deliveryhistory, new Comparator<PojoClass>() {
            public int compare(PojoClass pc, PojoClass t1) {
                // Delivered time only holds the day, so deliveries on the same day compare equal;
                // rewriting it as yyyyMMdd makes string order match calendar order, which the
                // day-first text would not.
                if (sort_type == 0)
                    return CommonUtils.getDateFormat("dd/MM/yyyy", pc.getDelivered_time(), "yyyyMMdd").compareTo(CommonUtils.getDateFormat("dd/MM/yyyy", t1.getDelivered_time(), "yyyyMMdd"));

                // String comparison is character by character, so tracking number "10" sorts
                // before "9".
                if (sort_type == 1)
                    return pc.getsPTrackingNo().compareTo(t1.getsPTrackingNo());

                if (sort_type == 2) {
                    // Distance here is computed from the pickup and drop coordinates, not taken
                    // from the distance field that the totals sum; an empty or non-numeric
                    // coordinate makes parseDouble throw out of the sort.
                    Double pos1 = CommonUtils.getDistance(Double.parseDouble(pc.getsPPickLat()), Double.parseDouble(pc.getsPPickLng()),
                            Double.parseDouble(pc.getsPDroplat()), Double.parseDouble(pc.getsPDropLng()));
                    Double pos2 = CommonUtils.getDistance(Double.parseDouble(t1.getsPPickLat()), Double.parseDouble(t1.getsPPickLng()),
                            Double.parseDouble(t1.getsPDroplat()), Double.parseDouble(t1.getsPDropLng()));
                    return pos1.compareTo(pos2);
                }

                // Price text is parsed on each comparison; non-numeric text throws
                // NumberFormatException.
                if (sort_type == 3)
                    return Double.valueOf(pc.getsPPrice()).compareTo(Double.valueOf(t1.getsPPrice()));
                return 0;
            }
        });
    }

    /**
     * Uses the same keys as getSortedList with the operands of each comparison swapped, so the
     * list ends in descending order rather than its received order.
     */
    private void getUnsortedList(final int sort_type) {
        Collections.sort(Globals.arr_deliveryhistory, new Comparator<PojoClass>() {
            public int compare(PojoClass pc, PojoClass t1) {
                if (sort_type == 0)
                    return CommonUtils.getDateFormat("dd/MM/yyyy", t1.getDelivered_time(), "yyyyMMdd").compareTo(CommonUtils.getDateFormat("dd/MM/yyyy", pc.getDelivered_time(), "yyyyMMdd"));

                if (sort_type == 1)
                    return t1.getsPTrackingNo().compareTo(pc.getsPTrackingNo());

                if (sort_type == 2) {
                    Double pos1 = CommonUtils.getDistance(Double.parseDouble(pc.getsPPickLat()), Double.parseDouble(pc.getsPPickLng()),
                            Double.parseDouble(pc.getsPDroplat()), Double.parseDouble(pc.getsPDropLng()));
                    Double pos2 = CommonUtils.getDistance(Double.parseDouble(t1.getsPPickLat()), Double.parseDouble(t1.getsPPickLng()),
                            Double.parseDouble(t1.getsPDroplat()), Double.parseDouble(t1.getsPDropLng()));
                    return pos2.compareTo(pos1);
                }

                if (sort_type == 3)
                    return Double.valueOf(t1.getsPPrice()).compareTo(Double.valueOf(pc.getsPPrice()));
                return 0;
            }
        });
    }

    /**
     * The dates go out as the text shown, dd-MM-yyyy from setDate or day-month-year as the
     * listener writes it; the reply comes back through onPostSuccess or onPostError.
     */
    void Get_History() {
        Globals.webservcies.Package_history(this, fromdateEdttxt.getText().toString(), todateEdttxt.getText().toString(), edt_search.getText().toString().trim());
    }

    /**
     * Both fields start at today; FromDate, a month back, is only stored.
     */
    private void setDate() {
        Calendar calender = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MM-yyyy");
        TodayDate = df.format(calender.getTime());
        // Calendar.add clamps the day, so stepping back from the 31st into a 30-day month lands on
        // the 30th.
        calender.add(Calendar.MONTH, -1);
        long oneMonthBack = calender.getTime().getTime();
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        FromDate = df.format(oneMonthBack);
        todateEdttxt.setText(TodayDate);
        fromdateEdttxt.setText(TodayDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, late replies are dropped by the getView check in onPostSuccess.
        unbinder.unbind();
    }

    /**
     * -1 until a date control is tapped; with any value other than 0 or 1 calenderControl sets no
     * bounds and the listener writes no field.
     */
    int flag = -1;

    void calenderControl() {
        cal = Calendar.getInstance();
        // The picker always opens on today, whatever date the field holds.
        datePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setCancelable(true);
        if (flag == 1) {
            Calendar cal = Calendar.getInstance();
            // The from text is split on "-" as day, month, year; text in any other shape throws
            // NumberFormatException or ArrayIndexOutOfBoundsException.
            cal.set(Calendar.YEAR, Integer.parseInt(fromdateEdttxt.getText().toString().split("-")[2]));
            cal.set(Calendar.MONTH, Integer.parseInt(fromdateEdttxt.getText().toString().split("-")[1]) - 1);
            // The to date must come after the from date: from day 10 gives a minimum of day 11.
            // Day 32 rolls into the next month because Calendar is lenient.
            cal.set(Calendar.DATE, Integer.parseInt(fromdateEdttxt.getText().toString().split("-")[0]) + 1);
            // The calendar keeps the current time of day; taking off ten seconds keeps that
            // minimum day itself selectable.
            datePicker.getDatePicker().setMinDate(cal.getTimeInMillis() - 10000);
        } else if (flag == 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, Integer.parseInt(todateEdttxt.getText().toString().split("-")[2]));
            cal.set(Calendar.MONTH, Integer.parseInt(todateEdttxt.getText().toString().split("-")[1]) - 1);
            // The from date must come before the to date: to day 10 gives a maximum of day 9, and
            // day 0 rolls back to the previous month's last day.
            cal.set(Calendar.DATE, Integer.parseInt(todateEdttxt.getText().toString().split("-")[0]) - 1);
            datePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
        }
        datePicker.show();
    }

    /**
     * The written text is day-month-year, so it keeps the dd-MM-yyyy order that calenderControl
     * splits on.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from zero, hence the +1 when writing.
            String fromyear = String.valueOf(year);
            String frommonth = String.valueOf(monthOfYear);
            String fromday = String.valueOf(dayOfMonth);
            int day = dayOfMonth;
            // Only the day is padded, so day 5 of month index 2 is written as "05-3-" then the
            // year.
            if (day < 10) {
                fromday = "0" + day;
            }

            if (flag == 0) {
                fromdateEdttxt.setText(fromday + "-" + (Integer.parseInt(frommonth) + 1) + "-" + fromyear);
                // Same parts as the field text, in year-month-day order.
                from = fromyear + "-" + (Integer.parseInt(frommonth) + 1) + "-" + fromday;
            }
            if (flag == 1) {
                todateEdttxt.setText(fromday + "-" + (Integer.parseInt(frommonth) + 1) + "-" + fromyear);
                to = fromyear + "-" + (Integer.parseInt(frommonth) + 1) + "-" + fromday;
            }
        }
    };

    @Override
    public void onPostSuccess(ResultParams mResults, int requestCode, boolean isSuccess) throws JSONException {
        // A reply that arrives after the view was destroyed, as when the driver has left the
        // screen, is let go: the bound views are gone.
        if (requestCode == 1 && getView() != null) {
            // Totals restart at zero on each reply.
            double totaldistance = 0.0;
            double totalPrice = 0.0;
            try {
                // Cleared before parsing, so the list holds only this reply; if parsing fails
                // later the list stays empty and the count shows 0.
                Globals.arr_deliveryhistory.clear();
                JSONObject obj = new JSONObject(mResults.getResponse());
                // optString gives "" when the key is absent, which falls through to the branch
                // below that shows the price strip.
                driver_pay_visibility = obj.optString("driver_pay_visibility");
                // A missing "history" array throws into the outer JSONException catch, which
                // leaves the list and adapter as they were but still writes zero totals.
                Globals.jsonpArray = obj.getJSONArray("history");
                // isNull is true for an index past the end, so an empty array takes the
                // empty-state branch.
                if (!Globals.jsonpArray.isNull(0)) {
                    for (int i = 0; i < Globals.jsonpArray.length(); i++) {
                        try {
                            Globals.jsonObject_package = Globals.jsonpArray.getJSONObject(i);
                            pojo_package = new PojoClass();
                            pojo_package.setsPackageId(Globals.jsonObject_package.getString("id"));
                            pojo_package.setsPSize(Globals.jsonObject_package.getString("size"));
                            pojo_package.setsPService(Globals.jsonObject_package.getString("service_level"));
                            pojo_package.setsPPickAddress(Globals.jsonObject_package.getJSONObject("pickup_address").getString("address"));
                            pojo_package.setsPPickLat(Globals.jsonObject_package.getJSONObject("pickup_address").getString("lat"));
                            pojo_package.setsPPickLng(Globals.jsonObject_package.getJSONObject("pickup_address").getString("lng"));
                            pojo_package.setsPPickAppartment(Globals.jsonObject_package.getJSONObject("pickup_address").getString("appartment_no"));
                            pojo_package.setsPDropoffAddress(Globals.jsonObject_package.getJSONObject("delivery_address").getString("address"));
                            pojo_package.setsPDroplat(Globals.jsonObject_package.getJSONObject("delivery_address").getString("lat"));
                            pojo_package.setsPDropLng(Globals.jsonObject_package.getJSONObject("delivery_address").getString("lng"));
                            pojo_package.setsPDropAppartmentNo(Globals.jsonObject_package.getJSONObject("delivery_address").getString("appartment_no"));
                            pojo_package.setsPPrice(Globals.jsonObject_package.getString("price"));
                            pojo_package.setsPTrackingNo(Globals.jsonObject_package.getString("tracking_no"));
                            pojo_package.setsPackageState(Globals.jsonObject_package.getString("package_state"));
                            // Converted to dd/MM/yyyy for display; sort type 0 reads this text
                            // back.
                            pojo_package.setDelivered_time(CommonUtils.getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Globals.jsonObject_package.getString("delivered_time"), "dd/MM/yyyy"));
                            // The signature URL sits two customer_sign levels deep. If any level is
                            // missing, getJSONObject throws and this package is left out.
                            pojo_package.setsDelivery_Receipt(Globals.jsonObject_package.getJSONObject("delivery_receipt").getJSONObject("customer_sign").getJSONObject("customer_sign").getString("url"));
                            pojo_package.setsPDistance(Globals.jsonObject_package.getString("distance"));
                            // Added before the totals; a distance that parseDouble rejects throws
                            // NumberFormatException, which the inner catch does not take, so the
                            // outer catch ends the whole loop and no adapter is set.
                            Globals.arr_deliveryhistory.add(pojo_package);
                            // An empty distance adds nothing to the total.
                            if(!pojo_package.getsPDistance().equals("")) {
                                totaldistance = totaldistance + Double.parseDouble(pojo_package.getsPDistance());
                            }
                            if (!Globals.jsonObject_package.getString("price").equals("") && !Globals.jsonObject_package.isNull("price")) {
                                // getDouble also parses numeric strings: prices "12.5" and "7.25"
                                // total 19.75.
                                totalPrice = totalPrice + Globals.jsonObject_package.getDouble("price");
                            }
                        } catch (JSONException e) {
                            // An entry missing a field is left out; the entries after it are still read.
                            e.printStackTrace();
                        }

                    }

                    if (Globals.arr_deliveryhistory.size() > 0) {
                        // A new layout manager and adapter on each reply, so the list returns to
                        // its top.
                        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter = new DeliverHistory(getActivity(), Globals.arr_deliveryhistory, driver_pay_visibility);
                        adapter.setListener(this);
                        recycleview.setAdapter(adapter);
                        // txt_completed is the empty-state text, shown only when no entry was
                        // parsed.
                        getView().findViewById(R.id.txt_completed).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.txt_completed).setVisibility(View.VISIBLE);
                        recycleview.setAdapter(null);
                    }
                } else {
                    getView().findViewById(R.id.txt_completed).setVisibility(View.VISIBLE);
                    recycleview.setAdapter(null);
                    totalPrice = 0.0;
                }
                // Only "no_details" hides the price strip; any other value, including an empty
                // one, shows it.
                if (driver_pay_visibility.equalsIgnoreCase("full_price")) {
                    textPriceLL.setVisibility(View.VISIBLE);
                } else if (driver_pay_visibility.equalsIgnoreCase("disbursement_only")) {
                    textPriceLL.setVisibility(View.VISIBLE);
                } else if (driver_pay_visibility.equalsIgnoreCase("no_details")) {
                    textPriceLL.setVisibility(View.GONE);
                } else {
                    textPriceLL.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Two decimals in the default locale, e.g. 3.456 shows as "3.46", with a comma
            // separator in some locales.
            txt_total_distance.setText(String.format("%.2f", totaldistance));
            txt_total_price.setText(String.format("%.2f", totalPrice));

            // Counts parsed entries, not the length of the received array.
            txt_total_status.setText(String.valueOf(Globals.arr_deliveryhistory.size()));
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Set from each reply and passed to the adapter, which gets it when created.
     */
    private String driver_pay_visibility="";
    @Override
    public void onPostError(int requestCode) {
        // An error only stops the spinner; the list and totals stay as they were.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void OnClickHistory(View view, int position) {
        // Replaces the container Globals.frag_ID and adds to the back stack, so Back returns here
        // and onResume fetches again.
        Fragment fragment = PackingDetailsFragment.newInstance();
        Bundle bundle = new Bundle();
        // The position is in the list's current sorted order.
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(Globals.frag_ID, fragment).addToBackStack(null).commit();
    }

}
