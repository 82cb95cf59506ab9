// Stand-in for Google Mobile Ads' AdRequest (the ad SDK is not served): an empty request and its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
