package hms.appstore.android.fragment.formatter;

import hms.appstore.android.R;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON array of apps into maps keyed by Tags constant names. It also supplies the tag and
 * view id arrays.
 */
public class SingleAppTileFormatter {

	/**
	 * Parse JSON as an array of Applications objects and then return a list of
	 * detail map containing app information.
	 * 
	 * @param responseBody
	 *            the full-length body of JSON.
	 * 
	 * @throws JSONException
	 *             if any of the attributes asked for do not exist.
	 */
	public static ArrayList<HashMap<String, String>> generateDetailMapFromJsonString(
			String responseBody) throws JSONException {
		ArrayList<HashMap<String, String>> detailMapList = new ArrayList<HashMap<String, String>>();
		// The body must be a top-level JSON array. A JSON object or malformed text throws
		// JSONException.
		JSONArray appsArray = new JSONArray(responseBody);

		for (int idx = 0; idx < appsArray.length(); idx++) {

			JSONObject appElement = appsArray.getJSONObject(idx);

			// Deals with String Only Informations
			String name = appElement.getString("name");
			// getString throws if a key is missing, which aborts the whole list rather than
			// skipping that app.
			String description = appElement.getString("description");
			String rating = appElement.getString("rating");
			String category = appElement.getString("category");
			// For example, developer "X" becomes "By: X".
			String createdBy = "By: "
					+ appElement.getString("developer");
			String appId = appElement.getString("id");
			String appIcon = appElement.getString("app-icon");

			Log.d("JSON", appElement.toString());

			HashMap<String, String> detailMap = new HashMap<String, String>();
			// Keys are enum constant names such as "TAG_NAME", not the JSON field names.
			detailMap.put(Tags.TAG_NAME.name(), name);
			detailMap.put(Tags.TAG_DESCRIPTION.name(), description);
			detailMap.put(Tags.TAG_RATING.name(), rating);
			detailMap.put(Tags.TAG_CATEGORY.name(), category);
			detailMap.put(Tags.TAG_CREATED_BY.name(), createdBy);
			detailMap.put(Tags.TAG_APP_ID.name(), appId);
			detailMap.put(Tags.TAG_APP_ICON.name(), appIcon);

			detailMapList.add(detailMap);
		}

		// Returns the list for receiver.
		return detailMapList;
	}

	/**
	 * Return the array of string of tag names.
	 * 
	 * @return the array of strings.
	 */
	public static String[] getTagArray() {
		// Only five tags are listed here, so the category and icon entries in each map are left
		// out.
		String[] tagArray = { Tags.TAG_APP_ID.name(), Tags.TAG_NAME.name(),
				Tags.TAG_CREATED_BY.name(), Tags.TAG_DESCRIPTION.name(),
				Tags.TAG_RATING.name() };

		return tagArray;
	}

	/**
	 * Return the array of ids of placeholders.
	 * 
	 * @return the array of ids.
	 */
	public static int[] getPlaceholderArray() {
		// Holds five ids, the same count as getTagArray, so entries line up by position.
		int[] placeHolderArray = { R.id.single_app_id,
				R.id.single_app_name, R.id.single_app_cost,
				R.id.single_app_description, R.id.ratingBar1, };

		return placeHolderArray;
	}

}
