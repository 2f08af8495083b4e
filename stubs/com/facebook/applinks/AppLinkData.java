/*
 * Stand-in for the Facebook SDK's AppLinkData (a sign-in and social service, not rebuilt): the
 * deferred link of this install is the one that setDeferredAppLink holds, or none; only a test sets
 * it. The handler is called at once.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferredAppLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void setDeferredAppLink(Uri link) {
        deferredAppLink = link;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(deferredAppLink == null ? null : new AppLinkData(deferredAppLink));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
