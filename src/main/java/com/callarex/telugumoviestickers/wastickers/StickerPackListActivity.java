/*
 * Loads all sticker packs synchronously in onCreate, validates each one, then shows them through
 * PackListAdapter2. The progress view is hidden at once because no loading continues after
 * onCreate.
 */
package com.callarex.telugumoviestickers.wastickers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;

import java.util.ArrayList;

import app.sticker.core.listener.StickerPack;
import app.sticker.core.listener.StickerPackValidator;
import app.sticker.listener.PackListAdapter2;

/**
 * Lists the app's sticker packs with PackListAdapter2, whose taps open the "2" details screen.
 */
public class StickerPackListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list2);
        findViewById(R.id.entry_activity_progress).setVisibility(View.GONE);
        // Loading and validation share one try block. An IllegalStateException from either one
        // means no list is set at all, even if only one pack is at fault.
        try {
            ArrayList<StickerPack> packs = AppUtils.getStickerPacks(this);
            for (StickerPack pack : packs) {
                // Every pack is validated before the adapter is created, so a pack that fails
                // stops the list from being shown.
                StickerPackValidator.validate(this, pack);
            }
            RecyclerView list = findViewById(R.id.sticker_pack_list);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new PackListAdapter2(packs, null, this));
        } catch (IllegalStateException e) {
            ((TextView) findViewById(R.id.error_message)).setText(getString(R.string.error_message, e.getMessage()));
        }
    }
}
