/*
 * A Parcelable sticker pack: eight strings and a list of stickers, each sticker a file name with
 * its emojis. writeToParcel writes the eight strings in field order and then the stickers as a
 * typed list. The private Parcel constructor reads them back in exactly that order, so the two
 * must always change together. The stickers list is final and starts empty; callers such as
 * AppUtils.getStickerPacks add to it after construction.
 */
package app.sticker.core.listener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack as the app's provider serves it to WhatsApp, passed between screens as an
 * intent extra.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /**
     * Java evaluates the arguments left to right, so the eight readString calls take the strings
     * in the order writeToParcel wrote them.
     */
    private StickerPack(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
        in.readTypedList(stickers, Sticker.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        // writeTypedList calls each Sticker's writeToParcel; it comes last because the reading
        // constructor reads the list after all the strings.
        dest.writeTypedList(stickers);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    /** One sticker: its WebP file in the pack's asset folder and its emojis. */
    public static class Sticker implements Parcelable {
        public final String imageFileName;
        /**
         * The list passed to the constructor is stored as the same reference; after a trip through
         * a Parcel, it is a new list built by createStringArrayList.
         */
        public final List<String> emojis;

        public Sticker(String imageFileName, List<String> emojis) {
            this.imageFileName = imageFileName;
            this.emojis = emojis;
        }

        private Sticker(Parcel in) {
            this(in.readString(), in.createStringArrayList());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageFileName);
            dest.writeStringList(emojis);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
            @Override
            public Sticker createFromParcel(Parcel in) {
                return new Sticker(in);
            }

            @Override
            public Sticker[] newArray(int size) {
                return new Sticker[size];
            }
        };
    }
}
