/*
 * X509 trust manager that hands every check to the platform's default trust manager.
 * TlsSocketFactory installs it in its TLS context.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    final TlsSocketFactory owner;
    private final X509TrustManager systemManager;

    SystemTrustManager(TlsSocketFactory tlsSocketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.owner = tlsSocketFactory;
        // validates against the platform's trusted certificate authorities
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system default trust store.
        trustManagerFactory.init((KeyStore) null);
        // Only the first manager is used. The cast requires it to be an X509TrustManager; any
        // other type fails the constructor with ClassCastException.
        this.systemManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException for a server chain the system store rejects, which ends the
        // TLS handshake with an error.
        this.systemManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.systemManager.getAcceptedIssuers();
    }
}
