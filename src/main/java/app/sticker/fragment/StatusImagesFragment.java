/*
 * A Fragment whose onCreateView inflates one layout and fills its RecyclerView from a static
 * StatusFiles list, loading that list first if it is empty. The fragment keeps no list of its own,
 * so every page made for the same source shows the same StatusFiles list. Because the AppUtils
 * fields are static, the page created last replaces the reference held before.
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
 * Page of image files. StatusFiles.currentSource picks the list: statusImages when it is "recent",
 * savedImages for any other value. The found RecyclerView goes into AppUtils.recentImagesList or
 * AppUtils.savedImagesList.
 */
public class StatusImagesFragment extends Fragment {

  /**
   * Assigned on every onCreateView. This class only ever makes it visible, so its starting
   * visibility comes from the layout.
   */
  public TextView emptyView ;

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The same layout serves the image and video pages; R.id.textview holds the empty-state text.
    View v = inflater.inflate(R.layout.video_image_fragment,container,false);

    // equals is called on currentSource, so it must not be null when this view is created.
    if(StatusFiles.currentSource.equals("recent")) {

      AppUtils.recentImagesList = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);


      // This tells the RecyclerView that item changes do not alter its own size, so it can skip a
      // full relayout for them.
      AppUtils.recentImagesList.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      AppUtils.recentImagesList.setLayoutManager(layoutManager);

      // Files are loaded only when the list is empty. If it is still empty after loading, the grid
      // is hidden and the empty text is shown.
      if (StatusFiles.statusImages.isEmpty()) {
        StatusFiles.loadStatusFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.statusImages.size() == 0) {
        AppUtils.recentImagesList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      // 'i' is the type flag handed to SavedFilesAdapter; the video page passes 'v' for the same
      // adapter class.
      SavedFilesAdapter adapter = new SavedFilesAdapter(StatusFiles.statusImages, getContext(), 'i');
      AppUtils.recentImagesList.setAdapter(adapter);
      // This two-column grid replaces the linear manager set above, so items show two per row.
      GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
      AppUtils.recentImagesList.setLayoutManager(manager);

    }
    else {

      // The same steps as the recent branch, but with savedImages and loadSavedFiles.
      AppUtils.savedImagesList = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);

      AppUtils.savedImagesList.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      AppUtils.savedImagesList.setLayoutManager(layoutManager);

      if (StatusFiles.savedImages.isEmpty()) {
        StatusFiles.loadSavedFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.savedImages.size() == 0) {
        AppUtils.savedImagesList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      SavedFilesAdapter adapter = new SavedFilesAdapter(StatusFiles.savedImages, getContext(), 'i');
      AppUtils.savedImagesList.setAdapter(adapter);
      GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
      AppUtils.savedImagesList.setLayoutManager(manager);
      adapter.notifyDataSetChanged();
    }

    return v;
  }
}
