/*
 * X509 trust manager that passes every client and server chain check to the platform's default
 * X509 trust manager. It builds that manager anew on each check from TrustManagerFactory, using
 * the default algorithm and the system key store. Any failure to create it, or the lack of an X509
 * manager, surfaces as a CertificateException, so the chain is rejected. getAcceptedIssuers
 * reports an empty list rather than the default manager's issuers.
 */
package com.dorveria.imagesearch.imagesearchman.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {

    // Certificate checks are handed to the platform's default trust manager
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager found; other manager types are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Any CertificateException from the default manager propagates and rejects the client
        // chain.
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A fresh default manager is built for each server check, and its exceptions reject the
        // chain.
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

}
