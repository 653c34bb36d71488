/*
 * Supplies TLS sockets to the Apache HTTP client through its SocketFactory interface. The
 * constructor builds a TLS context whose trust manager accepts every client and server chain, and
 * every socket comes from that context's factory. connectSocket binds, connects and sets the read
 * timeout from the HTTP parameters.
 */
package com.dordalin.android.lib.common.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https sockets of HttpProvider against a test server: any server certificate is accepted.
 */
public class TrustAllSSLSocketFactory implements SocketFactory
{
	private final javax.net.ssl.SSLSocketFactory mFactory;

	public TrustAllSSLSocketFactory() throws GeneralSecurityException
	{
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers means no client certificate is offered, and a null random source takes
		// the default. The check methods return without throwing, which is how a trust manager
		// accepts a chain.
		context.init(null, new TrustManager[] { new X509TrustManager()
		{
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {}

			@Override
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		} }, null);
		mFactory = context.getSocketFactory();
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return mFactory.createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException
	{
		Socket socket = (sock != null) ? sock : createSocket();
		// The socket is bound only when a local address or port was asked for, and a negative port
		// is raised to 0, which means any port.
		if ((localAddress != null) || (localPort > 0))
		{
			socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		}
		// Both timeouts come from the params, and a value of 0 means no limit, as Socket treats 0.
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	@Override
	public boolean isSecure(Socket sock)
	{
		// The client is told that every socket from here is secure, since each one came from the
		// TLS factory.
		return true;
	}
}
