// Stand-in for Google's ad SDK (not served by the registry): the sources only declare fields of it.
package com.google.android.gms.ads.nativead;

/**
 * Empty, unlike the SDK's NativeAd and its asset getters.
 */
public abstract class NativeAd {
}
