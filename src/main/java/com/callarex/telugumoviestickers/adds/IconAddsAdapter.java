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

import java.util.List;

public class IconAddsAdapter extends RecyclerView.Adapter<IconAddsAdapter.ViewHolder> {
    public Activity activity;
    public List<IconAdds.Data> appdata;

    /**
     * Both constructors fill the same two fields and differ only in the activity type they accept;
     * the list is stored by reference.
     */
    public IconAddsAdapter(StickerPackListActivity stickerPackListActivity, List<IconAdds.Data> appdata) {
        this.activity = stickerPackListActivity;
        this.appdata = appdata;
    }

    public IconAddsAdapter(FragmentActivity activity, List<IconAdds.Data> appdata) {
        this.activity = activity;
        this.appdata = appdata;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.additem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Glide.with(activity) ties the load to the activity's lifecycle, so the load stops when
        // the activity is destroyed.
        Glide.with(activity).load(appdata.get(position).getImage()).into(holder.imageView);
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
        // Every entry gets a row; appdata must not be null.
        return appdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public LinearLayout itemclick;

        /**
         * Looks up the three views once per inflated row so that binding needs no view lookups;
         * the tap is registered on the itemclick LinearLayout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.appimage);
            textView = itemView.findViewById(R.id.appname);
            itemclick = itemView.findViewById(R.id.itemclick);
        }
    }
}
