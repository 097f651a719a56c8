/*
 * Checks a StickerPack against fixed limits and throws IllegalStateException with a readable
 * message at the first rule broken. validate runs its checks in a fixed order: text fields,
 * identifier pattern, links and email, tray image, sticker count, then each sticker's emojis and
 * image. Only the first failure is ever reported. checkImage reads each file through the same
 * content URI the pack list loads its previews from.
 */
package app.sticker.core.listener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Patterns;

import com.callarex.telugumoviestickers.wastickers.StickerContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Refuses a pack that WhatsApp would refuse by its published rules.
 */
public class StickerPackValidator {
    private static final int CHAR_COUNT_MAX = 128;
    private static final int TRAY_IMAGE_DIMENSION = 96;
    private static final long TRAY_IMAGE_FILE_SIZE_MAX_KB = 50;
    private static final int STICKER_COUNT_MIN = 3;
    private static final int STICKER_COUNT_MAX = 30;
    private static final int IMAGE_DIMENSION = 512;
    private static final long STICKER_FILE_SIZE_MAX_KB = 100;
    private static final int EMOJI_LIMIT = 3;

    /**
     * Returns normally only when every rule holds. Links and email are tested with isEmpty, so
     * they must not be null; packs built by AppUtils.getStickerPacks hold empty strings for null
     * columns.
     */
    public static void validate(Context context, StickerPack pack) throws IllegalStateException {
        checkText("identifier", pack.identifier);
        checkText("name", pack.name);
        checkText("publisher", pack.publisher);
        // Runs after checkText, so the identifier is known to be non-null here. For example,
        // "my_pack-1.0" passes and "pack/1" fails.
        if (!pack.identifier.matches("[\\w\\-. ]+")) {
            throw new IllegalStateException("sticker pack identifier may only hold letters, digits, '_', '-', '.' and space: " + pack.identifier);
        }
        checkLink(pack.publisherWebsite);
        checkLink(pack.privacyPolicyWebsite);
        checkLink(pack.licenseAgreementWebsite);
        if (!pack.publisherEmail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(pack.publisherEmail).matches()) {
            throw new IllegalStateException("publisher email is not valid: " + pack.publisherEmail);
        }
        checkImage(context, pack, pack.trayImageFile, "image/png", TRAY_IMAGE_DIMENSION, TRAY_IMAGE_FILE_SIZE_MAX_KB);
        // Both ends are inclusive: 3 or 30 stickers pass, 2 or 31 fail.
        if (pack.stickers.size() < STICKER_COUNT_MIN || pack.stickers.size() > STICKER_COUNT_MAX) {
            throw new IllegalStateException("sticker pack " + pack.identifier + " has " + pack.stickers.size()
                    + " stickers, it must have " + STICKER_COUNT_MIN + " to " + STICKER_COUNT_MAX);
        }
        for (StickerPack.Sticker sticker : pack.stickers) {
            if (sticker.emojis.size() > EMOJI_LIMIT) {
                throw new IllegalStateException(sticker.imageFileName + " has more than " + EMOJI_LIMIT + " emojis");
            }
            checkImage(context, pack, sticker.imageFileName, "image/webp", IMAGE_DIMENSION, STICKER_FILE_SIZE_MAX_KB);
        }
    }

    private static void checkText(String field, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException("sticker pack " + field + " is empty");
        }
        if (value.length() > CHAR_COUNT_MAX) {
            throw new IllegalStateException("sticker pack " + field + " is longer than " + CHAR_COUNT_MAX + " characters");
        }
    }

    private static void checkLink(String link) {
        if (!link.isEmpty() && !Patterns.WEB_URL.matcher(link).matches()) {
            throw new IllegalStateException("link is not valid: " + link);
        }
    }

    private static void checkImage(Context context, StickerPack pack, String file, String mimeType, int dimension, long maxKb) {
        Uri uri = StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(StickerContentProvider.STICKERS_ASSET)
                .appendPath(pack.identifier).appendPath(file).build();
        byte[] bytes;
        // A null stream makes in.read throw NullPointerException, which the RuntimeException catch
        // turns into the same "cannot open" error. try-with-resources closes the stream even when
        // a read fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot open " + file + " of sticker pack " + pack.identifier, e);
        }
        // The product is a long, so the limit is 51200 bytes for the tray image and 102400 for a
        // sticker; a file of exactly that size passes.
        if (bytes.length > maxKb * 1024) {
            throw new IllegalStateException(file + " is larger than " + maxKb + " KB");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds and the type are decoded, with no pixel memory allocated; for bytes the
        // decoder cannot read, it reports a width of -1, so the check below fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // equals is called on the expected type, so a null outMimeType also fails. The size must
        // match on both sides: a 512x512 WebP sticker passes, and a 96x96 WebP tray fails on its
        // type.
        if (!mimeType.equals(options.outMimeType) || options.outWidth != dimension || options.outHeight != dimension) {
            throw new IllegalStateException(file + " must be a " + dimension + "x" + dimension + " " + mimeType
                    + ", it is " + options.outWidth + "x" + options.outHeight + " " + options.outMimeType);
        }
    }
}
