package hms.appstore.android.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import hms.appstore.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 *         This class contains all the common methods and utility methods.
 */
public class Commons {

	/**
     * Converts the given date in "yyyy-MM-dd'T'HHmmss.SSSZ" pattern (after
     * removing colons) to the "dd MMM yyyy" format. Falls back to the first
     * ten characters of the input if it cannot be parsed.
     *
     * @param inputDate
     * @return formatted date
     */
	public static String convertDate(String inputDate) {
		// A null inputDate throws NullPointerException before parsing starts.
		String dateString = "";
		try {
			// Removing colons lets a zone such as "+05:30" match Z. The time colons go as well,
			// which is why the pattern reads HHmmss. The result uses the device's default time
			// zone and locale, so the day and month name depend on the device.
			String formattedInputDate = inputDate.replace(":", "");
			String pattern = "yyyy-MM-dd'T'HHmmss.SSSZ";

			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date date = formatter.parse(formattedInputDate);

			SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
			dateString = format1.format(date);

		} catch (ParseException e) {
			// The fallback keeps the yyyy-MM-dd part of the input. Input shorter than ten
			// characters throws StringIndexOutOfBoundsException here.
			dateString = inputDate.substring(0, 10);
		    e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * Capitalizes first letter of the input string.
	 * 
	 * @param input
	 * @return input with the first letter upper case and the rest lower case
	 */
	public static String capitalizeFirstLtr(String input) {
		// For example "hELLO" becomes "Hello". An empty string throws
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		String output = input.toUpperCase().substring(0, 1)
				+ input.toLowerCase().substring(1);

		return output;
	}

	/**
	 * Validates if the input in editText is empty or not.
	 * 
	 * @param editText
	 * @param msgString
	 *            - message to be displayed if edittext is empty.
	 * @return true if the edittext is empty
	 */
	public static boolean isEditTextEmpty(EditText editText, String msgString) {
		boolean isEmpty = false;
		// Text made only of whitespace counts as empty. Setting the error to null removes any
		// earlier error mark.
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(msgString);
			isEmpty = true;
		} else {
			editText.setError(null);
		}
		return isEmpty;
	}
	/**
	 * Display message in a Toast
	 * 
	 * @param resultMsg
	 *            ,context
	 */
	public static void showToastMessage(String resultMsg, Context context) {
		// A non-null message is shown through ToastExpander.showFor with 5000L. A null message
		// falls back to the E5000 string, shown as a normal short toast.
		if(resultMsg!=null){
		    CharSequence text = resultMsg;
		    int duration = Toast.LENGTH_SHORT;
		    Toast toast = Toast.makeText(context, text, duration);
		    ToastExpander.showFor(toast, 5000L);
		}else{
			CharSequence text = context.getString(R.string.E5000);
		    int duration = Toast.LENGTH_SHORT;
		    Toast toast = Toast.makeText(context, text, duration);
		    toast.show();
		}
	}

}
