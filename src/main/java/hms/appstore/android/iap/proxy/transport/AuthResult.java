package hms.appstore.android.iap.proxy.transport;

public class AuthResult
{
   private String errorCode;
   private String sessionId;

   public AuthResult(String sessionId, String errorCode)
   {
      this.errorCode = errorCode;
      this.sessionId = sessionId;
   }

   /**
    * Builds a result with only a session id; the error code stays null.
    */
   public static AuthResult fromSessionId(String sessionId)
   {
      return new AuthResult(sessionId, null);
   }

   public String getSessionId()
   {
      return sessionId;
   }

   public String getErrorCode()
   {
      return errorCode;
   }
}
