/*
 * Stand-in base of the Facebook SDK's share contents (a sign-in and social service, not rebuilt):
 * the content's fields, which a dialog sends as the extras of its request.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
    private final Bundle fields;

    ShareModel(Bundle fields) {
        this.fields = fields;
    }

    public Bundle getFields() {
        return fields;
    }
}
