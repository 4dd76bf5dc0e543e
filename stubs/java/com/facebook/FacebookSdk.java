// Stands in for com.facebook.FacebookSdk (Facebook SDK): nothing to set up for the local stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
