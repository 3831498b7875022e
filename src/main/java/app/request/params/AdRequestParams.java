package app.request.params;

import android.os.Build;

import java.util.Locale;

/**
 * The device's part of an ad request.
 */
public class AdRequestParams
{

    public final String osVersion = Build.VERSION.RELEASE;
    public final String device = Build.MODEL;
    public final String language = Locale.getDefault().getLanguage();
}
