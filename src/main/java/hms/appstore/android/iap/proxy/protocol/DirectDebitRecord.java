/*
 * Charge record for direct debit that adds an internal transaction id and a reference id to the
 * base record.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectDebitRecord extends ChargeRecord
{

   public static final Parcelable.Creator<DirectDebitRecord> CREATOR = new DirectDebitRecordCreator();

   private String internalTransactionId;

   private String referenceId;

   /**
    * ChargeRecordFactory passes null for both ids; Parcel writes and reads null strings, so they
    * survive a round trip.
    */
   public DirectDebitRecord(String productId, String timeStamp, String statusCode, String displayText, String detail,
            String internalTransactionId, String referenceId)
   {
      super(ChargeType.DIRECT_DEBIT, productId, timeStamp, statusCode, displayText, detail);
      super.setType(ChargeType.DIRECT_DEBIT);
      this.internalTransactionId = internalTransactionId;
      this.referenceId = referenceId;
   }

   public DirectDebitRecord(Parcel p)
   {
      // The base fields are read first because writeToParcel writes them first and appends the two
      // ids after them.
      super(p);
      internalTransactionId = p.readString();
      referenceId = p.readString();
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      super.writeToParcel(dest, flags);
      dest.writeString(internalTransactionId);
      dest.writeString(referenceId);
   }

}
