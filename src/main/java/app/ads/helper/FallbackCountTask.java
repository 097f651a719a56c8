/*
 * A timer task for the offline splash wait. Each tick posts to splash.timeoutHandler, which adds
 * one to splash.count. Once the count passes 3, it cancels splash.timer and clears it so queued
 * runs return early, then opens MainActivity and finishes the splash.
 */
package app.ads.helper;

import android.content.Intent;

import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.Splash;

import java.util.TimerTask;

/** Offline launch: opens MainActivity on the fourth tick, about 3 s after the start. */
public class FallbackCountTask extends TimerTask {
    public final Splash splash;

    public FallbackCountTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                // A tick queued before the wait ended does nothing.
                if (splash.timer == null) {
                    return;
                }
                splash.count++;
                // From a count of zero, the fourth tick makes it 4, the first value above 3.
                if (splash.count > 3) {
                    if (splash.timer != null) {
                        splash.timer.cancel();
                        splash.timer = null;
                    }
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                }
            }
        });
    }
}
