/*
 * Bridges MobVista interstitial and rewarded-video ads into the TPN ad framework. init reads appId
 * and appKey from the bundle and initializes the SDK on the UI thread. The cache methods build one
 * handler per screen, store it in a map keyed by that screen, and start loading on the UI thread;
 * the show methods look the handler up by the same screen. SDK callbacks go to the interstitial
 * and incentivized wrappers created in addWrappers. All rewarded handlers share one listener, so
 * the screen being shown is kept in shownRewardedPlacementId for the callbacks that carry no unit
 * id.
 */
package plugin.tpnmobvista;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.draderex.tpnads.IncentivizedWrapper;
import br.com.draderex.tpnads.InterstitialWrapper;
import br.com.draderex.tpnads.TPNAdNetwork;
import br.com.draderex.tpnads.TPNIncentivizedNetwork;
import br.com.draderex.tpnads.TPNInterstitialNetwork;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class LuaLoader extends TPNAdNetwork implements TPNInterstitialNetwork, TPNIncentivizedNetwork {

    /**
     * Handlers keyed by the screen passed to cacheInterstitial; caching the same screen again
     * replaces the earlier entry.
     */
    private HashMap<String, MVInterstitialHandler> interstitialAds;
    private HashMap<String, MVRewardVideoHandler> rewardedVideoAds;
    private IncentivizedWrapper incentivizedWrapper;
    private InterstitialWrapper interstitialWrapper;

    private String mAppId;
    private String mAppKey;
    /**
     * Written only by showIncentivized, and read by onShowFail and onAdClose, whose callbacks
     * carry no unit id to say which placement closed.
     */
    private String shownRewardedPlacementId;
    private String TAG = "TPNMobvista";

    @Override
    protected void init(Bundle params) {
        mAppId = params.getString("appId");
        mAppKey = params.getString("appKey");
        rewardedVideoAds = new HashMap<>();
        interstitialAds = new HashMap<>();

        // The configuration map is built from the two credentials read above, and SDK init is
        // posted to the UI thread, so init returns before the SDK is set up.
        TPNEnvironment.runOnUiThread(new Runnable() {
            public void run() {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, String> confMap = sdk.getMVConfigurationMap(mAppId, mAppKey);
                sdk.init(confMap, TPNEnvironment.getActivity());
            }
        });
    }

    @Override
    protected void addWrappers() {
        // Each wrapper goes into the inherited wrappers list and is also kept in a field, because
        // the listeners below notify through these fields.
        this.wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
        this.wrappers.add(incentivizedWrapper = new IncentivizedWrapper(this));
    }

    @Override
    public void showInterstitial(final String screen) {
        interstitialAds.get(screen).show();
    }

    @Override
    public void cacheInterstitial(final String screen) {
        HashMap<String, Object> screenConstants = new HashMap<String, Object>();

        // A new listener is made for each cached screen and captures screen, so its callbacks
        // report against that placement even though the SDK passes them no id.
        InterstitialListener mInterstitialAdListener = new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                Log.e(TAG, "onInterstitialShowSuccess");
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                // A failed show takes the same notifyClosed path as a normal close.
                interstitialWrapper.notifyClosed(screen);
                Log.e(TAG, "onInterstitialShowFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess() {
                interstitialWrapper.notifyAvailabilityChanged(screen, true);
                Log.e(TAG, "onInterstitialLoadSuccess, screen: " + screen);
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                interstitialWrapper.notifyAvailabilityChanged(screen, false);
                Log.e(TAG, "onInterstitialLoadFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialClosed() {
                interstitialWrapper.notifyClosed(screen);
                Log.e(TAG, "onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick() {
                interstitialWrapper.notifyClicked();
                Log.e(TAG, "onInterstitialAdClick");
            }
        };

        // The screen string is passed unchanged as the MobVista unit_id, so screen names must be
        // the unit ids themselves.
        screenConstants.put("unit_id", screen);

        // The handler is built and stored on the calling thread, so the map holds it at once; only
        // preload is posted to the UI thread.
        final MVInterstitialHandler interstitialAd = new MVInterstitialHandler(TPNEnvironment.getActivity(), screenConstants);
        interstitialAd.setInterstitialListener(mInterstitialAdListener);
        interstitialAds.put(screen, interstitialAd);

        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.preload();
            }
        });
    }

    @Override
    public boolean hasInterstitialReady(String screen) {
        return false;
    }

    @Override
    public void cacheIncentivized(@NonNull final String screen) {

        final MVRewardVideoHandler rewardedVideoAd = new MVRewardVideoHandler(TPNEnvironment.getActivity(), screen);
        // Every rewarded handler shares the one listener field; the load callbacks receive the
        // unitId, which is the screen this handler was built with.
        rewardedVideoAd.setRewardVideoListener(mRewardedVideoAdListener);
        rewardedVideoAds.put(screen, rewardedVideoAd);

        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.load();
            }
        });


    }

    @Override
    public void showIncentivized(@NonNull final String screen) {
        // If the video is not ready, no show is attempted and a close without reward is reported
        // at once.
        if (rewardedVideoAds.get(screen).isReady()){
            // onAdClose reports the screen shown last.
            shownRewardedPlacementId = screen;
            rewardedVideoAds.get(screen).show(screen);
        } else {
            incentivizedWrapper.notifyClosed(screen, false);
        }

    }

    /**
     * A field initializer, so this listener exists from construction, before any call to
     * cacheIncentivized registers it.
     */
    private RewardVideoListener mRewardedVideoAdListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            incentivizedWrapper.notifyAvailabilityChanged(unitId, true);
            Log.e(TAG, "onVideoLoadSuccess, unitId: " + unitId);
        }

        @Override
        public void onVideoLoadFail(String unitId) {
            incentivizedWrapper.notifyAvailabilityChanged(unitId, false);
        }

        @Override
        public void onShowFail(String errorMsg) {
            Log.e(TAG, "onShowFail=" + errorMsg);
            incentivizedWrapper.notifyClosed(shownRewardedPlacementId, false);
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        // isCompleteView alone becomes the reward flag; rewardName and rewardAmount are only
        // logged, so the wrapper never receives an amount.
        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            // rewarded or not
            incentivizedWrapper.notifyClosed(shownRewardedPlacementId, isCompleteView);
            Log.e(TAG, "reward info :RewardName:" + rewardName + "RewardAmout:" + rewardAmount);
            Log.e(TAG, "Is complete view: " + isCompleteView);
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            Log.e(TAG, "onVideoAdClicked");
            incentivizedWrapper.notifyClicked(unitId);
        }

    };
}
