/*
 * A timer task for the splash screen's ad wait; each tick posts to splash.adHandler, so the count
 * and all checks run on that handler's thread, not on the timer's. Each run adds one to
 * splash.adCount. When splash.isAdLoaded is set, it stops the timer, opens MainActivity, finishes
 * the splash and shows splash.interstitialAd. Past seven ticks with no ad, it opens MainActivity
 * with a "none" extra instead. Setting splash.adTimer to null ends the wait for every run still
 * queued.
 */
package app.ads.helper;

import android.content.Intent;

import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.Splash;

import java.util.TimerTask;

/** Waits up to eight ticks for the launch interstitial; shows it once loaded, else opens MainActivity. */
public class AdCountTask extends TimerTask {
    public final Splash splash;

    public AdCountTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.adHandler.post(new Runnable() {
            @Override
            public void run() {
                // A tick queued before the wait ended does nothing.
                if (splash.adTimer == null) {
                    return;
                }
                splash.adCount++;
                if (splash.isAdLoaded) {
                    // The timer is cancelled and cleared before anything opens, so a run already
                    // queued behind this one returns early and cannot open MainActivity a second
                    // time.
                    if (splash.adTimer != null) {
                        splash.adTimer.cancel();
                        splash.adTimer = null;
                    }
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                    splash.interstitialAd.show(splash);
                    return;
                }
                // If adCount starts at zero, the eighth tick raises it to 8, the first value above
                // 7, and ends the wait without an ad.
                if (splash.adCount > 7) {
                    if (splash.adTimer != null) {
                        splash.adTimer.cancel();
                        splash.adTimer = null;
                    }
                    Intent intent = new Intent(splash, MainActivity.class);
                    intent.putExtra("none", "none");
                    splash.startActivity(intent);
                    splash.finish();
                }
            }
        });
    }
}
