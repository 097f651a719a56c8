/*
 * Plays one status video and lets the user save, delete or share it. onCreate reads the launch
 * extras, picks one of the StatusFiles lists to play from, and wires three buttons whose behaviour
 * depends on mode, adapter and StatusFiles.currentSource; the options menu repeats the same
 * actions. Saves go through AppUtils.saveStatus and may first call showad, which puts up a
 * progress dialog, starts a one-second Timer running VideoTimeoutTask and loads an interstitial
 * whose result lands in interstitialAd and adLoaded. Deletes remove the file at path, reload the
 * StatusFiles saved list and move to another screen.
 */
package com.callarex.telugumoviestickers.was;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.lorbelix.StatusConstants;
import app.lorbelix.StatusFiles;
import app.lorbelix.VideoTimeoutTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

public class VideoViewerActivity extends AppCompatActivity {


    /**
     * Static, so the list chosen in onCreate is held by the class rather than by one viewer; it is
     * assigned a reference to one of the StatusFiles lists.
     */
    public static ArrayList<File> videoFiles;
    public VideoView videoView;
    public MediaController mediaController;

    /**
     * Only compared against null: non-null selects StatusFiles.recentFiles for playback and makes
     * the non-zero, non-one modes save rather than delete.
     */
    public String adapter;
    /**
     * Read from the "recent" extra: 0 means save, 1 means delete, and any other value defers to
     * adapter and StatusFiles.currentSource.
     */
    public int mode;
    /**
     * File that the buttons and menu items act on; it comes from the "path" extra and is not
     * derived from videoFiles and position.
     */
    public String path;
    /**
     * Index into videoFiles of the clip that plays; it is 0 when the extra is absent.
     */
    public int position;

    public AdView adView;


    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    /**
     * Non-null while a showad wait is running; onAdFailedToLoad cancels it and sets it back to
     * null.
     */
    public Timer timer;
    /**
     * Reset to 0 by each showad call.
     */
    public int elapsedTicks = 0;


    /**
     * Set true when an interstitial loads and false when loading fails.
     */
    public boolean adLoaded;
    public Handler handler;

    /**
     * Bound to layout views in onCreate; their click listeners are attached only if the video
     * lookup succeeds.
     */
    public LinearLayout  shareButton, saveButton,whatsappButton;
    /**
     * actionText and actionIcon label saveButton; they are set 500 ms after creation to match what
     * that button will do.
     */
    public TextView actionText;
    public ImageView  actionIcon;
/**
 * Banner request, built once in onCreate; showad builds a separate request for the interstitial.
 */
public AdRequest adRequest ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        videoView = findViewById(R.id.videoView);
        adView=findViewById(R.id.adView);
        adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolimageviewer);
        setSupportActionBar(toolbar);
        shareButton = findViewById(R.id.sahareimage);
        saveButton = findViewById(R.id.savee);
        whatsappButton = findViewById(R.id.restatus);

        actionIcon = findViewById(R.id.changeimage);
        actionText = findViewById(R.id.changetext);

        try {


            // The launch intent must carry extras, or requireNonNull throws NullPointerException,
            // which the IndexOutOfBoundsException handler does not catch. Missing int extras read
            // as 0, so an absent "recent" gives mode 0 and a save label.
            mode = Objects.requireNonNull(getIntent().getExtras()).getInt("recent");
            adapter = getIntent().getStringExtra("adapter");
            path = Objects.requireNonNull(getIntent().getExtras()).getString("path");
            position = getIntent().getExtras().getInt("position");

            Log.d("Pathiiskiran", "path: " + path);
            Log.d("Pathiiskiran", "pos: " + position);

            // Picks the playback list: adapter set gives StatusFiles.recentFiles; otherwise a
            // currentSource of "recent" gives statusVideos and any other source gives savedVideos.
            // For example adapter null and currentSource "saved" plays from savedVideos.
            videoFiles = adapter != null ? StatusFiles.recentFiles :
                    StatusFiles.currentSource.equals("recent") ? StatusFiles.statusVideos : StatusFiles.savedVideos;
            // An out-of-range position throws IndexOutOfBoundsException here, jumping straight to
            // the error toast, so the video never starts and no button listener is set.
            Log.d("pathisssss:","" + videoFiles.get(position).getPath());
            videoView.setVideoPath(videoFiles.get(position).getPath());
            // The false argument leaves out the fast-forward and rewind buttons; show(0) keeps the
            // controller visible until hide() is called.
            mediaController = new MediaController(this, false);
            videoView.setMediaController(mediaController);
            videoView.setFitsSystemWindows(true);
            mediaController.show(0);
            mediaController.setVisibility(View.VISIBLE);
            mediaController.setAnchorView(videoView);
            videoView.start();


            // Posted to the main thread's looper and run 500 ms later; the branches follow the
            // same checks as the save listener so the label matches the action.
            new Handler()
                    .postDelayed(
                            new Runnable() {
                                public void run() {

                                    if (mode == 0) {
                                        actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
                                        actionText.setText( "Save");
                                    } else {
                                        if (mode == 1) {
                                            actionIcon.setImageResource(R.drawable.ic_delete_black_24dp);
                                            actionText.setText( "Delete");
                                        } else {
                                            // In these download branches only the icon changes;
                                            // the text keeps whatever the layout gives it.
                                            if (adapter != null) {
                                                actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
                                            } else {
                                                if (StatusFiles.currentSource.equals("recent")) {
                                                    actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
                                                } else {
                                                    actionIcon.setImageResource(R.drawable.ic_delete_black_24dp);
                                                    actionText.setText( "Delete");
                                                }
                                            }
                                        }
                                    }

                                }
                            },
                            500);

            // Sends the file at path to the single app named by setPackage, through a chooser;
            // when path is null the click only does nothing.
            whatsappButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (path != null) {
                        videoView.pause();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/mp4");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        File file = new File(path);
                        // This file URI is the stream extra on older releases; on API 24 and later
                        // the block below overwrites it with a content URI.
                        Uri uris = Uri.fromFile(file);
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, uris);
                        // From API 24 the file is passed as a FileProvider content URI, in the
                        // data and in the stream.
                        // getUriForFile throws IllegalArgumentException if the authority string or
                        // the file's directory is not configured for the provider. setFlags
                        // replaces every earlier flag with the read grant alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.setDataAndType(FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "video/mp4");
                            share.putExtra(Intent.EXTRA_STREAM, share.getData());
                        } else
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

                        try {
                            // Exceptions from starting the chooser are only printed, so a failed
                            // share leaves the viewer open with the video paused.
                            startActivity(Intent.createChooser(share, "Select"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                }
            });

            // Pauses playback first, then either saves or deletes, choosing by mode, adapter and
            // currentSource in the same order of checks as the label set above.
            saveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick (View v){
                                videoView.pause();
                                // Mode 0 always saves, whatever adapter or currentSource hold.
                                if (mode == 0) {
                                    try {
                                        // An interstitial is shown on every fourth save
                                        if (StatusConstants.viewerActionCount % 4 == 0){
                                            Log.i("countadd", StatusConstants.viewerActionCount + "");
                                            // showad returns at once while the ad loads, so the
                                            // save and the success toast follow with the progress
                                            // dialog still on screen.
                                            showad();
                                        }
                                        // Incremented only once the ad check has run, and before
                                        // AppUtils.saveStatus, so a save that then fails still counts.
                                        StatusConstants.viewerActionCount++;
                                        // Worked through: a count of 0 shows an ad and becomes 1;
                                        // saves at 1, 2 and 3 show none; the fifth save sees 4 and
                                        // shows the next. The counter lives in StatusConstants, so
                                        // it carries across viewer instances.
                                        Log.i("countadd1", StatusConstants.viewerActionCount + "");
                                        AppUtils.saveStatus(new File(path));
                                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (mode == 1) {
                                    try {
                                        // File.delete returning false is turned into an
                                        // IOException so it reaches the same error toast as any
                                        // other failure, and the viewer stays open.
                                        if (!new File(path).delete()) {
                                            throw new IOException("cannot delete " + path);
                                        }
                                        // The saved list is reloaded before SavedStories is
                                        // started in place of this viewer.
                                        StatusFiles.loadSavedFiles();
                                        Toast.makeText(VideoViewerActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(VideoViewerActivity.this, SavedStories.class));
                                        // Zero animations make the switch to SavedStories appear
                                        // immediate.
                                        overridePendingTransition(0, 0);
                                        finish();
                                    } catch (Exception e) {
                                        Toast.makeText(VideoViewerActivity.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Other modes: a non-null adapter saves, with the same ad
                                    // counting as mode 0.
                                    if (adapter != null) {
                                        try {
                                            if (StatusConstants.viewerActionCount % 4 == 0){
                                                Log.i("countadd", StatusConstants.viewerActionCount + "");
                                                showad();
                                            }
                                            StatusConstants.viewerActionCount++;
                                            Log.i("countadd1", StatusConstants.viewerActionCount + "");
                                            AppUtils.saveStatus(new File(path));
                                            Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                                        } catch (IOException e) {
                                            Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // With no adapter the source decides: "recent" saves,
                                        // anything else deletes.
                                        if (StatusFiles.currentSource.equals("recent")) {
                                            try {
                                                if (StatusConstants.viewerActionCount % 4 == 0){
                                                    Log.i("countadd", StatusConstants.viewerActionCount + "");
                                                    showad();
                                                }
                                                StatusConstants.viewerActionCount++;
                                                Log.i("countadd1", StatusConstants.viewerActionCount + "");
                                                AppUtils.saveStatus(new File(path));
                                                Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            try {
                                                if (!new File(path).delete()) {
                                                    throw new IOException("cannot delete " + path);
                                                }
                                                StatusFiles.loadSavedFiles();
                                                Toast.makeText(VideoViewerActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(VideoViewerActivity.this, SavedStories.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(0, 0);
                                            } catch (Exception e) {
                                                Toast.makeText(VideoViewerActivity.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
            );
            // Unlike whatsappButton there is no setPackage, so the chooser lists every app that
            // accepts video/mp4.
            shareButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick (View v){
                                videoView.pause();
                                String packageName = VideoViewerActivity.this.getPackageName();
                                Uri uris = Uri.fromFile(new File(path));

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);

                                intent.putExtra(Intent.EXTRA_STREAM, uris);
                                intent.setType("video/mp4");
                                // On API 24 and later the setFlags below replaces this, leaving
                                // the read grant as the only flag; below API 24 it stays alongside
                                // the file URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // An IllegalArgumentException from getUriForFile is outside
                                    // the try below, so only failures from starting the chooser
                                    // are caught there.
                                    intent.setDataAndType(FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
                                } else
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

                                try {
                                    startActivity(Intent.createChooser(intent, "Select"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
            );











        } catch (IndexOutOfBoundsException e) {

            // Only out-of-range positions land here; the viewer stays open without playback or
            // button listeners.
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Menu counterpart of the buttons: action_stories matches whatsappButton, action_share matches
     * shareButton, and action_save saves or deletes. Every item also reaches super, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_stories) {
            String packageName = VideoViewerActivity.this.getPackageName();
            videoView.pause();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            File file = new File(path);
            Uri uris = Uri.fromFile(file);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uris);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setDataAndType(FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, share.getData());
            } else
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

            try {
                startActivity(Intent.createChooser(share, "Select"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_save) {
            // Unlike the button, the menu save calls showad on every save and leaves
            // viewerActionCount untouched.
            if (adapter != null) {
                try {
                    showad();
                    AppUtils.saveStatus(new File(path));
                    Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same source rule as the save listener: no adapter and a source other than
                // "recent" means delete; mode is not consulted in the menu.
                if (StatusFiles.currentSource.equals("recent")) {
                    try {
                        showad();
                        AppUtils.saveStatus(new File(path));
                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        if (!new File(path).delete()) {
                            throw new IOException("cannot delete " + path);
                        }
                        StatusFiles.loadSavedFiles();
                        Toast.makeText(VideoViewerActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                        // This delete path starts MainActivity and does not call finish, unlike
                        // the button's switch to SavedStories.
                        Intent intent = new Intent(VideoViewerActivity.this, MainActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(VideoViewerActivity.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == R.id.action_share) {
            videoView.pause();
            String packageName = VideoViewerActivity.this.getPackageName();
            Uri uris = Uri.fromFile(new File(path));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.telugumoviestickers.fileProvider", new File(path)), "video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
            } else
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

            try {
                startActivity(Intent.createChooser(intent, "Select"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Checked apart from the chain above; home pauses and finishes like the back key.
        if (id == android.R.id.home) {
            videoView.pause();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog that the user cannot cancel, starts a Timer that runs
     * VideoTimeoutTask at once and then every 1000 ms, and starts loading the interstitial, which
     * completes asynchronously, so the method returns before any ad arrives. Each call replaces
     * the timer, handler and progressDialog fields.
     */
    public final void showad() {
        progressDialog = ProgressDialog.show(this, null, "please wait...", false, false);
        timer = new Timer();
        elapsedTicks = 0;
        handler = new Handler();
        timer.schedule(new VideoTimeoutTask(this), 0, 1000);
        // The completion listener ignores the status, and the load below starts without waiting
        // for it.
        AppUtils.initializeAds(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        InterstitialAd.load(VideoViewerActivity.this, getString(R.string.AdmobInterstitialsave), adRequest1, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd1) {
                // On success the ad is only stored and adLoaded set; the timer and dialog are left
                // running by this callback.
                interstitialAd = interstitialAd1;
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The wait already ended and opened SavedStories, so a late failure does nothing.
                if (timer == null) {
                    return;
                }
                interstitialAd = null;
                try {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // isShowing keeps an already dismissed dialog from being cancelled again; any
                    // exception in this cleanup is printed and does not stop the navigation below.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After cleanup the viewer is replaced by SavedStories, so a failed ad load ends
                // this screen even when the save itself succeeded.
                adLoaded = false;
                Intent intent = new Intent(VideoViewerActivity.this, SavedStories.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Pauses and finishes directly, without the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        videoView.pause();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_item_save, menu);
        new Handler()
                .postDelayed(
                        new Runnable() {
                            public void run() {
                                if (adapter == null && !StatusFiles.currentSource.equals("recent")) {
                                    menu.findItem(R.id.action_save).setIcon(R.drawable.ic_delete_black_24dp);
                                } else {
                                    menu.findItem(R.id.action_save).setIcon(R.drawable.ic_file_download_black_24dp);
                                }

                            }
                        },
                        500);

        return true;
    }
}
