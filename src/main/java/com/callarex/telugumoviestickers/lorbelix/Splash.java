/*
 * Splash screen that waits for an interstitial ad before opening MainActivity, or waits a short
 * time when offline. Online, it starts ad initialization, a one-second poll on timer1 and an ad
 * load. The poll opens MainActivity and shows the ad once it has loaded, or gives up after eight
 * ticks. A load failure opens MainActivity at once. Offline, startTimer1 polls on timer and opens
 * MainActivity on the fourth tick. Setting a timer field to null marks its wait as ended, and the
 * ticks, the failure callback and onDestroy all check for it, so only the first of them opens
 * MainActivity.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
    public Timer timer;
    public Timer timer1;
    public InterstitialAd mInterstitialAd;
    public Net nett;
    /**
     * Set only in onAdLoaded, after mInterstitialAd is assigned, so a tick that sees true can show
     * the ad.
     */
    public boolean loaded;
    private int fallbackTicks = 0;
    private int adTicks = 0;
    public Handler handler;
    public Handler handler1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nett = new Net(this);
        if (nett.isConnectingToInternet()) {
            AppUtils.initializeAds(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The poll starts before the load is requested, so the eight-tick limit also covers
            // the time the load takes.
            startTimer();
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = requestBuilder.build();
            InterstitialAd.load(this, getString(R.string.AdmobInterstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    // The wait already ended and opened MainActivity, so a late failure does
                    // nothing.
                    if (timer1 == null) {
                        return;
                    }
                    mInterstitialAd = null;
                    // the ad timer runs on timer1 here
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1 = null;
                    }
                    Intent i = new Intent(Splash.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    loaded = true;
                }
            });
        } else {
            startTimer1();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A wait still running ends with the screen, so it opens nothing after the user left.
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimer() {
        timer1 = new Timer();
        adTicks = 0;
        handler1 = new Handler();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick queued before the wait ended does nothing.
                        if (timer1 == null) {
                            return;
                        }
                        adTicks++;
                        // MainActivity is started and Splash finished before show is called, so
                        // the ad appears over the new activity.
                        if (loaded) {
                            if (timer1 != null) {
                                timer1.cancel();
                                timer1 = null;
                            }
                            Intent i = new Intent(Splash.this, MainActivity.class);
                            startActivity(i);
                            finish();
                            mInterstitialAd.show(Splash.this);
                            return;
                        }
                        // With a period of 1000 ms and the first run at 0 ms, adTicks reaches 8
                        // about seven seconds in, and MainActivity then opens with the "none"
                        // extra.
                        if (adTicks > 7) {
                            if (timer1 != null) {
                                timer1.cancel();
                                timer1 = null;
                            }
                            Intent i = new Intent(Splash.this, MainActivity.class);
                            i.putExtra("none","none");
                            startActivity(i);
                            finish();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void startTimer1() {
        timer = new Timer();
        fallbackTicks = 0;
        // This Handler is bound to the main looper because onCreate runs there; each Timer thread
        // tick posts to it, so the activity calls happen on the UI thread.
        handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick queued before the wait ended does nothing.
                        if (timer == null) {
                            return;
                        }
                        fallbackTicks++;
                        // The first tick runs at once, so fallbackTicks reaches 4 about three
                        // seconds in.
                        if (fallbackTicks > 3) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            Intent i = new Intent(Splash.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
