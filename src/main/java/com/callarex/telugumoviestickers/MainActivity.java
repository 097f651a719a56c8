/*
 * Builds the home screen from a toolbar, a ViewPager fed by HomePagerAdapter, and a TabLayout tied
 * to that pager, so each fragment gets its own tab. A back press never leaves the app directly. It
 * opens an exit dialog, which also shows AdsHolder's native ads as a horizontal row when there are
 * any. Permission results for the Status tab's requests come back to this activity, which opens
 * the matching screen only after a grant.
 */
package com.callarex.telugumoviestickers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callarex.telugumoviestickers.adds.IconExitAdds;
import com.callarex.telugumoviestickers.fragments.Ministickers;
import com.callarex.telugumoviestickers.fragments.Moreadds;
import com.callarex.telugumoviestickers.fragments.StatusSaver;
import com.callarex.telugumoviestickers.fragments.Storysaverr;
import com.callarex.telugumoviestickers.was.RecentStoreis;
import com.callarex.telugumoviestickers.was.SavedStories;
import com.callarex.telugumoviestickers.was.WhatsDirect;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import app.sticker.core.AdsHolder;

/**
 * Home screen that Splash opens: the app's four parts as tabs over a pager.
 */
public class MainActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be in place before setupWithViewPager below, because the tabs are built
        // from its getCount and getPageTitle.
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.tabs);
        // Tab count and labels follow the adapter, and selecting a tab swipes the pager to that
        // page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so every back press on the home screen goes through
        // this dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert);
        builder.setTitle(R.string.exit_title);
        // The icon row is only added when there is at least one ad, so an empty list gives a plain
        // title-and-buttons dialog.
        if (!AdsHolder.nativeAds.isEmpty()) {
            RecyclerView apps = new RecyclerView(this);
            apps.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            apps.setAdapter(new IconExitAdds(this, AdsHolder.nativeAds, AdsHolder.nativeAds.size()));
            builder.setView(apps);
        }
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Exit first sends the user to the launcher, then finishes this activity. Nothing
                // here ends the process.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
            }
        });
        // A null listener means Cancel only dismisses the dialog and the activity stays open.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Status tab's three buttons ask with 101, 102 and 103; a grant opens that button's screen.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case 101:
                startActivity(new Intent(this, RecentStoreis.class));
                break;
            case 102:
                startActivity(new Intent(this, SavedStories.class));
                break;
            case 103:
                startActivity(new Intent(this, WhatsDirect.class));
                break;
        }
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * The tab labels come from the home_tabs array. getCount returns its length, so the
         * resource decides how many pages exist.
         */
        private final String[] titles = getResources().getStringArray(R.array.home_tabs);

        public HomePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to fixed fragments, and every position from 3 upward gets a new
            // Moreadds. A five-entry home_tabs array would therefore show Moreadds twice.
            switch (position) {
                case 0:
                    return new Storysaverr();
                case 1:
                    return new StatusSaver();
                case 2:
                    return new Ministickers();
                default:
                    return new Moreadds();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
