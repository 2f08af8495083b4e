/*
 * Stand-in for the MoPub SDK's MoPubErrorCode (an ad service, not rebuilt): why a load or a
 * playback failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    VIDEO_PLAYBACK_ERROR
}
