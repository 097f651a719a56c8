/*
 * Adapter that binds IconAdds.Data entries to nativeitem rows, with the image loaded by Glide, the
 * name, and a Button that opens the entry's store page. Like MoreAddsAdapter, it takes its row
 * count from countt, which only the four-argument constructor sets. A two-argument adapter
 * therefore reports 0 rows.
 */
package com.callarex.telugumoviestickers.adds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.wastickers.StickerPackListActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class NativeAddsAdapter extends RecyclerView.Adapter<NativeAddsAdapter.ViewHolder> {
    public Activity activity;
    public List<IconAdds.Data> appdata;
    /**
     * countt must not exceed appdata.size(): with 2 entries and countt 3, binding position 2
     * throws.
     */
    public int countt, lengthh;

    /**
     * countt and lengthh keep their default of 0 here.
     */
    public NativeAddsAdapter(StickerPackListActivity activity, List<IconAdds.Data> appdata) {
        this.activity = activity;
        this.appdata = appdata;
    }

    public NativeAddsAdapter(FragmentActivity activity, List<IconAdds.Data> appdata, int countt, int lengthh) {
        this.activity = activity;
        this.appdata = appdata;
        this.countt = countt;
        this.lengthh = lengthh;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativeitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(activity).load(appdata.get(position).getImage()).into(holder.imageView);
        holder.textView.setText(appdata.get(position).getName());
        // Only the Button takes the tap, not the whole row.
        holder.itemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appdata.get(position).getPackageee())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appdata.get(position).getPackageee())));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // With 8 entries and countt 2, only the first two entries are shown.
        return countt;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public Button itemclick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.appimage);
            textView = itemView.findViewById(R.id.appname);
            itemclick = itemView.findViewById(R.id.itemclick);
        }
    }
}
