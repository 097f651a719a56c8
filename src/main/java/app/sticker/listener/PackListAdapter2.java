/*
 * A StickerPackListAdapter that changes only the row tap: its clickListener override returns a
 * PackItemClickListener2, and binding, previews and the shared wait fields all come from the
 * parent.
 */
package app.sticker.listener;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.sticker.core.listener.StickerPack;
import app.sticker.core.listener.StickerPackListAdapter;

/** The pack list of StickerPackListActivity: a tap opens StickerPackDetailsActivity2 directly. */
public class PackListAdapter2 extends StickerPackListAdapter {
    public PackListAdapter2(List<StickerPack> stickerPacks, OnAddButtonClickedListener listener, Activity activity) {
        super(stickerPacks, listener, activity);
    }

    @Override
    protected View.OnClickListener clickListener(int position) {
        return new PackItemClickListener2(this, position);
    }
}
