/*
 * Builds a status screen with three parts: a horizontal strip of status files found in external
 * storage, three buttons that open other screens, and a grid of native ad entries fetched from a
 * feed chosen by the hour. onCreateView scans the status folder into the static
 * StatusFiles.recentFiles and binds the strip. When Net reports a connection, it then enqueues the
 * feed request. The response is filtered against installed apps, stored in AdsHolder.nativeAds,
 * rotated by a counter kept in shared preferences and bound. Each button records its choice in
 * click and then either requests storage permission or calls showad, which starts the activity for
 * that choice.
 */
package com.callarex.telugumoviestickers.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.adds.ApiClient;
import com.callarex.telugumoviestickers.adds.ApiService;
import com.callarex.telugumoviestickers.adds.IconAdds;
import com.callarex.telugumoviestickers.adds.MoreAddsAdapter;
import com.callarex.telugumoviestickers.was.RecentStoreis;
import com.callarex.telugumoviestickers.was.SavedStories;
import com.callarex.telugumoviestickers.was.WhatsDirect;
import com.google.android.gms.ads.AdView;

import com.callarex.telugumoviestickers.lorbelix.Net;
import app.sticker.core.AdsHolder;
import app.lorbelix.FileGridAdapter;
import app.lorbelix.StatusFiles;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusSaver extends Fragment {

    private RecyclerView recycleadd;
    public Activity activity;
    private MoreAddsAdapter moreAddsAdapter;


    @Nullable
    private View v;
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Last button pressed: 0 for RecentStoreis, 1 for SavedStories, 2 for WhatsDirect. showad
     * reads it, and it starts at 0.
     */
    private int click = 0;
    public String nameone;


    /**
     * length is the rotation applied to the ad list; count is the list size handed to
     * MoreAddsAdapter.
     */
    public int length = 0, count = 0;
    private List<IconAdds.Data> appdata;
    private NativeAd nativeAd;

    @Nullable
    private Net connectionDetector;




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.activity_3, container, false);

        RecyclerView recycleratenow = v.findViewById(R.id.recyclehori);

        Button recentlyfiles = v.findViewById(R.id.recentstories);
        Button savedStories = v.findViewById(R.id.savedStories);
        Button whatsapp = v.findViewById(R.id.whatsappdirect);


        // The folder is rescanned only while StatusFiles.statusImages is empty. recentFiles is
        // cleared first, so a rescan does not append to an older result. Both lists are static and
        // outlive this fragment.
        if (StatusFiles.statusImages.isEmpty()) {
            StatusFiles.recentFiles.clear();
            String stringpath = Environment.getExternalStorageDirectory().toString()+ "/WhatsApp/Media/.Statuses";
            File file = new File(stringpath);
            // Creating a missing folder makes listFiles return an empty array; listFiles can still
            // return null if the path is not a directory or on an I/O error, hence the check
            // below.
            if (!file.exists())
                file.mkdirs();
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // Only names ending in .jpg, .gif or .mp4 are kept, matched case-sensitively.
                // contains skips a file already listed, since File equality compares paths.
                for (File files : listFiles)
                    if ((files.getName().endsWith(".jpg") || files.getName().endsWith(".gif") ||
                            files.getName().endsWith(".mp4")) && !StatusFiles.recentFiles.contains(files))
                        StatusFiles.recentFiles.add(files);
            }
        }

        RelativeLayout relativeads = v.findViewById(R.id.relativeads);
        recycleadd = v.findViewById(R.id.recycleadd);


        // Bound after the scan, so the adapter starts with the filled list.
        recyclestatu(recycleratenow);

        connectionDetector = new Net(getActivity());

        if (connectionDetector.isConnectingToInternet()) {
            int timee = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            Log.d("curtimee", "" + timee);

            // the ad feed changes with the hour of the day
            try {
                String url;
                // HOUR_OF_DAY runs from 0 to 23. Hours 0-10 use the first feed, 11-15 the second,
                // 16-19 the third and 20-23 the fourth. Example: at hour 14 the second feed is
                // fetched.
                if (timee <= 10) {
                    Log.d("curtimee", "before");

                    url = "https://feed1.example/apps";
                } else if (timee <= 15) {
                    Log.d("curtimee", "after");
                    url = "https://feed2.example/apps";
                } else if (timee <= 19) {
                    Log.d("curtimee", "evng");

                    url = "https://feed3.example/apps ";
                } else {
                    Log.d("curtimee", "night");
                    url = "https://feed4.example/apps";
                }
                // Anything thrown while building or enqueuing the request is printed by the catch
                // below and the view is still returned; errors in the response arrive later in the
                // callback.
                geticons(url);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        connectionDetector.isConnectingToInternet();

        recentlyfiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // click is set before the permission check, so showad opens this button's
                    // screen. When permission is missing, nothing is opened on this tap.
                    click = 0;
                    // Only WRITE_EXTERNAL_STORAGE is checked, although both read and write are
                    // requested.
                    int permissionCheck = ContextCompat.checkSelfPermission(
                            Objects.requireNonNull(getActivity()), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        // Permission is requested, after an earlier denial with a toast that says
                        // why. showad runs only when the permission is already granted.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                        }
                        // Request code 101 marks this button, and the other two buttons use 102
                        // and 103. The request goes through the host activity, so its result
                        // reaches that activity.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    } else {
                        showad();
                    }

            }
        });

        savedStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Same flow as the recent-files button, with click 1 and request code 102.
                    click = 1;
                    int permissionCheck = ContextCompat.checkSelfPermission(
                            Objects.requireNonNull(getActivity()), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                        }
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                102);
                    } else {
                        showad();
                    }

                }


        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Same flow again, with click 2 and request code 103.
                    click = 2;
                    int permissionCheck = ContextCompat.checkSelfPermission(
                            Objects.requireNonNull(getActivity()), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                        }
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                103);
                    } else {
                        showad();
                    }

            }


        });




        return v;
    }

    private void recyclestatu(RecyclerView recyclenew1) {
        // The adapter is given StatusFiles.recentFiles itself, so later changes to that static
        // list appear after a notify.
        FileGridAdapter recentadapter = new FileGridAdapter(getActivity(), StatusFiles.recentFiles, 0);
        recyclenew1.setAdapter(recentadapter);
        recyclenew1.setHasFixedSize(true);
        recyclenew1.setItemViewCacheSize(10);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
        recyclenew1.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        recentadapter.notifyDataSetChanged();
    }

    private void geticons(String url) {


        Call<IconAdds> call = ApiClient.getClient().create(ApiService.class).getIcons(url);
        call.enqueue(new Callback<IconAdds>() {
            // On Android, Retrofit runs this on the main thread, so the grid can be bound here.
            @Override
            public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // appdata is filtered in place, and that same list becomes
                        // AdsHolder.nativeAds, which Moreadds later rotates and shows.
                        appdata = response.body().getData();

                        AdsHolder.nativeAds = gettindatanativeads();
                        // If the fragment was detached before the response arrived,
                        // Objects.requireNonNull throws NullPointerException, the catch below
                        // swallows it and nothing is bound. A null data list in the body ends the
                        // same way inside the filter.
                        SharedPreferences sharedPreferences0 = Objects.requireNonNull(getActivity()).getSharedPreferences("contactsapps", Context.MODE_PRIVATE);
                        // This counter is separate from the one in Moreadds. The first response
                        // stores "1" and rotates by 1, so [a, b, c, d] becomes [d, a, b, c]; the
                        // next fetch rotates its fresh list by 2.
                        nameone = sharedPreferences0.getString("nameapps", "0");
                        if (nameone.equals("")) {
                            length = 0;
                        } else {
                            length = Integer.parseInt(nameone) + 1;
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("contactsapps", Context.MODE_PRIVATE).edit();
                            editor.putString("nameapps", String.valueOf(length));
                            editor.apply();
                        }
                        Collections.rotate(AdsHolder.nativeAds, length);
                        Log.d("testing1", "" + AdsHolder.nativeAds);

                        // If every ad was filtered out, the grid is left without an adapter.
                        if (AdsHolder.nativeAds.size() != 0) {

                            count = AdsHolder.nativeAds.size();
                            moreAddsAdapter = new MoreAddsAdapter(getActivity(), AdsHolder.nativeAds, count, length);
                            recycleadd.setAdapter(moreAddsAdapter);
                            recycleadd.setHasFixedSize(true);
                            recycleadd.setItemViewCacheSize(4);
                            recycleadd.setDrawingCacheEnabled(true);
                            recycleadd.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            recycleadd.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<IconAdds> call, Throwable t) {
                // Network failures are only logged and the grid stays empty.
                Log.d("requestdataerror", "" + t.getMessage());
            }
        });
    }

    // drops the ads of apps that are already installed
    private List<IconAdds.Data> gettindatanativeads() {
        // Same in-place filter as in Ministickers: llnativea is appdata itself. Example: ads for
        // A, B and C with C installed leave A and B.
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

    /**
     * Maps click to the screen to open; any other value returns without starting anything.
     */
    private void showad() {
        Intent intent;
        switch (click){
            case 0:
                intent = new Intent(getContext(), RecentStoreis.class);
                break;
            case 1:
                intent = new Intent(getContext(), SavedStories.class);
                break;
            case 2:
                intent = new Intent(getContext(), WhatsDirect.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

}
