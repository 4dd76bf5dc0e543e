// Stands in for com.rey.material.app.Dialog (rey material library): a framework Dialog with contentView(View).
package com.rey.material.app;

import android.content.Context;
import android.view.View;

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
}
