/*
 * Bridges MoPub interstitials and rewarded videos into the TPN ad framework. init posts
 * rewarded-video setup and listener registration to the UI thread and reports an app open.
 * Interstitials are created per screen on the UI thread and kept in a map, while rewarded videos
 * are loaded and shown by ad unit through MoPub's static rewarded-video calls. Callbacks go to the
 * interstitial and incentivized wrappers set in addWrappers. The rewarded flow carries giveReward
 * and shownRewardedPlacementId across callbacks: show sets the screen, completion sets the reward
 * flag, and close reports both, then clears them.
 */
package plugin.tpnmopub;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.draderex.tpnads.IncentivizedWrapper;
import br.com.draderex.tpnads.InterstitialWrapper;
import br.com.draderex.tpnads.TPNAdNetwork;
import br.com.draderex.tpnads.TPNIncentivizedNetwork;
import br.com.draderex.tpnads.TPNInterstitialNetwork;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.Set;

public class LuaLoader extends TPNAdNetwork implements TPNInterstitialNetwork, TPNIncentivizedNetwork {

    private HashMap<String, MoPubInterstitial> interstitialAds;
    private IncentivizedWrapper incentivizedWrapper;
    private InterstitialWrapper interstitialWrapper;

    /**
     * Screen of the last rewarded video actually shown; null means no close is pending, and
     * onRewardedVideoClosed then reports nothing.
     */
    private String shownRewardedPlacementId;
    private String TAG = "TPNMoPub";
    /**
     * Reward flag for the video in progress; set only by onRewardedVideoCompleted, and reset on
     * show, start, playback error and close.
     */
    private boolean giveReward = false;

    @Override
    protected void init(Bundle params) {
        interstitialAds = new HashMap<String, MoPubInterstitial>();

        // The activity is fetched once on the calling thread and shared by the UI-thread setup and
        // the conversion tracker below.
        final Activity ac = TPNEnvironment.getActivity();
        TPNEnvironment.runOnUiThread(new Runnable() {
            public void run() {
                MoPubRewardedVideos.initializeRewardedVideo(ac);
                MoPub.onCreate(ac);
                // One listener is registered for all ad units; it tells units apart only by the
                // adUnitId each callback passes.
                MoPubRewardedVideos.setRewardedVideoListener(mRewardedAdListener);
            }
        });

        // Runs directly on the calling thread, not in the runnable, so it may run before the
        // rewarded-video setup above.
        new MoPubConversionTracker().reportAppOpen(ac);
    }

    @Override
    protected void addWrappers() {
        this.wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
        this.wrappers.add(incentivizedWrapper = new IncentivizedWrapper(this));
    }

    @Override
    public void showInterstitial(final String screen) {
        // Readiness is checked inside the UI runnable; when nothing is ready a close is reported,
        // so every show request ends in either the ad or a close.
        TPNEnvironment.runOnUiThread(new Runnable() {
            public void run() {
                if (hasInterstitialReady(screen)) {
                    interstitialAds.get(screen).show();
                } else {
                    interstitialWrapper.notifyClosed(screen);
                }
            }
        });
    }

    @Override
    public void cacheInterstitial(final String screen) {
        // Captures screen so each callback reports against the placement it was cached for.
        final MoPubInterstitial.InterstitialAdListener mInterstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The interstitial ad has been successfully loaded. You can now call show()
                Log.d(TAG, "onInterstitialLoaded");
                interstitialWrapper.notifyAvailabilityChanged(screen, true);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.e(TAG, "onInterstitialFailed -- MoPubInterstitial: " + screen + " MoPubErrorCode: " + errorCode);
                interstitialWrapper.notifyAvailabilityChanged(screen, false);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialShown");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialClicked");
                interstitialWrapper.notifyClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialDismissed");
                interstitialWrapper.notifyClosed(screen);
            }
        };

        TPNEnvironment.runOnUiThread(new Runnable() {
            public void run() {
                // Creation, listener wiring and load all happen on the UI thread, in that order,
                // so the listener is set before any load result arrives.
                MoPubInterstitial interstitialAd = new MoPubInterstitial(TPNEnvironment.getActivity(),screen);
                interstitialAd.setInterstitialAdListener(mInterstitialAdListener);
                interstitialAd.load();
                // The interstitial enters the map only when this runnable runs on the UI thread.
                // Until then hasInterstitialReady returns false for the screen. An interstitial
                // cached before for the screen is destroyed.
                MoPubInterstitial replacedAd = interstitialAds.put(screen, interstitialAd);
                if (replacedAd != null) {
                    replacedAd.destroy();
                }
            }
        });
    }

    @Override
    public boolean hasInterstitialReady(String screen) {
        // Returns false both before the caching runnable has run and while the stored ad is still
        // loading.
        MoPubInterstitial interstitial = interstitialAds.get(screen);
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void cacheIncentivized(@NonNull final String screen) {
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen is the MoPub ad unit id; results come back through the global
                // listener, whose adUnitId the wrapper receives as the screen.
                MoPubRewardedVideos.loadRewardedVideo(screen);
            }
        });
    }

    @Override
    public void showIncentivized(@NonNull final String screen) {
        // Reset before the runnable is posted, so a reward from an earlier video cannot carry into
        // this one.
        giveReward = false;

        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is available, closed without reward is reported and
                // shownRewardedPlacementId is left as it was.
                if (MoPubRewardedVideos.hasRewardedVideo(screen)) {
                    shownRewardedPlacementId = screen;
                    MoPubRewardedVideos.showRewardedVideo(screen);
                } else {
                    incentivizedWrapper.notifyClosed(screen, false);
                }
            }
        });
    }

    private MoPubRewardedVideoListener mRewardedAdListener = new MoPubRewardedVideoListener() {
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            Log.d(TAG, "onRewardedVideoLoadSuccess");
            incentivizedWrapper.notifyAvailabilityChanged(adUnitId, true);
        }

        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            Log.e(TAG, "onRewardedVideoLoadFailure " + errorCode);
            incentivizedWrapper.notifyAvailabilityChanged(adUnitId, false);
        }

        // notifyVideoStarted is inherited from TPNAdNetwork; the flag is cleared so only a
        // completion during this video can grant a reward.
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            Log.d(TAG, "onRewardedVideoStarted");
            giveReward = false;
            notifyVideoStarted();
        }

        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            Log.e(TAG, "onRewardedVideoPlaybackError " + errorCode);
            giveReward = false;
            // A video that fails to play is reported as closed without reward.
            onRewardedVideoClosed(adUnitId);
        }

        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            // Guards against a second report: a playback error calls this method, reports (screen,
            // false) and nulls the id, so a close callback arriving afterwards is ignored.
            if (shownRewardedPlacementId != null) {
                Log.d(TAG, "onRewardedVideoClosed");
                incentivizedWrapper.notifyClosed(shownRewardedPlacementId, giveReward);
                giveReward = false;
                shownRewardedPlacementId = null;
            }
        }

        // Completion only records the flag; nothing is reported until close. If isSuccessful is
        // false, the close reports no reward.
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            Log.d(TAG, "onRewardedVideoCompleted " + reward);
            giveReward = reward.isSuccessful();
        }

        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            Log.d(TAG, "onRewardedVideoClicked");
            incentivizedWrapper.notifyClicked(adUnitId);
        }
    };
}
