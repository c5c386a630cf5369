/*
 * Stand-in for the app store's REST service: in-app purchase: the user's payment instruments.
 */
package hms.appstore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class IapRoutes {

	static void register() {
		// The instruments of the session's user for a merchant's in-app purchase; E5500 when the
		// merchant is unknown or not active for in-app payments.
		StoreServer.get("iap/payment-instruments/{session}/{merchant}", call -> {
			JsonObject user = StoreServer.sessionUser(call.param("session"));
			if (user == null) {
				return StoreServer.status("E1003", "Invalid session");
			}
			if (!activeMerchant(call.param("merchant"))) {
				return StoreServer.status("E5500", "The merchant is not active for in-app payments");
			}
			JsonArray list = new JsonArray();
			for (JsonElement name : user.getAsJsonArray("paymentInstruments")) {
				JsonObject instrument = new JsonObject();
				instrument.add("name", name);
				list.add(instrument);
			}
			JsonObject response = StoreServer.success();
			response.add("paymentInstrumentList", list);
			return response;
		});
	}

	private static boolean activeMerchant(String id) {
		for (JsonElement merchant : StoreServer.data.getAsJsonArray("merchants")) {
			JsonObject m = merchant.getAsJsonObject();
			if (m.get("id").getAsString().equals(id)) {
				return "active".equals(m.get("status").getAsString());
			}
		}
		return false;
	}
}
