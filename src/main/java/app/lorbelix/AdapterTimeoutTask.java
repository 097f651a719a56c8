package app.lorbelix;

import android.content.Intent;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.VideoViewerActivity;

import java.util.TimerTask;

/** Counts ticks while the grid ad loads; opens the viewer with the ad once loaded, or without it after seven ticks. */
public class AdapterTimeoutTask extends TimerTask {
    public final FileGridAdapter owner;

    public AdapterTimeoutTask(FileGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted to uiHandler so dialog and activity calls run on the thread that created it, not
        // the timer thread.
        owner.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A run queued before the wait ended does nothing.
                if (owner.loadTimer == null) {
                    return;
                }
                owner.loadTicks++;
                // Once the ad is handled the timer is gone, and the viewer opens below with the ad
                // shown over it.
                boolean showAd = owner.adLoaded;
                if (owner.adLoaded) {
                    if (owner.loadTimer != null) {
                        owner.loadTimer.cancel();
                        owner.loadTimer = null;
                    }
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.cancel();
                    }
                    // Lowered before the ad call so a queued run cannot use the same ad twice.
                    owner.adLoaded = false;
                }
                // A loaded ad, or the eighth run, about 7 s after the tap: open the file with the
                // same extras as a direct tap.
                if (showAd || owner.loadTicks > 7) {
                    if (owner.loadTimer != null) {
                        owner.loadTimer.cancel();
                        owner.loadTimer = null;
                    }
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.cancel();
                    }
                    owner.adLoaded = false;
                    Intent intent;
                    if (owner.files.get(owner.selectedIndex).getAbsolutePath().contains(".mp4")) {
                        intent = new Intent(owner.activity, VideoViewerActivity.class);
                        intent.putExtra("path", owner.files.get(owner.selectedIndex).getPath());
                    } else {
                        intent = new Intent(owner.activity, ImageViewerAct.class);
                        intent.putExtra("path", owner.files.get(owner.selectedIndex).getPath());
                    }
                    intent.putExtra("position", owner.selectedIndex);
                    intent.putExtra("recent", owner.recent);
                    intent.putExtra("adapter", "adapter");
                    owner.activity.startActivity(intent);
                    if (showAd) {
                        owner.interstitialAd.show(owner.activity);
                    }
                }
            }
        });
    }
}
