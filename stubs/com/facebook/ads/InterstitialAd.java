// Stand-in for the Audience Network SDK's interstitial, which is not served here. A load completes
// on the main looper: a non-empty placement becomes loaded, an empty one reports onError. show()
// prints the placement in place of the ad; a destroyed ad is no longer loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    public void setAdListener(InterstitialAdListener adListener) { this.adListener = adListener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                adListener.onError(this, new AdError("No placement id"));
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        System.out.println("Audience Network interstitial shown: " + placementId);
        adListener.onInterstitialDisplayed(this);
    }

    public void destroy() { loaded = false; }
}
