/*
 * Shows saved images and videos on two tabs of a ViewPager, with a banner ad at the bottom. It
 * also watches the LorbeLixVideos folder while the screen exists, reporting each deleted file's
 * full path to mFileViewerAdapter. Back on the second tab returns to the first tab, and back on
 * the first tab closes the screen.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.lorbelix.adapters.FileViewerAdapter;
import com.callarex.telugumoviestickers.lorbelix.adapters.FileViewerFragment;
import com.callarex.telugumoviestickers.lorbelix.adapters.SavedFilesFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class SavedFiles extends AppCompatActivity {

    public FileViewerAdapter mFileViewerAdapter;
    public Toolbar toolbar;
    public AdView mAdView;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public static String[] tabTitlesone;

    /**
     * The folder path is fixed when the activity object is created; events arrive only between
     * startWatching in onCreate and stopWatching in onDestroy.
     */
    public FileObserver observer = new FileObserver(Environment.getExternalStorageDirectory().toString() + "/LorbeLixVideos") {

        @Override
        public void onEvent(int event, String file) {
            // Only plain DELETE events are handled, and FileObserver calls back on its own thread,
            // not the main thread.
            if(event == FileObserver.DELETE){
                // file is the name relative to the watched folder, so Video-3.mp4 becomes the
                // folder path plus "/Video-3.mp4".
                String filePath = Environment.getExternalStorageDirectory().toString() +"/LorbeLixVideos/"+ file;
                Log.d("myapp", "File deleted [" + Environment.getExternalStorageDirectory().toString() + "/LorbeLixVideos" + file +"]");
                mFileViewerAdapter.removeOutOfApp(filePath);
            }
        }
    };






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedfiles);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        viewPager = findViewById(R.id.viewpager);

        // With two pages, this keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);

        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        // setupViewPager fills a new adapter with the two titled pages and replaces the one set
        // above. The tabs are linked only after this, so they take its titles.
        setupViewPager(viewPager);



        tabLayout = findViewById(R.id.tabs);


        tabLayout.setupWithViewPager(viewPager);


        setupTabIcons();


        observer.startWatching();
    }


    @Override
    public void onDestroy() {
        // Started in onCreate; the watch ends with this screen.
        observer.stopWatching();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (tabLayout.getSelectedTabPosition() == 0) {

            finish();

        } else {

            viewPager.setCurrentItem(0);
        }
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0);
        tabLayout.getTabAt(1);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SavedFilesFragment(), "Images");
        adapter.addFragment(new FileViewerFragment(), "Videos");


        viewPager.setAdapter(adapter);
    }

    /**
     * getCount and the titles come from the lists filled by addFragment, so pages must be added
     * before the adapter is attached. getItem builds fresh fragments through newInstancec for
     * positions 0 and 1 and returns the added fragment for any other position.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private String[] titles = {"Home", "Videos List", "Paste Link"};

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return SavedFilesFragment.newInstancec(position);
                case 1:
                    return FileViewerFragment.newInstancec(position);

            }

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }
    }


}
