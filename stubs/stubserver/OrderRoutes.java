// Stand-in for the insurer's policy and order endpoints that the policy and order lists call
// (ApiUrls.policyQueryUrl, orderQueryUrl and orderUrl/<commodityNo>): the ticket's user's
// policies and unpaid orders of the seed, paged by pageNo, and the cancel that removes an
// unpaid order; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class OrderRoutes {
	/** Rows a page, as ui.MyOrderHandler and mine.OrderListHandler count them. */
	private static final int PAGE_SIZE = 10;
	private static final String APP = "u/member/do/insurance/app/";

	private OrderRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put(APP + "policy/query", OrderRoutes::policies);
		routes.put(APP + "order/query", OrderRoutes::orders);
		routes.put(APP + "order/*", OrderRoutes::cancel);
	}

	/** The user of a current pa18_user_ticket, or null with the answer ("N" or "S0002") put in refused[0]. */
	private static JSONObject user(Request r, Answer[] refused) {
		String state = InsurerServer.data().ticketState(r.param("pa18_user_ticket"));
		if (!"Y".equals(state)) {
			refused[0] = Answer.json(InsurerServer.object("resultCode", state));
			return null;
		}
		return InsurerServer.data().ticketUser(r.param("pa18_user_ticket"));
	}

	/** The entries of a collection that belong to the user and the Classify sent (none sent: any). */
	private static List<JSONObject> mine(String collection, JSONObject user, Request r) {
		JSONArray all = InsurerServer.data().list(collection);
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.optJSONObject(i);
			if (item.optString("mobile").equals(user.optString("mobile"))
					&& (r.param("Classify").isEmpty() || r.param("Classify").equals(item.optString("classify")))) {
				chosen.add(item);
			}
		}
		return chosen;
	}

	/** Page pageNo (from 1) of the rows under listName, with the paging counts as strings. */
	private static Answer page(Request r, String listName, List<JSONObject> rows) {
		int pageNo = Math.max(1, r.intParam("pageNo", 1));
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
			JSONObject row = InsurerServer.object();
			for (Iterator<String> names = rows.get(i).keys(); names.hasNext();) {
				String name = names.next();
				if (!name.equals("mobile") && !name.equals("classify")) {
					InsurerData.put(row, name, rows.get(i).opt(name));
				}
			}
			page.put(row);
		}
		return Answer.json(InsurerServer.object("resultCode", "Y", "pageIndex", String.valueOf(pageNo),
				"totalPages", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE),
				"pageSize", String.valueOf(PAGE_SIZE), "totalResults", String.valueOf(rows.size()), listName, page));
	}

	/** The user's policies; status "all", or the orderStatus asked ("01" effective, "02" expired, "03" pending). */
	private static Answer policies(Request r) {
		Answer[] refused = new Answer[1];
		JSONObject user = user(r, refused);
		if (user == null) {
			return refused[0];
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject policy : mine("policies", user, r)) {
			String status = r.param("status");
			if (status.equals("all") || (status.matches("\\d+")
					&& Integer.parseInt(status) == Integer.parseInt(policy.optString("orderStatus")))) {
				rows.add(policy);
			}
		}
		return page(r, "policysList", rows);
	}

	/** The user's unpaid orders (status "03"), each with its items. */
	private static Answer orders(Request r) {
		Answer[] refused = new Answer[1];
		JSONObject user = user(r, refused);
		if (user == null) {
			return refused[0];
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : mine("orders", user, r)) {
			if (r.param("status").equals("03") && order.optString("status").equals("unpaid")) {
				rows.add(order);
			}
		}
		return page(r, "ordersList", rows);
	}

	/** Removes the user's unpaid order whose number, or one of whose item ids, is the path's last part. */
	private static Answer cancel(Request r) {
		Answer[] refused = new Answer[1];
		JSONObject user = user(r, refused);
		if (user == null) {
			return refused[0];
		}
		JSONArray all = InsurerServer.data().list("orders");
		for (int i = 0; i < all.length(); i++) {
			JSONObject order = all.optJSONObject(i);
			boolean holds = order.optString("orderNo").equals(r.name);
			JSONArray items = order.optJSONArray("orderItems");
			for (int j = 0; items != null && j < items.length(); j++) {
				holds |= items.optJSONObject(j).optString("id").equals(r.name);
			}
			if (holds && order.optString("mobile").equals(user.optString("mobile"))
					&& order.optString("status").equals("unpaid")) {
				all.remove(i);
				return Answer.json(InsurerServer.object("resultCode", "Y"));
			}
		}
		return Answer.json(InsurerServer.object("resultCode", "N"));
	}
}
