/*
 * Runs the save-or-delete button of a saved-files row. When the source is "recent", it copies the
 * file with AppUtils.saveStatus and toasts the result. Otherwise it deletes the file, rescans with
 * loadSavedFiles and refreshes the matching list.
 */
package app.lorbelix;

import android.view.View;
import android.widget.Toast;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;

import java.io.IOException;

public class SaveDeleteClickListener implements View.OnClickListener {

    public final SavedFilesAdapter owner;
    public final int position;

    public SaveDeleteClickListener(SavedFilesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // currentSource must already be set; equals is called on it, so null throws.
        if (StatusFiles.currentSource.equals("recent")) {
            try {
                AppUtils.saveStatus(owner.files.get(position));
                Toast.makeText(owner.context, owner.context.getString(R.string.story_saved), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(owner.context, owner.context.getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 'i' deletes from savedImages and any other mediaType from savedVideos; position indexes
        // the static list.
        if (owner.mediaType == 'i') {
            StatusFiles.savedImages.get(position).delete();
            StatusFiles.loadSavedFiles();
            // loadSavedFiles refills the same list object, so this points the adapter at the
            // rescanned images.
            owner.files = StatusFiles.savedImages;
            owner.notifyDataSetChanged();
            AppUtils.savedImagesList.setAdapter(owner);
            return;
        }
        StatusFiles.savedVideos.get(position).delete();
        StatusFiles.loadSavedFiles();
        owner.files = StatusFiles.savedVideos;
        // The video branch refreshes AppUtils.savedVideosAdapter and its list, not this adapter.
        AppUtils.savedVideosAdapter.notifyDataSetChanged();
        AppUtils.savedVideosList.setAdapter(AppUtils.savedVideosAdapter);
    }
}
