/*
 * The info screen of the "2" chain. It keeps the parent's layout and row hiding and only supplies
 * its own email and URL click handlers.
 */
package com.callarex.telugumoviestickers.wastickers;

import android.view.View;

import app.sticker.listener.OpenUrlClickListener2;
import app.sticker.listener.SendEmailClickListener2;

/** StickerPackInfoActivity of the "2" chain: its own link handlers. */
public class StickerPackInfoActivity2 extends StickerPackInfoActivity {
    @Override
    protected View.OnClickListener emailListener(String email) {
        return new SendEmailClickListener2(this, email);
    }

    @Override
    protected View.OnClickListener urlListener(String url) {
        return new OpenUrlClickListener2(this, url);
    }
}
