/*
 * Shows a static help screen. onCreate inflates the layout and gives the toolbar a white "How to
 * use" title. It then installs the toolbar as the action bar and loads one banner ad into the
 * layout's AdView.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

public class Howtouse extends AppCompatActivity {
    public Toolbar mToolbar;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howtouse2);
        mToolbar = findViewById(R.id.toolbar2);
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        mToolbar.setTitle("How to use");
        setSupportActionBar(mToolbar);
        adView = findViewById(R.id.adView);

        // The request is built with no options. loadAd fetches in the background, and onCreate
        // returns without waiting for it.
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

    }
}
