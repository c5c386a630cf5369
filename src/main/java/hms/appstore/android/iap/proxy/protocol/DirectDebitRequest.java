package hms.appstore.android.iap.proxy.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Direct-debit charge request sent by the merchant app over binder. The parent's fields come
 * first in the parcel, followed by the fields declared here.
 */
public class DirectDebitRequest extends ChargeInfo
{

   public static final Parcelable.Creator<DirectDebitRequest> CREATOR = new Parcelable.Creator<DirectDebitRequest>()
   {
      @Override
      public DirectDebitRequest createFromParcel(Parcel source)
      {
         return new DirectDebitRequest(source);
      }

      @Override
      public DirectDebitRequest[] newArray(int size)
      {
         return new DirectDebitRequest[size];
      }
   };

   private String currencyCode;
   private String itemName;
   private String itemDescription;
   private String applicationId;
   private String applicationName;
   private String timeStamp;
   private String signingKey;

   /**
    * Reads the parent's fields, then the fields below in the order writeToParcel writes them.
    */
   public DirectDebitRequest(Parcel p)
   {
      super(p);
      this.currencyCode = p.readString();
      this.itemName = p.readString();
      this.itemDescription = p.readString();
      this.applicationId = p.readString();
      this.applicationName = p.readString();
      this.timeStamp = p.readString();
      this.signingKey = p.readString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      super.writeToParcel(dest, flags);
      dest.writeString(currencyCode);
      dest.writeString(itemName);
      dest.writeString(itemDescription);
      dest.writeString(applicationId);
      dest.writeString(applicationName);
      dest.writeString(timeStamp);
      dest.writeString(signingKey);
   }

   public String getCurrencyCode()
   {
      return currencyCode;
   }

   public String getItemName()
   {
      return itemName;
   }

   public String getItemDescription()
   {
      return itemDescription;
   }

   /**
    * The same map as the parent's extras, so it travels in the parent's part of the parcel and is
    * never null.
    */
   public Map<String, String> getAdditionalParams()
   {
      return getExtras();
   }

   public String getApplicationId()
   {
      return applicationId;
   }

   public String getApplicationName()
   {
      return applicationName;
   }

   public String getTimeStamp()
   {
      return timeStamp;
   }

   /**
    * The merchant app's RSA private key, Base64 PKCS#8, used to sign the request to the IAP server.
    */
   public String getSigningKey()
   {
      return signingKey;
   }

}
