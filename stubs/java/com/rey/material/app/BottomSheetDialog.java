// Stands in for com.rey.material.app.BottomSheetDialog (rey material library): a framework Dialog shown at the bottom, full width.
package com.rey.material.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BottomSheetDialog extends android.app.Dialog {

    public BottomSheetDialog(Context context, int style) {
        super(context, style);
    }

    public BottomSheetDialog contentView(View view) {
        setContentView(view);
        return this;
    }

    public void dismissImmediately() {
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here, after the content view: a floating window resets its layout when the decor is made.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
