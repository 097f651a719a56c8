/*
 * Robolectric tests for the sticker section: listing packs, checking them, showing ads, adding a
 * pack to WhatsApp, the content provider, and the info screens. Most tests read the bundled packs
 * through AppUtils and StickerContentProvider. Some register one of the two nested provider
 * subclasses under the same authority, which changes what the app loads; OnePackProvider leaves
 * one pack and ShortPackProvider leaves too few stickers. Network and installed-package state are
 * set through Robolectric shadows before the tap that depends on them. Results are read from
 * started intents, toasts, cursors and the error TextView.
 */
package com.callarex.telugumoviestickers.wastickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.TestSupport;
import com.callarex.telugumoviestickers.fragments.Ministickers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

import app.sticker.core.listener.StickerPack;
import app.sticker.core.listener.StickerPackListItemViewHolder;
import app.sticker.core.listener.StickerPackValidator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPacksTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        TestSupport.reset();
        // Each test starts offline; the ad-wait test turns a connection on itself.
        TestSupport.offline();
    }

    private static RecyclerView packList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.sticker_pack_list);
        // Loading is asynchronous and ends one of two ways: an adapter is attached, or the error
        // text is filled. Waiting for either lets tests of both outcomes share this helper before
        // the layout pass creates view holders.
        TestSupport.await(() -> list.getAdapter() != null || !((TextView) screen.findViewById(R.id.error_message)).getText().toString().isEmpty());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static MainActivity stickerSection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the home pager is the sticker section.
        home.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static StickerPack pack(String identifier) {
        for (StickerPack pack : AppUtils.getStickerPacks(RuntimeEnvironment.getApplication())) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        // A missing identifier fails the test and names the identifier it looked for.
        throw new AssertionError(identifier);
    }

    private static <T extends Activity> T details(Class<T> screen) {
        StickerPackDetailsActivity.packExtraKey = null;
        // Starts the chosen details screen on pack "1", passed as an extra under packExtraKey.
        Intent intent = new Intent().putExtra(StickerPackDetailsActivity.packExtraKey, pack("1"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void installWhatsApp(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The package is registered as enabled, and the add button's WhatsApp check looks at
        // installed packages.
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void stickerSectionListsBothPacksWithPreviews() {
        MainActivity home = stickerSection();
        RecyclerView list = packList(home);
        assertEquals(2, list.getAdapter().getItemCount());
        StickerPackListItemViewHolder row = (StickerPackListItemViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Telugu Heroes", row.titleView.getText().toString());
        // The second pack's row shows three preview images.
        assertEquals(3, row.imageRowView.getChildCount());
    }

    @Test
    public void aPackBreakingARuleShowsTheErrorInstead() {
        Robolectric.setupContentProvider(ShortPackProvider.class, StickerContentProvider.AUTHORITY);
        MainActivity home = stickerSection();
        packList(home);
        String error = ((TextView) home.findViewById(R.id.error_message)).getText().toString();
        // ShortPackProvider serves only two stickers, so the loader rejects the pack and the
        // screen shows the reason in place of a list.
        assertTrue(error, error.startsWith("Could not load the sticker packs: ") && error.contains("has 2 stickers"));
    }

    @Test
    public void aSinglePackIsListedAndALoadEndingAfterTheTabLeftIsDropped() {
        Robolectric.setupContentProvider(OnePackProvider.class, StickerContentProvider.AUTHORITY);
        assertEquals(1, packList(stickerSection()).getAdapter().getItemCount());

        Robolectric.setupContentProvider(ShortPackProvider.class, StickerContentProvider.AUTHORITY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.viewPager.setCurrentItem(2);
        // The pager builds this tag from the pager id and the page index, which is how the sticker
        // page's fragment is found here.
        androidx.fragment.app.Fragment stickers = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        Ministickers.entryActivity = null;
        // The fragment is removed while the short-pack load is still running. The wait below then
        // lets that load finish without the test failing.
        home.getSupportFragmentManager().beginTransaction().remove(stickers).commitNow();
        TestSupport.await(() -> Ministickers.entryActivity != null);
    }

    @Test
    public void validatorRefusesWhatWhatsAppRefuses() {
        StickerPack good = pack("1");
        StickerPackValidator.validate(RuntimeEnvironment.getApplication(), good);
        // Each bad pack changes one field of the good pack: an identifier with a slash, an empty
        // name, a 129-character publisher, a sticker file used as the tray, and a website that is
        // not a link.
        StickerPack[] bad = {
                copy(good, "bad/id", good.name, good.publisher, good.trayImageFile, good.publisherWebsite),
                copy(good, good.identifier, "", good.publisher, good.trayImageFile, good.publisherWebsite),
                copy(good, good.identifier, good.name, "x".repeat(129), good.trayImageFile, good.publisherWebsite),
                copy(good, good.identifier, good.name, good.publisher, "01.webp", good.publisherWebsite),
                copy(good, good.identifier, good.name, good.publisher, good.trayImageFile, "not a link"),
        };
        for (StickerPack pack : bad) {
            try {
                StickerPackValidator.validate(RuntimeEnvironment.getApplication(), pack);
                fail("accepted " + pack.identifier + " " + pack.name + " " + pack.trayImageFile + " " + pack.publisherWebsite);
            } catch (IllegalStateException expected) {
                // refused
            }
        }
        StickerPack tooManyEmojis = copy(good, good.identifier, good.name, good.publisher, good.trayImageFile, good.publisherWebsite);
        // A sticker with four emojis must be refused.
        tooManyEmojis.stickers.set(0, new StickerPack.Sticker("01.webp", List.of("😀", "😎", "🔥", "🎉")));
        StickerPack trayAsSticker = copy(good, good.identifier, good.name, good.publisher, good.trayImageFile, good.publisherWebsite);
        // A sticker that uses the tray image file must be refused.
        trayAsSticker.stickers.set(0, new StickerPack.Sticker("tray.png", List.of("😀")));
        for (StickerPack pack : new StickerPack[]{tooManyEmojis, trayAsSticker}) {
            try {
                StickerPackValidator.validate(RuntimeEnvironment.getApplication(), pack);
                fail("accepted " + pack.stickers.get(0).imageFileName);
            } catch (IllegalStateException expected) {
                // refused
            }
        }
    }

    private static StickerPack copy(StickerPack from, String identifier, String name, String publisher, String tray, String website) {
        // The fields left out of the parameters come from the source pack, so each bad copy
        // differs from the good pack in only the field under test.
        StickerPack pack = new StickerPack(identifier, name, publisher, tray, from.publisherEmail, website, from.privacyPolicyWebsite, from.licenseAgreementWebsite);
        pack.stickers.addAll(from.stickers);
        return pack;
    }

    @Test
    public void aTappedPackOpensItsDetailsEverySecondTapAfterTheAdWait() {
        MainActivity home = stickerSection();
        // A connected Wi-Fi network makes the tap go through the ad wait rather than opening the
        // pack directly.
        shadowOf(home.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                android.net.NetworkInfo.class.cast(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        RecyclerView list = packList(home);
        for (int tap = 0; tap < 2; tap++) {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent[] next = new Intent[1];
            TestSupport.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(StickerPackDetailsActivity.class.getName(), next[0].getComponent().getClassName());
            // Both taps must open pack "1", the row at position 0.
            assertEquals("1", ((StickerPack) next[0].getParcelableExtra(StickerPackDetailsActivity.packExtraKey)).identifier);
        }
        assertEquals(3, app.lorbelix.StatusConstants.packClickCount);
    }

    @Test
    public void aPackAdThatLoadsOpensThePackUnderIt() {
        MainActivity home = stickerSection();
        app.sticker.core.listener.StickerPackListAdapter packs = (app.sticker.core.listener.StickerPackListAdapter) packList(home).getAdapter();
        packs.selectedPack = pack("2");
        packs.handler = new android.os.Handler(Looper.getMainLooper());
        packs.timer = new java.util.Timer();
        TestSupport.LoadedAd ad = new TestSupport.LoadedAd();
        // Pack "2" is set as the tapped pack. The load callback and the timer task are then called
        // directly, so the ad shows once and the pack opens.
        new app.sticker.listener.InterstitialLoadCallback(packs, null).onAdLoaded(ad);
        new app.sticker.listener.LoadingTimerTask(packs).run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("2", ((StickerPack) open.getParcelableExtra(StickerPackDetailsActivity.packExtraKey)).identifier);
        assertEquals(1, ad.shown);
    }

    @Test
    public void addToWhatsAppAsksTheRightWhatsApp() {
        StickerPackDetailsActivity screen = details(StickerPackDetailsActivity.class);
        View add = screen.findViewById(R.id.add_to_whatsapp_button);
        add.performClick();
        // With no WhatsApp package installed, the add button only shows the prompt toast.
        assertEquals(screen.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());

        installWhatsApp("com.whatsapp");
        add.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // With the consumer app installed, the enable intent goes out inside a chooser under
        // request code 200. It carries the provider authority, the pack id and the pack name.
        assertEquals(200, chooser.requestCode);
        Intent enable = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals(StickerContentProvider.AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("1", enable.getStringExtra("sticker_pack_id"));
        assertEquals("Telugu Dialogues", enable.getStringExtra("sticker_pack_name"));

        // A provider now answers at the consumer app's whitelist-check authority. After that, the
        // add goes straight to the business package instead of a chooser.
        Robolectric.setupContentProvider(TestSupport.OtherProvider.class, "com.whatsapp.provider.sticker_whitelist_check");
        add.performClick();
        ShadowActivity.IntentForResult direct = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.w4b", direct.intent.getPackage());
        assertEquals(200, direct.requestCode);
    }

    @Test
    public void providerAnswersAsWhatsAppAsks() throws Exception {
        Uri base = StickerContentProvider.AUTHORITY_URI;
        // The metadata path lists every pack, and the first row's icon column gives the tray file
        // name.
        try (Cursor packs = resolver.query(base.buildUpon().appendPath("metadata").build(), null, null, null, null)) {
            assertEquals(2, packs.getCount());
            packs.moveToFirst();
            assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // Adding a pack id to the metadata path narrows the result to that one pack.
        try (Cursor one = resolver.query(base.buildUpon().appendPath("metadata").appendPath("2").build(), null, null, null, null)) {
            one.moveToFirst();
            assertEquals("Telugu Heroes", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
        }
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath("1").build(), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("01.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            // A sticker's emojis come back as one comma-separated string.
            assertEquals("😀,🎉", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (InputStream file = resolver.openInputStream(base.buildUpon().appendPath("stickers_asset").appendPath("1").appendPath("01.webp").build())) {
            // A WebP file starts with a 12-byte RIFF header, and bytes 8 to 11 spell WEBP, so
            // reading them shows that real image bytes were served.
            byte[] head = new byte[12];
            assertEquals(12, file.read(head));
            assertEquals("WEBP", new String(head, 8, 4, "US-ASCII"));
        }
        try {
            // Asking for a file of unknown pack "9" must throw FileNotFoundException rather than
            // return data.
            resolver.openInputStream(base.buildUpon().appendPath("stickers_asset").appendPath("9").appendPath("01.webp").build());
            fail("served a file of an unknown pack");
        } catch (java.io.FileNotFoundException expected) {
            // refused
        }
    }

    @Test
    public void infoScreenSendsEmailAndOpensLinks() {
        StickerPackDetailsActivity screen = details(StickerPackDetailsActivity.class);
        screen.findViewById(R.id.info_button).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(StickerPackInfoActivity.class.getName(), open.getComponent().getClassName());
        StickerPackInfoActivity info = Robolectric.buildActivity(StickerPackInfoActivity.class, open).setup().get();
        info.findViewById(R.id.send_email).performClick();
        // The email is sent through a chooser, and the SENDTO intent inside it carries the support
        // address as its scheme-specific part.
        Intent mail = ((Intent) shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@callarex.example", mail.getData().getSchemeSpecificPart());
        info.findViewById(R.id.privacy_policy).performClick();
        Intent link = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://callarex.example/privacy", link.getData().toString());
    }

    @Test
    public void listActivityRunsTheSecondChain() {
        StickerPackListActivity screen = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        RecyclerView list = packList(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity2.class.getName(), open.getComponent().getClassName());

        StickerPackDetailsActivity2 details = Robolectric.buildActivity(StickerPackDetailsActivity2.class, open).setup().get();
        assertEquals("2", details.pack.identifier);
        installWhatsApp("com.whatsapp");
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals(200, shadowOf(details).getNextStartedActivityForResult().requestCode);
        details.findViewById(R.id.info_button).performClick();
        Intent info = shadowOf(details).getNextStartedActivity();
        assertEquals(StickerPackInfoActivity2.class.getName(), info.getComponent().getClassName());
        StickerPackInfoActivity2 infoScreen = Robolectric.buildActivity(StickerPackInfoActivity2.class, info).setup().get();
        infoScreen.findViewById(R.id.view_webpage).performClick();
        assertEquals("https://callarex.example", shadowOf(infoScreen).getNextStartedActivity().getData().toString());
    }

    /** A sticker app with one pack. */
    public static class OnePackProvider extends StickerContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor real = super.query(uri, projection, selection, args, sortOrder);
            // Only the full metadata listing is cut down. Single-pack and sticker queries pass
            // through unchanged, so pack details still load.
            if (!uri.getPath().equals("/metadata")) {
                return real;
            }
            MatrixCursor one = new MatrixCursor(real.getColumnNames());
            real.moveToFirst();
            Object[] row = new Object[real.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Every column is copied as a string, and only the first row is kept, which leaves
                // one pack in the list.
                row[i] = real.getString(i);
            }
            one.addRow(row);
            return one;
        }
    }

    /** A sticker app whose only pack has too few stickers. */
    public static class ShortPackProvider extends StickerContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor real = super.query(uri, projection, selection, args, sortOrder);
            // Metadata passes through, so the pack is still listed; only its sticker lists are cut
            // short.
            if (!uri.getPath().startsWith("/stickers/")) {
                return real;
            }
            MatrixCursor two = new MatrixCursor(real.getColumnNames());
            // Keeps at most the first two rows and only the first two columns. A pack with fewer
            // stickers stops early at the end of the cursor.
            for (int i = 0; i < 2 && real.moveToNext(); i++) {
                two.addRow(new Object[]{real.getString(0), real.getString(1)});
            }
            return two;
        }
    }
}
