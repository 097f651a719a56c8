/*
 * Shows native ad entries from the shared AdsHolder.nativeAds list, which StatusSaver fills after
 * a feed fetch. Each time the view is created, a counter kept in shared preferences is read and
 * advanced. The shared list is then rotated in place by that counter before it is bound, so the
 * order changes from one showing to the next.
 */
package com.callarex.telugumoviestickers.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.adds.IconAdds;
import com.callarex.telugumoviestickers.adds.MoreAddsAdapter;
import com.google.android.gms.ads.AdView;

import com.callarex.telugumoviestickers.lorbelix.Net;
import app.sticker.core.AdsHolder;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that shows AdsHolder.nativeAds in a two-column grid. Loading is attempted only when
 * Net reports a connection.
 */
public class Moreadds extends Fragment {


    private RecyclerView recycleadd;
    public Activity activity;
    private MoreAddsAdapter moreAddsAdapter;

    @Nullable
    private View v;
    private AdView adView;
    private FrameLayout adContainerView;

    private int click = 0;
    public String nameone;


    /**
     * length holds the rotation just applied; count is fixed at 1 here, while StatusSaver passes
     * the list size.
     */
    public int length = 0, count = 0;
    private List<IconAdds.Data> appdata;
    private NativeAd nativeAd;


    @Nullable
    private Net connectionDetector;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.activity_4, container, false);
        recycleadd = v.findViewById(R.id.recycleadd);
        connectionDetector = new Net(getActivity());
        if (connectionDetector.isConnectingToInternet()) {

            // If the stored counter is not numeric, the NumberFormatException is caught here and
            // the view is returned with no adapter.
            try {
                geticons("https://feed1.example/apps");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return v;
    }



    private void geticons(String url) {
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("contactsadds", Context.MODE_PRIVATE);
        // The counter starts from "0", so the first call stores "1" and rotates by 1, and the next
        // stores "2" and rotates by 2. An empty string means no rotation, and nothing is written
        // back.
        nameone = sharedPreferences.getString("nameadds", "0");

        if (nameone.equals("")) {
            length = 0;
        } else {
            length = Integer.parseInt(nameone) + 1;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("contactsadds", Context.MODE_PRIVATE).edit();
            editor.putString("nameadds", String.valueOf(length));
            editor.apply();
        }

        // Rotates the shared static list in place, and each call turns it further. Example: [a, b,
        // c] rotated by 1 becomes [c, a, b]; on three items a rotation of 4 moves them the same
        // way as 1.
        Collections.rotate(AdsHolder.nativeAds, length);

        if (AdsHolder.nativeAds.size() != 0) {


            Log.d("test", "ok");
            count = 1;

            moreAddsAdapter = new MoreAddsAdapter(getActivity(), AdsHolder.nativeAds, count, length);
            recycleadd.setAdapter(moreAddsAdapter);
            recycleadd.setHasFixedSize(true);
            recycleadd.setItemViewCacheSize(4);
            recycleadd.setDrawingCacheEnabled(true);
            recycleadd.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recycleadd.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        } else {
            Log.d("test", "yess");

        }


    }

    // drops the ads of apps that are already installed
    private List<IconAdds.Data> gettindatanativeads() {
        // llnativea is the same list object as appdata, so entries are removed from appdata
        // itself.
        List<IconAdds.Data> llnativea = appdata;

        if (llnativea.size() != 0) {

            int i, j;

            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = Objects.requireNonNull(getActivity()).getPackageManager();
            packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (i = 0; i < packages.size(); i++) {
                for (j = 0; j < llnativea.size(); j++) {
                    if (packages.get(i).packageName.equals(llnativea.get(j).getPackageee())) {
                        llnativea.remove(j);
                    }
                }
            }
        }

        return llnativea;
    }


}
