/*
 * Holds the app's file lists as static fields, created empty when the class loads so callers never
 * get null lists. Each loader clears and refills its pair in place, so the list objects stay the
 * same. A list handed to an adapter therefore shows the new contents after a notify. currentSource
 * starts null and is compared with "recent" by the saved-files adapter and its listeners.
 */
package app.lorbelix;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/** In-memory lists of status and saved files (images and videos). */
public class StatusFiles {

    public static ArrayList<File> savedImages;
    public static ArrayList<File> savedVideos;
    public static ArrayList<File> statusImages;
    public static ArrayList<File> statusVideos;
    public static ArrayList<File> recentFiles;

    static {
        statusImages = new ArrayList<File>();
        statusVideos = new ArrayList<File>();
        savedImages = new ArrayList<File>();
        savedVideos = new ArrayList<File>();
        recentFiles = new ArrayList<File>();
    }

    /** Scans the download folder for saved image and video files. */
    public static void loadSavedFiles() {
        savedImages.clear();
        savedVideos.clear();
        // A missing folder is created, so the listing below sees an empty directory instead of a
        // missing one.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/StatusDownloader;)");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // listFiles gives null when the path cannot be listed; the lists then stay empty.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only ".jpg" counts as an image, while ".gif" joins ".mp4" as video; "a.jpg" goes to
            // images, "b.gif" to videos, and "c.png" to neither.
            if (f.getName().endsWith(".jpg")) {
                if (!savedImages.contains(f)) {
                    savedImages.add(f);
                }
            } else if (f.getName().endsWith(".gif") || f.getName().endsWith(".mp4")) {
                if (!savedVideos.contains(f)) {
                    savedVideos.add(f);
                }
            }
        }
    }

    /** Scans the WhatsApp statuses folder for image and video files. */
    public static void loadStatusFiles() {
        statusImages.clear();
        statusVideos.clear();
        // Uses the same rules as loadSavedFiles, applied to the statuses folder and filling the
        // status lists instead.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().endsWith(".jpg")) {
                if (!statusImages.contains(f)) {
                    statusImages.add(f);
                }
            } else if (f.getName().endsWith(".gif") || f.getName().endsWith(".mp4")) {
                if (!statusVideos.contains(f)) {
                    statusVideos.add(f);
                }
            }
        }
    }

    public static String currentSource;
}
