/*
 * Opens a stored URL through an ACTION_VIEW intent when the view is tapped, launched from
 * StickerPackInfoActivity2.
 */
package app.sticker.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callarex.telugumoviestickers.wastickers.StickerPackInfoActivity2;

public final class OpenUrlClickListener2 implements View.OnClickListener {
    public final StickerPackInfoActivity2 activity;
    public final String url;

    public OpenUrlClickListener2(StickerPackInfoActivity2 activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View it) {

        // The URL is parsed as given, with no checks, and the intent carries no chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
