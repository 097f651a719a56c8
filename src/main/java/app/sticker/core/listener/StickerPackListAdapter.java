/*
 * A RecyclerView adapter over a list of StickerPack. onBindViewHolder fills each row's texts and
 * previews and takes the row's tap handler from clickListener, which a subclass may override. The
 * fields from selectedPack to adLoaded are shared with LoadingTimerTask and
 * InterstitialLoadCallback, and a null timer means no ad wait is running. openSelectedPack is
 * where every path of the wait ends.
 */
package app.sticker.core.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.lorbelix.Net;
import com.callarex.telugumoviestickers.wastickers.StickerContentProvider;
import com.callarex.telugumoviestickers.wastickers.StickerPackDetailsActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;
import java.util.Timer;

import app.sticker.listener.PackItemClickListener;

/**
 * Rows of sticker packs with their name, publisher and previews; a tap runs PackItemClickListener,
 * which reads and writes the fields of the ad wait below.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {
    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    public final List<StickerPack> stickerPacks;
    public final OnAddButtonClickedListener onAddButtonClickedListener;
    public final Activity activity;
    public final Net connectionDetector;
    /**
     * Starts at 0, so the previews have no margin between them unless a caller assigns a spacing.
     */
    public int rowSpacing;
    public int maxStickersInRow = 3;
    public StickerPack selectedPack;
    public ProgressDialog progressDialog;
    public Timer timer;
    public int timerTicks;
    public Handler handler;
    public InterstitialAd interstitialAd;
    public boolean adLoaded;

    public StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddButtonClickedListener listener, Activity activity) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = listener;
        this.activity = activity;
        this.connectionDetector = new Net(activity);
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerPackListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerPackListItemViewHolder holder, int position) {
        StickerPack pack = stickerPacks.get(position);
        holder.titleView.setText(pack.name);
        holder.publisherView.setText(pack.publisher);
        // Rows are recycled, so old previews are removed first; without this, a reused row would
        // keep the previews of the pack bound to it before.
        holder.imageRowView.removeAllViews();
        int size = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size1);
        // Shows at most maxStickersInRow previews: a pack of 10 stickers shows 3, a pack of 2
        // shows 2, and an empty pack shows none.
        for (int i = 0; i < Math.min(maxStickersInRow, pack.stickers.size()); i++) {
            ImageView preview = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(rowSpacing);
            preview.setLayoutParams(params);
            // The path is the provider authority, then the asset segment, the pack identifier and
            // the file name; this is the same URI that StickerPackValidator.checkImage opens.
            Glide.with(activity).load(StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(StickerContentProvider.STICKERS_ASSET)
                    .appendPath(pack.identifier).appendPath(pack.stickers.get(i).imageFileName).build()).into(preview);
            holder.imageRowView.addView(preview);
        }
        // A new listener is made on each bind and captures the position as it was at bind time.
        holder.itemView.setOnClickListener(clickListener(position));
    }

    /** The tap handler of a row; the "2" list attaches its own. */
    protected View.OnClickListener clickListener(int position) {
        return new PackItemClickListener(this, position);
    }

    /** Opens the selected pack's details, as a tap does without the ad wait. */
    public void openSelectedPack() {
        StickerPackDetailsActivity.packExtraKey = null;
        Intent intent = new Intent(activity, StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra(StickerPackDetailsActivity.packExtraKey, selectedPack);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }
}
