// Stand-in for Google's ad SDK (not served by the registry).
package com.google.android.gms.ads.initialization;

/**
 * Empty; the SDK's status maps adapters to states.
 */
public interface InitializationStatus {
}
