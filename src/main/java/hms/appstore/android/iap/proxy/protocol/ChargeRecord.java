/*
 * Result record sent back to clients, built either locally with the current response version or
 * from a Parcel. The parcel layout is version, type name, product id, timestamp, status code,
 * display text, detail, then an extras count with key and value pairs. Subclasses such as
 * DirectDebitRecord append their own fields after this, so both constructors and writeToParcel
 * must keep this order.
 */
package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import hms.appstore.android.util.ProfileProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable charge outcome. Its fields after the type differ from ChargeInfo's, so the two
 * cannot read each other's parcels.
 */
public class ChargeRecord implements Parcelable
{
   public static final Parcelable.Creator<ChargeRecord> CREATOR = new ChargeRecordCreator();

   private String version;
   private ChargeType type;
   private String productId;
   private String timeStamp;
   private String statusCode;
   private String displayText;
   private String detail;
   private Map<String, String> extras;

   /**
    * Used by ChargeRecordCreator and by subclass parcel constructors, which go on to read their
    * own fields after this one returns.
    */
   protected ChargeRecord(Parcel p)
   {
      this.extras = new HashMap<>();
      this.version = p.readString();
      try
      {
         // An empty or unknown type name becomes null, matching how writeToParcel writes a null
         // type.
         this.type = ChargeType.valueOf(p.readString());
      }
      catch (IllegalArgumentException e)
      {
         this.type = null;
      }
      this.productId = p.readString();
      this.timeStamp = p.readString();
      this.statusCode = p.readString();
      this.displayText = p.readString();
      this.detail = p.readString();
      final int len = p.readInt();
      for (int i = 0; i < len; i++)
      {
         this.extras.put(p.readString(), p.readString());
      }
   }

   /**
    * Extras start empty and no method here adds to them, so locally built records write a count of
    * 0.
    */
   public ChargeRecord(ChargeType type, String productId, String timeStamp,
      String statusCode, String displayText, String detail)
   {
      this.extras = new HashMap<>();
      this.version = ProfileProperty.RESPONSE_VERSION;
      this.type = type;
      this.productId = productId;
      this.timeStamp = timeStamp;
      this.statusCode = statusCode;
      this.displayText = displayText;
      this.detail = detail;
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeString(this.version);
      dest.writeString((type == null) ? "" : type.name());
      dest.writeString(this.productId);
      dest.writeString(this.timeStamp);
      dest.writeString(this.statusCode);
      dest.writeString(this.displayText);
      dest.writeString(this.detail);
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

   public String getStatusCode()
   {
      return statusCode;
   }

   public String getDetail()
   {
      return detail;
   }


}
