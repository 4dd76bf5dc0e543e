// Stands in for com.rey.material.app.Dialog (rey material library): a framework Dialog with contentView(View).
package com.rey.material.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Dialog extends android.app.Dialog {

    public Dialog(Context context) {
        super(context);
    }

    public Dialog(Context context, int style) {
        super(context, style);
    }

    public Dialog contentView(View view) {
        setContentView(view);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here, after the content view: a floating window resets its layout when the decor is made.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
