/*
 * Stand-in for the MoPub SDK's MoPub (an ad service, not rebuilt): it logs the lifecycle calls.
 */
package com.mopub.common;

import android.app.Activity;
import android.util.Log;

public class MoPub {
    public static void onCreate(Activity activity) {
        Log.d("MoPub", "onCreate " + activity);
    }
}
