/*
 * Android service that hands a client a fresh InAppProxyServiceImpl binder, but only for the one
 * bind action string it checks for. The static boundService holds the latest binder so that
 * isServiceAlive can report whether a client is currently bound.
 */
package hms.appstore.android.iap.proxy.listener;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import hms.appstore.android.util.Log;

public class InAppListener extends Service
{
   private static final String TAG = InAppListener.class.getCanonicalName();

   /**
    * Volatile so that isServiceAlive, called from any thread, sees the value set by onBind or
    * cleared by onUnbind.
    */
   private static volatile InAppProxyServiceImpl boundService;

   public static boolean isServiceAlive()
   {
      return boundService != null;
   }
   
   @Override
   public void onCreate()
   {
      super.onCreate();
      Log.d(TAG, "The InAppListener was created.");
   }

   @Override
   public void onDestroy()
   {
      Log.d(TAG, "The InAppListener was destroyed.");
      super.onDestroy();
   }

   @Override
   public IBinder onBind(Intent intent)
   {
      IBinder binder = null;
      // Any other action gets a null binder, which leaves the client unbound.
      if ("hms.intent.action.bindInAppProxyService".equals(intent.getAction()))
      {
         Log.d(TAG, "Received bind request from client.");
         boundService = new InAppProxyServiceImpl(this);
         Log.d(TAG, "The InAppListener was bound to client.");
         binder = boundService;
      }
      else
      {
         Log.d(TAG, "The InAppListener was unable to bound and returning null.");
      }
      return binder;
   }

   @Override
   public boolean onUnbind(Intent intent)
   {
      // Cleared only for the same action, so unbinding under another action leaves boundService as
      // it was.
      if ("hms.intent.action.bindInAppProxyService".equals(intent.getAction()))
      {
         Log.d(TAG, "Receiving unbind request from client.");
         boundService = null;
         Log.d(TAG, "The InAppListener was unbound to client.");
      }
      return super.onUnbind(intent);
   }
}
