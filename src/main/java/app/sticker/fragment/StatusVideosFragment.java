/*
 * A Fragment that builds the video page in onCreateView. It picks the recent or saved source by
 * StatusFiles.currentSource and loads that StatusFiles list when it is empty. It then binds the
 * list in a two-column grid through a new SavedFilesAdapter with the flag 'v'. The RecyclerView
 * and the adapter both go into static AppUtils fields, so code outside the fragment reaches the
 * page created last through them. Those fields hold nothing from this page until this method has
 * run for that source.
 */
package app.sticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;

import app.lorbelix.SavedFilesAdapter;
import app.lorbelix.StatusFiles;

/**
 * Page of video files. It mirrors the image page but uses statusVideos or savedVideos, and it
 * stores the views in AppUtils.recentVideosList or AppUtils.savedVideosList.
 */
public class StatusVideosFragment extends Fragment {

  /**
   * Reassigned on each onCreateView; this class only ever makes it visible and never hides it
   * again.
   */
  public TextView emptyView ;

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.video_image_fragment,container,false);

    // As on the image page, a null currentSource makes equals throw, and any value other than
    // "recent" selects the saved lists.
    if(StatusFiles.currentSource.equals("recent")) {

      AppUtils.recentVideosList = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);

      AppUtils.recentVideosList.setHasFixedSize(true);
      // This linear manager is replaced by the grid below before the view is returned, so the page
      // shows two columns.
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      AppUtils.recentVideosList.setLayoutManager(layoutManager);

      // A list that is already filled is reused as is. A list that is still empty after loading
      // hides the grid and shows the empty text.
      if (StatusFiles.statusVideos.isEmpty()) {
        StatusFiles.loadStatusFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.statusVideos.size() == 0) {
        AppUtils.recentVideosList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }

      // Unlike the image page, the adapter is kept in AppUtils (recentVideosAdapter or
      // savedVideosAdapter), so each new view replaces the adapter held before.
      AppUtils.recentVideosAdapter = new SavedFilesAdapter(StatusFiles.statusVideos, getContext(), 'v');
      AppUtils.recentVideosList.setAdapter(AppUtils.recentVideosAdapter);
      // 2 is the span count, so files are placed two per row.
      GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 2);
      AppUtils.recentVideosList.setLayoutManager(gridLayoutManager);
    }
    else {

      AppUtils.savedVideosList = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);

      AppUtils.savedVideosList.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      AppUtils.savedVideosList.setLayoutManager(layoutManager);

      if (StatusFiles.savedVideos.isEmpty()) {
        StatusFiles.loadSavedFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.savedVideos.size() == 0) {
        AppUtils.savedVideosList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      AppUtils.savedVideosAdapter = new SavedFilesAdapter(StatusFiles.savedVideos, getContext(), 'v');
      AppUtils.savedVideosList.setAdapter(AppUtils.savedVideosAdapter);
      GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 2);
      AppUtils.savedVideosList.setLayoutManager(gridLayoutManager);

    }

    return v;
  }
}
