/*
 * Opens StickerPackDetailsActivity2 for the tapped row of PackListAdapter2. It always goes
 * straight there, with no connectivity check and no ad, passing the pack as an extra and asking
 * for an up button.
 */
package app.sticker.listener;

import android.content.Intent;
import android.view.View;

import com.callarex.telugumoviestickers.wastickers.StickerPackDetailsActivity2;

public final class PackItemClickListener2 implements View.OnClickListener {
    public final PackListAdapter2 host;
    public final int position;

    public PackItemClickListener2(PackListAdapter2 host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // List.get throws if the list has shrunk below the position captured at construction.
        host.selectedPack = host.stickerPacks.get(position);
        // The static key is cleared just before use, so the pack travels under a null extra key.
        StickerPackDetailsActivity2.packExtraKey=null;
        Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity2.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra(StickerPackDetailsActivity2.packExtraKey, host.selectedPack);
        view.getContext().startActivity(intent);
    }
}
