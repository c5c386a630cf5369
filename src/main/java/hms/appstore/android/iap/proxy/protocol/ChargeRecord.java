package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import hms.appstore.android.util.ProfileProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable charge outcome. Its field order differs from ChargeInfo (productId comes before
 * sessionId), so the two cannot read each other's parcels.
 */
public class ChargeRecord implements Parcelable
{
   public static final Parcelable.Creator<ChargeRecord> CREATOR = new ChargeRecordCreator();

   private String version;
   private ChargeType type;
   private String merchantId;
   private String productId;
   private String sessionId;
   private String currency;
   private String amount;
   private Map<String, String> extras;

   protected ChargeRecord(Parcel p)
   {
      this.extras = new HashMap<>();
      this.version = p.readString();
      try
      {
         // "" (written for a null type) and unknown names both fail valueOf and read back as null.
         this.type = ChargeType.valueOf(p.readString());
      }
      catch (IllegalArgumentException e)
      {
         this.type = null;
      }
      this.merchantId = p.readString();
      this.productId = p.readString();
      this.sessionId = p.readString();
      this.currency = p.readString();
      this.amount = p.readString();
      // A count and then key/value pairs, mirroring the loop in writeToParcel.
      final int len = p.readInt();
      for (int i = 0; i < len; i++)
      {
         this.extras.put(p.readString(), p.readString());
      }
   }

   /**
    * Stamps the current RESPONSE_VERSION and starts with no extras.
    */
   public ChargeRecord(ChargeType type, String merchantId, String productId,
      String sessionId, String currency, String amount)
   {
      this.extras = new HashMap<>();
      this.version = ProfileProperty.RESPONSE_VERSION;
      this.type = type;
      this.merchantId = merchantId;
      this.productId = productId;
      this.sessionId = sessionId;
      this.currency = currency;
      this.amount = amount;
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      // The order must match the Parcel constructor above.
      dest.writeString(this.version);
      dest.writeString((type == null) ? "" : type.name());
      dest.writeString(this.merchantId);
      dest.writeString(this.productId);
      dest.writeString(this.sessionId);
      dest.writeString(this.currency);
      dest.writeString(this.amount);
      dest.writeInt(this.extras.size());

      for (Map.Entry<String, String> e : this.extras.entrySet())
      {
         dest.writeString(e.getKey());
         dest.writeString(e.getValue());
      }
   }

   public void setType(ChargeType type)
   {
      this.type = type;
   }

   public String getSessionId()
   {
      return sessionId;
   }

   public String getAmount()
   {
      return amount;
   }


}
