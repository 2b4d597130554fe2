// Stand-in for the union cashier's payment back end (com.nortetix.pay.union.PreOperation): the token
// exchange on the oauth host and the order query on the mobile host, both JSON over POST, answered
// from the seed's "orders" and "cashierTokens" (refresh tokens the back end issued to seed users).
// It takes no payment: an order keeps the status its data gives it (unpaid); part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class CashierRoutes {
	private CashierRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("oauth/map/sdk/cashier", CashierRoutes::exchangeToken);
		routes.put("mobile/mtp-web/sdk/op_query_sdk_cashier_payment_info.json", CashierRoutes::queryOrder);
	}

	/** {serviceCode exchange_token, grantType refresh_token, refreshToken}: a new access token for the token's user. */
	private static Answer exchangeToken(Request r) throws Exception {
		JSONObject req = new JSONObject(new String(r.body, StandardCharsets.UTF_8));
		if (!"exchange_token".equals(req.optString("serviceCode")) || !"refresh_token".equals(req.optString("grantType"))) {
			return Answer.json(InsurerServer.object("rCode", "1002", "rMsg", "unknown service"));
		}
		String user = find("cashierTokens", "refreshToken", req.optString("refreshToken"));
		if (user == null) {
			return Answer.json(InsurerServer.object("rCode", "1001", "rMsg", "invalid refresh token"));
		}
		String token = InsurerServer.data().token(20);
		InsurerServer.data().list("cashierAccessTokens").put(InsurerServer.object("accessToken", token, "userName", user));
		return Answer.json(InsurerServer.object("rCode", "1000", "accessToken", token));
	}

	/** The order the request names, with its status; 400 unsigned, 401 a token not issued here, 404 unknown order. */
	private static Answer queryOrder(Request r) throws Exception {
		JSONObject req = new JSONObject(new String(r.body, StandardCharsets.UTF_8));
		if (req.optString("merchantNo").isEmpty() || req.optString("merchantSignature").isEmpty()
				|| !"op_query_sdk_cashier_payment_info".equals(req.optString("operationType"))) {
			return Answer.text(400, "merchant not signed");
		}
		String token = r.headers.getFirst("accessToken");
		if (token != null && find("cashierAccessTokens", "accessToken", token) == null) {
			return Answer.text(401, "access token not issued");
		}
		JSONArray orders = InsurerServer.data().list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.optJSONObject(i);
			if (order.optString("orderNo").equals(req.optString("orderId"))) {
				JSONArray products = new JSONArray();
				JSONArray items = order.optJSONArray("orderItems");
				for (int j = 0; items != null && j < items.length(); j++) {
					products.put(items.optJSONObject(j).optString("tradeProductName"));
				}
				return Answer.json(InsurerServer.object("orderNo", order.optString("orderNo"), "orderTotal",
						order.optString("orderTotal"), "orderDate", order.optString("orderDate"), "products", products,
						"status", order.optString("status")));
			}
		}
		return Answer.text(404, "no such order: " + req.optString("orderId"));
	}

	/** The user name of the entry of the list whose key has that value, or null. */
	private static String find(String list, String key, String value) {
		JSONArray entries = InsurerServer.data().list(list);
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			if (!value.isEmpty() && value.equals(entry.optString(key))) {
				return entry.optString("userName");
			}
		}
		return null;
	}
}
