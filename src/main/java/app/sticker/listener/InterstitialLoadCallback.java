/*
 * Receives the interstitial load result for the pack list and writes it into the adapter's shared
 * wait state. A success stores the ad and raises adLoaded, which LoadingTimerTask acts on at its
 * next tick. A failure ends the wait and opens the pack at once. Both callbacks test host.timer
 * first, because a null timer means the wait is already over.
 */
package app.sticker.listener;

import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.sticker.core.listener.StickerPackListAdapter;

/** Ad load callback of the pack list: a failure skips the ad and opens the tapped pack. */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final StickerPackListAdapter host;
    public final View view;

    public InterstitialLoadCallback(StickerPackListAdapter host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The wait already ended and opened the pack, so a late failure does nothing.
        if (host.timer == null) {
            return;
        }
        host.interstitialAd = null;
        LoadingTimerTask.stopWaiting(host);
        host.openSelectedPack();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // An ad that loads after the wait ended is dropped, so a later tap does not show it at once.
        if (host.timer == null) {
            return;
        }
        host.interstitialAd = ad;
        host.adLoaded = true;
    }
}
