/*
 * Binder contract with a single call, sendRequest, which takes a DirectDebitRequest and returns a
 * DirectDebitRecord. Stub is the receiving side: it registers itself under DESCRIPTOR and unpacks
 * incoming transactions in onTransact before handing the request to the implementing class.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.IInterface;

public interface IInAppProxyService extends IInterface
{
   public static abstract class Stub extends android.os.Binder implements hms.appstore.android.iap.proxy.protocol.IInAppProxyService
   {
      private static final java.lang.String DESCRIPTOR = "hms.appstore.android.iap.proxy.protocol.IInAppProxyService";
      static final int TRANSACTION_sendRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

      /** Construct the stub and attach it to the interface. */
      public Stub()
      {
         this.attachInterface(this, DESCRIPTOR);
      }

      public android.os.IBinder asBinder()
      {
         return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
         throws android.os.RemoteException
      {
         // INTERFACE_TRANSACTION answers with the descriptor; codes other than the two handled
         // here fall through to Binder's default handling.
         switch (code)
         {
            case INTERFACE_TRANSACTION :
               {
                  reply.writeString(DESCRIPTOR);
                  return true;
               }
            case TRANSACTION_sendRequest :
               {
                  // The caller must have written the same descriptor token first; otherwise
                  // enforceInterface throws.
                  data.enforceInterface(DESCRIPTOR);
                  hms.appstore.android.iap.proxy.protocol.DirectDebitRequest _arg0;
                  // A leading int marks whether a request follows, and 0 means null. The reply
                  // uses the same convention: 1 followed by the record, or 0 for a null result.
                  if ((0 != data.readInt()))
                  {
                     _arg0 = hms.appstore.android.iap.proxy.protocol.DirectDebitRequest.CREATOR.createFromParcel(data);
                  }
                  else
                  {
                     _arg0 = null;
                  }
                  hms.appstore.android.iap.proxy.protocol.DirectDebitRecord _result = this.sendRequest(_arg0);
                  // Written before the result so that the caller's reply reader finds the
                  // no-exception marker first.
                  reply.writeNoException();
                  if ((_result != null))
                  {
                     reply.writeInt(1);
                     _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                  }
                  else
                  {
                     reply.writeInt(0);
                  }
                  return true;
               }
         }
         return super.onTransact(code, data, reply, flags);
      }

   }

   public hms.appstore.android.iap.proxy.protocol.DirectDebitRecord sendRequest(hms.appstore.android.iap.proxy.protocol.DirectDebitRequest request);
}
