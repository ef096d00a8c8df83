// Stand-in for the AdMob mediation adapter class of the Google Mobile Ads SDK, whose API is not served here.
// Only its class is named, as the key of the network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
