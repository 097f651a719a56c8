package com.callarex.telugumoviestickers.wastickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves the sticker packs of assets/contents.json the way WhatsApp reads a sticker app:
 * metadata of all packs or one pack, a pack's stickers, and the sticker and tray files.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.callarex.telugumoviestickers.stickercontentprovider";
    public static final Uri AUTHORITY_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";
    public static final String CONTENT_FILE_NAME = "contents.json";

    public static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    public static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    public static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    public static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    public static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    public static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    public static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    public static final String IMAGE_DATA_VERSION = "image_data_version";
    public static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";
    public static final String ANIMATED_STICKER_PACK = "animated_sticker_pack";
    public static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    public static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;
    /**
     * NO_MATCH makes any URI not registered below return -1, which falls to the default branches
     * that throw.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // A "*" matches exactly one path segment, so metadata/<id> matches here but
        // metadata/<id>/<more> does not.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        // Exactly two segments after stickers_asset: the pack identifier, then the file name
        // inside that pack's asset folder.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    @Override
    public boolean onCreate() {
        // Nothing is loaded up front, because every call reads contents.json itself.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The file is parsed before the URI is checked. A missing or broken contents.json
        // therefore throws IllegalStateException even for an unknown URI.
        JSONObject contents = readContents();
        JSONArray packs = contents.optJSONArray("sticker_packs");
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
            case METADATA_CODE_FOR_SINGLE_PACK:
                MatrixCursor metadata = new MatrixCursor(new String[]{STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY,
                        STICKER_PACK_PUBLISHER_IN_QUERY, STICKER_PACK_ICON_IN_QUERY, ANDROID_APP_DOWNLOAD_LINK_IN_QUERY,
                        IOS_APP_DOWNLOAD_LINK_IN_QUERY, PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE,
                        LICENSE_AGREEMENT_WEBSITE, IMAGE_DATA_VERSION, AVOID_CACHE, ANIMATED_STICKER_PACK});
                // null means "all packs". For metadata/<id>, the last segment restricts the rows
                // to packs with that identifier.
                String wanted = MATCHER.match(uri) == METADATA_CODE ? null : uri.getLastPathSegment();
                // A missing sticker_packs array leaves the cursor with its columns but no rows.
                for (int i = 0; packs != null && i < packs.length(); i++) {
                    JSONObject pack = packs.optJSONObject(i);
                    if (wanted == null || wanted.equals(pack.optString("identifier"))) {
                        // The two app-link columns come from the top-level object and are the same
                        // on every row. All other values come from the pack. Missing strings
                        // become "", image_data_version defaults to "1", and each boolean becomes
                        // 1 or 0.
                        metadata.addRow(new Object[]{pack.optString("identifier"), pack.optString("name"), pack.optString("publisher"),
                                pack.optString("tray_image_file"), contents.optString("android_play_store_link"),
                                contents.optString("ios_app_store_link"), pack.optString("publisher_email"),
                                pack.optString("publisher_website"), pack.optString("privacy_policy_website"),
                                pack.optString("license_agreement_website"), pack.optString("image_data_version", "1"),
                                pack.optBoolean("avoid_cache") ? 1 : 0, pack.optBoolean("animated_sticker_pack") ? 1 : 0});
                    }
                }
                return metadata;
            case STICKERS_CODE:
                MatrixCursor stickers = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
                // An unknown identifier yields an empty cursor, not an exception.
                JSONObject pack = findPack(packs, uri.getLastPathSegment());
                JSONArray list = pack == null ? null : pack.optJSONArray("stickers");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject sticker = list.optJSONObject(i);
                    JSONArray emojis = sticker.optJSONArray("emojis");
                    StringBuilder joined = new StringBuilder();
                    for (int j = 0; emojis != null && j < emojis.length(); j++) {
                        // Emojis are joined with commas and no spaces. For example, ["a","b","c"]
                        // becomes "a,b,c", and a sticker without emojis gets "".
                        joined.append(j == 0 ? "" : ",").append(emojis.optString(j));
                    }
                    stickers.addRow(new Object[]{sticker.optString("image_file"), joined.toString()});
                }
                return stickers;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The match is tested first, so a URI with fewer segments never reaches segments.get(1). A
        // known pack identifier is also required before any asset is opened.
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE || findPack(readContents().optJSONArray("sticker_packs"), segments.get(1)) == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    /**
     * TextUtils.equals treats a null identifier as a non-match, not as an error. If two packs
     * share an identifier, the first one wins.
     */
    private JSONObject findPack(JSONArray packs, String identifier) {
        for (int i = 0; packs != null && i < packs.length(); i++) {
            if (TextUtils.equals(identifier, packs.optJSONObject(i).optString("identifier"))) {
                return packs.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject readContents() {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = getContext().getAssets().open(CONTENT_FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole file is buffered and then decoded as UTF-8 in one step, so multi-byte
            // characters split across 8192-byte reads are still decoded correctly.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // I/O and JSON errors both become one unchecked exception, which escapes from query
            // and openAssetFile to the caller.
            throw new IllegalStateException("cannot read " + CONTENT_FILE_NAME, e);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // "dir" marks a multi-row result (all packs) and "item" a single pack, following
                // the cursor MIME convention.
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // The type is chosen by file extension: names ending in ".png" are image/png, and
                // every other asset is image/webp.
                return uri.toString().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The provider is read-only. insert, delete and update all throw, so packs can only change by
     * editing the assets.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
