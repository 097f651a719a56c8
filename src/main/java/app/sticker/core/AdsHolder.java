/*
 * Two static lists of IconAdds.Data that any screen may read or fill; both start as empty lists,
 * not null.
 */
package app.sticker.core;

import com.callarex.telugumoviestickers.adds.IconAdds;

import java.util.ArrayList;
import java.util.List;

/** The "more apps" feed lists that the screens share; empty until a feed answers. */
public class AdsHolder {
    public static List<IconAdds.Data> nativeAds = new ArrayList<>();
    public static List<IconAdds.Data> iconAds = new ArrayList<>();
}
