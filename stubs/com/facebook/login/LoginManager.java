/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in and social service, not rebuilt). A login
 * starts an activity for result with the permissions asked for; a success makes the current
 * AccessToken from the result's extras "token", "userId" and "appId", those permissions granted.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB00;
    private static final LoginManager instance = new LoginManager();

    private Collection<String> requestedPermissions = Collections.emptyList();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
            AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("token"), data.getStringExtra("appId"),
                    data.getStringExtra("userId"), requestedPermissions, Collections.<String>emptySet()));
            return new LoginResult();
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, true);
    }

    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        requestedPermissions = new ArrayList<>(permissions);
        Intent request = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("publish", publish);
        activity.startActivityForResult(request, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
