/*
 * Builds one HTTP client on first use and hands that same instance, with its shared connection
 * pool, to every later caller. Plain http uses httpclient's own socket factory. https goes through
 * TlsSocketFactory, which connects a plain socket, layers TLS over it with the platform factory,
 * completes the handshake and checks the host name before returning the socket.
 */
package com.zenbevio.secure.c;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP client the pay requests go through: 30 s to connect, 60 s to read. HTTPS uses the
 * platform's TLS socket factory and host name verifier (httpclient's own SSL factory clashes with
 * the org.apache.http classes that Android itself carries).
 */
final class HttpClientProvider {

    private static HttpClient httpClient;

    private HttpClientProvider() {
    }

    /**
     * synchronized so that two threads calling at the same time still build only one client.
     */
    static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", new TlsSocketFactory())
                    .build();
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(30000)
                    .setSocketTimeout(60000)
                    .build();
            // The pool gets the scheme registry, so every connection it opens picks its socket
            // factory by scheme.
            httpClient = HttpClients.custom()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(sockets))
                    .setDefaultRequestConfig(config)
                    .build();
        }
        return httpClient;
    }

    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            // An unconnected plain socket; TLS is added only after the TCP connect.
            return SocketFactory.getDefault().createSocket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            // httpclient may pass in a socket it already made with createSocket; otherwise one is
            // made here.
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // Passes the host name, not the resolved address, so the TLS layer and the verifier
            // both work with the name the request asked for.
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose is true, so closing the TLS socket also closes the connected socket
            // beneath it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            // Handshakes explicitly so a failure throws here, before the session is checked and
            // before any request bytes are written.
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
                // On a mismatch the socket, and with it the underlying one, is closed before
                // throwing, so no unverified connection is returned to the pool.
                ssl.close();
                throw new SSLPeerUnverifiedException("host name " + target + " does not match the certificate");
            }
            return ssl;
        }
    }
}
