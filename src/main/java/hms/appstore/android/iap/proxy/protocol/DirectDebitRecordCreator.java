/*
 * Rebuilds DirectDebitRecord objects from a Parcel through its Parcel constructor and makes typed
 * arrays of the requested size.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for DirectDebitRecord.
 */
final class DirectDebitRecordCreator implements Parcelable.Creator<DirectDebitRecord>
{
      @Override
      public DirectDebitRecord createFromParcel(Parcel source)
      {
         return new DirectDebitRecord(source);
      }

      @Override
      public DirectDebitRecord[] newArray(int size)
      {
         return new DirectDebitRecord[size];
      }
}
