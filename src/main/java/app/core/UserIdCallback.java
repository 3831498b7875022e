package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores the user id that the ad server gave, in the default shared preferences and in UserManager.
 */
public class UserIdCallback {

    public final Context context;

    public UserIdCallback(Context context) {
        this.context = context;
    }

    public void onUserId(String userId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_id", userId).apply();
        UserManager.userId = userId;
    }
}
