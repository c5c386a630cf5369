/*
 * Drives one purchase as a sequence of activities: confirmation, sign-in, choice of payment
 * instrument, charging, then a done screen. purchase runs on a worker thread while holding this
 * object's monitor. At each step it sets a waiting state, starts an activity or query, and calls
 * wait until a synchronized callback (onConfirmationResult, onSignInResult, onPaymentListResult)
 * moves the state on and calls notifyAll. The state reached after the waits chooses the record
 * returned: the charging result, an instrument error, a cancellation or an internal error.
 */
package hms.appstore.android.iap.proxy.listener;

import android.content.Context;

import hms.appstore.android.iap.proxy.charge.ChargeRecordFactory;
import hms.appstore.android.iap.proxy.charge.ErrorCode;
import hms.appstore.android.iap.proxy.charging.ChargingProcessor;
import hms.appstore.android.iap.proxy.charging.PaymentInstrumentResult;
import hms.appstore.android.iap.proxy.charging.PaymentQueryUtil;
import hms.appstore.android.iap.proxy.charging.PaymentRequest;
import hms.appstore.android.iap.proxy.charging.SessionCallback;
import hms.appstore.android.iap.proxy.protocol.ChargeRecord;
import hms.appstore.android.iap.proxy.protocol.ChargeType;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.util.Log;

public class PurchaseFlow implements SessionCallback
{

   private static final String TAG = PurchaseFlow.class.getCanonicalName();

   private Context context;
   /**
    * Read and written only while holding this object's monitor, apart from the constructor, which
    * runs before the object is shared.
    */
   private FlowState state;
   /**
    * Set by onSignInResult, then given the chosen instrument and pin by onPaymentListResult before
    * charging uses it.
    */
   private PaymentRequest session;

   public PurchaseFlow(Context context)
   {
      this.context = context;
      setState(FlowState.INITIAL);
   }

   public synchronized DirectDebitRecord purchase(DirectDebitRequest request)
   {
      // Default result if an exception escapes before a later step assigns one.
      ChargeRecord response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT,
               ErrorCode.INTERNAL_ERROR);

      try
      {
         Log.d(TAG, "Started purchase");

         // Confirmation Activity
         setState(FlowState.WAITING_FOR_USER_CONFIRMATION);
         // The waiting state is set before the activity starts, so a callback that arrives quickly
         // still finds the flow waiting; that callback cannot run until wait releases the monitor.
         InAppActivityLauncher.startConfirmActivity(context, request);
         Log.d(TAG, "Started Proxy Confirmation Activity");

         // Looping on the state rather than waiting once guards against spurious wakeups and
         // against notifications that leave the state unchanged.
         while (isState(FlowState.WAITING_FOR_USER_CONFIRMATION))
         {
            this.wait();
         }
         
         // A declined confirmation skips everything below and is turned into a USER_CANCELED
         // record by the check after the try block.
         if(isState(FlowState.USER_OKAY))
         {
            
            // Authentication Activity
            setState(FlowState.WAITING_FOR_USER_AUTHENTICATION);
            // onSignInResult answers with USER_AUTHENTICATED or USER_CANCELED.
            PaymentQueryUtil.requestSessionId(context, this);

            while (isState(FlowState.WAITING_FOR_USER_AUTHENTICATION))
            {
               this.wait();
            }
         
            if(isState(FlowState.USER_AUTHENTICATED))
            {
               // onSignInResult sets session before moving to USER_AUTHENTICATED, so session is
               // non-null here.
               PaymentInstrumentResult instrumentResult = PaymentQueryUtil.queryPaymentInstruments(session.getSessionId(), request.getMerchantId());
               
               // PaymentList Activity
               Log.d(TAG, "Retrieved session id from sign in Activity");
               if (instrumentResult.getPaymentInstruments() != null
                        && !instrumentResult.getPaymentInstruments().isEmpty())
               {
                  // Same effect as setState; the PaymentList activity must report through
                  // onPaymentListResult to end this wait.
                  state = FlowState.WAITING_FOR_USER_PI;
                  
                  // Start PaymentList Activity
                  InAppActivityLauncher.startPaymentListActivity(context, request, instrumentResult.getPaymentInstruments());
                  Log.d(TAG, "Started Proxy PaymentList Activity");
                  
                  while (isState(FlowState.WAITING_FOR_USER_PI))
                  {
                     this.wait();
                  }

                  // Charging
                  if (isState(FlowState.USER_READY))
                  {
                     // Only a USER_READY selection reaches charging. A null selection leaves
                     // USER_CANCELED, and no done activity is shown.
                     response = new ChargingProcessor().chargeDirectDebit(session, request, context);
                     setState(FlowState.PURCHASE_COMPLETED);
                  }
               }
               else
               {
                  if(instrumentResult.getError() != null)
                  {
                     // E5500 (as PaymentQueryUtil reports it) selects the inactive-app code, and any
                     // other error maps to PAYMENT_INSTRUMENT_ERROR. In both cases the raw error is
                     // appended to the display text.
                     if("E5500".equals(instrumentResult.getError()))
                     {
                        response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.PAYMENT_INSTRUMENTS_INACTIVE_APP, instrumentResult.getError(), null);
                     }
                     else
                     {
                        response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.PAYMENT_INSTRUMENT_ERROR, instrumentResult.getError(), null);
                     }
                     
                  }
                  else
                  {
                     // The instrument list is null or empty, and the query reported no error.
                     response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.NO_PAYMENT_INSTRUMENTS);                     
                  }
                  setState(FlowState.PURCHASE_COMPLETED);
               }
               
               // For example, after the user picks an instrument, the charging record is passed to
               // the done activity and also returned to the client.
               if (isState(FlowState.PURCHASE_COMPLETED))
               {
                  // Done Activity
                  InAppActivityLauncher.startDoneActivity(context, request, response);
                  Log.d(TAG, "Started Proxy Payment Done Activity");
               }
            }
         }
      }
      catch (InterruptedException e)
      {
         Log.e(TAG, "InterruptedException", e);
         setState(FlowState.ERROR_OCCURRED);
      }
      catch (Exception e)
      {
         // The state is left as it was, so the record is the last one assigned unless the state
         // already shows a cancellation.
         Log.e(TAG, "UnKnown Exception", e);
      }
      
      // A cancellation at any step, or an interrupted wait, replaces whatever response was built.
      // For example, declining confirmation yields the USER_CANCELED record, even though the
      // initial default was INTERNAL_ERROR.
      if(isState(FlowState.USER_CANCELED))
      {
         response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, 
            ErrorCode.USER_CANCELED);
      }
      else if(isState(FlowState.ERROR_OCCURRED))
      {
         response = ChargeRecordFactory.create(request.getProductId(), ChargeType.DIRECT_DEBIT, 
            ErrorCode.INTERNAL_ERROR);
      }
      Log.d(TAG, "Purchase operation completed");
      return (DirectDebitRecord) response;
   }

   /**
    * Ends the confirmation wait; notifyAll wakes the purchase thread parked in wait on this object
    * so it can read the new state.
    */
   public synchronized void onConfirmationResult(boolean okay)
   {
      Log.d(TAG, "Received Confirmation Activity Response" + okay);
      if (okay)
      {
         state = FlowState.USER_OKAY;
      }
      else
      {
         state = FlowState.USER_CANCELED;
      }
      this.notifyAll();
   }

   /**
    * Requires onSignInResult to have set session first. A null selection counts as a cancellation.
    */
   public synchronized void onPaymentListResult(String selected, String pin)
   {
      Log.d(TAG, "Received PaymentList Activity Response");
      if (selected != null)
      {
         session.setPaymentInstrument(selected);
         session.setPin(pin);
         state = FlowState.USER_READY;
      }
      else
      {
         state = FlowState.USER_CANCELED;
      }
      this.notifyAll();
   }

   /**
    * Completes the wait begun after PaymentQueryUtil.requestSessionId was given this object as its
    * callback. The new PaymentRequest is stored before the state changes, so purchase can use it
    * as soon as it wakes.
    */
   @Override
   public synchronized void onSignInResult(String sessionId)
   {
      Log.d(TAG, "Received Authentication Activity Response");
      if (sessionId != null)
      {
         session = new PaymentRequest(sessionId);
         state = FlowState.USER_AUTHENTICATED;
      }
      else
      {
         state = FlowState.USER_CANCELED;
      }
      this.notifyAll();
   }
   
   /**
    * Not synchronized itself; callers hold the monitor, which also makes the write visible to the
    * thread waking from wait.
    */
   private void setState(FlowState newState)
   {
      this.state = newState;
   }
   
   private boolean isState(FlowState anotherState)
   {
      return state == anotherState;
   }

}
