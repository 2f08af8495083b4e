/*
 * Works as the Lua module loader for Facebook login, Graph requests, share, invite and
 * game-request dialogs, and app events. The constructor registers the object for activity
 * callbacks and wires one CallbackManager to login and to every dialog. onActivityResult hands
 * results back to that manager, which is what makes the SDK callbacks fire. Those callbacks, and
 * Graph request completions, build maps named "fbconnect" and pass them to the single listener set
 * by setFBConnectListener. Events are dropped while no listener is set or after onDestroy.
 * App-event functions are delegated to a LuaAppEvents instance.
 */
package plugin.tpnfacebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import br.com.draderex.tpnlibrary.TPNActivityListener;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.love2d.android.LuaCallback;

public class LuaLoader implements JavaFunction, TPNActivityListener {
    /**
     * Stays null until setFBConnectListener runs, and onDestroy resets it to null. While it is
     * null, dispatchEvent discards every event.
     */
    private LuaCallback moduleListener = null;
    /**
     * Shared by login and by all three dialogs. It only learns of results through
     * onActivityResult, so removing that forwarding would silence every login and dialog event.
     */
    private final CallbackManager callbackManager;
    private LuaAppEvents appEvents;

    public LuaLoader() {
        // The TPNEnvironment activity must already exist when the constructor runs, because its
        // application context is read first.
        Context context = TPNEnvironment.getActivity().getApplicationContext();

        // Registering here is what delivers onActivityResult and onDestroy to this object.
        TPNEnvironment.registerActivityListeners(this);
        callbackManager = CallbackManager.Factory.create();
        // Registered once for the object's lifetime, so every login call later reports through the
        // same FacebookLoginCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());

        appEvents = new LuaAppEvents(context);
    }

    /**
     * The only route by which results reach Lua: the map is passed to the stored listener, or
     * dropped when none is set.
     */
    private void dispatchEvent(Map<Object, Object> event) {
        if (moduleListener != null) {
            moduleListener.invokeWith(event);
        }
    }

    private HashMap<Object, Object> createFbEvent() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("name", "fbconnect");
        return map;
    }

    /**
     * detail is null for the login, loginCancelled and logout phases and holds the error message
     * for loginFailed. For example, a failed login yields name "fbconnect", type "session", phase
     * "loginFailed" and detail set to the SDK's message.
     */
    private Map<Object, Object> createLoginEvent(String phase, String detail) {
        HashMap<Object, Object> map = createFbEvent();
        map.put("type", "session");
        map.put("phase", phase);
        map.put("detail", detail);
        return map;
    }

    @Override
    public int invoke(LuaState L) {
        // Every entry forwards to a method of this instance, so all functions share its listener
        // and CallbackManager. The last seven entries go to appEvents, and the method returns
        // whatever count pushModuleTable reports.
        return L.pushModuleTable(
            new ModuleFunction("login", new JavaFunction() { public int invoke(LuaState L) { return login(L); }}),
            new ModuleFunction("logout", new JavaFunction() { public int invoke(LuaState L) { return logout(L); }}),
            new ModuleFunction("request", new JavaFunction() { public int invoke(LuaState L) { return request(L); }}),
            new ModuleFunction("showDialog", new JavaFunction() { public int invoke(LuaState L) { return showDialog(L); }}),
            new ModuleFunction("getCurrentAccessToken", new JavaFunction() { public int invoke(LuaState L) { return getCurrentAccessToken(L); }}),
            new ModuleFunction("hasAccessToken", new JavaFunction() { public int invoke(LuaState L) { return hasAccessToken(L); }}),
            new ModuleFunction("setFBConnectListener", new JavaFunction() { public int invoke(LuaState L) { return setFBConnectListener(L); }}),
            new ModuleFunction("track", new JavaFunction() { public int invoke(LuaState L) { return appEvents.track(L); }}),
            new ModuleFunction("logPurchase", new JavaFunction() { public int invoke(LuaState L) { return appEvents.logPurchase(L); }}),
            new ModuleFunction("fetchDeferredAppLink", new JavaFunction() { public int invoke(LuaState L) { return appEvents.fetchDeferredAppLink(L); }}),
            new ModuleFunction("trackWithValue", new JavaFunction() { public int invoke(LuaState L) { return appEvents.trackWithValue(L); }}),
            new ModuleFunction("initAppEvents", new JavaFunction() { public int invoke(LuaState L) { return appEvents.initAppEvents(L); }}),
            new ModuleFunction("getPreDefinedEvents", new JavaFunction() { public int invoke(LuaState L) { return appEvents.getPreDefinedEvents(L); }}),
            new ModuleFunction("getEventParameters", new JavaFunction() { public int invoke(LuaState L) { return appEvents.getEventParameters(L); }})
        );
    }

    private int login(final LuaState L) {
        // Padding the stack to two slots turns a missing second argument into nil, so toBoolean(2)
        // gives false and read permissions are asked for by default.
        L.setTop(2);

        Collection<String> permissions = L.checkArray(1, String.class);
        boolean isPublish = L.toBoolean(2);

        // Returns at once, and the outcome arrives later as a session event from
        // FacebookLoginCallback.
        if (isPublish) {
            LoginManager.getInstance().logInWithPublishPermissions(TPNEnvironment.getActivity(), permissions);
        }
        else {
            LoginManager.getInstance().logInWithReadPermissions(TPNEnvironment.getActivity(), permissions);
        }

        return 0;
    }

    private int logout(final LuaState L) {
        LoginManager.getInstance().logOut();
        // The logout event is dispatched synchronously, before the flush below runs.
        dispatchEvent(createLoginEvent("logout", null));

        // Flush pending Lua-side callbacks via love.thread.flushCallbacks()
        L.getGlobal("love");
        // Requires a global love table containing a thread table with a flushCallbacks function.
        // The stack builds up as love, then thread, then the function.
        L.getField(-1, "thread");
        L.getField(-1, "flushCallbacks");
        // call pops the function, leaving love and thread on the stack, and pop(2) then removes
        // both, so the stack ends as it began.
        L.call(0, 0);
        L.pop(2);

        return 0;
    }

    /**
     * Takes a Graph path, a method name and a parameter table. It returns before the network call
     * finishes, and the result comes back as a "request" event.
     */
    private int request(final LuaState L) {
        final String graphPath = L.checkString(1);
        HttpMethod httpMethod = httpMethodFromString(L.checkString(2));
        Bundle parameters = L.checkBundle(3);

        final GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookRequestError error = response.getError();

                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "request");

                // On failure, "response" carries the SDK's recovery message and the raw codes go
                // in underscore-prefixed fields. On success, "response" is the unparsed response
                // text.
                if (error != null) {
                    event.put("isError", true);
                    event.put("response", error.getErrorRecoveryMessage());
                    event.put("_errorCode", error.getErrorCode());
                    event.put("_subErrorCode", error.getSubErrorCode());
                    event.put("_errorMessage", error.getErrorMessage());
                }
                else {
                    event.put("response", response.getRawResponse());
                }

                dispatchEvent(event);
            }
        };

        // A null version lets the SDK pick its default Graph API version
        String version = null;
        // Uses whichever access token is current at call time, which may be null when nobody is
        // logged in.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, httpMethod, callback, version);
        request.executeAsync();

        return 0;
    }

    private HttpMethod httpMethodFromString(String str) {
        HttpMethod method;

        // The match is exact and case-sensitive, so "get" or "PUT" throws instead of falling back
        // to a default.
        switch (str) {
            case "GET":
                method = HttpMethod.GET;
                break;
            case "POST":
                method = HttpMethod.POST;
                break;
            case "DELETE":
                method = HttpMethod.DELETE;
                break;
            default:
                throw new RuntimeException("Unsupported HTTP Method: " + str);
        }

        return method;
    }

    private int showDialog(final LuaState L) {
        // The stack is padded to three slots so that indexes 1 to 3 exist even when fewer
        // arguments were passed.
        L.setTop(3);
        String dialogType = L.checkString(1);

        // Any type other than "requests" or "app_invites", for example "feed", opens the link
        // share dialog.
        switch (dialogType) {
            case "requests":
                showGameRequestDialog(L);
                break;
            case "app_invites":
                showAppInviteDialog(L);
                break;
            default:
                showShareDialog(L);
                break;
        }

        return 0;
    }

    private void showAppInviteDialog(LuaState L) {
        Bundle parameters = L.checkBundle(2);

        String appLinkUrl = parameters.getString("appLinkURL");
        String previewImageUrl = parameters.getString("previewImageUrl", null);

        // When the invite dialog cannot be shown, an error event is sent right away and no dialog
        // opens.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(appLinkUrl)
                .setPreviewImageUrl(previewImageUrl)
                .build();

            AppInviteDialog dialog = new AppInviteDialog(TPNEnvironment.getActivity());
            dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    HashMap<Object, Object> event = createFbEvent();
                    event.put("type", "dialog");

                    Bundle data = result.getData();

                    HashMap<Object, Object> response = new HashMap<>();
                    // didComplete is copied as-is from the result bundle, so it is null when the
                    // SDK did not set it.
                    response.put("didComplete", data.get("didComplete"));

                    event.put("response", response);
                    dispatchEvent(event);
                }

                @Override
                public void onCancel() {
                    HashMap<Object, Object> event = createFbEvent();
                    event.put("type", "dialog");
                    event.put("userCancelled", true);
                    dispatchEvent(event);
                }

                @Override
                public void onError(FacebookException error) {
                    HashMap<Object, Object> event = createFbEvent();
                    event.put("type", "dialog");
                    event.put("isError", true);
                    event.put("response", error.getMessage());
                    dispatchEvent(event);
                }
            });

            dialog.show(content);

        } else {
            HashMap<Object, Object> event = createFbEvent();
            event.put("type", "dialog");
            event.put("isError", true);
            event.put("response", "Can't show dialog.");
            dispatchEvent(event);
        }
    }

    private void showShareDialog(LuaState L) {
        Bundle parameters = L.checkBundle(2);

        // Without a "link" entry, getUri returns null and the share content is built with a null
        // content URL.
        String uriString = parameters.getString("link", null);
        Uri uri = getUri(uriString);

        ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(uri)
            .build();

        ShareDialog dialog = new ShareDialog(TPNEnvironment.getActivity());
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                event.put("response", result.getPostId());
                dispatchEvent(event);
            }

            @Override
            public void onCancel() {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                event.put("userCancelled", true);
                event.put("response", "User cancelled");
                dispatchEvent(event);
            }

            @Override
            public void onError(FacebookException error) {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                event.put("isError", true);
                event.put("response", error.getMessage());
                dispatchEvent(event);
            }
        });

        dialog.show(content);
    }

    private void showGameRequestDialog(LuaState L) {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();

        // Each optional field follows the same pattern: push it, apply it if it is not nil, then
        // pop once either way, so the options table stays at index 2 for the next lookup.
        L.getField(2, "to");
        if (!L.isNil(-1)) {
            builder.setRecipients(L.checkArray(-1, String.class));
        }
        L.pop(1);

        L.getField(2, "title");
        if (!L.isNil(-1)) {
            builder.setTitle(L.checkString(-1));
        }
        L.pop(1);

        L.getField(2, "message");
        if (!L.isNil(-1)) {
            builder.setMessage(L.checkString(-1));
        }
        L.pop(1);

        L.getField(2, "suggestions");
        if (!L.isNil(-1)) {
            builder.setSuggestions(L.checkArray(-1, String.class));
        }
        L.pop(1);

        L.getField(2, "data");
        if (!L.isNil(-1)) {
            builder.setData(L.checkString(-1));
        }
        L.pop(1);

        L.getField(2, "objectId");
        if (!L.isNil(-1)) {
            builder.setObjectId(L.checkString(-1));
        }
        L.pop(1);

        L.getField(2, "filter");
        if (!L.isNil(-1)) {
            String filter = L.checkString(-1);
            // Only the two filter names shown are accepted, and any other string throws before the
            // dialog is built.
            switch (filter) {
                case "APP_USERS":
                    builder.setFilters(GameRequestContent.Filters.APP_USERS);
                    break;
                case "APP_NON_USERS":
                    builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
                    break;
                default:
                    throw new RuntimeException("Invalid argument: unsupported filter " + filter);
            }
        }
        L.pop(1);

        GameRequestContent content = builder
            .build();

        GameRequestDialog dialog = new GameRequestDialog(TPNEnvironment.getActivity());
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result gameRequestResult) {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                // On success, "response" holds the recipient list, while the request id is sent
                // separately under "requestId".
                event.put("response", gameRequestResult.getRequestRecipients());
                event.put("requestId", gameRequestResult.getRequestId());
                dispatchEvent(event);
            }

            @Override
            public void onCancel() {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                event.put("userCancelled", true);
                event.put("response", "User cancelled");
                dispatchEvent(event);
            }

            @Override
            public void onError(FacebookException error) {
                HashMap<Object, Object> event = createFbEvent();
                event.put("type", "dialog");
                event.put("isError", true);
                event.put("response", error.getMessage());
                dispatchEvent(event);
            }
        });

        dialog.show(content);
    }

    @Nullable
    private Uri getUri(String uriString) {
        // A null string stays null instead of being passed to Uri.parse.
        return uriString != null ? Uri.parse(uriString) : null;
    }

    /**
     * Always returns one value: a table with five fields when a token exists, or nil otherwise.
     */
    private int getCurrentAccessToken(LuaState L) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            L.newTable();

            L.pushSetAsTable(accessToken.getPermissions());
            // setField assigns the pushed value into the table just below it and pops that value,
            // so the table is back on top for the next field.
            L.setField(-2, "grantedPermissions");

            L.pushSetAsTable(accessToken.getDeclinedPermissions());
            L.setField(-2, "declinedPermissions");

            L.pushString(accessToken.getApplicationId());
            L.setField(-2, "appId");

            L.pushString(accessToken.getToken());
            L.setField(-2, "token");

            L.pushString(accessToken.getUserId());
            L.setField(-2, "userId");
        } else {
            L.pushNil();
        }

        return 1;
    }

    private int hasAccessToken(LuaState L) {
        L.pushBoolean(AccessToken.getCurrentAccessToken() != null);
        return 1;
    }

    private int setFBConnectListener(LuaState L) {
        // Trimming to one slot puts the listener at index 1. Each call replaces the previous
        // listener, since only one is kept.
        L.setTop(1);
        moduleListener = LuaCallback.fromLua(L, 1);

        return 0;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // TPNActivityListener
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() { }

    @Override
    public void onStart() { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() {
        // Once the activity is destroyed, events that arrive later are discarded instead of
        // reaching a stale listener.
        moduleListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This forwarding is what drives the login callback and every dialog callback registered
        // on the shared manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // FacebookCallback
    /////////////////////////////////////////////////////////////////////////////////////////////

    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        /**
         * Login outcomes map to the session phases "login", "loginCancelled" and "loginFailed";
         * only the failure carries a detail.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            dispatchEvent(createLoginEvent("login", null));
        }

        @Override
        public void onCancel() {
            dispatchEvent(createLoginEvent("loginCancelled", null));
        }

        @Override
        public void onError(FacebookException error) {
            dispatchEvent(createLoginEvent("loginFailed", error.getMessage()));
        }
    }
}
