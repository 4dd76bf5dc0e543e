/*
 * Runs a repeating task on a handler: onCreate posts updateTask at once, and each run sends the
 * stored coordinates and then schedules itself INTERVAL ms later. The wait starts only after
 * updateLocation has started the request, so runs are spaced by the delay plus that time.
 * onDestroy removes the pending run, which ends the loop. The service is its own listener for the
 * replies.
 */
package com.ellenia.delivergooddriver.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;

import java.util.ArrayList;

/**
 * Foreground service that posts the driver's stored location fix every 10 seconds until it is
 * stopped. GPSTracker keeps the stored fix (current_lat, current_long) up to date.
 */
public class UpdateLatLngService extends Service implements MainAsynListener<ResultParams> {

    /**
     * Milliseconds between runs: 10000 ms is 10 s.
     */
    static final long INTERVAL = 10000;
    String CHANNEL_ID = "update_location_service";
    /**
     * Built with the no-argument constructor while the service object is created on the main
     * thread, so updateTask runs on the main looper.
     */
    Handler handler = new Handler();

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateLocation();
            // Rescheduling after each call keeps exactly one pending run, which removeCallbacks in
            // onDestroy can cancel.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("update service", "OnCreate");

        // Started with startForegroundService, so startForeground has to follow on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel of IMPORTANCE_NONE keeps the notification that startForeground requires
            // from being shown; creating an existing channel id again is allowed, so this can run
            // on each start.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "For location service", NotificationManager.IMPORTANCE_NONE);
            NotificationManager channelManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(channel);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notif);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(false)
                    .setContent(contentView)
                    .setAutoCancel(true)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setPriority(Notification.PRIORITY_LOW)
                    .build();
            startForeground(2, notification);
        }

        // Posted rather than called, so the first upload runs after onCreate has returned.
        handler.post(updateTask);
    }

    private void updateLocation() {
        // A fresh list on each run, because Globals.getterList is shared with other requests. The
        // values come from preferences, so an unchanged fix is sent again.
        Globals.getterList = new ArrayList<>();
        Globals.getterList.add(new ParamsGetter("lat", SharedPrefrences.get_current_lat(this)));
        Globals.getterList.add(new ParamsGetter("lng", SharedPrefrences.get_current_long(this)));
        new Webservcies(this).UpdateLocation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("update service", "Service Destroy");
        // Without this the task would keep reposting itself after the service is gone.
        handler.removeCallbacks(updateTask);
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int tag, boolean isSuccess) throws Exception {

    }

    @Override
    public void onPostError(int tag) {

    }
}
