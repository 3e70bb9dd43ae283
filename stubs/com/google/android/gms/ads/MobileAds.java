// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
