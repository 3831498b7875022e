/*
 * Holds the app id in a static instance that get reads; get returns null until an instance is set.
 */
package app.core;

/**
 * The app id given to TelmeLia.init.
 */
public class AppIdConfig {

    public static AppIdConfig instance;

    public final String appId;

    public AppIdConfig(String appId) {
        this.appId = appId;
    }

    public static String get() {
        return instance == null ? null : instance.appId;
    }
}
