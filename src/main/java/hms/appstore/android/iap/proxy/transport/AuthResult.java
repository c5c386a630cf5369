package hms.appstore.android.iap.proxy.transport;

public class AuthResult
{
   private String errorCode;
   private String responseBody;

   public AuthResult(String responseBody, String errorCode)
   {
      this.errorCode = errorCode;
      this.responseBody = responseBody;
   }

   /**
    * Builds a result with only a response body; the error code stays null.
    */
   public static AuthResult fromResponseBody(String responseBody)
   {
      return new AuthResult(responseBody, null);
   }

   public String getResponseBody()
   {
      return responseBody;
   }

   public String getErrorCode()
   {
      return errorCode;
   }
}
