/*
 * Backs a RecyclerView of video Files, binding each row's name and a Glide thumbnail. Deletions
 * reported from outside the app go through removeOutOfApp, which posts to the main thread. That
 * keeps every change to the list and every notify call on the thread RecyclerView expects.
 */
package com.callarex.telugumoviestickers.lorbelix.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.telugumoviestickers.R;

import java.io.File;
import java.util.List;

/**
 * Rows of saved video files, each with its first frame and its name.
 */
public class FileViewerAdapter extends RecyclerView.Adapter<FileViewerAdapter.ViewHolder> {
    /**
     * This list is edited in place by removeOutOfApp, so it must support remove, not be a
     * fixed-size view.
     */
    private final List<File> videos;

    public FileViewerAdapter(List<File> videos) {
        this.videos = videos;
    }

    /** Drops the row of a video deleted outside the app; FileObserver calls come off the main thread. */
    public void removeOutOfApp(final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // File.equals compares path strings. A row is only found when the given path is
                // spelled exactly like the listed File's path; otherwise nothing happens.
                int index = videos.indexOf(new File(path));
                if (index >= 0) {
                    videos.remove(index);
                    // notifyItemRemoved is used instead of a full refresh, so only the removed row
                    // animates out and the rows below shift up one index.
                    notifyItemRemoved(index);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File video = videos.get(position);
        holder.name.setText(video.getName());
        // Glide is bound to the row's view, so loading stops when that view goes away.
        Glide.with(holder.itemView).load(video).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image_full_1);
            name = view.findViewById(R.id.text_full_1);
        }
    }
}
