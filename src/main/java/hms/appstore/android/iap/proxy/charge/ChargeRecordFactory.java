/*
 * Builds the failure and status records returned to in-app purchase clients from an ErrorCode,
 * stamping each with the current time. Both create overloads pass into buildRecord, and every
 * branch there produces a DirectDebitRecord, which is why callers can cast the result to
 * DirectDebitRecord.
 */
package hms.appstore.android.iap.proxy.charge;

import hms.appstore.android.iap.proxy.protocol.ChargeRecord;
import hms.appstore.android.iap.proxy.protocol.ChargeType;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.util.ProfileProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargeRecordFactory
{

   /**
    * Uses a new formatter on each call because SimpleDateFormat instances are not thread-safe, and
    * records are built on different threads.
    */
   private static String currentTimestamp()
   {
      SimpleDateFormat sdf = new SimpleDateFormat(ProfileProperty.ISO_DATETIME_FORMAT);
      return sdf.format(new Date());
   }

   public static ChargeRecord create(String productId, ChargeType chargeType, ErrorCode errorCode)
   {
      return buildRecord(productId, chargeType, errorCode, "", "");
   }

   /**
    * Null extras become empty strings so that the concatenation in buildRecord does not append the
    * word null.
    */
   public static ChargeRecord create(String productId, ChargeType chargeType,
      ErrorCode errorCode, String displayTxt, String detail)
   {
      return buildRecord(productId, chargeType, errorCode, (displayTxt == null) ? ""
               : displayTxt, (detail == null) ? "" : detail);
   }

   private static ChargeRecord buildRecord(String productId, ChargeType chargeType,
      ErrorCode errorCode, String displayTxt, String detail)
   {
      ChargeRecord d;
      // Only DIRECT_DEBIT appends the caller's text. For example, display text D plus extra E
      // gives DE, with no separator.
      switch (chargeType)
      {
         case DIRECT_DEBIT :
            d = new DirectDebitRecord(productId, currentTimestamp(), errorCode.getStatusCode(),
                     errorCode.getDisplayText() + displayTxt, errorCode.getDetail() + detail,
                     null, null);
            break;
         default :
            d = new DirectDebitRecord(productId, currentTimestamp(), errorCode.getStatusCode(),
                     errorCode.getDisplayText(), errorCode.getDetail(),
                     null, null);
            break;
      }
      return d;
   }


}
