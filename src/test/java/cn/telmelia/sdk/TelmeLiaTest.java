/*
 * Checks under Robolectric that TelmeLia.init stores the app id and key and resolves a user id.
 * When preferences hold none, the id comes from the ad server and is saved under "user_id". When
 * one is stored, that id is used and no server request is made.
 */
package cn.telmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppIdConfig;
import app.core.AppKeyConfig;
import app.core.UserManager;
import cn.telmelia.sdk.providers.TelmeLia;

@RunWith(RobolectricTestRunner.class)
public class TelmeLiaTest {

    @Rule
    public AdServerRule ads = new AdServerRule(false);

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void initAsksTheServerForAUserIdAndStoresIt() throws Exception {
        TelmeLia.init(context, "app-1", "key-1");

        assertTrue(TelmeLia.isInitialized());
        assertEquals("app-1", AppIdConfig.get());
        assertEquals("key-1", AppKeyConfig.get());
        // The id from the server arrives later, so it is awaited. The server numbers its ids by
        // how many it has given out, so the first is user-1.
        AdServerRule.await(() -> "user-1".equals(UserManager.userId));
        assertEquals("user-1", preferences.getString("user_id", null));
    }

    @Test
    public void initUsesTheStoredUserIdWithoutAskingTheServer() throws Exception {
        preferences.edit().putString("user_id", "stored").commit();

        TelmeLia.init(context, "app-1", "key-1");

        // Unlike the fetched id, the stored one is asserted at once, right after init returns.
        assertEquals("stored", UserManager.userId);
        // Gives any stray request time to reach the server. Without the pause, the empty check
        // could pass just because a request had not arrived yet.
        Thread.sleep(300);
        assertTrue(ads.server.userIds.isEmpty());
    }
}
