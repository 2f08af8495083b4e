/*
 * Stand-in for the MoPub SDK's MoPubInterstitial (an ad service, not rebuilt). It answers at once on
 * the calling thread: load() is ready unless the ad unit id is empty; show() of a ready ad is shown
 * and dismissed, and uses it up; destroy() drops the ad and its listener.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (adUnitId.isEmpty()) {
            listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
        } else {
            ready = true;
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
