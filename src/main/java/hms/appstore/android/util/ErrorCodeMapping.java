package hms.appstore.android.util;

/**
 *  ErrorCodeMapping error codes contains error codes mappings. 
 *  
 *  <p>Error codes starting with S represents success.
 */
public class ErrorCodeMapping {
	/**
	 * Check success or failure of the result.
	 * @param resultCode Error code.
	 * @return boolean success or failure.
	 */
	public static boolean isSuccess(String resultCode){
		// Only the first character decides: S or s means success, while null, E and anything else
		// mean failure. An empty string throws StringIndexOutOfBoundsException.
		if(resultCode!=null && resultCode.substring(0,1).equalsIgnoreCase("S")){
			return true;
		}else if(resultCode==null || resultCode.substring(0,1).equalsIgnoreCase("E")){
			return false;
		}else
			return false;
	}
}
