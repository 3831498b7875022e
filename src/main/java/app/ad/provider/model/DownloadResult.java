package app.ad.provider.model;

import java.io.InputStream;

/**
 * An open download and the length that the server gave for it.
 */
public class DownloadResult
{

    public final InputStream stream;
    public final long length;

    public DownloadResult( InputStream stream, long length )
    {
        this.stream = stream;
        this.length = length;
    }
}
