/*
 * Runs the ad wait on the image viewer. Each Timer run is posted to the viewer's handler and
 * raises tickCount. When pending shows that ImageAdListener stored an ad, it ends the wait, opens
 * SavedStories, finishes the viewer and shows the ad. Past seven ticks it does the same without an
 * ad. Whichever path ends the wait nulls timer, and the failure callback does the same, so later
 * queued runs do nothing.
 */
package app.lorbelix;

import android.content.Intent;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.SavedStories;

import java.util.TimerTask;

/** Counts ticks while the image ad loads; shows it once loaded, or gives up after seven ticks. */
public class ViewerTimeoutTask extends TimerTask {
    public final ImageViewerAct viewer;

    public ViewerTimeoutTask(ImageViewerAct viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        viewer.handler.post(new Runnable() {
            @Override
            public void run() {
                // A run queued before the wait ended does nothing.
                if (viewer.timer == null) {
                    return;
                }
                // The first run makes this 1, so the eighth run, about 7 s after the timer
                // started, passes the check below.
                viewer.tickCount++;
                // pending is set only by ImageAdListener.onAdLoaded, which also stores
                // interstitialAd, so the show call below has an ad.
                if (viewer.pending) {
                    try {
                        if (viewer.timer != null) {
                            viewer.timer.cancel();
                            viewer.timer = null;
                        }
                        if (viewer.progressDialog != null && viewer.progressDialog.isShowing()) {
                            viewer.progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset so the flag does not carry into another wait.
                    viewer.pending = false;
                    Intent intent = new Intent(viewer, SavedStories.class);
                    viewer.startActivity(intent);
                    viewer.finish();
                    // Shown after SavedStories has started and the viewer has finished.
                    viewer.interstitialAd.show(viewer);
                    return;
                }
                // No ad after 8 runs: the viewer still moves on to SavedStories, without an ad.
                if (viewer.tickCount > 7) {
                    try {
                        if (viewer.timer != null) {
                            viewer.timer.cancel();
                            viewer.timer = null;
                        }
                        if (viewer.progressDialog != null && viewer.progressDialog.isShowing()) {
                            viewer.progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewer.pending = false;
                    Intent intent = new Intent(viewer, SavedStories.class);
                    viewer.startActivity(intent);
                    viewer.finish();
                }
            }
        });
    }
}
