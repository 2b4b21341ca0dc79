/*
 * Supplies TLS sockets to the commons HttpClient https protocol, all taken from one SSLContext
 * whose only trust manager is an M2TrustManager. The constructor also installs that same factory
 * as the JVM-wide default for HttpsURLConnection, so the setting reaches code outside this class
 * too. Every createSocket overload delegates to that one factory.
 */
package com.ralbera.service_connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

class M2SSLSocketFactory implements SecureProtocolSocketFactory
{
	private SSLSocketFactory moSocketFactory;

	public M2SSLSocketFactory()
	{
	      moSocketFactory = null;
	      try
	      {
	         TrustManager oTM = new M2TrustManager();
	         TrustManager trustAllCerts[] = new TrustManager[1];
	         trustAllCerts[0] = oTM;
	         SSLContext oSSLContext = SSLContext.getInstance("TLS");
	         // Passing null key managers and a null SecureRandom leaves those to the provider's
	         // defaults; only the trust managers are supplied here.
	         oSSLContext.init(null, trustAllCerts, null);

	         moSocketFactory = oSSLContext.getSocketFactory();

	         // Also use this factory for plain HttpsURLConnection instances
             HttpsURLConnection.setDefaultSSLSocketFactory(moSocketFactory);

	      }
	      catch(Exception ex)
	      {
	         ex.printStackTrace();
	         // Any setup failure ends the whole process, so the create methods never run with
	         // moSocketFactory still null.
	         System.exit(1);
	      }
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		return moSocketFactory.createSocket(socket, host, port, autoClose);
	}

	public Socket createSocket(String host, int port) throws IOException,
	         UnknownHostException {
		return moSocketFactory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {
	   return moSocketFactory.createSocket(host, port, clientHost, clientPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		// A null params or a zero timeout takes the direct path, which has no connect limit. For
		// example, a timeout of 5000 goes through an unconnected socket instead, so connect waits
		// at most 5000 ms.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return moSocketFactory.createSocket(host, port, localAddress, localPort);
		}
		Socket socket = moSocketFactory.createSocket();
		try {
			socket.bind(new InetSocketAddress(localAddress, localPort));
			socket.connect(new InetSocketAddress(host, port), timeout);
		} catch (IOException e) {
			// Closing before rethrowing means a failed bind or connect does not leave an open
			// socket behind.
			socket.close();
			throw e;
		}
		return socket;
	}
}
