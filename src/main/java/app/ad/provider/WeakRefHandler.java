package app.ad.provider;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its owner weakly, so that a pending message does not keep it alive.
 */
public class WeakRefHandler<T> extends Handler
{

    public final WeakReference<T> ref;

    public WeakRefHandler( T owner, Looper looper )
    {
        super( looper );
        this.ref = new WeakReference<>( owner );
    }
}
