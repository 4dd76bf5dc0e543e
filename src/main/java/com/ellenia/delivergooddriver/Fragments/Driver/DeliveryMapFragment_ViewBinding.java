/*
 * Connects a DeliveryMapFragment to the views of its layout and releases them again. The
 * constructor finds each required id in the source view, casts it to the field type and assigns it
 * on the fragment. The picked and pending buttons, the menu container and the phone field get
 * debounced click listeners. The destination, pickup and two unit fields get touch listeners whose
 * return value comes straight from the fragment. Each view given a listener is also kept here, so
 * unbind can detach exactly the kind of listener it was given after nulling every fragment field,
 * and unbind works only once.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

/**
 * Implements ButterKnife's Unbinder; the fragment keeps this instance and calls unbind when its
 * view is torn down.
 */
public class DeliveryMapFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; any later unbind sees null and throws
     * IllegalStateException.
     */
    private DeliveryMapFragment target;
    /**
     * These reference the views that have listeners, so unbind can remove them: the first three
     * and edtPhoneView carry click listeners, and the four in between carry touch listeners.
     */
    private View buttonPickedView;
    private View buttonPendingView;
    private View frmMenuView;
    private View edtDestinationView;
    private View edtPickupView;
    private View edtPickunitView;
    private View edtDunitView;
    private View edtPhoneView;

    /**
     * The lint suppression covers setting touch listeners on these EditTexts without a matching
     * performClick call. Every id here must exist in source, or the lookup throws with the quoted
     * description.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public DeliveryMapFragment_ViewBinding(final DeliveryMapFragment target, View source) {
        this.target = target;

        View view;
        target.navImg = Utils.findRequiredViewAsType(source, R.id.img_nav, "field 'navImg'", ImageView.class);
        // Button here is the com.rey.material widget imported above, not android.widget.Button, so
        // the layout's view at this id must be castable to it or castView throws.
        view = Utils.findRequiredView(source, R.id.button_picked, "field 'buttonPicked' and method 'setButtonPicked'");
        target.buttonPicked = Utils.castView(view, R.id.button_picked, "field 'buttonPicked'", Button.class);
        buttonPickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setButtonPicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_pending, "field 'button_pending' and method 'setButtonPending'");
        target.button_pending = Utils.castView(view, R.id.button_pending, "field 'button_pending'", Button.class);
        buttonPendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setButtonPending();
            }
        });
        // Both menu lists and frm_menu_new are bound as plain fields; only frm_menu gets a click
        // handler.
        target.lst_menu = Utils.findRequiredViewAsType(source, R.id.lst_menu, "field 'lst_menu'", ListView.class);
        target.lst_menu_new = Utils.findRequiredViewAsType(source, R.id.lst_menu_new, "field 'lst_menu_new'", ListView.class);
        view = Utils.findRequiredView(source, R.id.frm_menu, "field 'frm_menu' and method 'setFrm_menu'");
        target.frm_menu = Utils.castView(view, R.id.frm_menu, "field 'frm_menu'", LinearLayout.class);
        frmMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFrm_menu();
            }
        });
        target.frm_menu_new = Utils.findRequiredViewAsType(source, R.id.frm_menu_new, "field 'frm_menu_new'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.edt_destination, "field 'edt_destination' and method 'setEdtDest'");
        target.edt_destination = Utils.castView(view, R.id.edt_destination, "field 'edt_destination'", EditText.class);
        edtDestinationView = view;
        // The fragment's setEdtDest decides whether the touch is consumed. Returning true keeps
        // the event from the EditText's own touch handling, while false lets normal focus and
        // typing proceed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.setEdtDest(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_pickup, "field 'edt_pickup' and method 'setEdtPick'");
        target.edt_pickup = Utils.castView(view, R.id.edt_pickup, "field 'edt_pickup'", EditText.class);
        edtPickupView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.setEdtPick(p0, p1);
            }
        });
        // The two unit fields follow the same pattern, each forwarding the view and the event to
        // its own fragment method.
        view = Utils.findRequiredView(source, R.id.edt_pickunit, "field 'edt_pickunit' and method 'setEdtPickunit'");
        target.edt_pickunit = Utils.castView(view, R.id.edt_pickunit, "field 'edt_pickunit'", EditText.class);
        edtPickunitView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.setEdtPickunit(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_dunit, "field 'edt_dunit' and method 'setEdtDunit'");
        target.edt_dunit = Utils.castView(view, R.id.edt_dunit, "field 'edt_dunit'", EditText.class);
        edtDunitView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.setEdtDunit(p0, p1);
            }
        });
        // The phone field is an EditText but gets a debounced click listener rather than a touch
        // listener, so rapid repeated taps are collapsed before reaching btn_phone and the view's
        // own touch handling is left alone.
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edt_phone' and method 'btn_phone'");
        target.edt_phone = Utils.castView(view, R.id.edt_phone, "field 'edt_phone'", EditText.class);
        edtPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_phone();
            }
        });
        target.custName = Utils.findRequiredViewAsType(source, R.id.custName, "field 'custName'", EditText.class);
        target.input_layout_dest = Utils.findRequiredViewAsType(source, R.id.input_layout_dest, "field 'input_layout_dest'", TextInputLayout.class);
        target.input_layout_dunit = Utils.findRequiredViewAsType(source, R.id.input_layout_dunit, "field 'input_layout_dunit'", TextInputLayout.class);
        target.input_layout_pickunit = Utils.findRequiredViewAsType(source, R.id.input_layout_pickunit, "field 'input_layout_pickunit'", TextInputLayout.class);
        target.input_layout_pickup = Utils.findRequiredViewAsType(source, R.id.input_layout_pickup, "field 'input_layout_pickup'", TextInputLayout.class);
        // input_layout_phone is cast to RelativeLayout, unlike the other input_layout fields,
        // which are TextInputLayout, so the layout must use a RelativeLayout at that id.
        target.input_layout_phone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'input_layout_phone'", RelativeLayout.class);
        target.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared below after this.target is set to null, so a
        // second call fails at the check instead of clearing twice.
        DeliveryMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code still reading these fields sees null.
        target.navImg = null;
        target.buttonPicked = null;
        target.button_pending = null;
        target.lst_menu = null;
        target.lst_menu_new = null;
        target.frm_menu = null;
        target.frm_menu_new = null;
        target.edt_destination = null;
        target.edt_pickup = null;
        target.edt_pickunit = null;
        target.edt_dunit = null;
        target.edt_phone = null;
        target.custName = null;
        target.input_layout_dest = null;
        target.input_layout_dunit = null;
        target.input_layout_pickunit = null;
        target.input_layout_pickup = null;
        target.input_layout_phone = null;
        target.parent_layout = null;

        // Each kept view has the same kind of listener removed that the constructor set: click for
        // the two buttons, the menu and the phone field, and touch for the destination, pickup and
        // two unit fields.
        buttonPickedView.setOnClickListener(null);
        buttonPickedView = null;
        buttonPendingView.setOnClickListener(null);
        buttonPendingView = null;
        frmMenuView.setOnClickListener(null);
        frmMenuView = null;
        edtDestinationView.setOnTouchListener(null);
        edtDestinationView = null;
        edtPickupView.setOnTouchListener(null);
        edtPickupView = null;
        edtPickunitView.setOnTouchListener(null);
        edtPickunitView = null;
        edtDunitView.setOnTouchListener(null);
        edtDunitView = null;
        edtPhoneView.setOnClickListener(null);
        edtPhoneView = null;
    }
}
