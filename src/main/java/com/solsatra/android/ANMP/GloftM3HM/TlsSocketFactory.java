/*
 * Socket factory for Apache HttpClient whose sockets come from its own TLS SSLContext. That
 * context is initialised with a SystemTrustManager and no client keys.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    public TlsSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. A null SecureRandom lets the
        // provider use its default source.
        this.sslContext.init(null, new TrustManager[]{new SystemTrustManager(this)}, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Both overrides take sockets from sslContext rather than the superclass, so their
        // certificate trust comes from SystemTrustManager.
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS for host and port over an existing connected socket, for example one opened
        // through a proxy. autoClose decides whether closing the TLS socket also closes the one
        // beneath it.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
