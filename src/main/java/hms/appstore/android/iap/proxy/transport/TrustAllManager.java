/*
 * X509 trust manager for HTTPS connections that checks server certificate chains with the
 * platform's default trust manager. Any lookup failure becomes a CertificateException, so the
 * handshake is rejected.
 */
package hms.appstore.android.iap.proxy.transport;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{

   final HttpsConnector delegate;

   TrustAllManager(HttpsConnector delegate)
   {
      this.delegate = delegate;
   }

   @Override
   public void checkClientTrusted(X509Certificate[] cert, String authType)
   {
   }

   @Override
   public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
   {
      // Server certificates are validated against the platform's trust store
      platformTrustManager().checkServerTrusted(cert, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers()
   {
      return null;
   }

   /**
    * Builds a new factory on every check and returns the first X509TrustManager it offers.
    */
   private static X509TrustManager platformTrustManager() throws CertificateException
   {
      try
      {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // A null KeyStore makes the factory use the system default trust store.
         factory.init((KeyStore) null);
         for (TrustManager manager : factory.getTrustManagers())
         {
            if (manager instanceof X509TrustManager)
            {
               return (X509TrustManager) manager;
            }
         }
      }
      catch (GeneralSecurityException e)
      {
         // Wrapped so that checkServerTrusted can report the failure through its declared
         // exception type.
         throw new CertificateException(e);
      }
      throw new CertificateException("No platform X509TrustManager available");
   }

}
