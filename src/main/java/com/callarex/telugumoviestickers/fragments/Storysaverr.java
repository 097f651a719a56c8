/*
 * A tab with four buttons and a switch. Each button stores which destination it stands for in
 * press and, on Android 6.0 and up, asks for storage permissions before going on. The decision
 * then happens in onRequestPermissionsResult; on older releases it happens at once. Paste, saved
 * and usage go through showad, which alternates on the shared StatusConstants.adCounter: on every
 * other press it shows a progress dialog, polls with a one-second Timer and loads an interstitial,
 * and the tick, the load failure or the eighth tick ends the wait by calling showintent. The timer
 * field doubles as the in-progress flag, and all wait callbacks check it first.
 */
package com.callarex.telugumoviestickers.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.lorbelix.Howtouse;
import com.callarex.telugumoviestickers.lorbelix.Pastelink;
import com.callarex.telugumoviestickers.lorbelix.SavedFiles;
import com.callarex.telugumoviestickers.lorbelix.Serviceenew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.callarex.telugumoviestickers.lorbelix.Net;
import app.lorbelix.StatusConstants;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class Storysaverr extends Fragment {
    public MaterialAlertDialogBuilder materialAlertDialogBuilder;

    /**
     * Destination code read later by showad, showintent and onRequestPermissionsResult: "0"
     * Instagram, "1" paste link, "2" saved files, "3" how-to-use, "4" the service switch. It must
     * be set before a permission request, because the result callback only sees this field.
     */
    public String press = "0";
    /**
     * Switch position kept so the permission result for press "4" knows whether to start or stop
     * the service.
     */
    public boolean check;
    public Toolbar mToolbar;

    public Button openinsta, paste, saved, usage;
    public SwitchCompat servicestate;
    public Activity activity;
    /**
     * Set true by onAdLoaded while a wait is running and polled by each timer tick; every path
     * that ends a wait resets it to false.
     */
    public boolean loaded;
    public Net connectionDetector;
    /**
     * Holds the interstitial delivered by onAdLoaded; it is shown by the tick that sees loaded
     * set.
     */
    public InterstitialAd mInterstitialAd;
    public String stopservice;
    public AdView adView;
    public ProgressDialog dialog;
    /**
     * Non-null only while an ad wait runs; each path that ends the wait cancels it and sets it to
     * null, which makes late callbacks return early.
     */
    public Timer timer;
    private View rootView;

    public Handler handler;
    private boolean mWasGetContentIntent;
    /**
     * Ticks counted in the current wait; reset by startingtimer so each wait gets the full eight
     * ticks.
     */
    private int tickCount = 0;
    public String clik = "1";

    /**
     * Routes a press either through an interstitial wait or straight to its destination, depending
     * on connectionDetector.isConnectingToInternet() and the shared adCounter.
     */
    private void showad() {
        Intent intent;

        // Offline, no ad is tried and adCounter is left unchanged, so the press goes straight to
        // its destination.
        if (connectionDetector.isConnectingToInternet()) {
            // an interstitial is loaded on every second press
            if (StatusConstants.adCounter % 2 == 0) {
                // The timer is started before the load is requested, so timer is already non-null
                // when either load callback arrives.
                startingtimer();
                // The load below does not wait for this initialization to complete; the listener
                // is empty.
                AppUtils.initializeAds(getActivity(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });

                AdRequest.Builder builder1 = new AdRequest.Builder();

                AdRequest adRequest = builder1.build();
                // The ad unit id comes from a string resource; the callbacks below run on the main
                // thread, as the timer ticks do, so they share fields without locking.
                InterstitialAd.load(getActivity(), getString(R.string.AdmobInterstitialsave), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The wait already ended and went on, so a late failure does nothing.
                        if (timer == null) {
                            return;
                        }
                        mInterstitialAd = null;
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.cancel();
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        loaded = false;

                        // A failure ends the wait at once instead of letting the remaining ticks
                        // run out, and the press goes on to its destination.
                        showintent();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // An ad that loads after the wait ended is dropped, so the next press does not
                        // show it at once.
                        if (timer == null) {
                            return;
                        }
                        mInterstitialAd = interstitialAd;
                        loaded = true;
                    }
                });
                // Both branches increment the counter, so presses alternate. Example: adCounter 0
                // takes this branch and becomes 1; the next press goes direct and makes it 2; the
                // one after waits for an ad again.
                StatusConstants.adCounter++;

            } else {
                StatusConstants.adCounter++;
                // Same press-to-destination mapping as showintent, taken without any wait.
                switch (press) {
                    case "0":
                        if (appInstalledOrNot()) {
                            intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                    .getLaunchIntentForPackage("com.instagram.android");
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "1":
                        intent = new Intent(getActivity(), Pastelink.class);
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(getActivity(), SavedFiles.class);
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getActivity(), Howtouse.class);
                        startActivity(intent);
                        break;
                    default:
                        if (appInstalledOrNot()) {
                            intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                    .getLaunchIntentForPackage("com.instagram.android");
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        } else {
            // Offline path, again the showintent mapping.
            switch (press) {
                case "0":
                    if (appInstalledOrNot()) {
                        intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                .getLaunchIntentForPackage("com.instagram.android");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "1":
                    intent = new Intent(getActivity(), Pastelink.class);
                    startActivity(intent);
                    break;
                case "2":
                    intent = new Intent(getActivity(), SavedFiles.class);
                    startActivity(intent);
                    break;
                case "3":
                    intent = new Intent(getActivity(), Howtouse.class);
                    startActivity(intent);
                    break;
                default:
                    if (appInstalledOrNot()) {
                        intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                .getLaunchIntentForPackage("com.instagram.android");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are bound here, so the click listeners below can only fire once this has run.
        rootView = inflater.inflate(R.layout.activity_main2, container, false);

        openinsta = rootView.findViewById(R.id.openinsta);
        paste = rootView.findViewById(R.id.paste);
        saved = rootView.findViewById(R.id.saved);
        usage = rootView.findViewById(R.id.usage);
        servicestate = rootView.findViewById(R.id.servicestate);
        // showad depends on this detector, so no press can reach showad before the view has been
        // created.
        connectionDetector = new Net(getActivity());

        // The service is started on every view creation, whatever the switch shows. On Android 8.0
        // and up it goes through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
            ContextCompat.startForegroundService(Objects.requireNonNull(getActivity()), serviceIntent);
        } else {
            Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
            Objects.requireNonNull(getActivity()).startService(serviceIntent);
        }

        // On Android 6.0 and up, toggling never acts directly. It stores check, sets press to "4"
        // and lets the permission result start or stop the service. Below that, the toggle acts at
        // once.
        servicestate.setOnCheckedChangeListener((buttonView, isChecked) -> {

            check = isChecked;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 141);
                press = "4";
            } else if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(Objects.requireNonNull(getActivity()), Serviceenew.class);
                    ContextCompat.startForegroundService(Objects.requireNonNull(getActivity()), serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(Objects.requireNonNull(getActivity()), Serviceenew.class);
                    Objects.requireNonNull(getActivity()).startService(serviceIntent);
                }
            } else {
                Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
                Objects.requireNonNull(getActivity()).stopService(serviceIntent);
            }

        });
        // This button never goes through showad, so launching Instagram never waits for an ad,
        // neither here nor in the permission result for "0".
        openinsta.setOnClickListener(v -> {
            Intent intent;
            press = "0";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 141);
            } else {
                if (appInstalledOrNot()) {
                    intent = Objects.requireNonNull(getActivity()).getPackageManager()
                            .getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Paste, saved and usage reach showad only after permission is granted on Android 6.0 and
        // up.
        paste.setOnClickListener(v -> {
            press = "1";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 141);
            } else {
                showad();
            }
        });
        saved.setOnClickListener(v -> {
            press = "2";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 141);
            } else {
                showad();
            }
        });
        usage.setOnClickListener(v -> {
            press = "3";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 141);
            } else {
                showad();
            }

        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A wait still running ends with this tab, so nothing goes on from it afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The progress dialog is closed together with the stopped wait, so no dialog is left up
        // with no timer to close it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 141 is shared by all five controls; press tells which one made the request.
        if (requestCode == 141) {
            Intent intent;
            // Only the first result, WRITE_EXTERNAL_STORAGE, decides; the READ result is not
            // looked at.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (press) {
                    case "0":
                        if (appInstalledOrNot()) {
                            intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                    .getLaunchIntentForPackage("com.instagram.android");
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // These three go through the alternating ad logic; "0" above launches
                    // Instagram without it.
                    case "1":
                    case "2":
                    case "3":
                        showad();
                        break;
                    case "4":
                        // Uses the switch position stored when it was toggled, not the switch's
                        // current state.
                        if (check) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
                                ContextCompat.startForegroundService(Objects.requireNonNull(getActivity()), serviceIntent);
                            } else {
                                Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
                                Objects.requireNonNull(getActivity()).startService(serviceIntent);
                            }
                        } else {
                            Intent serviceIntent = new Intent(getActivity(), Serviceenew.class);
                            Objects.requireNonNull(getActivity()).stopService(serviceIntent);
                        }
                        break;
                    default:
                        if (appInstalledOrNot()) {
                            intent = Objects.requireNonNull(getActivity()).getPackageManager()
                                    .getLaunchIntentForPackage("com.instagram.android");
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            } else {
                // On denial nothing goes on: no activity starts, and the service keeps its state
                // even though the switch has moved.
                Toast.makeText(getActivity(), "Please give Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the PackageManager for the Instagram package's info; a NameNotFoundException means it
     * is absent and gives false, otherwise true.
     */
    private boolean appInstalledOrNot() {
        try {
            Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Ends every wait, and is also the direct-path mapping: "1" to "3" open app screens, while "0"
     * and any other code launch Instagram. That launch shows a toast if the package is missing and
     * silently does nothing if it has no launch intent.
     */
    private void showintent() {
        Intent intent;
        switch (press) {
            case "0":
                if (appInstalledOrNot()) {
                    intent = Objects.requireNonNull(getActivity()).getPackageManager()
                            .getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                }
                break;
            case "1":
                intent = new Intent(getActivity(), Pastelink.class);
                startActivity(intent);
                break;
            case "2":
                intent = new Intent(getActivity(), SavedFiles.class);
                startActivity(intent);
                break;
            case "3":
                intent = new Intent(getActivity(), Howtouse.class);
                startActivity(intent);
                break;
            default:
                if (appInstalledOrNot()) {
                    intent = Objects.requireNonNull(getActivity()).getPackageManager()
                            .getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    // Polls once a second for the interstitial; gives up after eight ticks and continues without it.
    private void startingtimer() {

        // The dialog is not cancelable by the user, so only the ending of the wait or onDestroy
        // closes it.
        dialog = ProgressDialog.show(getActivity(), null,
                "please wait...", false, false);
        timer = new Timer();
        tickCount = 0;
        // The no-argument Handler binds to the calling thread's looper. Here that is the main
        // thread, since waits start from clicks or the permission callback. TimerTask runs on the
        // Timer's own thread, so each tick is posted back here.
        handler = new Handler();

        // First tick at once, then every 1000 ms.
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
                        // Worked example: the first tick at 0 s makes tickCount 1; with no ad, the
                        // tick at about 7 s makes it 8, which passes the > 7 test and ends the
                        // wait.
                        tickCount++;
                        // loaded is checked before the count, so an ad arriving before the eighth
                        // tick wins, even on that tick.
                        if (loaded) {

                            // The timer is nulled before showintent, so a queued tick or a late
                            // load callback finds it null and returns.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.cancel();
                            }
                            loaded = false;

                            // The destination activity is started first and the interstitial is
                            // then shown over it; mInterstitialAd is non-null here because
                            // onAdLoaded sets it together with loaded.
                            showintent();
                            mInterstitialAd.show(getActivity());
                            return;
                        }
                        if (tickCount > 7) {

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.cancel();
                            }
                            // After a timeout, an ad that loads later is dropped by the timer
                            // check in onAdLoaded, so the next press will not show it.
                            loaded = false;
                            showintent();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

}
