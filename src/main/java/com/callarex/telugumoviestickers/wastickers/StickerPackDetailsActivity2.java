/*
 * The details screen of the "2" chain. It reuses the parent's layout and loading and only replaces
 * the add handler and the info screen class.
 */
package com.callarex.telugumoviestickers.wastickers;

import android.view.View;

import app.sticker.listener.AddToWhatsAppClickListener2;

/** StickerPackDetailsActivity of the "2" chain: its own add handler and info screen. */
public class StickerPackDetailsActivity2 extends StickerPackDetailsActivity {
    @Override
    protected View.OnClickListener addListener() {
        return new AddToWhatsAppClickListener2(this);
    }

    @Override
    protected Class<?> infoActivity() {
        return StickerPackInfoActivity2.class;
    }
}
