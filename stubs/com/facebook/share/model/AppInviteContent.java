/*
 * Stand-in for the Facebook SDK's AppInviteContent (a sign-in and social service, not rebuilt).
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareModel {
    private AppInviteContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setApplinkUrl(String applinkUrl) {
            fields.putString("applinkUrl", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            fields.putString("previewImageUrl", previewImageUrl);
            return this;
        }

        public AppInviteContent build() {
            // Shares the builder's Bundle, so later setters alter it, unlike SDK content.
            return new AppInviteContent(fields);
        }
    }
}
