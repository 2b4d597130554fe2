// Stand-in for the insurer's policy and order detail endpoints: the detail of a policy or order
// item (viewPolicy), its policy number (shopDispatch), the e-policy's path (pdfPolicy), the e-policy
// itself (a one-page PDF built for the policy) and the web detail page of a policy or order item
// (also served as the phone-card policy page); part of InsurerServer. Every answer is for the user
// of the ticket sent, from the seed's policies, orders, products and insured people.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class DetailRoutes {
	private DetailRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/viewPolicy.do", DetailRoutes::viewPolicy);
		routes.put("u/pa18shopnst/do/policy/shopDispatch", DetailRoutes::shopDispatch);
		routes.put("u/pa18shopnst/do/pdfPolicy", DetailRoutes::pdfPolicy);
		routes.put("u/pa18shopnst/do/policyPdf", DetailRoutes::pdf);
		routes.put("u/uportal/uportal/baoxianapp_v2/policyQueryDetail.html", DetailRoutes::page);
		routes.put("m/suiping/detail.html", DetailRoutes::page);
	}

	/**
	 * The detail of the user's policy (by id) or order item (by id): code 0 with insurer, insurants,
	 * applyBase and the product's duties; 3 for no or an unknown ticket, 5 for an old one, 4 when
	 * the ticket's user is gone, 1 when the number is not one of the user's.
	 */
	private static Answer viewPolicy(Request r) {
		InsurerData data = InsurerServer.data();
		String state = data.ticketState(r.param("sid"));
		if (!"Y".equals(state)) {
			return detail("N".equals(state) ? 3 : 5, "请重新登录", null);
		}
		JSONObject user = data.ticketUser(r.param("sid"));
		if (user == null) {
			return detail(4, "该用户不存在", null);
		}
		JSONObject policy = find("policies", "id", r.param("orderNo"), user);
		JSONObject order = policy == null ? orderOfItem(r.param("orderNo"), user) : null;
		JSONObject item = order == null ? null : itemOf(order, "id", r.param("orderNo"));
		JSONObject source = policy != null ? policy : item;
		JSONArray duties = source == null ? null : product(source.optString("productCode")).optJSONArray("duties");
		if (duties == null || duties.length() == 0) {
			return detail(1, "没有该保单", null);
		}
		JSONObject applyBase = InsurerServer.object("productName", source.optString("productName"),
				"productCode", source.optString("productCode"), "policyNo", source.optString("policyNo"),
				"applyPolicyNo", policy != null ? policy.optString("applyPolicyNo") : item.optString("appPolicyNo"),
				"policyBegin", date(source.optString("insuranceBeginTime")),
				"policyEnd", date(source.optString("insuranceEndTime")),
				"payDate", policy != null ? policy.optString("policyDate") : "",
				"applyDate", policy != null ? policy.optString("policyDate") : date(order.optString("orderDate")),
				"actualPremium", policy != null ? policy.optString("policyTotal") : item.optString("productPrice"));
		JSONObject result = InsurerServer.object("resultCode", "0", "insurer", person(user),
				"insurant", new JSONArray().put(insurant(user, source.optString("insurant"))), "applyBase", applyBase,
				"subjectList", new JSONArray().put(InsurerServer.object("dutyList", duties)));
		return detail(0, "成功", result);
	}

	private static Answer detail(int code, String message, JSONObject result) {
		JSONArray list = new JSONArray();
		if (result != null) {
			list.put(result);
		}
		return InsurerServer.result(code, message, list);
	}

	/** The policy number of the user's issued policy whose id (commodityNo) is sent. */
	private static Answer shopDispatch(Request r) {
		JSONObject user = InsurerServer.data().ticketUser(r.param("pa18_user_ticket"));
		if (user == null) {
			return Answer.json(InsurerServer.object("resultCode", "N"));
		}
		JSONObject policy = find("policies", "id", r.param("commodityNo"), user);
		if (policy == null || policy.optString("policyNo").isEmpty()) {
			return Answer.json(InsurerServer.object("resultCode", "1", "resultMsg", "保单未生成"));
		}
		return Answer.json(InsurerServer.object("resultCode", "0", "policyNo", policy.optString("policyNo")));
	}

	/** Where the e-policy of the user's policy lies: "/pa18shopnst/do/policyPdf?policyNo=...". */
	private static Answer pdfPolicy(Request r) {
		JSONObject user = InsurerServer.data().ticketUser(r.param("pa18_user_ticket"));
		if (user == null) {
			return Answer.json(InsurerServer.object("resultCode", "N"));
		}
		JSONObject policy = find("policies", "policyNo", r.param("policyNo"), user);
		if (policy == null) {
			return Answer.json(InsurerServer.object("resultCode", "1", "resultMsg", "没有该保单"));
		}
		return Answer.json(InsurerServer.object("resultCode", "0",
				"pdfPath", "/pa18shopnst/do/policyPdf?policyNo=" + policy.optString("policyNo")));
	}

	/** The e-policy of the ticket's user's policy, as a one-page PDF; 404 for anyone else. */
	private static Answer pdf(Request r) {
		JSONObject user = InsurerServer.data().ticketUser(r.param("pa18_user_ticket"));
		JSONObject policy = user == null ? null : find("policies", "policyNo", r.param("policyNo"), user);
		if (policy == null) {
			return Answer.text(404, "no such policy");
		}
		String[] lines = { "Electronic Policy", "Policy No. " + policy.optString("policyNo"),
				"Product " + policy.optString("productCode"),
				"Period " + date(policy.optString("insuranceBeginTime")) + " - " + date(policy.optString("insuranceEndTime")),
				"Premium CNY " + policy.optString("policyTotal") };
		return new Answer(200, "application/pdf", pdfOf(lines, policy.optString("productName") + " 被保险人 " + policy.optString("insurant")));
	}

	/** The web detail page of the user's policy (policyNo) or order item (applyPolicyNo); ticket by parameter or cookie. */
	private static Answer page(Request r) {
		String ticket = r.param("pa18_user_ticket");
		if (ticket.isEmpty() && r.cookies.containsKey("pa18_user_ticket")) {
			ticket = r.cookies.get("pa18_user_ticket");
		}
		JSONObject user = InsurerServer.data().ticketUser(ticket);
		JSONObject source = null;
		if (user != null && !r.param("policyNo").isEmpty()) {
			source = find("policies", "policyNo", r.param("policyNo"), user);
		} else if (user != null) {
			JSONObject order = orderOfItem(r.param("applyPolicyNo"), user);
			source = order == null ? null : itemOf(order, "appPolicyNo", r.param("applyPolicyNo"));
		}
		if (source == null) {
			return Answer.text(404, "no such policy");
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + source.optString("productName")
				+ "</title></head><body><h1>" + source.optString("productName") + "</h1><p>保单号 "
				+ source.optString("policyNo") + "</p><p>投保单号 "
				+ source.optString("applyPolicyNo", source.optString("appPolicyNo")) + "</p><p>被保险人 "
				+ source.optString("insurant") + "</p><p>保险期间 " + source.optString("insuranceBeginTime") + " 至 "
				+ source.optString("insuranceEndTime") + "</p><p>保费 "
				+ source.optString("policyTotal", source.optString("productPrice")) + "</p></body></html>";
		return new Answer(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The entry of a collection whose field has the value and whose mobile is the user's, or null. */
	private static JSONObject find(String collection, String field, String value, JSONObject user) {
		JSONArray all = InsurerServer.data().list(collection);
		for (int i = 0; i < all.length(); i++) {
			JSONObject one = all.optJSONObject(i);
			if (!value.isEmpty() && value.equals(one.optString(field))
					&& one.optString("mobile").equals(user.optString("mobile"))) {
				return one;
			}
		}
		return null;
	}

	/** The user's order holding an item of that id or applyPolicyNo, or null. */
	private static JSONObject orderOfItem(String number, JSONObject user) {
		JSONArray orders = InsurerServer.data().list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.optJSONObject(i);
			if (order.optString("mobile").equals(user.optString("mobile"))
					&& (itemOf(order, "id", number) != null || itemOf(order, "appPolicyNo", number) != null)) {
				return order;
			}
		}
		return null;
	}

	private static JSONObject itemOf(JSONObject order, String field, String value) {
		JSONArray items = order.optJSONArray("orderItems");
		for (int i = 0; items != null && i < items.length(); i++) {
			if (!value.isEmpty() && value.equals(items.optJSONObject(i).optString(field))) {
				return items.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject product(String code) {
		JSONArray products = InsurerServer.data().list("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.optJSONObject(i).optString("productCode").equals(code)) {
				return products.optJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/** The insurant by name: one of the user's insured people, the user, or the name alone. */
	private static JSONObject insurant(JSONObject user, String name) {
		JSONArray insured = InsurerServer.data().list("insured");
		for (int i = 0; i < insured.length(); i++) {
			JSONObject one = insured.optJSONObject(i);
			if (one.optString("mobile").equals(user.optString("mobile")) && one.optString("name").equals(name)) {
				return InsurerServer.object("name", name, "idType", idType(one.optString("idType")),
						"idNo", one.optString("idNo"), "sex", sex(one.optString("gender")),
						"birth", one.optString("birthDate"), "mobile", one.optString("mobilePhone"));
			}
		}
		return user.optString("name").equals(name) ? person(user) : InsurerServer.object("name", name);
	}

	private static JSONObject person(JSONObject user) {
		return InsurerServer.object("name", user.optString("name"), "idType", idType(user.optString("idType")),
				"idNo", user.optString("idNo"), "sex", sex(user.optString("gender")), "birth", user.optString("birthDate"),
				"mobile", user.optString("mobile"), "email", user.optString("email"));
	}

	private static String idType(String code) {
		return "01".equals(code) ? "身份证" : code;
	}

	private static String sex(String gender) {
		return "M".equals(gender) ? "男" : "F".equals(gender) ? "女" : gender;
	}

	/** yyyy-MM-dd of "yyyy-MM-dd HH:mm:ss". */
	private static String date(String time) {
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/** A one-page PDF: the ASCII lines in Helvetica, then one line in the standard Chinese font STSong-Light. */
	static byte[] pdfOf(String[] lines, String chinese) {
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
		}
		text.append("/F2 14 Tf <");
		for (char c : chinese.toCharArray()) {
			text.append(String.format("%04X", (int) c));
		}
		text.append("> '\nET\n");
		List<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
				+ " /Resources << /Font << /F1 5 0 R /F2 6 0 R >> >> >>");
		objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [7 0 R] >>");
		objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
				+ " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 8 0 R >>");
		objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
				+ " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
		}
		int start = out.size();
		write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		out.write(bytes, 0, bytes.length);
	}
}
