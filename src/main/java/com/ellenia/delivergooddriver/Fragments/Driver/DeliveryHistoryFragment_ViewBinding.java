/*
 * Connects a DeliveryHistoryFragment to the views of its inflated layout and later releases them.
 * The constructor looks up each required view by id in the source view, casts it to the field's
 * declared type and stores it on the fragment. For the two pickers, the four column headers, the
 * menu and the search icon it also installs debounced click listeners that forward to the
 * fragment's handler methods. Views that carry a listener are kept in private fields so that
 * unbind can detach those listeners after clearing the fragment's fields. Unbind may run once, and
 * the target field records whether it already has.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and call unbind when its
 * view goes away.
 */
public class DeliveryHistoryFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment, set in the constructor and set to null by the first unbind; a second
     * unbind then throws.
     */
    private DeliveryHistoryFragment target;
    /**
     * Each of these holds a view that received a click listener, kept so unbind can clear that
     * listener; the fragment's own fields are nulled separately.
     */
    private View frompickerView;
    private View topickerView;
    private View txtTimeView;
    private View txtNameView;
    private View txtDistanceView;
    private View txtPriceView;
    private View frmMenuView;
    /**
     * The search icon is bound only for its click handler, so the fragment gets no field for it
     * and this is the only reference held to it.
     */
    private View imgSearchView;

    /**
     * Runs on the UI thread. If any id is missing from source, the lookup throws with the quoted
     * description naming the field or method that needed it, so the layout must contain every id
     * below.
     */
    @UiThread
    public DeliveryHistoryFragment_ViewBinding(final DeliveryHistoryFragment target, View source) {
        this.target = target;

        View view;
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
        // Views with both a field and a handler are found once as a plain View, then cast for the
        // field, and the same uncast view is kept for the listener.
        view = Utils.findRequiredView(source, R.id.frompicker, "field 'frompicker' and method 'setFrompicker'");
        target.frompicker = Utils.castView(view, R.id.frompicker, "field 'frompicker'", ImageView.class);
        frompickerView = view;
        // DebouncingOnClickListener ignores further debounced clicks until the UI thread has
        // finished with the current one, so a quick double tap reaches setFrompicker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFrompicker();
            }
        });
        view = Utils.findRequiredView(source, R.id.topicker, "field 'topicker' and method 'setTopicker'");
        target.topicker = Utils.castView(view, R.id.topicker, "field 'topicker'", ImageView.class);
        topickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTopicker();
            }
        });
        target.todateEdttxt = Utils.findRequiredViewAsType(source, R.id.todateEdttxt, "field 'todateEdttxt'", EditText.class);
        target.fromdateEdttxt = Utils.findRequiredViewAsType(source, R.id.fromdateEdttxt, "field 'fromdateEdttxt'", EditText.class);
        target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.txt_total_distance = Utils.findRequiredViewAsType(source, R.id.txt_total_distance, "field 'txt_total_distance'", TextView.class);
        target.txt_total_price = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txt_total_price'", TextView.class);
        target.txt_total_status = Utils.findRequiredViewAsType(source, R.id.txt_total_status, "field 'txt_total_status'", TextView.class);
        // The column headers txt_time, txt_name, txt_distance and txt_price each forward a tap to
        // their own fragment method with no arguments; the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.txt_time, "field 'txt_time' and method 'onClickeliverydate'");
        target.txt_time = Utils.castView(view, R.id.txt_time, "field 'txt_time'", TextView.class);
        txtTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickeliverydate();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_name, "field 'txt_name' and method 'onClickOrder'");
        target.txt_name = Utils.castView(view, R.id.txt_name, "field 'txt_name'", TextView.class);
        txtNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_distance, "field 'txt_distance' and method 'onClickDistance'");
        target.txt_distance = Utils.castView(view, R.id.txt_distance, "field 'txt_distance'", TextView.class);
        txtDistanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDistance();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_price, "field 'txt_price' and method 'onClickPrice'");
        target.txt_price = Utils.castView(view, R.id.txt_price, "field 'txt_price'", TextView.class);
        txtPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrice();
            }
        });
        // textPriceLL is bound as a plain field with no listener.
        target.textPriceLL = Utils.findRequiredViewAsType(source, R.id.textPriceLL, "field 'textPriceLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.frm_menu, "field 'frm_menu' and method 'setFrm_menu'");
        target.frm_menu = Utils.castView(view, R.id.frm_menu, "field 'frm_menu'", LinearLayout.class);
        frmMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFrm_menu();
            }
        });
        // The description names only the method, because no field of the fragment receives this
        // view.
        view = Utils.findRequiredView(source, R.id.img_search, "method 'setSearch'");
        imgSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before nulling the field, so the fragment can still be
        // cleared below while any repeat call already sees null and throws.
        DeliveryHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the old view tree, and fragment
        // code that reads them after unbind gets null.
        target.recycleview = null;
        target.frompicker = null;
        target.topicker = null;
        target.todateEdttxt = null;
        target.fromdateEdttxt = null;
        target.edt_search = null;
        target.swipeRefreshLayout = null;
        target.txt_total_distance = null;
        target.txt_total_price = null;
        target.txt_total_status = null;
        target.txt_time = null;
        target.txt_name = null;
        target.txt_distance = null;
        target.txt_price = null;
        target.textPriceLL = null;
        target.frm_menu = null;

        // Listeners are removed through the kept views rather than the fragment's fields, which
        // were just nulled; this also covers img_search, which has no fragment field.
        frompickerView.setOnClickListener(null);
        frompickerView = null;
        topickerView.setOnClickListener(null);
        topickerView = null;
        txtTimeView.setOnClickListener(null);
        txtTimeView = null;
        txtNameView.setOnClickListener(null);
        txtNameView = null;
        txtDistanceView.setOnClickListener(null);
        txtDistanceView = null;
        txtPriceView.setOnClickListener(null);
        txtPriceView = null;
        frmMenuView.setOnClickListener(null);
        frmMenuView = null;
        imgSearchView.setOnClickListener(null);
        imgSearchView = null;
    }
}
