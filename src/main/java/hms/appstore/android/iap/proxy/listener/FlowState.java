/*
 * Steps of a single purchase that PurchaseFlow records and waits on while activities report back.
 */
package hms.appstore.android.iap.proxy.listener;

public enum FlowState
{
   INITIAL,
   WAITING_FOR_USER_CONFIRMATION,
   USER_OKAY,
   USER_CANCELED,
   WAITING_FOR_USER_AUTHENTICATION,
   USER_AUTHENTICATED,
   WAITING_FOR_USER_PI,
   USER_READY,
   PURCHASE_COMPLETED,
   ERROR_OCCURRED;
}
