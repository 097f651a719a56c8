package com.callarex.telugumoviestickers.lorbelix;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import b.b.c.i_2;

import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdView;

import d.e.b.a.a.f_2;

/**
 * Usage help screen. MainActivity opens it when press is "3".
 */
public class Howtouse extends i_2 {
    public Toolbar mToolbar;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howtouse2);
        mToolbar = (Toolbar)findViewById(R.id.toolbar2);
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        mToolbar.setTitle("How to use");
        setSupportActionBar(mToolbar);
        adView = findViewById(R.id.adView);

        f_2.a_2 builder = new f_2.a_2();

        f_2 adRequest = new f_2(builder);
            adView.a(adRequest);

    }
}
