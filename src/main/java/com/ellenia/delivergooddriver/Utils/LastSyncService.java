/*
 * Runs as a service that calls the last-sync-time web service every 60 s while it is alive. On
 * Android 8.0 and later, onCreate moves the service to the foreground with a low-priority custom
 * notification and schedules removal of a notification channel. It then starts a Timer whose task
 * passes each tick to a main-thread Handler that makes the call. onStartCommand only creates a
 * notification channel, and onDestroy cancels the timer. Responses come back to this service as
 * listener and are ignored.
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
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;

import java.util.Timer;
import java.util.TimerTask;

public class LastSyncService extends Service implements MainAsynListener<ResultParams> {

    /**
     * Static, so stopProgress cancels whichever timer was stored last, whatever instance started
     * it.
     */
    static Timer timer;
    String CHANNEL_ID = "location_service";
    /**
     * Set in onStartCommand and read by the delayed runnable in onCreate.
     */
    NotificationChannel notificationChannel;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, and the service is used only through start commands.
        return null;
    }

 @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

         // Create the NotificationChannel, but only on API 26+ because
         // the NotificationChannel class is new and not in the support library
         notificationChannel = new NotificationChannel(CHANNEL_ID, "Channel name", NotificationManager.IMPORTANCE_NONE);
         notificationChannel.enableLights(true);
         notificationChannel.enableVibration(true);
         notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

         notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


         // Register the channel with the system; you can't change the importance
         // or other notification behaviors after this
        notificationManager.createNotificationChannel(notificationChannel);
     }

        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LAst Sync", "OnCreate");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Bound to the main thread, where onCreate runs.
            Handler handler = new Handler();
            CharSequence name = "For location service";
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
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
            // Foreground id 1: startForeground rejects id 0.
            startForeground(1, notification);

            // After 3500 ms, the runnable deletes the channel recorded by onStartCommand. If
            // onStartCommand has not run by then, the fields are null, and the resulting exception
            // is caught and logged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        notificationManager.deleteNotificationChannel(notificationChannel.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3500);
        }

        startProgress();
    }

    /**
     * Created on the thread that builds the service, so every handleMessage call and web request
     * runs on the main thread, not on the Timer's thread.
     */
    private final Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lastSyncTime();
        }
    };

    private void lastSyncTime() {
        Log.e("Last Sync Time", "<><><><>><><><<>>");

        // Passes this service as the listener, so results go to onPostSuccess or onPostError
        // below.
        Globals.webservcies.Last_sync_time(this);
    }

    private void startProgress() {
        // Run first background task immediately
        timer = new Timer();
        // Delay 0 runs the first call at once, then fixed-rate ticks every 60000 ms follow.
        timer.scheduleAtFixedRate(new mainTask(), 0, 60000);
    }

    public void stopProgress() {
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Runs on the Timer's own background thread and only posts a message, so the handler carries
     * out the web call.
     */
    private class mainTask extends TimerTask {
        public void run() {
            toastHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Cancelling the timer here stops further sync calls once the service ends.
     */
    public void onDestroy() {
        super.onDestroy();
        Log.e("update service", "Service Destroy");
        stopProgress();
    }

    /**
     * Responses are ignored, so the calls only report to the server.
     */
    @Override
    public void onPostSuccess(ResultParams resultParams, int tag, boolean isSuccess) throws Exception {

    }

    @Override
    public void onPostError(int tag) {

    }


}
