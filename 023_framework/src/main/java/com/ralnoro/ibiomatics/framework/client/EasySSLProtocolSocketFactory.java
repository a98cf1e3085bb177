/*
 * Creates TLS sockets for Commons HttpClient from one SSLContext, built on first use, whose trust
 * manager accepts any certificate chain. Each createSocket variant takes that context's socket
 * factory. The variant given HttpConnectionParams applies the configured connect timeout, and the
 * variant given a socket layers TLS over that connection.
 */
package com.ralnoro.ibiomatics.framework.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Opens https sockets that accept whatever certificate the server shows (the
 * ServletApplicationHelper falls back to it when the server's certificate does
 * not validate).
 */
public class EasySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	private SSLContext sslContext = null;

	/**
	 * The context is built on the first call and kept for later sockets; the field is set only
	 * after init succeeds, so a failed setup leaves it null and the next call tries again.
	 */
	private SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// Null key managers mean no client certificate is offered; both check methods
				// return without throwing, so every chain passes, and null for the random source
				// selects the default SecureRandom.
				context.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
				sslContext = context;
			} catch (Exception e) {
				// Any setup failure, such as TLS being unavailable, is rethrown with its cause as
				// the IOException the socket methods declare.
				throw new IOException("Cannot set up SSL: " + e.getMessage(), e);
			}
		}
		return sslContext;
	}

	public Socket createSocket(String host, int port) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException {
		int timeout = params.getConnectionTimeout();
		// HttpClient uses 0 for no connect timeout, so the plain four-argument call, which
		// connects without a limit, serves that case.
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		SocketFactory factory = getSSLContext().getSocketFactory();
		// A timeout can only be given to an unconnected socket, so the code binds it to the local
		// address and port first and then connects, which fails with SocketTimeoutException once
		// the timeout in milliseconds passes.
		Socket socket = factory.createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
