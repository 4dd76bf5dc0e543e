// Stands in for com.facebook.GraphRequest (Facebook SDK): a "me" request answered locally from the signed-in
// stand-in account (id, name, email of the requested fields), on the main thread.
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
        this.parameters = parameters;
    }

    public void executeAsync() {
        String email = accessToken.getEmail();
        String fields = parameters.getString("fields", "id,name");
        final JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    // The id is the email's hash read as an unsigned 32-bit number, not an account
                    // id from a server.
                    object.put("id", Long.toString(email.hashCode() & 0xffffffffL));
                } else if (field.equals("name")) {
                    // The name is the part of the email before '@', or the whole email if it has
                    // none.
                    object.put("name", email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')));
                } else if (field.equals("email")) {
                    object.put("email", email);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
