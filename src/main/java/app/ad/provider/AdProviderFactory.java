/*
 * Builds an AdSource for a placement, wiring it to a new request-parameter object and a SIM
 * information source that reads from the device's TelephonyManager. The app id, app key and user
 * id are read once per call, so each AdSource keeps the values that were current when it was
 * created.
 */
package app.ad.provider;

import app.ad.provider.core.ProviderDependencies;
import app.ad.provider.model.AdProvider;
import app.ad.provider.model.SimInfoSource;
import app.request.params.AdRequestParams;
import app.core.AppIdConfig;
import app.core.AppKeyConfig;
import app.core.UserManager;

import app.log.Logger;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class AdProviderFactory implements AdProvider
{

    /**
     * Each call builds new dependency objects, so AdSources created by separate calls share no
     * request parameters and no telephony reader.
     */
    public AdSource createAdProvider( Context context, String placementId )
    {
        AdRequestParams adUnitRequestParams = new AdRequestParams(  );
        SimInfoSource telephonyInfo = new TelephonyInfo();
        ProviderDependencies providerContext = new ProviderDependencies( context, adUnitRequestParams, telephonyInfo);
        AdSource adSource = new AdSource(  AppIdConfig.get(), AppKeyConfig.get(), UserManager.userId, providerContext );
        return adSource;
    }

    /**
     * This is an inner, non-static class, so each instance holds a reference to the
     * AdProviderFactory that created it.
     */
    public class TelephonyInfo implements SimInfoSource
    {

        public String getSimCountryCode( final Context context )
        {
            try
            {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
                if ( telephonyManager != null )
                {
                    String simCountryIso = telephonyManager.getSimCountryIso();
                    // Only a two-letter ISO code is accepted, so an empty or malformed value falls
                    // through to null. Locale.US keeps the upper-casing the same whatever the
                    // device language is; for example, "us" becomes "US".
                    if ( simCountryIso != null && simCountryIso.length() == 2 )
                    {
                        return simCountryIso.toUpperCase( Locale.US );
                    }
                }
            }
            catch ( Exception exception )
            {
                exception.printStackTrace();
            }

            return null;
        }

        public String getSimOperatorName( final Context context )
        {
            try
            {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );

                if ( telephonyManager != null )
                {
                    // The returned name may be an empty string when none is known. Null comes back
                    // only when the service is missing or the call throws.
                    return telephonyManager.getSimOperatorName();
                }
            }
            catch ( Exception exception )
            {
                Logger.logMessage( Log.ERROR, "error getting sim operator: " + exception.getMessage() );
            }

            return null;
        }
    }
}
