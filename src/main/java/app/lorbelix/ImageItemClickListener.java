/*
 * Opens ImageViewerAct for the saved image at the bound position, passing its path and index but
 * no "recent" or "adapter" extra. Files are read from the adapter at click time.
 */
package app.lorbelix;

import android.content.Intent;
import android.view.View;

import com.callarex.telugumoviestickers.was.ImageViewerAct;

public class ImageItemClickListener implements View.OnClickListener {

    public final SavedFilesAdapter owner;
    public final int position;

    public ImageItemClickListener(SavedFilesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, ImageViewerAct.class);
        intent.putExtra("path", owner.files.get(position).getPath());
        intent.putExtra("position", position);
        owner.context.startActivity(intent);
    }
}
