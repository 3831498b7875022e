/*
 * Holds the app key in a static instance; get returns null while no instance has been set.
 */
package app.core;

/**
 * The app key given to TelmeLia.init.
 */
public class AppKeyConfig {

    public static AppKeyConfig instance;

    public final String appKey;

    public AppKeyConfig(String appKey) {
        this.appKey = appKey;
    }

    public static String get() {
        return instance == null ? null : instance.appKey;
    }
}
