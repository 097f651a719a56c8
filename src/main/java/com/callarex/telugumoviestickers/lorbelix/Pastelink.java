/*
 * Takes an Instagram post link, either pasted from the clipboard or typed in, and asks a web API
 * for the post's JSON. Each image or video URL found in it goes to the system DownloadManager,
 * saved under numbered names in two folders on external storage. Online, pressing download first
 * shows a progress dialog and waits a few seconds for an interstitial ad. startingtimer, the ad
 * load callbacks and showintent share the timer, dialog, loaded and mInterstitialAd fields, and
 * whichever path ends the wait sets timer to null so the others back off. showintent then opens
 * SavedFiles every time, whatever the field held.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.adds.ApiClient;
import com.callarex.telugumoviestickers.lorbelix.Response.ApiService;
import com.callarex.telugumoviestickers.lorbelix.Response.Kavitha;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pastelink extends AppCompatActivity {

    private final String intaLink = "https://www.instagram.com/";
    private static final String ARG_POSITION = "position";
    public Button pasteee;
    public Button imageButton;
    public EditText editText;
    public FrameLayout frameLayout;
    /**
     * Holds "1" or "2"; showadd opens SavedFiles for either and turns "2" back into "1".
     */
    public String click = "1";
    public RelativeLayout adviewww;
    public AdView adView;
    public Button cleartext;
    public Button savedfiless;
    public int Number1;
    public DownloadManager.Request request;
    public ProgressDialog dialog;
    public Toolbar toolbar;
    public ArrayList<String> arrayList;
    public Net net;
    public boolean adlo;
    public InterstitialAd mInterstitialAd;
    /**
     * Set by onAdLoaded only while a wait is running; the next timer tick reads it, shows the ad
     * and clears it.
     */
    public boolean loaded;
    /**
     * Ticks counted since the current wait began; startingtimer resets it to 0 each time.
     */
    private int elapsedSeconds = 0;
    public Handler handler;
    /**
     * Non-null only while a wait for the ad runs; each path that ends the wait cancels it and sets
     * it to null, and the ad callbacks and queued ticks check that.
     */
    public Timer timer;
    private PrefManager pref;
    private int retryCounter = 0;
    /**
     * Static, so it is shared by every instance of this screen in the process: video URLs already
     * handed to DownloadManager, which donwloadvideo checks to refuse a repeat. Nothing here
     * removes entries.
     */
    public static ArrayList<String> downloadlist = new ArrayList<String>();


    /**
     * Returns the shared list itself, so adding to the result adds to downloadlist.
     */
    public ArrayList<String> getList() {
        return downloadlist;
    }


    /**
     * Handler for the download button. Online, it starts the wait and loads an interstitial, and
     * the download runs from whichever of a timer tick, a load failure or the time limit ends the
     * wait. Offline, it skips the ad and runs showintent at once.
     */
    private void showaddd() {
        if (net.isConnectingToInternet()) {

            // The timer must exist before the load starts, because both callbacks below do nothing
            // once timer is null.
            startingtimer();




            AdRequest.Builder builder = new AdRequest.Builder();
            AppUtils.initializeAds(Pastelink.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdRequest adRequest = builder.build();


            // The ad unit id comes from a string resource; the result arrives on exactly one of
            // the two callbacks below.
            InterstitialAd.load(Pastelink.this, this.getString(R.string.AdmobInterstitialsave) , adRequest, new InterstitialAdLoadCallback() {


                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // The wait already ended and went on, so a late failure does nothing.
                    if (timer == null) {
                        return;
                    }
                    // Clearing the dialog and timer here lets the download go ahead without an ad.
                    mInterstitialAd = null;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    loaded = false;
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
                    // Not shown here: the next timer tick sees loaded, starts the download and
                    // then shows this ad.
                    loaded = true;

                }
            });
        } else {
            showintent();
        }
    }


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paste);



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_play_arrow_black_24dp);
        getSupportActionBar().setTitle("Paste Link to Save");


        // Used by showaddd to choose between waiting for an ad and downloading at once.
        net = new Net(this);

        imageButton = findViewById(R.id.download);

        editText = findViewById(R.id.editText);

        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);


        cleartext = findViewById(R.id.cleartext);
        savedfiless = findViewById(R.id.savedfiless);
        pasteee = findViewById(R.id.pasteee);

        savedfiless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the press as coming from the saved files button; showadd opens SavedFiles
                // either way.
                click = "2";
                showadd();
            }
        });

        cleartext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });


        this.pref = new PrefManager(this);

        this.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showaddd();
            }
        });


        pasteee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Only a plain-text clip is read, and only its first item.
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    String pasteData = item.getText().toString();

                    if (pasteData.contains("https://www.instagram.com/")) {

                        // The whole field is replaced by the clip, not inserted at the cursor.
                        editText.setText("");
                        editText.setText(pasteData);
                    }else {
                        Toast.makeText(Pastelink.this, "It is not a valid Url.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Same check as the paste button, run once on opening, so a link copied before this screen
        // appeared is already in place. Here a clip without the prefix is ignored silently, with
        // no toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            String pasteData = item.getText().toString();

            if (pasteData.contains("https://www.instagram.com/")) {

                editText.setText("");
                editText.setText(pasteData);
            }
        }
    }


    /**
     * Sends URL through the API's profilePicture call asynchronously. Retrofit calls back on the
     * main thread, so the toasts and downloads below may touch the UI. By then showintent has
     * already cleared the field.
     */
    private void Downloloaddata(String URL) {
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<Kavitha> call = api.profilePicture(URL);
        call.enqueue(new Callback<Kavitha>() {
            @Override

            public void onResponse(Call<Kavitha> call, Response<Kavitha> response) {
                // A body without the post's graph, such as another page's JSON, downloads nothing.
                if (response.isSuccessful() && response.body() != null && response.body().getGraphql() != null
                        && response.body().getGraphql().getShortcode_media() != null) {

                    // The type name picks the branch: one containing GraphSidecar is read as a
                    // list of child nodes, GraphVideo as one video and GraphImage as one image.
                    // Any other type downloads nothing.
                    final String myapp_type = response.body().getGraphql().getShortcode_media().get__typename();


                    Log.d("responce", "" + response.body());

                    if (myapp_type.contains("GraphSidecar")) {
                        Log.d("myapp", myapp_type);
                        // Each child is saved by its own kind, so image, video, image with the
                        // counter at 4 gives Image-4.jpg, Video-5.mp4 and Image-6.jpg.
                        for (int i = 0; i < response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().size(); i++) {

                            arrayList = new ArrayList<>();

                            if (response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getIs_video()) {
                                donwloadvideo(response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getVideo_url());

                            } else {
                                donwloadimage(response.body().getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges().get(i).getNode().getDisplay_url());
                            }
                        }


                    }


                    if (myapp_type.contains("GraphVideo")) {

                        String videov = response.body().getGraphql().getShortcode_media().getVideo_url();
                        donwloadvideo(videov);

                    }
                    if (myapp_type.contains("GraphImage")) {

                        String image = response.body().getGraphql().getShortcode_media().getDisplay_url();
                        donwloadimage(image);

                    }
                }
            }

            @Override
            public void onFailure(Call<Kavitha> call, Throwable t) {
                // The link field is already cleared, so the user is told that nothing is saved.
                Toast.makeText(Pastelink.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Saves to LorbeLixImages/Image-N.jpg. N comes from the same counter donwloadvideo uses, so
     * a carousel starting at 5 gives Image-5.jpg, then Video-6.mp4.
     */
    private void donwloadimage(String require) {

        // mkdirs creates the folder when it is missing so DownloadManager has a target directory;
        // its result is not checked.
        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixImages");
        direct.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(require));
        request.allowScanningByMediaScanner();
        request.setAllowedNetworkTypes(3);
        request.setNotificationVisibility(1);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixImages");
        // Read, use, then store plus one: a counter of 7 names Image-7.jpg and leaves 8. Images
        // are not checked against downloadlist, so the same link is saved again under a new
        // number.
        int fileNumber = this.pref.getFileName();
        Uri destinationUri = Uri.withAppendedPath(Uri.fromFile(file), "Image-" + fileNumber + ".jpg");
        Log.i("pathis ", "" + destinationUri);
        request.setDestinationUri(destinationUri);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, "Downloading Image-" + fileNumber + ".jpg", Toast.LENGTH_LONG).show();
        this.pref.setFileName(fileNumber + 1);
    }




    /**
     * Works like donwloadimage but saves into LorbeLixVideos as Video-N.mp4, and refuses a URL
     * already in downloadlist with a toast. The counter advances only when a request is enqueued,
     * so a refused repeat leaves N unchanged.
     */
    private void donwloadvideo(String videos) {
        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixVideos");
        direct.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videos));
        request.allowScanningByMediaScanner();
        request.setAllowedNetworkTypes(3);
        request.setNotificationVisibility(1);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "LorbeLixVideos");
        int fileNumber = this.pref.getFileName();
        Uri destinationUri = Uri.withAppendedPath(Uri.fromFile(file), "Video-" + fileNumber + ".mp4");
        Log.i("pathis ", "" + destinationUri);
        request.setDestinationUri(destinationUri);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        ArrayList<String> st = this.getList();
        Log.i("pathiss ", "" + st);
        // The match is on the exact URL string.
        if (st.contains(videos)) {
            Toast.makeText(this, "The Video is Already Downloading", Toast.LENGTH_LONG).show();
        } else {
            st.add(videos);
            dm.enqueue(request);
            Toast.makeText(this, "Downloading Video-" + fileNumber + ".mp4", Toast.LENGTH_LONG).show();
            this.pref.setFileName(fileNumber + 1);
        }

    }


    // Cuts off the share tracking parameters and requests the post's JSON
    private void downloadVideojson(String this_link) {

        // A link with neither marker sends no request and shows no message, yet showintent still
        // clears the field.
        if (this_link.contains("utm_source")) {
            // Text before the first utm_source is kept, including the "?" just before it, so
            // "__a=1" becomes the query of the request.
            String linktrim = this_link.split("utm_source")[0];
            String linkjson = linktrim + "__a=1";
            Log.d("string", linktrim);
            Log.d("string2", linkjson);
            Downloloaddata(linkjson);
        }

        // A link containing both markers is cut at "utm_source" above only, so one request is sent.
        if (this_link.contains("igshid") && !this_link.contains("utm_source")) {

            // Same cut, made at igshid instead.
            String pieces[] = this_link.split("igshid");

            String web = pieces[0];
            String json = web + "__a=1";


            System.out.println(web);
            System.out.println(json);


            Downloloaddata(json);
        }


    }


    /**
     * Both values of click open SavedFiles; "2" is reset to "1" first.
     */
    private void showadd() {

        if (click.equals("1")) {

            Intent intent = new Intent(Pastelink.this, SavedFiles.class);
            startActivity(intent);
        } else if (click.equals("2")) {
            click = "1";
            Intent intent = new Intent(Pastelink.this, SavedFiles.class);
            startActivity(intent);
        }

    }

    /**
     * Runs once the ad wait ends or is skipped. An empty field gives a toast, an Instagram link
     * starts the request and clears the field, and anything else gives a different toast. Then it
     * opens SavedFiles through showadd in every case.
     */
    private void showintent() {
        click = "1";
        if (this.editText.getText().length() == 0) {
            Toast.makeText(this, "Please Paste or Enter the Url", Toast.LENGTH_SHORT).show();
        } else if (this.editText.getText().toString().contains("https://www.instagram.com/")) {
            downloadVideojson(this.editText.getText().toString());
            // Cleared right after the asynchronous request is sent; the reply does not read the
            // field.
            this.editText.setText("");
        } else {
            Toast.makeText(this, "Please Paste the Correct url to Download", Toast.LENGTH_SHORT).show();
        }
        showadd();
    }


    // Checks every second whether the interstitial has loaded, giving up after about 8 seconds
    private void startingtimer() {
        // The dialog cannot be cancelled by the user, so it blocks the screen until a path that
        // ends the wait dismisses it.
        dialog = ProgressDialog.show(this,null, "please wait...",false,false);
        timer = new Timer();
        elapsedSeconds = 0;
        // Made on the calling main thread, so ticks from the Timer's own thread are posted back
        // there, where views and the shared fields are touched.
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
                        // With no delay and a 1000 ms period, the first tick counts 1 at once, so
                        // the eighth tick, about seven seconds in, is the first above 7.
                        elapsedSeconds++;
                        if(loaded)
                        {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }

                            loaded = false;
                            // The request is sent and SavedFiles is started before the ad is shown
                            // over them.
                            showintent();
                            mInterstitialAd.show(Pastelink.this);
                            return;
                        }
                        if(elapsedSeconds > 7)
                        {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }

                            loaded = false;
                            showintent();
                        }
                    }
                });
            }
        }, 0,1000);
    }


    /**
     * The toolbar's up arrow closes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem items) {
        if (items.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(items);

    }


}
