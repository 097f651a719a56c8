/*
 * A static utility class. getStickerPacks queries the app's own sticker provider for pack metadata
 * and then, for each pack, for its stickers, turning null columns into empty strings through
 * column. isWhitelisted asks a WhatsApp provider whether a pack is already added, and
 * isPackageInstalled checks that a package is present. saveStatus copies a file into a fixed
 * folder under external storage. The static RecyclerView and adapter fields are set by the status
 * fragments when they create their views.
 */
package com.callarex.telugumoviestickers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.wastickers.StickerContentProvider;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.lorbelix.SavedFilesAdapter;
import app.sticker.core.listener.StickerPack;

/**
 * The app's static holder: the status tabs' lists and adapters, saving a status, the ad SDK's
 * start-up, and the sticker packs as WhatsApp sees them.
 */
public class AppUtils {
    /** Adapters of the saved and recent video tabs. */
    public static SavedFilesAdapter savedVideosAdapter, recentVideosAdapter;
    /** Lists of the recent images, recent videos, saved images and saved videos. */
    public static RecyclerView recentImagesList, recentVideosList, savedImagesList, savedVideosList;

    /**
     * The listener is told when the ad SDK has finished starting; this call returns before that
     * happens.
     */
    public static void initializeAds(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }

    /** Copies a status file, under its own name, into the folder that StatusFiles.loadSavedFiles reads, unless one stands there. */
    public static void saveStatus(File file) throws IOException {
        // The folder sits under the external storage root. A missing folder that mkdirs cannot
        // create is reported as an IOException before any copy starts.
        File dir = new File(Environment.getExternalStorageDirectory() + "/StatusDownloader;)");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, file.getName());
        if (target.exists()) {
            // Already saved (or the saved file itself): copying onto it would empty it.
            return;
        }
        // try-with-resources closes both streams even when a read or write throws, and the
        // IOException passes on to the caller.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The packs that the app's sticker provider serves, read as WhatsApp reads them. */
    public static ArrayList<StickerPack> getStickerPacks(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<StickerPack> packs = new ArrayList<>();
        // The outer cursor holds one row per pack. A null cursor skips the loop and gives an empty
        // list, and try-with-resources does not call close on a null resource.
        try (Cursor cursor = resolver.query(StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(StickerContentProvider.METADATA).build(), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                StickerPack pack = new StickerPack(
                        column(cursor, StickerContentProvider.STICKER_PACK_IDENTIFIER_IN_QUERY),
                        column(cursor, StickerContentProvider.STICKER_PACK_NAME_IN_QUERY),
                        column(cursor, StickerContentProvider.STICKER_PACK_PUBLISHER_IN_QUERY),
                        column(cursor, StickerContentProvider.STICKER_PACK_ICON_IN_QUERY),
                        column(cursor, StickerContentProvider.PUBLISHER_EMAIL),
                        column(cursor, StickerContentProvider.PUBLISHER_WEBSITE),
                        column(cursor, StickerContentProvider.PRIVACY_POLICY_WEBSITE),
                        column(cursor, StickerContentProvider.LICENSE_AGREEMENT_WEBSITE));
                // Stickers come from a second query on the STICKERS path plus the pack identifier,
                // one query per pack row.
                Uri stickersUri = StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(StickerContentProvider.STICKERS).appendPath(pack.identifier).build();
                try (Cursor stickers = resolver.query(stickersUri, null, null, null, null)) {
                    while (stickers != null && stickers.moveToNext()) {
                        String emojis = column(stickers, StickerContentProvider.STICKER_FILE_EMOJI_IN_QUERY);
                        // Emojis arrive as one comma-joined string: "a,b" becomes a list of "a"
                        // and "b". An empty column gives an empty list rather than the one empty
                        // string that split would return.
                        pack.stickers.add(new StickerPack.Sticker(column(stickers, StickerContentProvider.STICKER_FILE_NAME_IN_QUERY),
                                emojis.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
                    }
                }
                packs.add(pack);
            }
        }
        return packs;
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so such a
        // provider fails the whole read; only null values become empty strings.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(name));
        return value == null ? "" : value;
    }

    /** Whether a package is installed and enabled. */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Returns false both for a package that is not installed and for one that is installed
            // but disabled.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether that WhatsApp already has the pack, asked through its public whitelist-check provider. */
    public static boolean isWhitelisted(Context context, String identifier, String whatsappPackage) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(whatsappPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // True only when the first row's result column equals 1. A null or empty cursor, any
            // other value, or a RuntimeException such as a missing result column all give false.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
