/*
 * Raw Parcelable.Creator behind ChargeRecord.CREATOR that rebuilds a base ChargeRecord from a
 * Parcel, reading only the base fields; the typed helper methods back the untyped interface
 * methods.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargeRecordCreator implements Parcelable.Creator
{
      @Override
      public Object createFromParcel(Parcel source)
      {
         return createRecord(source);
      }

      public ChargeRecord createRecord(Parcel source)
      {
         return new ChargeRecord(source);
      }

      @Override
      public Object[] newArray(int size)
      {
         return newRecordArray(size);
      }

      public ChargeRecord[] newRecordArray(int size)
      {
         return new ChargeRecord[size];
      }
}
