/*
 * Shows one StickerPack received as a Parcelable extra: its name, publisher, tray image and a grid
 * of its stickers. Every image is loaded by Glide through content URIs served by
 * StickerContentProvider. addListener and infoActivity are overridable hooks, which is how
 * StickerPackDetailsActivity2 swaps in its own add handler and info screen without repeating
 * onCreate. The add flow ends in launchAddPackIntent, which sends WhatsApp's add-pack intent and
 * expects the result under ADD_PACK.
 */
package com.callarex.telugumoviestickers.wastickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import com.bumptech.glide.Glide;
import com.callarex.telugumoviestickers.R;

import app.sticker.core.listener.StickerPack;
import app.sticker.listener.AddToWhatsAppClickListener;
import app.sticker.listener.BaseNavigationActivity;

/**
 * One sticker pack with its stickers, an "Add to WhatsApp" button and a link to its info screen.
 */
public class StickerPackDetailsActivity extends BaseNavigationActivity {
    /**
     * A mutable static key. The pack is read under whatever value it holds when onCreate runs, so
     * the caller must have put the pack under that same key.
     */
    public static String packExtraKey;
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    /**
     * The request code that onActivityResult receives for the add-pack request.
     */
    public static final int ADD_PACK = 200;
    public StickerPack pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow only appears when the caller passes show_up_button=true; by default it is
        // hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        pack = getIntent().getParcelableExtra(packExtraKey);
        // pack must be non-null here. Everything below reads its fields.
        getSupportActionBar().setTitle(pack.name);
        ((TextView) findViewById(R.id.pack_name)).setText(pack.name);
        ((TextView) findViewById(R.id.author)).setText(pack.publisher);
        Glide.with(this).load(assetUri(pack.trayImageFile)).into((ImageView) findViewById(R.id.tray_image));
        GridLayout stickers = findViewById(R.id.sticker_grid);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size1);
        for (StickerPack.Sticker sticker : pack.stickers) {
            ImageView image = new ImageView(this);
            // Each sticker tile is a square twice the preview dimension. For example, a 60px dimen
            // gives 120x120 tiles.
            image.setLayoutParams(new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size * 2, size * 2)));
            Glide.with(this).load(assetUri(sticker.imageFileName)).into(image);
            stickers.addView(image);
        }
        findViewById(R.id.add_to_whatsapp_button).setOnClickListener(addListener());
        findViewById(R.id.info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pack is passed on under StickerPackInfoActivity.EXTRA_PACK, the key that
                // screen reads.
                Intent intent = new Intent(StickerPackDetailsActivity.this, infoActivity());
                intent.putExtra(StickerPackInfoActivity.EXTRA_PACK, pack);
                startActivity(intent);
            }
        });
    }

    /** The add button's handler; the "2" screen attaches its own. */
    protected View.OnClickListener addListener() {
        return new AddToWhatsAppClickListener(this);
    }

    protected Class<?> infoActivity() {
        return StickerPackInfoActivity.class;
    }

    private Uri assetUri(String file) {
        return StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(StickerContentProvider.STICKERS_ASSET)
                .appendPath(pack.identifier).appendPath(file).build();
    }

    /** WhatsApp's public intent that asks it to add a pack of this app's provider. */
    public Intent createAddPackIntent(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        // WhatsApp queries this authority for the pack's metadata and stickers, so it must equal
        // the provider's authority.
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, StickerContentProvider.AUTHORITY);
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName);
        return intent;
    }

    public void launchAddPackIntent(String identifier, String stickerPackName, String whatsappPackage) {
        Intent intent = createAddPackIntent(identifier, stickerPackName);
        // setPackage limits the intent to one app. If that package is missing or cannot handle the
        // action, startActivityForResult throws ActivityNotFoundException and the user sees a
        // toast instead.
        intent.setPackage(whatsappPackage);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }
}
