/*
 * Stores one integer counter in a private SharedPreferences file, used to number downloaded file
 * names.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the counter that numbers downloaded files, Image-N.jpg and Video-N.mp4 alike. */
public class PrefManager {
    private static final String PREF_NAME = "lorbelix";
    private static final String KEY_FILE_NAME = "fileName";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getFileName() {
        // Before the first setFileName the counter reads 0.
        return pref.getInt(KEY_FILE_NAME, 0);
    }

    public void setFileName(int fileName) {
        // apply writes to memory at once and to disk in the background. A read right after this
        // already sees the new value.
        pref.edit().putInt(KEY_FILE_NAME, fileName).apply();
    }
}
