package hms.appstore.android.iap.proxy.transport.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory for the inapp_request_secure_bypass setting: client keys come from the given
 * KeyStore, and the server's certificate is accepted without checking it against the platform
 * trust store. Meant for test servers only; it gives no protection against a man in the middle.
 */
public class KeyStoreSocketFactory extends SSLSocketFactory
{

   private final SSLSocketFactory delegate;

   /**
    * A KeyStore that has not been loaded yet is loaded empty first.
    */
   public KeyStoreSocketFactory(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException,
      KeyManagementException, UnrecoverableKeyException
   {
      ensureLoaded(keyStore);
      KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagerFactory.init(keyStore, null);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyManagerFactory.getKeyManagers(), new TrustManager[] { new AcceptingTrustManager() }, null);
      this.delegate = context.getSocketFactory();
   }

   /**
    * size() throws KeyStoreException only on a KeyStore that is not loaded.
    */
   private static void ensureLoaded(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException
   {
      try
      {
         keyStore.size();
      }
      catch (KeyStoreException notLoaded)
      {
         try
         {
            keyStore.load(null, null);
         }
         catch (IOException e)
         {
            throw new KeyStoreException(e);
         }
         catch (CertificateException e)
         {
            throw new KeyStoreException(e);
         }
      }
   }

   @Override
   public String[] getDefaultCipherSuites()
   {
      return delegate.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites()
   {
      return delegate.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket() throws IOException
   {
      return delegate.createSocket();
   }

   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
   {
      return delegate.createSocket(s, host, port, autoClose);
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException
   {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
   {
      return delegate.createSocket(host, port, localHost, localPort);
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException
   {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException
   {
      return delegate.createSocket(address, port, localAddress, localPort);
   }

   /**
    * Accepts every server certificate; this is the bypass the setting selects.
    */
   private static final class AcceptingTrustManager implements X509TrustManager
   {
      @Override
      public void checkClientTrusted(X509Certificate[] chain, String authType)
      {
      }

      @Override
      public void checkServerTrusted(X509Certificate[] chain, String authType)
      {
      }

      @Override
      public X509Certificate[] getAcceptedIssuers()
      {
         return new X509Certificate[0];
      }
   }

}
