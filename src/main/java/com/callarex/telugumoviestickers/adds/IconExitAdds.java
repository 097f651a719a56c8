/*
 * Adapter built for MainActivity that binds IconAdds.Data entries to exitrecycle rows, with image,
 * name and a store link on tap, in the same way as IconAddsAdapter. It differs in two ways: the
 * caller supplies the row count instead of the adapter using the list size, and every bound image
 * starts an endless pulsing scale animation.
 */
package com.callarex.telugumoviestickers.adds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class IconExitAdds extends RecyclerView.Adapter<IconExitAdds.ViewHolder> {
    public Activity activity;
    public List<IconAdds.Data> appdata;
    /**
     * Returned by getItemCount, so it must not exceed appdata.size(): with count 4 and a 3-entry
     * list, binding position 3 calls appdata.get(3) and throws.
     */
    public int count;
    /**
     * Because it is static, all instances share it; each bind replaces it with a new animation, so
     * it holds whichever animation started last.
     */
    public static Animation pulseAnimation;

    public IconExitAdds(MainActivity activity, List<IconAdds.Data> appdata, int count) {
        this.activity = activity;
        this.appdata = appdata;
        this.count = count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exitrecycle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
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
        // A pivot of 0.5 relative to the view scales around the image centre, so it shrinks to 90%
        // toward the middle.
        pulseAnimation = new ScaleAnimation(
                1.0f, 0.9f, // Scale from 100% to 90% on X-axis
                1.0f, 0.9f, // Scale from 100% to 90% on Y-axis
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500); // Duration in milliseconds
        pulseAnimation.setInterpolator(new LinearInterpolator());
        // INFINITE with REVERSE makes each cycle shrink for 500 ms and grow back for 500 ms, one
        // full pulse per second, until the view's animation is replaced or cleared.
        pulseAnimation.setRepeatCount(Animation.INFINITE); // Repeat indefinitely
        pulseAnimation.setRepeatMode(Animation.REVERSE); // Reverse the animation

        // Runs on every bind; startAnimation replaces any animation a recycled row's image was
        // already running.
        holder.imageView.startAnimation(pulseAnimation);

    }

    @Override
    public int getItemCount() {
        return count;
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
