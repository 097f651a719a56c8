/*
 * Lists status or saved files as cards, each with a thumbnail, a share button and a save-or-delete
 * button. A mediaType of 'i' picks the image layout and click handler; any other value picks the
 * video ones. An empty list shows one empty_warning card, and a null list shows nothing. Each
 * bound row gets new listeners that hold this adapter and the row index, and they read files and
 * context when clicked.
 */
package app.lorbelix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.telugumoviestickers.R;

import java.io.File;
import java.util.ArrayList;

public class SavedFilesAdapter extends RecyclerView.Adapter {
    /**
     * This initial list is replaced by the constructor argument, which may be null.
     */
    public ArrayList<File> files = new ArrayList<>();
    public Context context;
    public char mediaType;

    public SavedFilesAdapter(ArrayList<File> files, Context context, char mediaType) {
        this.files = files;
        this.context = context;
        this.mediaType = mediaType;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public Button shareButton;
        public Button saveOrDeleteButton;

        public ItemViewHolder( CardView cardView) {
            super(cardView);
            this.thumbnail = cardView.findViewById(R.id.vvr);
            this.shareButton = cardView.findViewById(R.id.sharefilebutton);
            this.saveOrDeleteButton = cardView.findViewById(R.id.saveORdelete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        CardView cardView;
        LayoutInflater layoutInflater;
        int layoutId;
        // viewType is ignored; the layout depends on the list as it is when the holder is created.
        if (files == null || files.isEmpty()) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
            layoutId = R.layout.empty_warning;
        } else {
            if (this.mediaType == 'i') {
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                layoutId = R.layout.recyclerview_image_item;
            } else {
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                layoutId = R.layout.recyclerview_video_item;
            }
        }
        // All three layouts must have a CardView root, or this cast throws.
        cardView = (CardView) layoutInflater.inflate(layoutId, viewGroup, false);
        return new ItemViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The empty-warning card has no file, so it is left unbound.
        if (files != null && !files.isEmpty()) {
            if (this.mediaType == 'i') {
                Glide.with(this.context).load(this.files.get(i).getPath()).into(itemViewHolder.thumbnail);
                itemViewHolder.thumbnail.setOnClickListener(new ImageItemClickListener(this, i));
            } else {
                Glide.with(this.context).load(this.files.get(i).getPath()).into(itemViewHolder.thumbnail);
                itemViewHolder.thumbnail.setOnClickListener(new MediaItemClickListener(this, i));
            }
            itemViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, i));
            int textId = R.string.save;
            // Saved files are deleted by the button; recent statuses are saved
            if (!StatusFiles.currentSource.equals("recent")) {
                textId = R.string.delete;
            }
            itemViewHolder.saveOrDeleteButton.setText(context.getString(textId));
            itemViewHolder.saveOrDeleteButton.setOnClickListener(new SaveDeleteClickListener(this, i));
        }
    }

    @Override
    public int getItemCount() {
        if (files == null) {
            return 0;
        }
        // An empty list reports one item so the warning card appears: 0 files gives 1, and 3 files
        // gives 3.
        if (files.isEmpty()) {
            return 1;
        }
        return this.files.size();
    }
}
