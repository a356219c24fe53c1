// Plain stand-in for Facebook Graph: only the "me" request, answered without network from the user
// the access token belongs to (the asked "fields" among id, name, email, picture). w() runs it
// asynchronously on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Runs the request asynchronously (on the main looper). */
    public void w() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An access token is required"));
        }
        String userId = accessToken.getUserId();
        if (userId == null || userId.isEmpty()) {
            return new GraphResponse(null, new FacebookRequestError("No user for this access token"));
        }
        String fields = parameters.getString("fields");
        if (fields == null || fields.isEmpty()) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", userId);
                        break;
                    case "name":
                        putIfSet(me, "name", accessToken.getUserName());
                        break;
                    case "email":
                        if (accessToken.getPermissions().isEmpty()
                                || accessToken.getPermissions().contains("email")) {
                            putIfSet(me, "email", accessToken.getUserEmail());
                        }
                        break;
                    case "picture":
                        if (accessToken.getUserPicture() != null) {
                            JSONObject data = new JSONObject().put("url", accessToken.getUserPicture());
                            me.put("picture", new JSONObject().put("data", data));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(me, null);
    }

    private static void putIfSet(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
