/*
 * A Response whose username and msisdn fields Gson fills, msisdn from the JSON key mobileNo.
 */
package hms.appstore.android.rest.response;

import com.google.gson.annotations.SerializedName;

public class ValidateUserBySessionIdResponse extends Response {

	@SerializedName("mobileNo")
	String msisdn;
	
	String username;
}
