// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): a request that nothing answers.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
