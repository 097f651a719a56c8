/*
 * Shows the photos in LorbeLixImages as a two-column grid. listFiles is package-visible and shared
 * with FileViewerFragment, so both tabs read their folders the same way and in the same order.
 */
package com.callarex.telugumoviestickers.lorbelix.adapters;

import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.listeners.ConsumeKeyListener;

/**
 * Images tab of SavedFiles: the downloaded photos in LorbeLixImages.
 */
public class SavedFilesFragment extends Fragment {
    /**
     * Static, so it keeps the position of the last newInstancec call across all instances, not per
     * fragment.
     */
    public static int state;

    public static SavedFilesFragment newInstancec(int position) {
        state = position;
        return new SavedFilesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.saved_tab, container, false);
        root.setOnKeyListener(ConsumeKeyListener.instance);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // paths and names are filled in the same loop, so index i in both lists refers to the same
        // file.
        for (File file : listFiles("LorbeLixImages")) {
            paths.add(file.getAbsolutePath());
            names.add(file.getName());
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RecyclerView list = root.findViewById(R.id.savedList);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // SavedFilesAdapter gets the item count along with the screen height and width in pixels,
        // read from the current display metrics.
        list.setAdapter(new SavedFilesAdapter(getActivity(), paths, paths.size(), names, metrics.heightPixels, metrics.widthPixels));
        return root;
    }

    /** The files of one download folder under external storage, by name. */
    static File[] listFiles(String folder) {
        // The folder is resolved under the external storage root. For example, "LorbeLixImages"
        // resolves to <root>/LorbeLixImages.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read. Returning an
        // empty array lets callers loop without a null check.
        if (files == null) {
            return new File[0];
        }
        // File sorts by path string, not by number, so Image-10.jpg comes before Image-2.jpg.
        Arrays.sort(files);
        return files;
    }
}
