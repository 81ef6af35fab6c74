// Stand-in for Google Mobile Ads' LoadAdError (not served here): the no-fill error every load ends with; the app reads nothing from it.
package com.google.android.gms.ads;

public final class LoadAdError {
}
