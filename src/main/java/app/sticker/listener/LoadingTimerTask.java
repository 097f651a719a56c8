package app.sticker.listener;

import java.util.TimerTask;

import app.sticker.core.listener.StickerPackListAdapter;

/** Counts ticks while the pack list's ad loads; shows it once loaded, or opens the pack after seven ticks. */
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
                host.timerTicks++;
                if (host.adLoaded) {
                    stopWaiting(host);
                    host.interstitialAd.show(host.activity);
                }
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
        host.adLoaded = false;
    }
}
