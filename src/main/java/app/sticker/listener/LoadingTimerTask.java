/*
 * A TimerTask whose ticks post to host.handler, so the adapter's wait fields are read and changed
 * on that handler's thread. Each run counts a tick, then either shows the loaded ad over the
 * opened pack or, after enough ticks, opens the pack alone. stopWaiting is shared with
 * InterstitialLoadCallback, so every way out of the wait clears the same state.
 */
package app.sticker.listener;

import java.util.TimerTask;

import app.sticker.core.listener.StickerPackListAdapter;

/** Counts ticks while the pack list's ad loads; opens the pack with the ad once loaded, or without it after seven ticks. */
public class LoadingTimerTask extends TimerTask {
    public final StickerPackListAdapter host;

    public LoadingTimerTask(StickerPackListAdapter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                // A run queued before the wait ended does nothing.
                if (host.timer == null) {
                    return;
                }
                host.timerTicks++;
                if (host.adLoaded) {
                    stopWaiting(host);
                    // The pack opens with the ad shown over it.
                    host.openSelectedPack();
                    host.interstitialAd.show(host.activity);
                    return;
                }
                // If timerTicks starts at zero, the run that raises it to 8 is the first to open
                // the pack without an ad.
                if (host.timerTicks > 7) {
                    stopWaiting(host);
                    host.openSelectedPack();
                }
            }
        });
    }

    /** Cancels the timer and the dialog and lowers the loaded flag. */
    static void stopWaiting(StickerPackListAdapter host) {
        if (host.timer != null) {
            host.timer.cancel();
            host.timer = null;
        }
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.cancel();
        }
        // Only the flag is lowered and interstitialAd is kept, which is why the run above can
        // still show the ad after calling this.
        host.adLoaded = false;
    }
}
