package app.lorbelix;

import android.content.Intent;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.VideoViewerActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Ad load callback for the file grid screen. */
public class AdapterAdListener extends InterstitialAdLoadCallback {
    public final FileGridAdapter owner;

    public AdapterAdListener(FileGridAdapter owner) {
        this.owner = owner;
    }

    /**
     * Failure skips the ad: the dialog and timer are cleared, then the file opens exactly as a
     * direct tap would.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The wait already ended and opened the file, so a late failure does nothing.
        if (owner.loadTimer == null) {
            return;
        }
        owner.interstitialAd = null;
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.cancel();
        }
        if (owner.loadTimer != null) {
            owner.loadTimer.cancel();
            owner.loadTimer = null;
        }
        // Lowering adLoaded keeps AdapterTimeoutTask from acting on this attempt.
        owner.adLoaded = false;
        Intent intent;
        // The callback has no position of its own, so it relies on selectedIndex from the tap.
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

    @Override
    public void onAdLoaded(InterstitialAd loadedAd) {
        // An ad that loads after the wait ended is dropped, so the next tap does not show it at once.
        if (owner.loadTimer == null) {
            return;
        }
        owner.interstitialAd = loadedAd;
        // The next timeout run sees this flag and shows the stored ad.
        owner.adLoaded = true;
    }
}
