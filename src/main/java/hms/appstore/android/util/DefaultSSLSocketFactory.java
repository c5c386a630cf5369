/*
 * An Apache HttpClient SSL socket factory that makes its sockets from its own TLS SSLContext. The
 * truststore passed to the constructor goes only to the superclass.
 */
package hms.appstore.android.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DefaultSSLSocketFactory extends SSLSocketFactory {

  SSLContext sslContext = SSLContext.getInstance("TLS");

  public DefaultSSLSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    super(truststore);
    // Null key managers, trust managers and random source make init use the platform defaults.
    sslContext.init(null, null, null);
  }

  /**
   * The socket layered over a tunnel is checked against the host name with the superclass's
   * verifier, as the superclass does.
   */
  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }

  @Override
  public Socket createSocket() throws IOException {
    // Unconnected sockets come straight from the TLS context, and no host name check is done here.
    return sslContext.getSocketFactory().createSocket();
  }
}
