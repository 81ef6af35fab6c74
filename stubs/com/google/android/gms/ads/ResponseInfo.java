// Stand-in for Google Mobile Ads' ResponseInfo (not served here): no ad response ever exists.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
