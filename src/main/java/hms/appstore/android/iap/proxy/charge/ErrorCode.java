/*
 * Fixed set of outcomes a purchase can report, each bundling a status code, a user-facing display
 * text and a detail string taken from Property constants. ChargeRecordFactory copies these three
 * values into the records sent back to the client, so changing a constant here changes what
 * clients receive.
 */
package hms.appstore.android.iap.proxy.charge;

import hms.appstore.android.util.Property;

public enum ErrorCode
{
   /**
    * APP_STORE_BUSY alone uses an empty literal as its detail rather than a Property constant.
    */
   INTERNAL_ERROR(Property.IAP_INTERNAL_ERROR_STATUS, Property.IAP_INTERNAL_ERROR_DISPLAY_TXT,
      Property.IAP_INTERNAL_ERROR_DETAIL), USER_CANCELED(Property.IAP_USER_CANCELLED_STATUS,
      Property.IAP_USER_CANCELLED_DISPLAY_TXT, Property.IAP_USER_CANCELLED_DETAIL), INVALID_KEY(
      Property.IAP_INVALID_KEY_STATUS, Property.IAP_INVALID_KEY_DISPLAY_TXT,
      Property.IAP_INVALID_KEY_DETAIL), CONNECTION_ERROR(Property.IAP_CONNECTION_ERROR_STATUS,
      Property.IAP_CONNECTION_ERROR_DISPLAY_TXT, Property.IAP_CONNECTION_ERROR_DETAIL), NO_PAYMENT_INSTRUMENTS(
      Property.IAP_NO_PI_STATUS, Property.IAP_NO_PI_DISPLAY_TXT, Property.IAP_NO_PI_DETAIL), PAYMENT_INSTRUMENTS_INACTIVE_APP(
      Property.IAP_PI_INACTIVE_STATUS, Property.IAP_PI_INACTIVE_DISPLAY_TXT,
      Property.IAP_PI_INACTIVE_DETAIL), PAYMENT_INSTRUMENT_ERROR(
      Property.IAP_PI_ERROR_STATUS, Property.IAP_PI_ERROR_DISPLAY_TXT,
      Property.IAP_PI_ERROR_DETAIL), APP_STORE_BUSY(Property.IAP_APPSTORE_BUSY_STATUS,
      Property.IAP_APPSTORE_BUSY_DISPLAY_TXT, "");

   private final String statusCode;
   private String displayText;
   private String detail;

   /**
    * Values are fixed per constant when the enum loads and are shared by every record built from
    * that constant.
    */
   private ErrorCode(String statusCode, String displayText, String detail)
   {
      this.statusCode = statusCode;
      this.displayText = displayText;
      this.detail = detail;
   }

   public String getStatusCode()
   {
      return statusCode;
   }

   public String getDisplayText()
   {
      return displayText;
   }

   public String getDetail()
   {
      return detail;
   }


}
