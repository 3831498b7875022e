package cn.telmelia.sdk.providers;

import sdk.internal.app.model.type.RequestType;
import sdk.internal.app.log.AdLog;
import sdk.internal.app.core.AppIdConfig;
import sdk.internal.app.core.AppKeyConfig;
import sdk.internal.app.core.UserIdCallback;
import sdk.internal.app.core.UserManager;
import sdk.internal.app.core.net.UserIdRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class TelmeLia {
    /**
     * The app id and key are set first; isInitialized() depends only on these two, so the SDK
     * counts as initialized before a user id exists.
     */
    public static void init(Context context, String appId, String appKey) {
        AppIdConfig.instance = new AppIdConfig(appId);
        AppKeyConfig.instance = new AppKeyConfig(appKey);
        AdLog.log(Log.DEBUG, "initialized successfully");
        UserManager manager = new UserManager();
        UserManager.instance = manager;
        // The user id is cached in the default shared preferences under "user_id". When it is
        // missing, it is requested asynchronously and UserIdCallback receives the result.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains("user_id")) {
            AdLog.log(Log.DEBUG, "generating user");
            new UserIdRequest().request("https://sdk-gateway.staging.example/api/meta/user/id",
                    RequestType.USER_GEN, new UserIdCallback(context));
        }
        else {
            // A stored null reads back as an empty id.
            UserManager.userId = preferences.getString("user_id", "");
        }
    }

    public static boolean isInitialized() {
        return AppIdConfig.get() != null && AppKeyConfig.get() != null;
    }
}
