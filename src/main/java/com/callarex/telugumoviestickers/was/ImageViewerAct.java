/*
 * Shows the single image named by the path extra and offers three actions: sharing to one fixed
 * package, sharing through a chooser, and a button that either saves or deletes. Whether that
 * button saves or deletes is chosen from mode, then adapterName, then StatusFiles.currentSource,
 * in the same order both when the label is set and when it is clicked. Each save bumps the shared
 * StatusConstants.viewerActionCount counter, and on every multiple of four it either starts the
 * interstitial flow through startAdTimer or, when offline, jumps to SavedStories. A delete removes
 * the file, reloads the saved lists and returns to SavedStories.
 */
package com.callarex.telugumoviestickers.was;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.callarex.telugumoviestickers.lorbelix.Net;
import app.lorbelix.StatusConstants;
import app.lorbelix.StatusFiles;
import app.lorbelix.ViewerInitListener;
import app.lorbelix.ImageAdListener;
import app.lorbelix.ViewerTimeoutTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class ImageViewerAct extends AppCompatActivity {

    /**
     * These fields are public because startAdTimer and the helper objects it creates are handed
     * this activity and work on its dialog, timer, handler, counter and interstitial.
     */
    public ImageView imageViewer,changeImage;
    public LinearLayout whatsAppLayout, shareLayout, saveLayout;
    public TextView changeText;
    public AdView adView;
    public String path;
    public String adapterName;
    /**
     * 0 means save and 1 means delete. Any other value defers to adapterName and then to
     * StatusFiles.currentSource.
     */
    public int mode;
    public ProgressDialog progressDialog;
    public boolean pending;
    public Timer timer;
    public Handler handler;
    public InterstitialAd interstitialAd;
    public Net connectionDetector;
    /**
     * Reset to 0 by each startAdTimer call before the timer task starts.
     */
    public int tickCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewact);

        setSupportActionBar(findViewById(R.id.toolimageviewer));

        connectionDetector = new Net(this);

        shareLayout = findViewById(R.id.sahareimage);
        saveLayout = findViewById(R.id.savee);
        whatsAppLayout = findViewById(R.id.restatus);
        changeImage = findViewById(R.id.changeimage);
        changeText = findViewById(R.id.changetext);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // If the extras or the path extra are missing, the NullPointerException is caught, an
        // empty toast is shown and path stays null. Bundle.getInt gives 0 when recent is absent,
        // so such a call starts in save mode. A path containing StatusDownloader, such as
        // .../StatusDownloader/a.jpg, forces delete mode whatever recent said.
        try {
            path = getIntent().getExtras().getString("path");
            adapterName = getIntent().getExtras().getString("adapter");
            getIntent().getExtras().getInt("position");
            mode = getIntent().getExtras().getInt("recent");
            if (path.contains("StatusDownloader"))
                mode = 1;
        } catch (NullPointerException e) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

        imageViewer = findViewById(R.id.imageviewer);
        // Glide is only asked to load when a path arrived.
        if (path != null)
            Glide.with(this).load(path).into(imageViewer);

        // Runs on the main thread after 500 ms. The first two branches set both the icon and the
        // label, while the adapterName and recent branches change only the icon.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 0) {
                    changeImage.setImageResource(R.drawable.ic_save_white_24dp);
                    changeText.setText("Save");
                } else if (mode == 1) {
                    changeImage.setImageResource(R.drawable.ic_delete_black_24dp);
                    changeText.setText("Delete");
                } else if (adapterName != null)
                    changeImage.setImageResource(R.drawable.ic_save_white_24dp);
                else if (StatusFiles.currentSource.equals("recent"))
                    changeImage.setImageResource(R.drawable.ic_save_white_24dp);
                else {
                    changeImage.setImageResource(R.drawable.ic_delete_black_24dp);
                    changeText.setText("Delete");
                }
            }
        }, 500);







        whatsAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // setPackage limits the send to that single package, so no chooser list of other
                // apps appears for it.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Uri uri = Uri.fromFile(new File(path));

                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, uri);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces all existing flags with just the read grant the receiving
                    // app needs for the content URI, which the stream then carries in place of
                    // the file URI.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(FileProvider.getUriForFile(ImageViewerAct.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM, share.getData());
                } else {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
                // If no activity can handle the share intent, the exception is printed and the
                // screen stays as it is.
                try {
                    startActivity(Intent.createChooser(share, "Select"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counter trace: when it is 0, 0 % 4 == 0 takes the ad path and the counter then
                // becomes 1. Saves at 1, 2 and 3 skip it, and 4 takes it again, so the first save
                // and every fourth after it reach the ad check.
                if (mode == 0) {

                    try {

                        // every fourth save tries to show an interstitial
                        if (StatusConstants.viewerActionCount % 4 == 0) {

                            Log.i("countadd", "" + StatusConstants.viewerActionCount);
                            // startAdTimer only opens the dialog and starts loading, so the file
                            // is saved right after it returns, while the ad is still loading.
                            if (connectionDetector.isConnectingToInternet()) {

                                startAdTimer(ImageViewerAct.this);

                            } else {
                                Intent intent = new Intent(ImageViewerAct.this, SavedStories.class);
                                startActivity(intent);
                                // finish() does not stop this handler. The saveStatus call, the
                                // counter increment and the success toast below still run after
                                // the jump to SavedStories.
                                finish();
                            }
                        }
                        // Raised on every save attempt, whether or not the ad check fired.
                        StatusConstants.viewerActionCount++;
                    Log.i("countadd1",""+StatusConstants.viewerActionCount);
                        // If saveStatus throws IOException, the failure toast is shown, but the
                        // counter has already been incremented.
                        AppUtils.saveStatus(new File(path));
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                    }
                } else if (mode == 1) {
                    try {
                        // File.delete reports failure by returning false, so it is turned into an
                        // exception that reaches the Error to Delete toast.
                        if (!new File(path).delete()) {
                            throw new IOException("cannot delete " + path);
                        }

                        // The saved file lists are reloaded before SavedStories opens, and
                        // overridePendingTransition(0, 0) makes the switch happen without
                        // animation.
                        StatusFiles.loadSavedFiles();
                        Toast.makeText(ImageViewerAct.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ImageViewerAct.this, SavedStories.class));
                        overridePendingTransition(0, 0);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(ImageViewerAct.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                    }
                } else if (adapterName != null)
                {


                    try {
                        if (StatusConstants.viewerActionCount % 4 == 0) {
                            Log.i("countadd", "" + StatusConstants.viewerActionCount);
                            if (connectionDetector.isConnectingToInternet()) {

                                startAdTimer(ImageViewerAct.this);
                            } else {
                                Intent intent = new Intent(ImageViewerAct.this, SavedStories.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        StatusConstants.viewerActionCount++;
                       Log.i("countadd1",""+StatusConstants.viewerActionCount);


                        AppUtils.saveStatus(new File(path));
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                    }

                }
                else if (StatusFiles.currentSource.equals("recent")) {
                    try {
                        if (StatusConstants.viewerActionCount % 4 == 0) {
                            Log.i("countadd", "" + StatusConstants.viewerActionCount);
                            if (connectionDetector.isConnectingToInternet()) {

                                startAdTimer(ImageViewerAct.this);
                            } else {
                                Intent intent = new Intent(ImageViewerAct.this, SavedStories.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        StatusConstants.viewerActionCount++;
                        Log.i("countadd1",""+StatusConstants.viewerActionCount);
                        AppUtils.saveStatus(new File(path));
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(ImageViewerAct.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every other case deletes, matching the delete icon chosen for it in the
                    // delayed label runnable.
                    try {
                        if (!new File(path).delete()) {
                            throw new IOException("cannot delete " + path);
                        }

                        StatusFiles.loadSavedFiles();
                        Toast.makeText(ImageViewerAct.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ImageViewerAct.this, SavedStories.class));
                        overridePendingTransition(0, 0);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(ImageViewerAct.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // A general share with no target package, so the system chooser lists every app that
        // accepts image/jpeg.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageName();
                Uri imageUri = Uri.fromFile(new File(path));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/jpeg");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On Android N and later, setFlags keeps only the read grant, and the FileProvider
                // content URI replaces the file URI in both the data and the stream extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(FileProvider.getUriForFile(ImageViewerAct.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM, share.getData());
                } else {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
                try {
                    startActivity(Intent.createChooser(share, "Select"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back closes the viewer without the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Static entry point that drives the interstitial flow for the given activity. It must run on
     * the main thread, because the dialog is shown there and new Handler() binds to the calling
     * thread's looper, which the helper objects use to reach the UI.
     */
    public static void startAdTimer(ImageViewerAct startApp) {

        // The dialog cannot be dismissed by back or by touching outside it (the last two arguments
        // are false), so it stays up until the helper objects close it.
        startApp.progressDialog = ProgressDialog.show(startApp, null, "please wait...", false, false);
        startApp.timer = new Timer();
        startApp.tickCount = 0;
        startApp.handler = new Handler();
        // The first tick runs at once and then one runs every 1000 ms on the Timer's own
        // background thread, which is why a Handler is created first.
        startApp.timer.schedule(new ViewerTimeoutTask(startApp), 0, 1000);

        AppUtils.initializeAds(startApp, new ViewerInitListener(startApp));
        AdRequest adRequest = new AdRequest.Builder().build();

        // The interstitial unit comes from a string resource. ImageAdListener is told when the
        // load succeeds or fails.
        InterstitialAd.load(startApp, startApp.getString(R.string.AdmobInterstitialsave),
                adRequest, new ImageAdListener(startApp));

    }
}
