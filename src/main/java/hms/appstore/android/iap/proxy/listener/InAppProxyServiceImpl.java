/*
 * Binder implementation that serves one purchase at a time. sendRequest claims a class-wide busy
 * flag, creates a PurchaseFlow, runs it on a ProcessorThread and blocks until that thread hands
 * the result back through a SynchronousQueue. Concurrent callers are turned away with an
 * APP_STORE_BUSY record instead of waiting. The finally block releases the flag and drops the
 * flow, so the next request starts from IDLE with a new PurchaseFlow.
 */
package hms.appstore.android.iap.proxy.listener;

import android.content.Context;

import hms.appstore.android.iap.proxy.charge.ChargeRecordFactory;
import hms.appstore.android.iap.proxy.charge.ErrorCode;
import hms.appstore.android.iap.proxy.protocol.ChargeType;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.iap.proxy.protocol.IInAppProxyService.Stub;
import hms.appstore.android.util.Log;

import java.util.concurrent.SynchronousQueue;

public class InAppProxyServiceImpl extends Stub
{
   private static final String TAG = InAppProxyServiceImpl.class.getCanonicalName();
   /**
    * Static, so the busy check covers every instance; it starts IDLE once, not with each
    * instance, and is guarded by the class lock.
    */
   private static volatile ServiceState state = ServiceState.IDLE;
   private Context context;
   /**
    * Public and static so that code outside this object can reach the running flow to deliver its
    * callbacks; it is null outside a request.
    */
   public static volatile PurchaseFlow currentFlow;

   public InAppProxyServiceImpl(Context context)
   {
      Log.d(TAG, "Creating new InAppProxyService");
      this.context = context;
   }

   @Override
   public DirectDebitRecord sendRequest(DirectDebitRequest request)
   {
      Log.d(TAG, "Received service call to sendRequest with InAppChargingRequest from client");
      DirectDebitRecord response = null;
      SynchronousQueue<Object> queue;
      Thread processor;
      // A busy reply must leave the request in progress untouched
      synchronized (InAppProxyServiceImpl.class)
      {
         if (state != ServiceState.IDLE)
         {
            Log.d(TAG, "Service is busy with another request right now");
            // The factory builds a DirectDebitRecord for DIRECT_DEBIT, so this cast holds.
            response = (DirectDebitRecord) ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.APP_STORE_BUSY);
            return response;
         }
         else
         {
            Log.d(TAG, "Changing service state from " + state + " to " 
               + ServiceState.SINGLE_SERVING);
            state = ServiceState.SINGLE_SERVING;
         }
      }
      try
      {
         currentFlow = new PurchaseFlow(context);
         queue = new SynchronousQueue<Object>();
         processor = new ProcessorThread(this, queue, request);
         processor.start();
         // Blocks the binder thread for the whole purchase, including every activity the user goes
         // through.
         response = (DirectDebitRecord) queue.take();
         return response;
      }
      catch (InterruptedException e)
      {
         Log.e(TAG, "InterruptedException while waiting for inAppProcessor.sendRequest new thread ", e);
         response = (DirectDebitRecord) ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
         return response;
      }
      finally
      {
         // Reset under the same lock as the check above, so a new caller cannot see IDLE while the
         // old flow is still set.
         synchronized (InAppProxyServiceImpl.class)
         {
            state = ServiceState.IDLE;
            currentFlow = null;
         }
      }
   }

   private static enum ServiceState
   {
      IDLE, SINGLE_SERVING;
   }

}
