/*
 * Shows a pack's contact and legal links as tappable text rows, hiding any row whose value is
 * empty. The click handlers come from overridable hooks, which StickerPackInfoActivity2 replaces.
 */
package com.callarex.telugumoviestickers.wastickers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import com.callarex.telugumoviestickers.R;

import app.sticker.core.listener.StickerPack;
import app.sticker.listener.BaseNavigationActivity;
import app.sticker.listener.OpenUrlClickListener;
import app.sticker.listener.SendEmailClickListener;

/**
 * The publisher's links of a pack: email, website, privacy policy and licence.
 */
public class StickerPackInfoActivity extends BaseNavigationActivity {
    public static final String EXTRA_PACK = "sticker_pack_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_info);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The pack must be present under EXTRA_PACK, the key the details screen uses when starting
        // this activity.
        StickerPack pack = getIntent().getParcelableExtra(EXTRA_PACK);
        show(R.id.send_email, pack.publisherEmail, emailListener(pack.publisherEmail));
        show(R.id.view_webpage, pack.publisherWebsite, urlListener(pack.publisherWebsite));
        show(R.id.privacy_policy, pack.privacyPolicyWebsite, urlListener(pack.privacyPolicyWebsite));
        show(R.id.license_agreement, pack.licenseAgreementWebsite, urlListener(pack.licenseAgreementWebsite));
    }

    /**
     * Expects a non-null value. An empty string hides the row entirely, so no text or click
     * handler is set on it.
     */
    private void show(int id, String value, View.OnClickListener listener) {
        TextView view = findViewById(id);
        if (value.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setOnClickListener(listener);
        }
    }

    /** The link handlers; the "2" screen attaches its own. */
    protected View.OnClickListener emailListener(String email) {
        return new SendEmailClickListener(this, email);
    }

    protected View.OnClickListener urlListener(String url) {
        return new OpenUrlClickListener(this, url);
    }
}
