/*
 * Stores a creative from a URL as a file in the app's cache directory and returns that file, or
 * null on failure. A readable, non-empty file already stored under the URL's name is reused
 * without a download. Otherwise the bytes come from the dependencies' offer fetcher and are
 * streamed to disk, and a partly written file is removed so a later call will not reuse it.
 */
package app.ad.provider;

import app.ad.provider.core.ProviderDependencies;
import app.ad.provider.model.DownloadResult;
import app.ad.provider.model.Offer;

import app.log.Logger;
import app.net.HttpUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CreativeCache
{

    public final ProviderDependencies providerContext;

    public CreativeCache( ProviderDependencies providerContext )
    {
        this.providerContext = providerContext;
    }

    public File cacheCreative( Context context, Offer offer, String url )
    {
        // Each character outside letters, digits, dot and hyphen becomes an underscore; for
        // example, "a/b?c=1.png" becomes "a_b_c_1.png". URLs that differ only in replaced
        // characters therefore share one cache file.
        String fileName = url.replaceAll( "[^a-zA-Z0-9.\\-]", "_" );
        File cachedCreativeFile = new File( context.getCacheDir(), fileName );
        if ( HttpUtils.isCacheFileValid( cachedCreativeFile ) )
        {
            return cachedCreativeFile;
        }
        DownloadResult downloadResult = providerContext.offerFetcher.download( url );
        if ( downloadResult == null )
        {
            Logger.logMessage( Log.ERROR, "error downloading creative, url=" + url + ", offer=" + offer );
            return null;
        }
        Logger.logMessage( Log.INFO, "starting creative download from url=" + url );

        InputStream inputStream = downloadResult.stream;
        long size = downloadResult.length;
        // a download without a positive size counts as failed
        boolean success = false;
        // The reported length only gates the copy and feeds the progress log. The loop itself
        // reads until end of stream, whatever the size.
        if ( size > 0 )
        {
            OutputStream output = null;
            try
            {
                output = new FileOutputStream( cachedCreativeFile );
                // 2048 << 2 gives an 8192-byte buffer.
                final byte[] buffer = new byte[ 2048 << 2 ];
                int read;
                long total = 0;
                while ( ( read = inputStream.read( buffer ) ) != -1 )
                {
                    output.write( buffer, 0, read );
                    total += read;
                    Logger.logMessage( Log.DEBUG, "file download: " + total + " of " + size );
                }
                output.flush();
                success = true;
            }
            catch ( IOException e )
            {
                Logger.logMessage( Log.ERROR, "error saving file, file=" + cachedCreativeFile + ", size=" + size );
                e.printStackTrace();
            }
            finally
            {
                HttpUtils.closeQuietly( inputStream );
                HttpUtils.closeQuietly( output );
            }
            // A failed copy can leave a partial file behind. Deleting it stops isCacheFileValid
            // from accepting it as a cached creative on the next call.
            if ( !success && cachedCreativeFile.exists() )
            {
                boolean deleted = cachedCreativeFile.delete();
                Logger.logMessage( Log.DEBUG, deleted ? "file " + cachedCreativeFile.getName() + " deleted successfully" : "error deleting " + cachedCreativeFile.getName() );
            }
        }
        else
        {
            // The stream is still closed when the size is zero or unknown, since no copy will
            // consume it.
            HttpUtils.closeQuietly( inputStream );
        }
        if ( !success )
        { // application cache has failed
            Logger.logMessage( Log.ERROR, "error saving fetched creative, url=" + url + ", offer=" + offer );
            return null;
        }
        return cachedCreativeFile;
    }
}
