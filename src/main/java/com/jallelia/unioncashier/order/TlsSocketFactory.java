/*
 * Apache SSLSocketFactory subclass whose socket creation goes through its own TLS SSLContext
 * rather than the key store passed to the superclass.
 */
package com.jallelia.unioncashier.order;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
	
	SSLContext sslContext;

	public TlsSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(keyStore);
		// Null key managers, trust managers and random source make the context use the platform
		// defaults, so server certificates are checked against the system trust store.
		sslContext = SSLContext.getInstance("TLS");
		// 使用系统默认的证书校验
		sslContext.init(null, null, null);
	}

	public final Socket createSocket()  throws IOException{
		return sslContext.getSocketFactory().createSocket();
	}

	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException{
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
