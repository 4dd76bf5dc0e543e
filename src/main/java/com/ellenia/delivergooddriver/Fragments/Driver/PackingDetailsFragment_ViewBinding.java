/*
 * Binds PackingDetailsFragment's fields to the views of its layout and releases them. The
 * constructor looks up each required id in the source view, casts it to the field's declared type
 * and stores it on the fragment. Only the receipt image gets a debounced click listener, which
 * forwards to setImReceipt. unbind nulls every field the constructor set and removes that
 * listener, and it may run only once.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;

/**
 * Implements ButterKnife's Unbinder; an instance returned from ButterKnife.bind is what the
 * fragment keeps and unbinds in onDestroyView.
 */
public class PackingDetailsFragment_ViewBinding implements Unbinder {
    private PackingDetailsFragment target;
    /**
     * Kept so unbind can clear the listener on the receipt image after the fragment's own
     * imReceipt field has been nulled.
     */
    private View imReceiptView;

    /**
     * Every id below must exist in source; a missing one throws with the quoted description naming
     * the field or method that needed it.
     */
    @UiThread
    public PackingDetailsFragment_ViewBinding(final PackingDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", LinearLayout.class);
        target.txtTrackno = Utils.findRequiredViewAsType(source, R.id.txt_trackno, "field 'txtTrackno'", TextView.class);
        target.llDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'llDots'", LinearLayout.class);
        target.imaccepted = Utils.findRequiredViewAsType(source, R.id.imaccepted, "field 'imaccepted'", ImageView.class);
        target.txtaccepted = Utils.findRequiredViewAsType(source, R.id.txtaccepted, "field 'txtaccepted'", TextView.class);
        target.impickedup = Utils.findRequiredViewAsType(source, R.id.impickedup, "field 'impickedup'", ImageView.class);
        target.txtpickedup = Utils.findRequiredViewAsType(source, R.id.txtpickedup, "field 'txtpickedup'", TextView.class);
        target.imintransit = Utils.findRequiredViewAsType(source, R.id.imintransit, "field 'imintransit'", ImageView.class);
        target.txtTransit = Utils.findRequiredViewAsType(source, R.id.txt_transit, "field 'txtTransit'", TextView.class);
        target.imdeliver = Utils.findRequiredViewAsType(source, R.id.imdeliver, "field 'imdeliver'", ImageView.class);
        target.txtDelivered = Utils.findRequiredViewAsType(source, R.id.txt_delivered, "field 'txtDelivered'", TextView.class);
        target.rlMapContainer = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'rlMapContainer'", FrameLayout.class);
        target.llReceipt = Utils.findRequiredViewAsType(source, R.id.ll_receipt, "field 'llReceipt'", LinearLayout.class);
        target.txtRecipt = Utils.findRequiredViewAsType(source, R.id.txt_recipt, "field 'txtRecipt'", TextView.class);
        // Found once as a plain View, then cast for the field, and the same view is kept for the
        // listener.
        view = Utils.findRequiredView(source, R.id.im_receipt, "field 'imReceipt' and method 'setImReceipt'");
        target.imReceipt = Utils.castView(view, R.id.im_receipt, "field 'imReceipt'", ImageView.class);
        imReceiptView = view;
        // Debounced, so a quick double tap on the receipt reaches setImReceipt once and does not
        // open two image dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setImReceipt();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled, so a second call
        // fails at the check.
        PackingDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTrack = null;
        target.txtTrackno = null;
        target.llDots = null;
        target.imaccepted = null;
        target.txtaccepted = null;
        target.impickedup = null;
        target.txtpickedup = null;
        target.imintransit = null;
        target.txtTransit = null;
        target.imdeliver = null;
        target.txtDelivered = null;
        target.rlMapContainer = null;
        target.llReceipt = null;
        target.txtRecipt = null;
        target.imReceipt = null;

        // The listener is removed through the kept reference, since the fragment's imReceipt field
        // is already null.
        imReceiptView.setOnClickListener(null);
        imReceiptView = null;
    }
}
