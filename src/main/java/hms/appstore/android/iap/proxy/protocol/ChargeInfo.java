/*
 * Parcelable charge request data, read field by field from a Parcel and written back in the same
 * fixed order: version, type name, merchant id, session id, currency, product id, amount, then an
 * entry count followed by key and value pairs. Reader and writer must keep that order in step, or
 * every later field shifts.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ChargeInfo implements Parcelable
{

   public static final Parcelable.Creator<ChargeInfo> CREATOR = new ChargeInfoCreator();

   private String sessionId;
   private String merchantId;
   private ChargeType type;
   private String version;
   private String productId;
   private String currency;
   private String amount;
   private Map<String, String> extras;

   protected ChargeInfo(Parcel p)
   {
      this.extras = new HashMap<>();
      this.version = p.readString();
      try
      {
         // An unknown or empty type name makes valueOf throw IllegalArgumentException, so the type
         // becomes null. A null type is written as an empty string, which therefore reads back as
         // null.
         this.type = ChargeType.valueOf(p.readString());
      }
      catch (IllegalArgumentException e)
      {
         this.type = null;
      }
      this.merchantId = p.readString();
      this.sessionId = p.readString();
      this.currency = p.readString();
      this.productId = p.readString();
      this.amount = p.readString();
      // The count written by writeToParcel tells how many key and value strings follow; a count of
      // 0 leaves extras empty.
      final int len = p.readInt();
      for (int i = 0; i < len; i++)
      {
         this.extras.put(p.readString(), p.readString());
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeString(this.version);
      dest.writeString((type == null) ? "" : type.name());
      dest.writeString(merchantId);
      dest.writeString(sessionId);
      dest.writeString(currency);
      dest.writeString(productId);
      dest.writeString(amount);
      dest.writeInt(this.extras.size());

      for (Map.Entry<String, String> e : this.extras.entrySet())
      {
         dest.writeString(e.getKey());
         dest.writeString(e.getValue());
      }
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   public ChargeType getType()
   {
      return type;
   }

   public String getMerchantId()
   {
      return merchantId;
   }

   /**
    * Returns the live map, so changes made to it are written by the next writeToParcel.
    */
   public Map<String, String> getExtras()
   {
      return extras;
   }

   public String getSessionId()
   {
      return sessionId;
   }

   public String getCurrency()
   {
      return currency;
   }

   public String getAmount()
   {
      return amount;
   }

   public String getProductId()
   {
      return productId;
   }

}
