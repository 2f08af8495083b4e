/*
 * Stand-in base of the Facebook SDK's dialogs (a sign-in and social service, not rebuilt): show
 * starts an activity for result with the content's fields as extras and the dialog's own request
 * code; the result comes back through the CallbackManager that the callback is registered with.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, this::result);
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent(action).putExtras(content.getFields()), requestCode);
    }

    /** The success value made from the result's data. */
    protected abstract RESULT result(Intent data);
}
