// Stand-in for the insurer's endpoint that the insure page's bridge (ui.JsBridge.getInsuredList)
// and the insured-people screens call: the common insured people of the owner of a current ticket;
// part of InsurerServer. The share host (setting carinsure.shareUrl, segment "stg/") serves no
// pages: Robolectric's WebView fetches none.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class PageRoutes {
	private static final String[] INSURED_FIELDS = { "insuredId", "name", "idType", "idNo", "birthDate", "gender", "mobilePhone" };

	private PageRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/queryCommonUsedInsuredsBy.do", PageRoutes::insured);
	}

	/** The seed's insured people of the user of pa18_user_ticket; code 3 when the ticket is not current. */
	private static Answer insured(Request r) {
		InsurerData data = InsurerServer.data();
		JSONObject user = data.ticketUser(r.param("pa18_user_ticket"));
		if (user == null) {
			return InsurerServer.result(3, "登录超时", new JSONArray());
		}
		JSONArray all = data.list("insured");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject person = all.optJSONObject(i);
			if (person.optString("mobile").equals(user.optString("mobile"))) {
				JSONObject out = new JSONObject();
				for (String field : INSURED_FIELDS) {
					InsurerData.put(out, field, person.optString(field));
				}
				mine.put(out);
			}
		}
		return InsurerServer.result(0, "成功", mine);
	}
}
