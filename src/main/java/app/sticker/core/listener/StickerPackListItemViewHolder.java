/*
 * A ViewHolder that looks up the title, publisher and preview-row views once, when the row is
 * created. StickerPackListAdapter.onBindViewHolder can then fill them on every bind without
 * searching the layout again.
 */
package app.sticker.core.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;

/** One row of the pack list: name, publisher and a row of sticker previews. */
public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView publisherView;
    public final LinearLayout imageRowView;

    public StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
