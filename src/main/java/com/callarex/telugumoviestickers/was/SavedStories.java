/*
 * Screen that lists saved statuses in two swipeable tabs, images and videos. onCreate reloads the
 * saved files into StatusFiles and marks currentSource as saved before the pager adapter builds
 * the two fragments. onResume sets the marker again, because RecentStoreis writes the same shared
 * field. ImageViewerAct opens this screen after a delete and after an offline save, so the lists
 * are reloaded each time it is created.
 */
package com.callarex.telugumoviestickers.was;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import app.sticker.fragment.StatusImagesFragment;
import app.sticker.fragment.StatusVideosFragment;
import app.lorbelix.StatusFiles;

import java.util.ArrayList;
import java.util.List;

public class SavedStories extends AppCompatActivity {
    public Toolbar toolbar;
    public AdView adView;
    public AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_stories);


        toolbar = findViewById(R.id.toolbar);
        // Unlike RecentStoreis, no title color is set here.
        toolbar.setTitle("Saved Status");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The lists are reloaded and the source is marked before the adapter is created, so both
        // are ready when the fragments are created.
        StatusFiles.loadSavedFiles();
        StatusFiles.currentSource = "saved";
        SavedPagerAdapter savedPagerAdapter = new SavedPagerAdapter(getSupportFragmentManager());


        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(savedPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabTextColors(Color.parseColor("#cbcbcb"), Color.parseColor("#ffffff"));
        // Swiping the pager updates the selected tab, and the tab listener added below moves the
        // pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // register the tab listener only once
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewers and the cards' buttons read currentSource, so it is set again on return.
        StatusFiles.currentSource = "saved";
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Holds exactly two pages: index 0 is images and index 1 is videos, with the titles at the
     * same indices.
     */
    public class SavedPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        public SavedPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments.clear();
            this.fragments.add(new StatusImagesFragment());
            this.titles.add(SavedStories.this.getString(R.string.images));
            this.fragments.add(new StatusVideosFragment());
            this.titles.add(SavedStories.this.getString(R.string.videos));
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments and two titles added in the constructor.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
