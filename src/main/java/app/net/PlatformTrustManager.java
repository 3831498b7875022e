/*
 * Wraps the platform's default X509 trust manager, which is looked up once in the constructor.
 * Client checks, server checks and the issuer list are all forwarded to it unchanged.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of {@link HttpUtils#createPlatformSocketFactory()}: delegates to the
 * platform's default trust manager, so every certificate chain gets the platform's check.
 */
public class PlatformTrustManager implements X509TrustManager
{

    private final X509TrustManager platformTrustManager;

    public PlatformTrustManager() throws GeneralSecurityException
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
        // With a null KeyStore the factory uses the system's default trust anchors.
        factory.init( (KeyStore) null );
        // The cast throws ClassCastException if the first manager the factory returns is not an
        // X509TrustManager.
        platformTrustManager = (X509TrustManager) factory.getTrustManagers()[ 0 ];
    }

    @Override
    public void checkClientTrusted( X509Certificate[] chain, String authType ) throws CertificateException
    {
        platformTrustManager.checkClientTrusted( chain, authType );
    }

    @Override
    public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException
    {
        platformTrustManager.checkServerTrusted( chain, authType );
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return platformTrustManager.getAcceptedIssuers();
    }
}
