/*
 * Runs the home screen. It starts the Serviceenew service, lets a switch start or stop it, and
 * offers four buttons: one opens an external app, the others open Pastelink, SavedFiles or
 * Howtouse. The buttons and the switch share the press string, which records the chosen action as
 * "0" to "4". On API 23 and up that action is carried out only after the asynchronous
 * storage-permission request returns in onRequestPermissionsResult. Actions "1" to "3" go through
 * showad. When online, showad shows a progress dialog, polls each second for an interstitial, and
 * navigates via showintent once the ad loads, fails or the wait runs out. When offline it
 * navigates at once.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    /**
     * Code of the last requested action, read by onRequestPermissionsResult, showintent and
     * showad. "0" opens the external app, "1" the paste screen, "2" saved files, "3" help, and "4"
     * is a switch change.
     */
    public String press = "0";
    public String stopservice;
    public Button openinsta;
    public Button paste;
    public Button saved;
    public Button usage;
    public SwitchCompat servicestate;

    public AdView adView;
    public Net net;
    /**
     * Non-null only while showad's wait runs; callbacks and ticks test it for null to tell whether
     * the wait has already ended.
     */
    public Timer timer;
    public Handler handler;
    public ProgressDialog dialog;
    public  InterstitialAd mInterstitialAd;
    /**
     * Ticks since the current wait began; startingtimer resets it to zero.
     */
    private int tickCount = 0;
    /**
     * Set by onAdLoaded during a wait; the next tick consumes it and clears it.
     */
    public boolean loaded;
    private boolean mWasGetContentIntent;
    public MaterialAlertDialogBuilder materialAlertDialogBuilder;
    /**
     * Switch state at its last change, so the permission result for action "4" knows whether to
     * start or stop the service.
     */
    public boolean check;
    public  String clik="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        // Window.setStatusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            getWindow().setStatusBarColor(getResources().getColor(R.color.stauts));
        }
        // Created once here because showad asks it on every press whether to take the ad path or
        // navigate directly.
        net=new Net(this);
        openinsta = findViewById(R.id.openinsta);
        paste = findViewById(R.id.paste);
        saved=findViewById(R.id.saved);
        usage=findViewById(R.id.usage);
        servicestate =findViewById(R.id.servicestate);


        adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);


        // Android 8 (API 26) limits plain startService from the background, so API 26 and up go
        // through ContextCompat.startForegroundService instead. Serviceenew is started on every
        // launch of this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent myService = new Intent(this,Serviceenew.class);
            ContextCompat.startForegroundService(this,myService);

        } else {
            startService(new Intent(this,Serviceenew.class));
        }

        // On API 23 and up the switch only requests permission and records "4". The service is
        // started or stopped later, from check, in onRequestPermissionsResult. Below API 23 it
        // acts at once.
        servicestate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public  void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              check=isChecked;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 141 is the request code onRequestPermissionsResult switches on. Every
                    // request in this class uses it, so press alone tells the results apart.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                    press = "4";
                } else {
                    if (isChecked) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            Intent myService = new Intent(MainActivity.this, Serviceenew.class);
                            ContextCompat.startForegroundService(MainActivity.this, myService);

                        } else {
                            startService(new Intent(MainActivity.this, Serviceenew.class));
                        }
                    }else{
                        Intent myService = new Intent(MainActivity.this, Serviceenew.class);
                        stopService(myService);
                    }
                }
            }
        });
        // Records "0". On API 23 and up the launch waits for the permission result; below that it
        // launches directly. This button never goes through the ad path.
        openinsta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                press="0";


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                } else {
                    Intent intent;
                    // Both checks are needed: the package may exist, yet getLaunchIntentForPackage
                    // still returns null when it has no launcher activity.
                    if (appInstalledOrNot()) {
                            intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        if (intent != null)  {
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                    }
                }


            }


        });

        // The paste, saved and usage buttons share one pattern: record the action code, then
        // either wait for the permission result or go straight to showad.
        paste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            press = "1";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                    } else {
                        showad();
                    }
            }


        });
        saved.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                press = "2";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                    } else {
                        showad();
                    }
            }


        });
        usage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                press = "3";
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                    } else {
                        showad();
                    }
            }


        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 141 is handled; any other code matches no case and nothing happens.
        switch (requestCode) {
            case 141: {
                Intent intent;
                // Only the first result, for write storage (listed first in every request), is
                // tested. A denied write shows the toast even if read was granted. An empty array,
                // as for a cancelled request, also counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Example: tapping the saved button sets press to "2", so a grant here calls
                    // showad, which later opens SavedFiles through showintent.
                    switch (press) {
                        case "0":
                            if (appInstalledOrNot()) {
                                intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "1":
                            showad();
                            break;
                        case "2":
                            showad();
                            break;
                        case "3":
                            showad();
                            break;
                        // Uses check, captured when the switch changed, rather than reading the
                        // switch again.
                        case "4":
                            if (check) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent myService = new Intent(this, Serviceenew.class);
                                    ContextCompat.startForegroundService(this, myService);
                                } else {
                                    startService(new Intent(this, Serviceenew.class));
                                }
                            }else{
                                Intent myService = new Intent(this, Serviceenew.class);
                                stopService(myService);
                            }
                            break;
                        // Within this class press is only set to "0" through "4"; this branch
                        // repeats the "0" action.
                        default:
                            if (appInstalledOrNot()) {
                                intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                            }
                            break;


                    }
                } else {
                    Toast.makeText(this, "Please give Permission", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation. Exit sends the user to the home screen and finishes this
        // activity. Cancel has an empty listener, so the dialog just closes.
        materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this,R.style.Theme_MaterialComponents_DayNight_Dialog_Alert);
        materialAlertDialogBuilder.setTitle("Are you sure want to exit?");
        String yesTxt = "Exit";
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent i2 = new Intent(Intent.ACTION_MAIN);
                i2.addCategory(Intent.CATEGORY_HOME);
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                finish();

            }
        };
        materialAlertDialogBuilder.setPositiveButton(yesTxt, dialogClickListener);

        String noTxt = "Cancel";
        DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        };
        materialAlertDialogBuilder.setNegativeButton(noTxt, dialogClickListener2);
        materialAlertDialogBuilder.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the hard-coded package is not installed;
     * the catch turns that into false.
     */
    private boolean appInstalledOrNot() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Carries out press once the ad wait ends. "1" to "3" open this app's screens; "0" and any
     * other value launch the external app or show the install toast.
     */
    private void showintent() {
        Intent intent;
        switch (press) {
            case "0":
                if (appInstalledOrNot()) {
                    intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                }
                break;
            case "1":
              intent = new Intent(MainActivity.this, Pastelink.class);
                startActivity(intent);
                break;
            case "2":
                intent = new Intent(MainActivity.this, SavedFiles.class);
                startActivity(intent);
                break;
            case "3":
                intent = new Intent(MainActivity.this, Howtouse.class);
                startActivity(intent);
                break;
            default:
                if (appInstalledOrNot()) {
                    intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    private void showad() {
        // Offline, no ad is requested and no dialog appears. The switch below navigates directly,
        // with the same mapping as showintent.
        if (net.isConnectingToInternet()) {
            // The timer and dialog are set up before the ad request, so timer is already non-null
            // when any load callback runs, and the callbacks can use it as the wait flag.
            startingtimer();

            // Called on each press with an empty completion listener; the load below does not wait
            // for it to complete.
            AppUtils.initializeAds(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {

                        }
                    });

            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = builder.build();
            // The ad unit id comes from the AdmobInterstitialsave string resource. Both callbacks
            // arrive later on the main thread, interleaved with the polling ticks.
            InterstitialAd.load(MainActivity.this, getString(R.string.AdmobInterstitialsave), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // An ad that loads after the wait ended is dropped, so the next press does not
                            // show it at once.
                            if (timer == null) {
                                return;
                            }
                            // Only records the ad. The next tick sees loaded, ends the wait,
                            // navigates and shows it, so the ad appears up to a second after
                            // loading.
                            mInterstitialAd = interstitialAd;
                            loaded = true;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The wait already ended and went on, so a late failure does nothing.
                            if (timer == null) {
                                return;
                            }
                            // A failed load ends the wait at once instead of waiting out the
                            // ticks: the dialog is closed, the timer is cancelled and cleared,
                            // then navigation runs.
                            mInterstitialAd = null;
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            loaded = false;


                            showintent();

                        }
                    });
        } else {
            switch (press) {
                case "0":
                    if (appInstalledOrNot()) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "1":
                    Intent intent = new Intent(MainActivity.this, Pastelink.class);
                    startActivity(intent);
                    break;
                case "2":
                    intent = new Intent(MainActivity.this, SavedFiles.class);
                    startActivity(intent);
                    break;
                case "3":
                    intent = new Intent(MainActivity.this, Howtouse.class);
                    startActivity(intent);
                    break;
                default:
                    if (appInstalledOrNot()) {
                        intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please install Instagram Application and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;


            }

        }
    }

    // Checks every second whether the interstitial has loaded; gives up after eight ticks
    private void startingtimer() {
        // The last argument makes the dialog non-cancelable, so back cannot dismiss it; only the
        // tick and failure paths close it.
        dialog = ProgressDialog.show(this, null, "please wait...", false, false);

        timer = new Timer();
        tickCount = 0;
        handler = new Handler();
        // Timer runs its task on a background thread, so each tick is posted to a Handler made
        // here on the main thread, where fields and views are touched. The first tick runs with no
        // delay, then one runs every 1000 ms.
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
                        // Example: with no ad, the first tick runs at once with tickCount 1. The
                        // eighth comes about seven seconds later with tickCount 8, and 8 > 7 ends
                        // the wait.
                        tickCount++;


                        // loaded is tested before the tick limit, so an ad that arrives by the
                        // eighth tick is still shown.
                        if (loaded) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }

                            loaded = false;
                            // Navigation starts first and the interstitial is shown from this
                            // activity right after, in the same tick.
                            showintent();
                            mInterstitialAd.show(MainActivity.this);
                            return;
                        }
                        if (tickCount > 7) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }

                            // Cleared here as on the other exit paths, so a later wait does not
                            // see this one's result.
                            loaded = false;
                            showintent();
                        }

                    }
                });
            }
        }, 0, 1000);
    }


}
