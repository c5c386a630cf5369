package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ChargeInfo; uses the protected Parcel constructor from within the package.
 */
final class ChargeInfoCreator implements Parcelable.Creator<ChargeInfo>
{
      @Override
      public ChargeInfo createFromParcel(Parcel source)
      {
         return new ChargeInfo(source);
      }

      @Override
      public ChargeInfo[] newArray(int size)
      {
         return new ChargeInfo[size];
      }
}
