/*
 * Opens the tapped saved file in VideoViewerActivity when its path contains ".mp4", and in
 * ImageViewerAct otherwise. Both get the path and position. Only the image branch adds the
 * "adapter" extra, and neither adds "recent".
 */
package app.lorbelix;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.callarex.telugumoviestickers.was.VideoViewerActivity;

public class MediaItemClickListener implements View.OnClickListener {

    public final SavedFilesAdapter owner;
    public final int position;

    public MediaItemClickListener(SavedFilesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Logs the path under the tag "pathis" before choosing a viewer.
        Log.d("pathis", owner.files.get(position).getPath());
        Intent intent;
        if (owner.files.get(position).getAbsolutePath().contains(".mp4")) {
            intent = new Intent(owner.context, VideoViewerActivity.class);
            intent.putExtra("path", owner.files.get(position).getPath());
            intent.putExtra("position", position);
        } else {
            intent = new Intent(owner.context, ImageViewerAct.class);
            intent.putExtra("path", owner.files.get(position).getPath());
            intent.putExtra("position", position);
            intent.putExtra("adapter", "adapter");
        }
        owner.context.startActivity(intent);
    }
}
