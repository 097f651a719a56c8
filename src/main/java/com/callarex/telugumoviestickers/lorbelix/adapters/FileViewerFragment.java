/*
 * Shows the videos in LorbeLixVideos as a vertical list. It publishes its adapter to the host
 * SavedFiles so that rows can later be removed from there. This fragment only works when
 * SavedFiles is its activity.
 */
package com.callarex.telugumoviestickers.lorbelix.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.lorbelix.SavedFiles;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Videos tab of SavedFiles: the downloaded videos in LorbeLixVideos. Its adapter is handed to
 * SavedFiles, whose file observer drops the rows of videos deleted outside the app.
 */
public class FileViewerFragment extends Fragment {

    /**
     * The position argument is not used. Every call returns a fresh, argument-free fragment.
     */
    public static FileViewerFragment newInstancec(int position) {
        return new FileViewerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.saved_tab, container, false);
        // The array is copied into an ArrayList because Arrays.asList gives a fixed-size list.
        // removeOutOfApp's remove would throw on it.
        FileViewerAdapter adapter = new FileViewerAdapter(new ArrayList<>(Arrays.asList(SavedFilesFragment.listFiles("LorbeLixVideos"))));
        RecyclerView list = root.findViewById(R.id.savedList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ((SavedFiles) requireActivity()).mFileViewerAdapter = adapter;
        // Each new view replaces the adapter SavedFiles holds, so SavedFiles always points at the
        // list currently on screen.
        return root;
    }
}
