/*
 * Stand-in for the Facebook SDK's GameRequestDialog (a sign-in and social service, not rebuilt): a
 * success gives the result's extras "requestId" and "to" (the recipients).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 0xFB02);
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data.getStringExtra("requestId"), data.getStringArrayListExtra("to"));
    }
}
