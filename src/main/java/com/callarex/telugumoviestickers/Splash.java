/*
 * Launch screen that stores a preference flag, runs a b2.f_2 builder, goes full screen and then
 * takes one of three paths. When offline, it starts a FallbackCountTask on timer once a second.
 * When online without storage permission, it asks for read and write storage, and
 * onRequestPermissionsResult opens MainActivity once the first result is granted. When online with
 * permission, it initializes ads, starts an AdCountTask on adTimer once a second and loads an
 * interstitial, and a failed load opens MainActivity at once. adTimer also marks a wait that is
 * still live: onAdFailedToLoad and onDestroy null it after cancelling it, and the failure callback
 * does nothing once it is null.
 */
package com.callarex.telugumoviestickers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.helper.AdCountTask;
import com.callarex.telugumoviestickers.lorbelix.Net;
import app.ads.helper.FallbackCountTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import d.g.b2;

import java.util.Timer;

public class Splash extends Activity {
    /**
     * Filled in onAdLoaded together with isAdLoaded, and set back to null when the load fails.
     */
    public InterstitialAd interstitialAd;
    public boolean isAdLoaded;
    /**
     * Both are made with the no-argument constructor while onCreate runs on the main thread, so
     * they post to its looper; each is created just before its matching timer starts.
     */
    public Handler adHandler, timeoutHandler;
    /**
     * adTimer belongs to the online ad path and timer to the offline path; one onCreate starts at
     * most one of them, and onDestroy cancels and nulls both.
     */
    public Timer adTimer, timer;
    /**
     * Each counter is reset to 0 just before its timer starts, so a task sees a fresh count from
     * its first run.
     */
    public int adCount = 0, count = 0;
    public Net connectionDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // commit writes synchronously, so the flag is on disk before the rest of onCreate runs,
        // and it is written on every launch.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("key_name", true);
        editor.commit();

        b2.f_2 pushBuilder = new b2.f_2(this, null);
        pushBuilder.e = 3;
        pushBuilder.d_4 = true;
        pushBuilder.b();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        connectionDetector = new Net(Splash.this);
        // Only the online branch checks permissions or loads ads; offline goes straight to the
        // fallback timer.
        if (connectionDetector.isConnectingToInternet()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial the rationale check is true: the toast says why, and the
                // permission is asked for again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(Splash.this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                }
                // Request code 99 is handled in onRequestPermissionsResult, which checks only
                // grantResults[0], the read permission listed first here.
                ActivityCompat.requestPermissions(Splash.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
            } else {
                // The completion listener is empty, so the interstitial load below starts without
                // waiting for initialization to finish.
                AppUtils.initializeAds(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                adTimer = new Timer();
                adCount = 0;
                adHandler = new Handler();
                // With a delay of 0 and a period of 1000 ms, the task runs at once and then once a
                // second until adTimer is cancelled.
                adTimer.schedule(new AdCountTask(this), 0, 1000);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                final String adUnitId = getString(R.string.AdmobInterstitial);
                // The success path only stores the ad and sets isAdLoaded; unlike the failure
                // path, it neither cancels adTimer nor opens another screen.
                InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        isAdLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The wait already ended and opened MainActivity, so a late failure does
                        // nothing.
                        if (adTimer == null) {
                            return;
                        }
                        interstitialAd = null;
                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }
                        // Starting MainActivity and then finishing keeps the splash out of the
                        // back stack.
                        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });
            }
        } else {
            timer = new Timer();
            count = 0;
            timeoutHandler = new Handler();
            // Same schedule as the ad path: first run at once, then every 1000 ms until timer is
            // cancelled.
            timer.schedule(new FallbackCountTask(this), 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A wait still running ends with the screen, so it opens nothing after the user left.
        if (adTimer != null) {
            // Nulling adTimer also makes a later onAdFailedToLoad return at its first check.
            adTimer.cancel();
            adTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code matches no case and is ignored.
        switch (requestCode) {
            case 99:
                // Index 0 is READ_EXTERNAL_STORAGE, the first permission in the request; a grant
                // opens MainActivity directly, without the ad load onCreate would have run, and an
                // empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    // After a denial the splash stays open with no timer running, and nothing here
                    // asks again.
                    Toast.makeText(Splash.this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                }
                return;
            case 98:
                // For 98 a grant does nothing; only an empty or denied first result shows the
                // toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Splash.this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
