/*
 * Delivers ad outcomes to an AdSource on the looper given at construction. The source is reached
 * through the base handler's reference, and when that yields null the message is dropped. Message
 * 1 hands a request back with no offer. Message 2 routes a finished result to either the no-ad
 * callback or the ad callback.
 */
package app.ad.provider;

import app.ad.provider.model.AdConfig;
import app.ad.provider.model.AdData;
import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.AdResultMessage;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.telmelia.sdk.rendering.view.AdListener;

import app.log.Logger;

public class AdResultHandler extends WeakRefHandler<AdSource>
{

    public AdResultHandler( AdSource adSource, Looper looper )
    {
        super( adSource, looper );
    }

    @Override
    public void handleMessage( Message msg )
    {
        super.handleMessage( msg );
        AdSource adSource = ref.get();
        if ( adSource == null )
        {
            return;
        }
        switch ( msg.what )
        {
        // Forwards the request to handleOffer with no offer, together with the request's own
        // listener.
        case 1:
            AdLoadRequest request = (AdLoadRequest) msg.obj;
            adSource.handleOffer( null, request, request.listener );
            break;
        case 2:
            AdResultMessage resultMessage = (AdResultMessage) msg.obj;
            AdData result = resultMessage.result;
            Logger.logMessage( Log.INFO, "got ad result, result=" + result );
            AdConfig config = resultMessage.request.config;
            AdListener listener = resultMessage.listener;
            // A null result means no ad was found. The config and listener come from the message,
            // not from the AdSource.
            if ( result == null )
            {
                adSource.notifyNoAd( config, listener );
            }
            else
            {
                adSource.notifyAdResult( resultMessage.context, config, resultMessage.placement, listener, result );
            }
            break;
        }
    }
}
