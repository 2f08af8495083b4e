/*
 * Stand-in for the MoPub SDK's MoPubConversionTracker (an ad service, not rebuilt): it logs the
 * app open it is told of.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
        Log.d("MoPub", "reportAppOpen " + context.getPackageName());
    }
}
