/*
 * Stand-in for the MobVista SDK's MVInterstitialHandler (an ad service, not rebuilt), for the unit
 * "unit_id" of its map. It answers at once on the calling thread: preload() loads unless the unit
 * id is empty; show() of a loaded ad is shown and closed, and uses it up.
 */
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.Map;

public class MVInterstitialHandler {
    private final Object unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        unitId = properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        if (unitId == null || unitId.toString().isEmpty()) {
            listener.onInterstitialLoadFail("no unit_id");
        } else {
            loaded = true;
            listener.onInterstitialLoadSuccess();
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onInterstitialShowSuccess();
            listener.onInterstitialClosed();
        } else {
            listener.onInterstitialShowFail("not loaded");
        }
    }
}
