/*
 * Opens the details screen for a tapped row of StickerPackListAdapter, inserting an interstitial
 * ad on alternate taps while online. The listener keeps its state on the shared adapter: the
 * selected pack, a progress dialog, a timer with its tick counter and a handler. LoadingTimerTask
 * and InterstitialLoadCallback receive only that adapter, plus the view for the callback, so they
 * can pick up the same state. The alternation comes from the static
 * StatusConstants.packClickCount, which is shared across all rows.
 */
package app.sticker.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.wastickers.StickerPackDetailsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;

import app.lorbelix.StatusConstants;
import app.sticker.core.listener.StickerPackListAdapter;

public final class PackItemClickListener implements View.OnClickListener {
    public final StickerPackListAdapter host;
    /**
     * Row index fixed when the listener is created; it is looked up in the adapter's list at every
     * tap.
     */
    public final int position;

    public PackItemClickListener(StickerPackListAdapter host, int position) {
        this.host = host;
        this.position = position;

    }

    @Override
    public final void onClick(View view) {
        // Stored on the adapter, not in a local variable, because the ad path hands only the
        // adapter and view to its callbacks.
        host.selectedPack = host.stickerPacks.get(position);

        Intent intent;

        // When offline, the details screen always opens directly and packClickCount is left unchanged.
        if (host.connectionDetector.isConnectingToInternet()) {
            // on every even count, load an interstitial ad behind a loading dialog instead of opening the pack
            if (StatusConstants.packClickCount % 2 == 0) {


                Log.d("countaddlist", "" + StatusConstants.packClickCount);
                // Non-cancelable dialog with no title, shown on the adapter's activity; it stays
                // up until other code dismisses it.
                host.progressDialog = ProgressDialog.show(host.activity, null, "please wait loading ...", false, false);
                host.timer = new Timer();
                // The timer, tick counter and handler are all reset before scheduling, so each ad
                // attempt starts its task from zero ticks.
                host.timerTicks = 0;
                host.handler = new Handler();


                // The task runs at once and then every 1000 ms on the timer's own thread.
                host.timer.schedule(new LoadingTimerTask(host), 0, 1000);
                AdRequest adRequests = new AdRequest.Builder().build();
                InterstitialAd.load(host.activity, host.activity.getString(R.string.AdmobInterstitialsave), adRequests,
                        new InterstitialLoadCallback(host, view));
                // Incremented right after the request, not when the ad arrives. A count of 4 takes
                // this path and becomes 5, so the next online tap opens the pack directly and
                // makes it 6.
                StatusConstants.packClickCount++;


            } else {

                StatusConstants.packClickCount++;
                // The static key is set to null just before it is used, so the pack extra is
                // stored under a null key.
                StickerPackDetailsActivity.packExtraKey = null;
                intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra(StickerPackDetailsActivity.packExtraKey, host.selectedPack);
                view.getContext().startActivity(intent);
            }
        }
        else{
            StickerPackDetailsActivity.packExtraKey=null;
            intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra(StickerPackDetailsActivity.packExtraKey, host.selectedPack);
            view.getContext().startActivity(intent);


        }

    }
}
