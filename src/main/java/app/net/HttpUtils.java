package app.net;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.web.PlatformHostnameVerifier;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides HTTP helpers for JSON GET and POST requests, streamed downloads, and small file,
 * activity and XML-node checks. Every request method gives HTTPS connections a fresh TLS socket
 * factory built around PlatformTrustManager, plus a PlatformHostnameVerifier. Each request uses
 * 10-second connect and read timeouts and reports failure as a response with code -1 rather than
 * throwing.
 */
public class HttpUtils {

    // where the SDK finds its ad server: the API lies at baseUrl + apiUrl
    public static String baseUrl = "https://sdk-gateway.staging.example";
    public static String apiUrl = "/api";

    /**
     * urlString must use https, since the connection is cast to HttpsURLConnection. Body lines are
     * joined without line breaks. HttpURLConnection's getInputStream throws for error statuses
     * such as 404, so those also end as an empty body with code -1.
     */
    public static HttpResponse<String> getJson( String urlString )
    {
        InputStream content = null;
        try {
            URL url = new URL( urlString );
            HttpsURLConnection huc = (HttpsURLConnection) url.openConnection();
            usePlatformTrust( huc );
            huc.setRequestProperty( "User-agent", System.getProperty( "http.agent" ) );
            huc.setReadTimeout( 10_000 );
            huc.setConnectTimeout( 10_000 );
            huc.setRequestMethod( "GET" );
            huc.setDoInput( true );
            huc.connect();
            int response = huc.getResponseCode();
            content = huc.getInputStream();
            BufferedReader reader = new BufferedReader( new InputStreamReader( content ) );
            String line;
            StringBuilder lines = new StringBuilder();
            while ( ( line = reader.readLine() ) != null )
            {
                lines.append( line );
            }
            return new HttpResponse<>( lines.toString(), response );
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                content.close();
            }
            catch ( IOException | NullPointerException e )
            {
                e.printStackTrace();
            }
        }
        return new HttpResponse<>( "", -1 );
    }

    public static HttpResponse<String> postJson( String jsonData, String urlString )
    {
        InputStream content = null;
        try {
            // create the POST connection object
            URL url = new URL( urlString );
            HttpsURLConnection huc = (HttpsURLConnection) url.openConnection();
            usePlatformTrust( huc );
            huc.setRequestProperty( "User-agent", System.getProperty( "http.agent" ) );
            huc.setReadTimeout( 10_000 );
            huc.setConnectTimeout( 10_000 );
            huc.setRequestMethod( "POST" );
            huc.setDoInput( true );
            huc.setDoOutput( true );

            // set headers
            huc.setRequestProperty( "Content-Type", "application/json; utf-8" );
            huc.setRequestProperty( "Accept", "application/json" );

            // getOutputStream already opens the connection, so the connect call that follows has
            // no further effect.
            OutputStream os = huc.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( os, "UTF-8" ) );
            writer.write( jsonData );
            writer.flush();
            os.close();

            huc.connect();

            int response = huc.getResponseCode();
            content = huc.getInputStream();
            BufferedReader reader = new BufferedReader( new InputStreamReader( content ) );
            String line;
            StringBuilder lines = new StringBuilder();
            while ( ( line = reader.readLine() ) != null )
            {
                lines.append( line );
            }
            return new HttpResponse<>( lines.toString(), response );
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                content.close();
            }
            catch ( IOException | NullPointerException e )
            {
                e.printStackTrace();
            }
        }
        return new HttpResponse<>( "", -1 );
    }

    /**
     * Unlike the JSON helpers, this uses plain HttpURLConnection, so both http and https URLs
     * work. The caller owns the returned stream and must close it. contentLength is -1 when the
     * server sends no length. On any caught failure the body is null and the code is -1.
     */
    public static HttpResponse< InputStream > openStream( String urlString )
    {
        int responseCode;
        int contentLength;
        try
        {
            URL url = new URL( urlString );
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            usePlatformTrust( huc );
            huc.setRequestProperty( "User-agent", System.getProperty( "http.agent" ) );
            huc.setReadTimeout( 10_000 );
            huc.setConnectTimeout( 10_000 );
            huc.setRequestMethod( "GET" );
            huc.setDoInput( true );
            responseCode = huc.getResponseCode();
            huc.getContentType();
            contentLength = huc.getContentLength();
            huc.connect();
            HttpResponse< InputStream > resp = new HttpResponse<>( huc.getInputStream(), responseCode );
            resp.contentLength = contentLength;
            return resp;
        }
        catch ( ProtocolException e )
        {
            e.printStackTrace();
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        return new HttpResponse<>( null, -1 );
    }

    /**
     * Creates a TLS context with no key managers, a single PlatformTrustManager and a new
     * SecureRandom. Any exception is printed and null is returned.
     */
    public static SSLSocketFactory createPlatformSocketFactory()
    {
        SSLSocketFactory socketFactory = null;

        try
        {
            SSLContext sslContext = SSLContext.getInstance( "TLS" );
            TrustManager[] trustManagerArray = { new PlatformTrustManager() };
            sslContext.init( null, trustManagerArray, new java.security.SecureRandom() );
            socketFactory = sslContext.getSocketFactory();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return socketFactory;
    }

    /**
     * The instanceof check lets openStream pass plain http connections, which are left untouched.
     * Each HTTPS connection gets its own newly built socket factory.
     */
    private static void usePlatformTrust( HttpURLConnection connection )
    {
        if ( connection instanceof HttpsURLConnection )
        {
            ( (HttpsURLConnection) connection ).setSSLSocketFactory( createPlatformSocketFactory() );
            ( (HttpsURLConnection) connection ).setHostnameVerifier( new PlatformHostnameVerifier() );
        }
    }

    /**
     * isDestroyed exists only from JELLY_BEAN_MR1, so on older releases only null and finishing
     * activities count as gone.
     */
    public static boolean isActivityGone( Activity activity )
    {
        if ( activity == null || activity.isFinishing() )
        {
            return true;
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() )
        {
            return true;
        }
        return false;
    }

    /**
     * Accepts null and swallows any Throwable, including runtime exceptions, so it can sit in
     * finally blocks without masking an earlier error.
     */
    public static void closeQuietly( Closeable c )
    {
        try
        {
            if ( c != null )
            {
                c.close();
            }
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
        }
    }

    /**
     * A zero-length file or a directory counts as invalid, so an empty cache entry is fetched
     * again.
     */
    public static boolean isCacheFileValid( File file )
    {
        return file != null && file.exists() && file.canRead() && file.isFile() && file.length() > 0;
    }

    /**
     * Returns the trimmed data of the first CharacterData child that is not blank, or null when
     * there is none. DOM comments and CDATA sections count as well as text. For example, children
     * "\n  " then CDATA " abc " yield "abc".
     */
    public static String getNodeText( Node node )
    {
        String trimmed;
        NodeList childNodes = node.getChildNodes();
        for ( int j = 0; j < childNodes.getLength(); j++ )
        {
            if ( !( childNodes.item( j ) instanceof CharacterData ) )
            {
                continue;
            }
            CharacterData characterData = (CharacterData) childNodes.item( j );
            String text = characterData.getData();
            if ( text != null && !TextUtils.isEmpty(trimmed = text.trim()) )
            {
                return trimmed;
            }
        }
        return null;
    }
}
