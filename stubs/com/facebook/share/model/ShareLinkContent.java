/*
 * Stand-in for the Facebook SDK's ShareLinkContent (a sign-in and social service, not rebuilt).
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareModel {
    private ShareLinkContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setContentUrl(Uri contentUrl) {
            fields.putParcelable("contentUrl", contentUrl);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(fields);
        }
    }
}
