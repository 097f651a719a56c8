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

import com.callarex.telugumoviestickers.R;

import app.lorbelix.SavedFilesAdapter;
import app.lorbelix.StatusFiles;
import b.r.a_2;

/**
 * Page of video files. It mirrors the image page but uses statusVideos or savedVideos, and it
 * stores the views in a_2.f or a_2.h.
 */
public class TrendingStickerFragment extends Fragment {

  public TextView emptyView ;

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.video_image_fragment,container,false);

    if(StatusFiles.currentSource.equals("recent")) {

      a_2.f = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);

      a_2.f.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      a_2.f.setLayoutManager(layoutManager);

      // A list that is already filled is reused as is. A list that is still empty after loading
      // hides the grid and shows the empty text.
      if (StatusFiles.statusVideos.isEmpty()) {
        StatusFiles.loadStatusFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.statusVideos.size() == 0) {
        a_2.f.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }

      // Unlike the image page, the adapter is kept in a_2 (d_4 for recent, c for saved), so each
      // new view replaces the adapter held before.
      a_2.d_4 = new SavedFilesAdapter(StatusFiles.statusVideos, getContext(), 'v');
      a_2.f.setAdapter(a_2.d_4);
      GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 2);
      a_2.f.setLayoutManager(gridLayoutManager);
    }
    else {

      a_2.h = v.findViewById(R.id.videoImageRecyclerView);
      emptyView = v.findViewById(R.id.textview);

      a_2.h.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
      a_2.h.setLayoutManager(layoutManager);

      if (StatusFiles.savedVideos.isEmpty()) {
        StatusFiles.loadSavedFiles();
      }
      //show the empty view when the list of files is empty
      if(StatusFiles.savedVideos.size() == 0) {
        a_2.h.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      a_2.c = new SavedFilesAdapter(StatusFiles.savedVideos, getContext(), 'v');
      a_2.h.setAdapter(a_2.c);
      GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 2);
      a_2.h.setLayoutManager(gridLayoutManager);

    }

    return v;
  }
}
