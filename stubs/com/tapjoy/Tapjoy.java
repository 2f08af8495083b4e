/*
 * Stand-in for the Tapjoy SDK (an ad service, not rebuilt). connect answers at once on the calling
 * thread: it fails for an empty SDK key, as the real service refuses one.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        if (sdkKey.isEmpty()) {
            listener.onConnectFailure();
        } else {
            listener.onConnectSuccess();
        }
    }
}
