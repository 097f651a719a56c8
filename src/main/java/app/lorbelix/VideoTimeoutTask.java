/*
 * Runs the ad wait on the video viewer. The Timer thread posts each run to the activity's handler,
 * so the checks run on that handler's thread. Each run raises elapsedTicks. Once adLoaded is set,
 * it ends the wait, opens SavedStories, finishes the viewer and shows the ad. After seven ticks
 * with no ad, it does the same without the ad.
 */
package app.lorbelix;

import android.content.Intent;

import com.callarex.telugumoviestickers.was.SavedStories;
import com.callarex.telugumoviestickers.was.VideoViewerActivity;

import java.util.TimerTask;

/** Counts ticks while the video ad loads; shows it once loaded, or gives up after seven ticks. */
public class VideoTimeoutTask extends TimerTask {
    public final VideoViewerActivity activity;

    public VideoTimeoutTask(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Timer calls run on its own thread; posting moves field access and UI work onto the
        // handler's thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // A run queued before the wait ended does nothing.
                if (activity.timer == null) {
                    return;
                }
                // The first run makes this 1, so the give-up branch fires on the eighth run, about
                // 7 s after the timer started.
                activity.elapsedTicks++;
                if (activity.adLoaded) {
                    // Ending the wait sets timer to null, so runs still queued return early and
                    // cannot open SavedStories twice.
                    try {
                        if (activity.timer != null) {
                            activity.timer.cancel();
                            activity.timer = null;
                        }
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.adLoaded = false;
                    Intent intent = new Intent(activity, SavedStories.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // The ad is shown last, after SavedStories has been started and the viewer
                    // finished.
                    activity.interstitialAd.show(activity);
                    return;
                }
                // No ad after 8 runs: the wait ends the same way, but nothing is shown.
                if (activity.elapsedTicks > 7) {
                    try {
                        if (activity.timer != null) {
                            activity.timer.cancel();
                            activity.timer = null;
                        }
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.adLoaded = false;
                    Intent intent = new Intent(activity, SavedStories.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }
}
