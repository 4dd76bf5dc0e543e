// Stands in for com.google.android.gms.common.api.GoogleApiClient (Google Play services): a local client that
// connects at once (onConnected follows on the main thread) and never fails; stopAutoManage throws, as the real one
// does, on a client built without enableAutoManage.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final List<ConnectionCallbacks> callbacks;
    private final boolean autoManaged;
    private boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks, boolean autoManaged) {
        this.callbacks = callbacks;
        this.autoManaged = autoManaged;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Calls every callback again even when already connected, where the real client does nothing.
     */
    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public void stopAutoManage(Activity activity) {
        if (!autoManaged) {
            throw new IllegalStateException("Called stopAutoManage but automatic lifecycle management is not enabled.");
        }
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private boolean autoManaged;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * Only records the flag; the real builder also connects and disconnects with the
         * activity's start and stop, while this stub never connects nor calls the listener.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            autoManaged = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, autoManaged);
        }
    }
}
