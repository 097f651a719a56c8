/*
 * Handles a tap on a grid cell. Online, it starts an ad wait: a progress dialog, a timer running
 * AdapterTimeoutTask every second, and an interstitial load reporting to AdapterAdListener. One of
 * those later opens the viewer. Offline, it opens the viewer at once.
 */
package app.lorbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.VideoViewerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;

public class ItemClickListener implements View.OnClickListener {

    public final FileGridAdapter owner;
    public final int position;

    public ItemClickListener(FileGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Stored on the adapter because the timer task and ad callbacks read the selection from
        // there, not from this listener.
        owner.selectedIndex = position;
        if (owner.connectionDetector.isConnectingToInternet()) {
            owner.progressDialog = ProgressDialog.show(owner.activity, null, "please wait...", false, false);
            // Set before the ad request, because both ad callbacks ignore results while loadTimer
            // is null.
            owner.loadTimer = new Timer();
            owner.loadTicks = 0;
            // Made on the click thread, so the timer task's posted work runs on that thread rather
            // than on the Timer thread.
            owner.uiHandler = new Handler();
            // A delay of 0 and a period of 1000 ms make the first run immediate, so the eighth
            // run, which passes loadTicks > 7, comes about 7 s later.
            owner.loadTimer.schedule(new AdapterTimeoutTask(owner), 0, 1000);
            AppUtils.initializeAds(owner.activity, new AdapterInitListener(owner));
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = requestBuilder.build();
            InterstitialAd.load(owner.activity, owner.activity.getString(R.string.AdmobInterstitialsave), adRequest, new AdapterAdListener(owner));
            // Returns without opening anything; the timer task or the failure callback opens the
            // viewer.
            return;
        }
        Intent intent;
        if (owner.files.get(owner.selectedIndex).getAbsolutePath().contains(".mp4")) {
            intent = new Intent(owner.activity, VideoViewerActivity.class);
        } else {
            intent = new Intent(owner.activity, ImageViewerAct.class);
        }
        intent.putExtra("path", owner.files.get(owner.selectedIndex).getPath());
        intent.putExtra("position", owner.selectedIndex);
        intent.putExtra("recent", owner.recent);
        intent.putExtra("adapter", "adapter");
        owner.activity.startActivity(intent);
    }
}
