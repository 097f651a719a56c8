// Stand-in for Google's ad SDK (not served by the registry): an empty ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Always empty, unlike the SDK's configurable builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
