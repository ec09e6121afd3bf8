// Stand-in for the ads SDK's class of the same name; the SDK is not served here.
package com.google.android.gms.ads;

/**
 * Holds no code, message or domain, unlike the SDK's AdError.
 */
public class AdError {
}
