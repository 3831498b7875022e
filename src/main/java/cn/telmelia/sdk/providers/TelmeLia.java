/*
 * Sets up the SDK by storing the app id and key, starting a background user-agent load and
 * creating the user manager. It then restores the user id from the default shared preferences, or
 * asks the server for a new one when none is stored. isInitialized checks only that the id and key
 * configs are present.
 */
package cn.telmelia.sdk.providers;

import app.ad.type.RequestType;
import app.log.AdLog;
import app.core.AppIdConfig;
import app.core.AppKeyConfig;
import app.core.UserIdCallback;
import app.core.UserManager;
import app.core.net.UserIdRequest;
import app.net.HttpUtils;
import app.web.UserAgentTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class TelmeLia {
    public static void init(Context context, String appId, String appKey) {
        AppIdConfig.instance = new AppIdConfig(appId);
        AppKeyConfig.instance = new AppKeyConfig(appKey);
        AdLog.log(Log.DEBUG, "initialized successfully");
        // The thread is not joined, so UserAgentLoader.userAgent may still be null when init
        // returns.
        new Thread(new UserAgentTask(context)).start();
        UserManager.instance = new UserManager();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains("user_id")) {
            AdLog.log(Log.DEBUG, "generating user");
            // The id is requested only when the preference key is absent; a stored empty string
            // still counts as present and is used as is.
            new UserIdRequest().request(HttpUtils.baseUrl + HttpUtils.apiUrl + "/meta/user/id",
                    RequestType.USER_GEN, new UserIdCallback(context));
        }
        else {
            UserManager.userId = preferences.getString("user_id", "");
        }
    }

    public static boolean isInitialized() {
        return AppIdConfig.get() != null && AppKeyConfig.get() != null;
    }
}
