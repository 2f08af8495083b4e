/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt): the configuration map of an app id
 * and key, and an init that logs them.
 */
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("appId", appId);
        configuration.put("appKey", appKey);
        return configuration;
    }

    public void init(Map<String, String> configuration, Context context) {
        Log.d("MobVista", "init appId " + configuration.get("appId") + ", appKey " + configuration.get("appKey"));
    }
}
