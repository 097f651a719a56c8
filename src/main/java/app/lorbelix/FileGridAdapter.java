/*
 * Backs a grid of image and video files: it binds Glide thumbnails into square cells and gives
 * each cell an ItemClickListener. Its public fields hold the state of one tap's ad wait.
 * ItemClickListener sets selectedIndex and creates the dialog, timer and handler.
 * AdapterAdListener fills interstitialAd and adLoaded. AdapterTimeoutTask counts loadTicks until
 * it opens the viewer. A null loadTimer means no wait is running, and the ad callbacks and the
 * timer task check for that before acting.
 */
package app.lorbelix;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.callarex.telugumoviestickers.R;

import com.callarex.telugumoviestickers.lorbelix.Net;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class FileGridAdapter extends RecyclerView.Adapter {

    public FragmentActivity activity;
    public ArrayList<File> files;
    public int recent;
    public Net connectionDetector;
     /**
      * Index into files of the cell tapped last; the timer task and ad callbacks open this entry.
      */
     public int selectedIndex;
    public InterstitialAd interstitialAd;
    public boolean adLoaded;
    public ProgressDialog progressDialog;
    /**
     * Non-null only while an ad wait runs; whoever ends the wait cancels it and sets it to null.
     */
    public Timer loadTimer;
   /**
    * Reset to 0 on each online tap and raised by one on each timer run.
    */
   public int loadTicks = 0;
    public Handler uiHandler;

    public class GridViewHolder extends RecyclerView.ViewHolder {
         public CardView cardView;
         public ImageView imageView;
        public ImageView videoIcon;

        public GridViewHolder( View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            imageView = itemView.findViewById(R.id.image);
            videoIcon = itemView.findViewById(R.id.video);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        // A fresh Net is made on every bind, so a tap uses whichever one the last bound cell
        // created.
        connectionDetector = new Net(activity);
        // Any path containing ".mp4" anywhere counts as a video, not only one ending in it.
        if (files.get(position).getAbsolutePath().contains(".mp4")) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
            File f = files.get(position);
            RequestBuilder<Drawable> request = Glide.with(activity).load(f);
            request.apply(new RequestOptions().override(500, 500)).into(viewHolder.videoIcon);
        } else {
            viewHolder.videoIcon.setVisibility(View.INVISIBLE);
            File f = files.get(position);
            RequestBuilder<Drawable> request = Glide.with(activity).load(f);
            request.into(viewHolder.imageView);
        }

        viewHolder.cardView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_item, parent, false);
         // Cells are square at a quarter of the display width; a 1080 px wide screen gives 270 by
         // 270 px.
         int width = activity.getResources().getDisplayMetrics().widthPixels / 4;
        convertView.getLayoutParams().height = width;
        convertView.getLayoutParams().width = width;
        return new GridViewHolder(convertView);
    }

    public FileGridAdapter(FragmentActivity mainActivity, ArrayList<File> files, int position) {
        this.activity = mainActivity;
        this.files = files;
        // Kept unchanged and passed to every viewer as the "recent" extra.
        this.recent = position;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the count follows it directly, so an empty list shows no
        // cells.
        return files.size();
    }
}
