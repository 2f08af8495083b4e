/*
 * Stand-in for the Facebook SDK's AppInviteDialog (a sign-in and social service, not rebuilt): it
 * can always show, and a success gives the result's extras as its data.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    public AppInviteDialog(Activity activity) {
        super(activity, "com.facebook.APP_INVITE", 0xFB03);
    }

    public static boolean canShow() {
        return true;
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data.getExtras() == null ? new Bundle() : data.getExtras());
    }
}
