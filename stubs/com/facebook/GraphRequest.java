/*
 * Stand-in for the Facebook SDK's GraphRequest (a sign-in and social service, not rebuilt; no Graph
 * server is reached). executeAsync calls back at once: with no access token an error of code 2500,
 * else a raw response that is the JSON of the request (path, method, parameters).
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback, String version) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        if (accessToken == null) {
            callback.onCompleted(new GraphResponse(null, new FacebookRequestError(2500, -1,
                    "An active access token is required for this request.", "Log in and try again.")));
            return;
        }
        try {
            JSONObject params = new JSONObject();
            for (String key : parameters.keySet()) {
                params.put(key, parameters.get(key));
            }
            JSONObject json = new JSONObject().put("path", graphPath).put("method", httpMethod.name()).put("parameters", params);
            callback.onCompleted(new GraphResponse(json.toString(), null));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
