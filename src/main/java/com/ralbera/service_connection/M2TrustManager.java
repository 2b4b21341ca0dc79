/*
 * Wraps the platform's default X509 trust manager, found once in the constructor, and hands every
 * certificate check and the accepted-issuer list straight to it, so trust decisions match those of
 * the Java runtime.
 */
package com.ralbera.service_connection;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the TLS contexts of the service connection and of the web service clients
 * (both M2SSLSocketFactory classes). It checks server
 * and client certificates against the Java runtime's trusted certificates.
 */
public class M2TrustManager implements X509TrustManager
{
    private final X509TrustManager moDefaultTrustManager;

    public M2TrustManager() throws Exception
    {
        TrustManagerFactory oFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the runtime's default trust store.
        oFactory.init((KeyStore) null);
        X509TrustManager oFound = null;
        // The factory can return managers of several kinds; the first X509 one is kept.
        for (TrustManager oManager : oFactory.getTrustManagers())
        {
            if (oManager instanceof X509TrustManager)
            {
                oFound = (X509TrustManager) oManager;
                break;
            }
        }
        // Failing here keeps the field from being null, so the check methods need no null test.
        if (oFound == null)
            throw new IllegalStateException("No X509 trust manager available");
        moDefaultTrustManager = oFound;
    }

    public void checkClientTrusted(X509Certificate[] aoChain, String sAuthType) throws CertificateException
    {
        // Any CertificateException from the default manager passes unchanged to the caller.
        moDefaultTrustManager.checkClientTrusted(aoChain, sAuthType);
    }

    public void checkServerTrusted(X509Certificate[] aoChain, String sAuthType) throws CertificateException
    {
        moDefaultTrustManager.checkServerTrusted(aoChain, sAuthType);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return moDefaultTrustManager.getAcceptedIssuers();
    }
}
