// Stand-in for the ad listener of Google's mobile ads SDK, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the ad was closed. */
    public void onAdClosed() {
    }
}
