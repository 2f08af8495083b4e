/*
 * Stand-in for the MoPub SDK's MoPubRewardedVideos (an ad service, not rebuilt). It answers at once
 * on the calling thread: a load succeeds unless the ad unit id is empty; showing a loaded video
 * starts, completes with a successful reward and closes it, and uses it up, unless a test has set a
 * playback error for the next show.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;
    private static MoPubErrorCode playbackError;

    public static void initializeRewardedVideo(Activity activity) {
        Log.d("MoPub", "initializeRewardedVideo " + activity);
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        if (adUnitId.isEmpty()) {
            listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
        } else {
            loaded.add(adUnitId);
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void setPlaybackError(MoPubErrorCode errorCode) {
        playbackError = errorCode;
    }

    public static void showRewardedVideo(String adUnitId) {
        if (loaded.remove(adUnitId)) {
            if (playbackError != null) {
                listener.onRewardedVideoPlaybackError(adUnitId, playbackError);
                playbackError = null;
            } else {
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true));
                listener.onRewardedVideoClosed(adUnitId);
            }
        }
    }
}
