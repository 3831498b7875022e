package app.ad.provider.model;

import android.content.Context;

/**
 * The SIM's country and operator, which an ad request carries.
 */
public interface SimInfoSource
{

    String getSimCountryCode( Context context );

    String getSimOperatorName( Context context );
}
