/*
 * Runs as a foreground service that watches the clipboard and, when a copied Instagram post link
 * appears, fetches the post's JSON and hands each media URL to the system DownloadManager.
 * onCreate puts the service in the foreground with an ongoing notification whose tap opens
 * com.callarex.telugumoviestickers.Splash with a "stopservice" extra. onStartCommand calls myWork,
 * which registers one clipboard listener on the main thread. The listener sends post links through
 * downloadVideojson, which cuts the link at "utm_source" or "igshid" and appends "__a=1", and then
 * through Downloloaddata, whose Retrofit callback chooses donwloadimage or donwloadvideo by the
 * post's __typename. Both download methods name files from one running number kept in PrefManager.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.adds.ApiClient;
import com.callarex.telugumoviestickers.lorbelix.Response.ApiService;
import com.callarex.telugumoviestickers.lorbelix.Response.Kavitha;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Serviceenew extends Service {

    /**
     * Channel id that startMyOwn registers and builds its notification against;
     * startMyOwnForeground creates a channel under the same id string.
     */
    public final String CHANNEL_ID = "com.callarex.telugumoviestickers";
    public String stopservicee;
    public PrefManager pref;
    /**
     * Set to true by mOnPrimaryClipChangedListener once it dispatches a post link, and set back to
     * false at the end of donwloadimage and donwloadvideo; while it is true that listener skips
     * new copies. The listener added by myWork does not read it.
     */
    public boolean downl = false;


    private void startMyOwn() {
        // IMPORTANCE_NONE gives the channel no sound or heads-up, so the ongoing notification
        // stays quiet.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                "My Background Service", NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Intent notifyIntent = new Intent(this, com.callarex.telugumoviestickers.Splash.class);
        notifyIntent.putExtra("stopservice", "stopservice");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);


        NotificationCompat.Builder notificationBuilder = new
                NotificationCompat.Builder(this, CHANNEL_ID);

        // ongoing flag, small icon, title, priority, category and content intent
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_icon);
        notificationBuilder.setContentTitle("Fast Save is Enabled");
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // Notification id 1 is the same id onCreate uses on older releases, so a single ongoing
        // notification represents the service.
        startForeground(1, notification);

        Intent close = new Intent(this, com.callarex.telugumoviestickers.Splash.class);
        close.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

    }


    /**
     * Registers a channel under the same id, with the name and description taken from string
     * resources, and then fills a legacy Notification object with a timestamp, an icon and the
     * auto-cancel flag.
     */
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.callarex.telugumoviestickers";
        String channelName = getString(R.string.channel_name);
        String channelDescription = getString(R.string.channel_description);

        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDescription);


        // The class-based getSystemService lookup can return null, which is why channel creation
        // is guarded here.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, com.callarex.telugumoviestickers.Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent.getActivity(this, 0, intent, 0);

        List<Notification.Action> actions = new ArrayList<Notification.Action>();
        List<Notification.Action> actionss = new ArrayList<Notification.Action>();
        List<Notification.Action> actionsss = new ArrayList<Notification.Action>();

        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        new ArrayList<Notification.Action>();
        notification.icon = R.drawable.ic_stat_icon;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }


    private void createNotificationChannel() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        pref = new PrefManager(this);
        // Notification channels exist only from API 26, so startMyOwn runs there; older releases
        // get an empty Notification, which still meets the startForeground contract.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwn();
        } else {
            startForeground(1, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pref = new PrefManager(this);
        myWork();
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // again with a null intent; that is fine here because the intent is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Assigned inside myWork's posted runnable; both listeners read it, so neither can fire before
     * that runnable has run.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Reads the first clip item. An Instagram post link goes to downloadVideojson and raises
     * downl; a CDN media link opens Pastelink. The instagram.com test comes first, so a text
     * holding both kinds of link is treated as a post.
     */
    public ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            try {
                ClipData clipData = mClipboardManager.getPrimaryClip();
                if (clipData != null) {
                    // getText is null for non-text clips, such as a copied URI; the catch below
                    // turns that NullPointerException into a skipped clip.
                    String paste = clipData.getItemAt(0).getText().toString();
                    Log.d("paste: ", paste);
                    if (!(downl)) {
                        if (paste.contains("https://www.instagram.com/")) {
                            downloadVideojson(paste);
                            downl = true;
                        } else if (paste.contains("scontent.cdninstagram.com")) {
                            // Opens the paste screen; NEW_TASK because a service starts it.
                            Intent intent1 = new Intent(getApplicationContext(), Pastelink.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent1 != null) {
                                try {
                                    startActivity(intent1);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    };

    /** The one clipboard listener that myWork adds; onDestroy removes it. */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    /**
     * Posted to the main looper, so the registration runs after onStartCommand returns. The
     * listener is added once per service, however often the service is started.
     */
    private void myWork() {
        // ClipboardManager listeners fire on the thread that registered them, so posting to the
        // main looper keeps the callbacks on the UI thread, where the Toasts in the download
        // methods can be shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The service can receive onStartCommand many times while alive; this check stops
                // each start from stacking another listener.
                if (clipListener != null) {
                    return;
                }
                mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        try {
                            ClipData clipData = mClipboardManager.getPrimaryClip();
                            if (clipData != null) {

                                // Non-text clips make getText return null; the
                                // NullPointerException is caught below and the clip is ignored.
                                String paste = clipData.getItemAt(0).getText().toString();
                                Log.d("paste: ", paste);
                                if (paste.contains("https://www.instagram.com/")) {
                                    downloadVideojson(paste);
                                } else if (paste.contains("scontent.cdninstagram.com")) {
                                    // CDN media links are not fetched here; they open Pastelink,
                                    // and NEW_TASK is needed because the start comes from a
                                    // service context.
                                    Intent intent = new Intent(getApplicationContext(), Pastelink.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (intent != null) {
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                };
                mClipboardManager.addPrimaryClipChangedListener(clipListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        // clipListener is non-null only once myWork's runnable has run, and at that point
        // mClipboardManager is set too, so the removal cannot hit a null manager.
        if (clipListener != null) {
            mClipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }


    /**
     * Builds the JSON URL from the text before the first tracking marker. Links that contain
     * neither "utm_source" nor "igshid" send no request.
     */
    private void downloadVideojson(final String paste) {
        if (paste.contains("utm_source")) {
            // split takes a regex, but "utm_source" has no special characters, so index 0 is
            // simply the text before the first occurrence, with its trailing "?" kept.
            String firstpart = paste.split("utm_source")[0];
            String secondpart = "__a=1";
            String jsonurl = firstpart + secondpart;

            System.out.println(firstpart);
            System.out.println(jsonurl);
            try {
                Downloloaddata(jsonurl);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // A link holding both markers is cut at "utm_source" above only, so one request is sent.
        if (paste.contains("igshid") && !paste.contains("utm_source")) {
            String firstpart = paste.split("igshid")[0];
            String secondpart = "__a=1";
            String jsonurl = firstpart + secondpart;

            System.out.println(firstpart);
            System.out.println(jsonurl);
            try {
                Downloloaddata(jsonurl);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs asynchronously. Unsuccessful responses are dropped and a failure only shows a toast,
     * with no retry, and downl keeps its value.
     */
    private void Downloloaddata(String jsonurl) {
        // profilePicture receives the full URL built by downloadVideojson, and the response body
        // is parsed into Kavitha.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Kavitha> profileDataCall = apiService.profilePicture(jsonurl);
        profileDataCall.enqueue(new Callback<Kavitha>() {
            @Override
            public void onResponse(Call<Kavitha> call, Response<Kavitha> response) {
                // A body without the post's graph, such as another page's JSON, downloads nothing.
                if (response.isSuccessful() && response.body() != null && response.body().getGraphql() != null
                        && response.body().getGraphql().getShortcode_media() != null) {
                    // __typename decides the branch: GraphSidecar is a multi-item post, while
                    // GraphVideo and GraphImage are single items.
                    String graph = response.body().getGraphql().getShortcode_media().get__typename();
                    if (graph.contains("GraphSidecar")) {
                        Log.d("myapp", graph);
                        // Each child of a sidecar is inspected in order. Video children go to
                        // donwloadvideo and the others to donwloadimage, so every child that is
                        // enqueued uses up one file number.
                        for (int i = 0; i < response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().size(); i++) {
                            boolean typee = response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getIs_video();
                            if (typee) {
                                String videourl = response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getVideo_url();
                                donwloadvideo(videourl);
                            } else {
                                String imageurl = response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getDisplay_url();
                                donwloadimage(imageurl);
                            }
                        }
                    }
                    // The three checks are independent ifs, but a typename matches only one of
                    // them, so a post is handled by a single branch.
                    if (graph.contains("GraphVideo")) {
                        String videourl = response.body().getGraphql().getShortcode_media().getVideo_url();
                        donwloadvideo(videourl);
                    }
                    if (graph.contains("GraphImage")) {
                        String imageurl = response.body().getGraphql().getShortcode_media().getDisplay_url();
                        donwloadimage(imageurl);
                    }
                }

            }

            @Override
            public void onFailure(Call<Kavitha> call, Throwable t) {
                Toast.makeText(Serviceenew.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the image as "<external storage>/LorbeLixImages/Image-<n>.jpg", where n is the shared
     * counter. For example, if getFileName returns 4, the file is Image-4.jpg and 5 is stored for
     * the next download.
     */
    private void donwloadimage(String imageurl) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixImages");
        dir.mkdirs();
        DownloadManager mgr = null;
        Uri downloadUri = Uri.parse(imageurl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Media scanning makes the finished file show up in gallery apps. The download may use
        // mobile data or Wi-Fi, and its notification stays visible after it completes.
        request.allowScanningByMediaScanner();
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


        File newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixImages");
        // Images and videos share this counter, so the numbers interleave across types: Image-4
        // may be followed by Video-5.
        int a = pref.getFileName();

        Uri uri = Uri.withAppendedPath(Uri.fromFile(newDir), "Image-" + a + ".jpg");
        Log.i("pathis ", "" + uri);
        request.setDestinationUri(uri);

        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mgr.enqueue(request);

        Toast.makeText(this, "Downloading Image-" + a + ".jpg", Toast.LENGTH_LONG).show();
        a++;
        pref.setFileName(a);
        downl = false;
    }

    /**
     * Works like donwloadimage but saves to LorbeLixVideos as "Video-<n>.mp4", and it first checks
     * Pastelink.downloadlist, a static list shared with Pastelink.
     */
    private void donwloadvideo(String imageurl) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixVideos");
        dir.mkdirs();
        DownloadManager mgr = null;
        Uri downloadUri = Uri.parse(imageurl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        request.allowScanningByMediaScanner();
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        File newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixVideos");
        int a = pref.getFileName();

        Uri uri = Uri.withAppendedPath(Uri.fromFile(newDir), "Video-" + a + ".mp4");
        Log.i("pathis ", "" + uri);
        request.setDestinationUri(uri);
        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        ArrayList<String> downloadlist = Pastelink.downloadlist;
        Log.i("pathiss ", "" + downloadlist);
        // A URL already in the list is not enqueued again and does not advance the counter, so a
        // repeated copy keeps the same file number free.
        if (downloadlist.contains(imageurl)) {
            Toast.makeText(this, "The Video is Already Downloading", Toast.LENGTH_LONG).show();
        } else {
            downloadlist.add(imageurl);
            mgr.enqueue(request);
            Toast.makeText(this, "Downloading Video-" + a + ".mp4", Toast.LENGTH_LONG).show();
            a++;
            pref.setFileName(a);
        }
        // downl is cleared whether or not the video was enqueued, so mOnPrimaryClipChangedListener
        // accepts the next copy either way.
        downl = false;
    }
}
