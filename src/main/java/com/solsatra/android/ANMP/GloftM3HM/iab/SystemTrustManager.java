/*
 * Delegates certificate checks to the platform's default X509 trust manager, which is found once
 * at construction. If none can be obtained, both check methods throw CertificateException so no
 * chain passes, and getAcceptedIssuers returns an empty array.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that validates certificate chains against the platform's default trust store.
 **/
final class SystemTrustManager implements X509TrustManager {
    final IABRequestHandler handler;
    private final X509TrustManager defaultTrustManager;
    
    SystemTrustManager(IABRequestHandler handler) {
        this.handler = handler;
        this.defaultTrustManager = findDefaultTrustManager();
    }

    private static X509TrustManager findDefaultTrustManager() {
        try {
            // Initialising with a null KeyStore loads the system's default trust anchors; the
            // first X509TrustManager the factory offers is used.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (final TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (final GeneralSecurityException e) {
        }
        // Gives null when the factory fails or offers no X509 manager; the check methods reach it
        // only through requireDefaultTrustManager.
        return null;
    }

    private X509TrustManager requireDefaultTrustManager() throws CertificateException {
        // Turns an absent manager into a CertificateException rather than a NullPointerException,
        // so the handshake rejects the peer.
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        return defaultTrustManager;
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        requireDefaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        requireDefaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
