/*
 * Handles the interstitial load result for the image viewer. A loaded ad is stored and flagged in
 * pending, and ViewerTimeoutTask shows it on its next tick. A failure during the wait ends the
 * wait itself and goes straight to SavedStories.
 */
package app.lorbelix;

import android.content.Intent;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.SavedStories;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Ad load callback for the image viewer. */
public class ImageAdListener extends InterstitialAdLoadCallback {
    public final ImageViewerAct viewer;

    public ImageAdListener(ImageViewerAct viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The wait already ended and opened SavedStories, so a late failure does nothing.
        if (viewer.timer == null) {
            return;
        }
        // Dropping the ad reference keeps a later tick from showing an old ad.
        viewer.interstitialAd = null;
        try {
            if (viewer.timer != null) {
                viewer.timer.cancel();
                viewer.timer = null;
            }
            if (viewer.progressDialog != null && viewer.progressDialog.isShowing()) {
                viewer.progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so a run still queued cannot take the ad path.
        viewer.pending = false;
        Intent intent = new Intent(viewer, SavedStories.class);
        viewer.startActivity(intent);
        // Finishing the viewer means Back from SavedStories does not return to it.
        viewer.finish();
    }

    @Override
    public void onAdLoaded(InterstitialAd loadedAd) {
        // Unlike the failure path, this one does not check the timer, so an ad that arrives after
        // the wait still sets pending.
        viewer.interstitialAd = loadedAd;
        viewer.pending = true;
    }
}
