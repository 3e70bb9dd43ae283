// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): since no ad ever loads, no event is ever reported.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
