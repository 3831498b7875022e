/*
 * Writes log lines whose tag is the simple name of the calling class, found from a fresh
 * Throwable's stack trace. Frames inside Logger itself are skipped first, so the tag names the
 * caller.
 */
package app.log;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Logger {

    public static void logWarning(String msg )
    {
        logMessage( Log.WARN, msg );
    }

    public static void logThrowable( int level, String message, Throwable throwable )
    {
        // An empty message is dropped without logging anything.
        if ( message.isEmpty() )
        {
            return;
        }

        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        final List< StackTraceElement > trace = new ArrayList<>( Arrays.asList( stackTrace ) );
        final List< StackTraceElement > traceCopy = new ArrayList<>( trace );
        // skip the logger's own frames so the tag names the calling class
        for ( final StackTraceElement se : trace )
        {
            if ( se.getClassName().contains( Logger.class.getName() ) )
            {
                traceCopy.remove( se );
            }
            else
            {
                break;
            }
        }
        String clz = traceCopy.get( 0 ).getClassName();
        // Keeps only the simple name; for example, "app.ad.provider.CreativeCache" becomes
        // "CreativeCache".
        clz = clz.substring( clz.lastIndexOf( "." ) + 1 );
        // On releases up to N, a tag of 23 or more characters is cut to its first 23, the
        // long-standing Android tag length limit.
        if ( clz.length() >= 23 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N )
        {
            clz = clz.substring( 0, 23 );
        }
        Log.println( level, clz, message );
    }

    public static void logMessage(int level, String message) {
        logThrowable(level, message, new Throwable());
    }
}
