// Stand-in for the service-branch search of the other version's page host (AppConstants.SERVICE_BRANCH_URL,
// POST type, keyWord, page): the seed's branches that match, a page at a time, as the XML that
// activity.service.ServiceBranchActivity reads; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class BranchRoutes {
	private static final String[] FIELDS = { "name", "address", "phone", "latitude", "longitude" };

	private BranchRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("m/ris/serviceBranch.do", BranchRoutes::branches);
	}

	/**
	 * type 2: a branch matches when its name or address holds the keyword (a typed keyword), or the
	 * keyword holds its city and district (the address of a location fix). resultCode -1 for an
	 * empty keyword, 9 for another type; isEnd on the last page.
	 */
	private static Answer branches(Request r) {
		String keyword = r.param("keyWord");
		if (!"2".equals(r.param("type"))) {
			return xml(9, true, new JSONArray());
		}
		if (keyword.isEmpty()) {
			return xml(-1, true, new JSONArray());
		}
		JSONArray all = InsurerServer.data().list("branches");
		JSONArray matches = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject branch = all.optJSONObject(i);
			if (branch.optString("name").contains(keyword) || branch.optString("address").contains(keyword)
					|| (keyword.contains(branch.optString("city")) && keyword.contains(branch.optString("district")))) {
				matches.put(branch);
			}
		}
		int size = InsurerServer.data().setting("branchPageSize");
		int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(from + size, matches.length()); i++) {
			page.put(matches.optJSONObject(i));
		}
		return xml(0, from + size >= matches.length(), page);
	}

	private static Answer xml(int code, boolean end, JSONArray items) {
		StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><pingan-auto-ris><response><resultCode>")
				.append(code).append("</resultCode><isEnd>").append(end).append("</isEnd><items>");
		for (int i = 0; i < items.length(); i++) {
			text.append("<item>");
			for (String field : FIELDS) {
				text.append('<').append(field).append('>').append(escape(items.optJSONObject(i).optString(field)))
						.append("</").append(field).append('>');
			}
			text.append("</item>");
		}
		text.append("</items></response></pingan-auto-ris>");
		return new Answer(200, "text/xml; charset=UTF-8", text.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
