/*
 * Stand-in for the MobVista SDK's MVRewardVideoHandler (an ad service, not rebuilt). It answers at
 * once on the calling thread: load() loads unless the unit id is empty; show() of a loaded video is
 * shown and closed as fully viewed, and uses it up, unless a test has set a show error for the next
 * show.
 */
package com.mobvista.msdk.out;

import android.app.Activity;

public class MVRewardVideoHandler {
    private static String showError;

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (unitId.isEmpty()) {
            listener.onVideoLoadFail(unitId);
        } else {
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public static void setShowError(String errorMsg) {
        showError = errorMsg;
    }

    public void show(String rewardId) {
        if (ready && showError != null) {
            listener.onShowFail(showError);
            showError = null;
        } else if (ready) {
            ready = false;
            listener.onAdShow();
            listener.onAdClose(true, rewardId, 1);
        } else {
            listener.onShowFail("not loaded");
        }
    }
}
