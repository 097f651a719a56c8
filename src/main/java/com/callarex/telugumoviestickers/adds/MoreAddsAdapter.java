/*
 * Adapter that binds IconAdds.Data entries to moreadds rows, loading each image with Glide behind
 * the launcher icon as a placeholder and opening the entry's store page on tap. The row count is
 * countt, which only the four-argument constructor sets. The two-argument constructor leaves
 * countt at 0, so an adapter built that way shows no rows.
 */
package com.callarex.telugumoviestickers.adds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.wastickers.StickerPackListActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import java.util.List;

public class MoreAddsAdapter extends RecyclerView.Adapter<MoreAddsAdapter.ViewHolder> {
    public Activity activity;
    public List<IconAdds.Data> appdata;
    /**
     * countt must stay within appdata.size(): with a 5-entry list, countt 5 binds positions 0 to
     * 4, while countt 6 calls appdata.get(5) and throws.
     */
    public int countt, lengthh;

    /**
     * Leaves countt and lengthh at their default of 0, so getItemCount returns 0.
     */
    public MoreAddsAdapter(StickerPackListActivity activity, List<IconAdds.Data> appdata) {
        this.activity = activity;
        this.appdata = appdata;
    }

    public MoreAddsAdapter(FragmentActivity activity, List<IconAdds.Data> appdata, int countt, int lengthh) {
        this.activity = activity;
        this.appdata = appdata;
        this.countt = countt;
        this.lengthh = lengthh;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreadds, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The placeholder shows the launcher icon until the image arrives, and also when the load
        // fails with no error drawable set.
        RequestBuilder<Drawable> generator = Glide.with(activity)
                .load(appdata.get(position).getImage())
                .placeholder(R.drawable.ic_launcher);
        // into clears any earlier request on the same ImageView, so a recycled row never shows an
        // image from a load it started before.
        generator.into(holder.imageView);
        holder.textView.setText(appdata.get(position).getName());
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
        // The count limits the rows shown: with 10 entries and countt 3, only the first three
        // appear.
        return countt;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public LinearLayout itemclick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.appimage);
            textView = itemView.findViewById(R.id.appname);
            itemclick = itemView.findViewById(R.id.itemclick);
        }
    }
}
