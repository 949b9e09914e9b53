/*
 * SSLSocketFactory that hands every socket creation to the factory of a default TLS context and
 * then limits each resulting SSLSocket to the TLSv1.1 and TLSv1.2 protocols. Cipher suite queries
 * go straight to the delegate, so only the enabled protocols differ from it.
 */
package com.tnkfactory.ad.pub.ui;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLSv1.1 / TLSv1.2 만 사용하도록 하는 SSLSocketFactory
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    public static void enableTls(Socket socket) {
        // Sockets that are not SSLSocket are returned unchanged; setEnabledProtocols throws
        // IllegalArgumentException when the platform does not support a listed name.
        if (socket != null && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
    }

    public final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments select the platform's default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is not yet connected, so the protocols are set before any handshake.
        Socket socket = delegate.createSocket();
        enableTls(socket);
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTls(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTls(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTls(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTls(socket);
        return socket;
    }

    @Override
    public Socket createSocket(Socket socketInstance, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the new socket
        // also closes the one it wraps.
        Socket socket = delegate.createSocket(socketInstance, host, port, autoClose);
        enableTls(socket);
        return socket;
    }
}
