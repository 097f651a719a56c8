/*
 * Carries a pack identifier, its image file names and a timestamp across Android Parcels.
 * writeToParcel and the private Parcel constructor must keep the same order of string, string list
 * and long, or fields read back would be mismatched.
 */
package app.sticker.listener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPackParcel implements Parcelable {

    public final String identifier;
    public final List<String> imageFiles;
    /**
     * The public constructor leaves this unset, so it is 0 until assigned.
     */
    public long timestamp;

    public StickerPackParcel(String identifier, List<String> imageFiles) {
        this.identifier = identifier;
        this.imageFiles = imageFiles;
    }

    private StickerPackParcel(Parcel in) {
        this.identifier = in.readString();
        this.imageFiles = in.createStringArrayList();
        this.timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeStringList(this.imageFiles);
        dest.writeLong(this.timestamp);
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild single instances and typed
     * arrays.
     */
    public static final Creator<StickerPackParcel> CREATOR = new Creator<StickerPackParcel>() {
        @Override
        public StickerPackParcel createFromParcel(Parcel source) {
            return new StickerPackParcel(source);
        }

        @Override
        public StickerPackParcel[] newArray(int size) {
            return new StickerPackParcel[size];
        }
    };
}
