/*
 * Charge kinds; records parcel the constant's name and read it back with valueOf.
 */
package hms.appstore.android.iap.proxy.protocol;

public enum ChargeType
{
   DIRECT_DEBIT, TRANSFER, SUBSCRIPTION, TRANSACTION_QUERY;
}
