/*
 * Loads sticker packs through AppUtils off the main thread, validates each one, and binds them to
 * a vertical list, while a separate Retrofit call fetches app-icon ads for a horizontal strip.
 * onCreateView starts both jobs. LoadListAsyncTask hands either an error text or the pack list to
 * onPostExecute, which shows the error or calls showStickerPack. Once the list is bound, a
 * global-layout listener sets the adapter to three stickers per row. The ad response is filtered
 * against installed packages and stored in the shared AdsHolder.iconAds before it is bound;
 * progressBar and the pack adapter are static, so every instance shares them.
 */
package com.callarex.telugumoviestickers.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.adds.ApiClient;
import com.callarex.telugumoviestickers.adds.ApiService;
import com.callarex.telugumoviestickers.adds.IconAdds;
import com.callarex.telugumoviestickers.adds.IconAddsAdapter;

import com.callarex.telugumoviestickers.lorbelix.Net;
import app.sticker.core.AdsHolder;
import app.sticker.core.listener.StickerPack;
import app.sticker.core.listener.StickerPackListAdapter;
import app.sticker.core.listener.StickerPackListItemViewHolder;
import app.sticker.core.listener.StickerPackValidator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ministickers extends Fragment {
    /**
     * Intent extra key read in onCreateView; the list found under it goes to stickerPackList, not
     * to the list the task loads and binds.
     */
    public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";
    public static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;
    public LinearLayoutManager packLayoutManager;
    public RecyclerView packRecyclerView;
    /**
     * Static, so it outlives any one view; each successful load replaces it, and
     * recalculateColumnCount changes its row settings.
     */
    public static StickerPackListAdapter allStickerPacksListAdapter;
    public static Activity entryActivity;
    public Net connectionDetector;
    public IconAddsAdapter iconAddsAdapter;
    public RecyclerView recycleadd;
    public Activity activity;
    private LoadListAsyncTask loadListAsyncTask;
    public RelativeLayout relativeads;

    public List<IconAdds.Data> lliconads;

    /**
     * Handed to each adapter created in showStickerPackList; whatever the field holds at that
     * moment is what the adapter gets.
     */
    public StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener;
    /**
     * Static and set before the task starts, because both showStickerPack and showErrorMessage
     * hide it when the load ends.
     */
    public static View progressBar;
    public ArrayList<StickerPack> stickerPackList;
    public List<IconAdds.Data> appdata;
    public StickerPackListItemViewHolder viewHolder;
    public  View v;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        v =inflater.inflate(R.layout.activity_sticker_pack_list2, container, false);
        packRecyclerView = v.findViewById(R.id.sticker_pack_list);
        connectionDetector = new Net(getActivity());
        progressBar = v.findViewById(R.id.entry_activity_progress);
        // The task is started only after packRecyclerView and progressBar are looked up;
        // onPostExecute runs on the main thread, so it cannot run before onCreateView has
        // returned.
        loadListAsyncTask = new LoadListAsyncTask(getActivity());
        loadListAsyncTask.execute();
        relativeads = v.findViewById(R.id.relativeads);
        recycleadd = v.findViewById(R.id.recycleadd);
        // When Net reports no connection the ad request is never made and recycleadd keeps no
        // adapter.
        if (connectionDetector.isConnectingToInternet()) {
            geticons();
        }

        // Objects.requireNonNull throws if the fragment is not attached. If the extra is absent,
        // stickerPackList is null. This list is separate from the one the task loads.
        stickerPackList = Objects.requireNonNull(getActivity()).getIntent().getParcelableArrayListExtra(EXTRA_STICKER_PACK_LIST_DATA);
        return v;


    }

    /**
     * The weak reference lets the activity be released while loading is in progress; onPostExecute
     * checks it before touching any view.
     */
    public class LoadListAsyncTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
        public final WeakReference<FragmentActivity> contextWeakReference;
        public LoadListAsyncTask(FragmentActivity context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public Pair<String,ArrayList<StickerPack>> doInBackground(Void... voids) {
            try {
                Context context = contextWeakReference.get();
                if (context != null) {
                    ArrayList<StickerPack> stickerPackList = AppUtils.getStickerPacks(context);

                    // An empty result is reported as an error text rather than shown as an empty
                    // list.
                    if (stickerPackList.size() == 0) {
                        return new Pair<>("could not find any packs", null);
                    }
                    // Every pack is validated before any is shown; if validate throws for one
                    // pack, the catch below turns the whole load into an error and no pack is
                    // bound.
                    for (StickerPack stickerPack : stickerPackList) {
                        StickerPackValidator.validate(context, stickerPack);
                    }
                    return new Pair<>(null, stickerPackList);
                } else {
                    return new Pair<>("could not fetch sticker packs", null);
                }
            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
                return new Pair<>(e.getMessage(), null);
            }
        }

        @Override
        public void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
            // If the activity has been released by now, or this fragment has left it, the result
            // is dropped and the progress view stays visible.
            entryActivity = contextWeakReference.get();
            if (entryActivity != null && isAdded()) {
                if (stringListPair.first != null) {
                    showErrorMessage(stringListPair.first);
                } else {

                    showStickerPack(stringListPair.second);
                }
            }
        }

        /**
         * Uses the fragment's inflated view v; the error is passed as the format argument of
         * R.string.error_message.
         */
        public void showErrorMessage(String error) {
            progressBar.setVisibility(View.GONE);
            Log.e("EntryActivity", "error fetching sticker packs, " + error);
            TextView errorMessageTV = v.findViewById(R.id.error_message);
            errorMessageTV.setText(getString(R.string.error_message, error));
        }
    }

    public void showStickerPack(ArrayList<StickerPack> list) {
        // The progress view is hidden whether or not anything is bound.
        progressBar.setVisibility(View.GONE);
        // Every list that loaded is bound, a single pack too.
        if (list.size() > 0) {
            showStickerPackList(list);
        }
    }
    /**
     * Runs once per successful load; each call adds another divider decoration and another
     * global-layout listener to the same RecyclerView.
     */
    private void showStickerPackList(List<StickerPack> stickerPackList) {
        packRecyclerView.setHasFixedSize(true);
        packRecyclerView.setItemViewCacheSize(40);
        packRecyclerView.setDrawingCacheEnabled(true);
        packRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A new adapter is built for each load and stored in the static field that
        // recalculateColumnCount adjusts.
        allStickerPacksListAdapter = new StickerPackListAdapter(stickerPackList, onAddButtonClickedListener, getActivity());
        packRecyclerView.setAdapter(allStickerPacksListAdapter);
        packLayoutManager = new LinearLayoutManager(getActivity());
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(packRecyclerView.getContext(), packLayoutManager.getOrientation());
        packRecyclerView.addItemDecoration(dividerItemDecoration);
        packRecyclerView.setLayoutManager(packLayoutManager);
        // The listener fires after every layout pass of the list, including passes caused by the
        // refresh in recalculateColumnCount.
        packRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculateColumnCount);
    }
    /**
     * Nothing changes until a row has been laid out, because findViewHolderForAdapterPosition
     * returns null before then.
     */
    private void recalculateColumnCount() {
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size1);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        viewHolder = (StickerPackListItemViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        if (viewHolder != null) {
            final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
            allStickerPacksListAdapter.rowSpacing = 50;
            // notifyDataSetChanged is called only when the value changes. The refresh causes
            // another layout, which fires this listener again, so an unconditional call would
            // refresh on every pass.
            if (allStickerPacksListAdapter.maxStickersInRow != 3) {
                allStickerPacksListAdapter.maxStickersInRow = 3;
                allStickerPacksListAdapter.notifyDataSetChanged();
            }
        }
    }


    //hit api

    private void geticons(){
        // On Android, Retrofit delivers this callback on the main thread, so onResponse can set
        // the adapter directly.
        Call<IconAdds> call = ApiClient.getClient().create(ApiService.class).getIcons("https://icons.example/apps/");
        call.enqueue(new Callback<IconAdds>() {
            @Override
            public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
                // Unsuccessful responses and empty bodies are ignored without a message; failures
                // are only logged.
                if (response.isSuccessful() && response.body() != null) {

                    appdata = response.body().getData();
                    // The filtered list goes into the shared AdsHolder.iconAds first, and the
                    // adapter is then built from that same list.
                    AdsHolder.iconAds = gettindataiconads();
                    iconAddsAdapter = new IconAddsAdapter(getActivity(), AdsHolder.iconAds);
                    recycleadd.setAdapter(iconAddsAdapter);
                    recycleadd.setHasFixedSize(true);
                    recycleadd.setItemViewCacheSize(4);
                    recycleadd.setDrawingCacheEnabled(true);
                    recycleadd.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // One row, scrolling horizontally.
                    recycleadd.setLayoutManager(new GridLayoutManager(getActivity(), 1
                            , GridLayoutManager.HORIZONTAL, false));

                }

            }

            @Override
            public void onFailure(Call<IconAdds> call, Throwable t) {
                Log.i("requestdataerror", "" + t.getMessage());
            }
        });
    }

    // drops the ads of apps that are already installed
    private List<IconAdds.Data> gettindataiconads() {
        // lliconads is the same list object as appdata, so removals change appdata too; the list
        // is filtered in place and returned whether or not it is empty. Example: ads for A, B and
        // C with B installed leave A and C.
        lliconads = appdata;
        if (lliconads.size() != 0) {

            int i, j;

            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = getActivity().getPackageManager();
            packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            // Each installed package name is compared with the getPackageee value of every
            // remaining ad.
            for (i = 0; i < packages.size(); i++) {
                for (j = 0; j < lliconads.size(); j++) {
                    if (packages.get(i).packageName.equals(lliconads.get(j).getPackageee())) {
                        lliconads.remove(j);
                    }
                }
            }

            return lliconads;
        }

        return lliconads;


    }


}
