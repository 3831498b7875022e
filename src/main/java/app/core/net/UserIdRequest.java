/*
 * Posts a JSON body holding the request type, app id and app key to the given URL on a new thread.
 * The user_id field of a 200 response goes to the callback, which runs on that same thread.
 */
package app.core.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.type.RequestType;
import app.core.AppIdConfig;
import app.core.AppKeyConfig;
import app.core.UserIdCallback;
import app.log.AdLog;
import app.net.HttpResponse;
import app.net.HttpUtils;

/**
 * Asks the ad server for a new user id, off the caller's thread.
 */
public class UserIdRequest {

    public void request(final String url, final RequestType type, final UserIdCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject().put("type", type.name())
                            .put("app_id", AppIdConfig.get()).put("app_key", AppKeyConfig.get());
                    HttpResponse<String> response = HttpUtils.postJson(request.toString(), url);
                    // Any other code, including -1 for a failed request, is only logged, and the
                    // callback is not called.
                    if (response.code == 200) {
                        callback.onUserId(new JSONObject(response.body).getString("user_id"));
                    } else {
                        AdLog.log(Log.ERROR, "user id request failed, code=" + response.code);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or has no user_id also ends here, because getString
                    // throws on a missing key.
                    AdLog.log(Log.ERROR, "user id request failed", e);
                }
            }
        }).start();
    }
}
