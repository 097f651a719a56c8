/*
 * Runs as a foreground service that watches the clipboard and opens Pastelink in a new task
 * whenever copied text contains an Instagram link or an Instagram CDN host. onCreate puts it in
 * the foreground, creating its own notification channel on Android O and later. Each
 * onStartCommand calls myWork, which adds at most one clipboard listener on the main thread, and
 * onDestroy removes that listener. START_STICKY asks the system to recreate the service after it
 * is killed.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.Splash;

import java.util.ArrayList;
import java.util.List;

public class Servicee extends Service {

    private ClipboardManager mClipboardManager;
    public String stopservicee;
    public final String CHANNEL_ID = "com.callarex.telugumoviestickers";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwn();
        } else {
            // Before O, no channel is needed and a bare Notification is passed to startForeground.
            startForeground(1, new Notification());
        }

    }

    /**
     * Creates a channel with IMPORTANCE_NONE and builds an ongoing notification. Tapping it opens
     * Splash with a "stopservice" extra, in a fresh task that clears the old one. It then enters
     * the foreground with id 1.
     */
    private void startMyOwn() {
        NotificationChannel chan = new NotificationChannel("com.callarex.telugumoviestickers",
                "My Background Service", NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);


        Intent notificationIntent = new Intent(this, Splash.class);


        notificationIntent.putExtra("stopservice", "stopservice");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.callarex.telugumoviestickers");

        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_stat_icon);
        builder.setContentTitle("Fast Save for Instagram is Enabled");
        builder.setPriority(1);


        builder.setCategory("service");

        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();

        // Same id 1 as the pre-O branch, so either way one foreground notification is shown.
        startForeground(1, notification);
        Intent resultIntent = new Intent(this, Splash.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }


    private void createNotificationChannel() {
    }

    /**
     * Creates a channel under the same id as startMyOwn, but with default importance and a name
     * and description from string resources. The Notification it builds stays local to the method.
     */
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.callarex.telugumoviestickers";

        String name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }


        Intent notificationIntent = new Intent(this, Splash.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        List<Notification.Action> actions = new ArrayList<>();
        List<Bundle> extender = new ArrayList<>();


        Notification notification = new Notification();

        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        notification.icon = R.drawable.ic_stat_icon;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /** The one clipboard listener that myWork adds; onDestroy removes it. */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private void myWork() {
        // Posting to the main looper keeps every read and write of clipListener on the main
        // thread, the same thread onDestroy runs on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Added once per service, however often the service is started.
                if (clipListener != null) {
                    return;
                }
                // Replaces the manager taken in onCreate with one from the application context;
                // onDestroy removes the listener from this one.
                mClipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // Opens the paste screen whenever an Instagram link is copied
                mClipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {

                        // There is no clip once the clipboard is cleared, or when a background
                        // read is refused.
                        ClipData clip = mClipboardManager.getPrimaryClip();
                        if (clip == null) {
                            return;
                        }
                        // Only the first item of the clip is read.
                        CharSequence clipText = clip.getItemAt(0).getText();
                        if (clipText == null) {
                            return;
                        }
                        String query = clipText.toString();
                        Intent resultIntent = null;
                        // Checked in order, the instagram.com link and then the CDN host; both
                        // open Pastelink, and any other text is ignored.
                        if (query.contains("https://www.instagram.com/")) {

                            resultIntent = new Intent(getApplicationContext(), Pastelink.class);
                            // NEW_TASK is required to start an activity from a service context.
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        }else if (query.contains("scontent.cdninstagram.com")) {
                            resultIntent = new Intent(getApplicationContext(), Pastelink.class);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        }else{
                            return;
                        }


                        // When Pastelink is created, it reads the clipboard itself and fills its
                        // link field.
                        startActivity(resultIntent);
                    }
                });
            }
        });


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        myWork();

        // If the service is killed, the system recreates it and calls onStartCommand again,
        // possibly with a null intent, which myWork does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Still null if myWork's posted task never ran.
        if (clipListener != null) {
            mClipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }


}
