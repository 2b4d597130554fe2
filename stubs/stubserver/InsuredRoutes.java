// Stand-in for the insurer's endpoints of the user's insured people and profile: the common-insured
// list with add, update and delete, the cities of a province, the applicant kept on the user
// record, the nickname and the avatar (multipart upload, then served on the u host); part of
// InsurerServer. The user is the owner of a current pa18_user_ticket.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class InsuredRoutes {
	private static final String[] INSURED_FIELDS = { "insuredId", "name", "idType", "idNo", "birthDate", "gender",
			"mobilePhone" };
	private static final String[] APPLICANT_FIELDS = { "name", "idType", "idNo", "gender", "birthDate", "mobilePhone",
			"email", "liveProvinceCode", "liveCityCode", "liveProvinceName", "liveCityName" };

	private InsuredRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/queryCommonUsedInsuredsBy.do", InsuredRoutes::insuredList);
		routes.put("u/uportal/deleteCommonUsedInsured.do", InsuredRoutes::deleteInsured);
		routes.put("u/uportal/addUpdCommonUsedInsured.do", InsuredRoutes::saveInsured);
		routes.put("u/pa18shopnst/do/list/cityNoFlow", InsuredRoutes::cities);
		routes.put("u/uportal/getMappUserInfo.do", InsuredRoutes::userInfo);
		routes.put("u/uportal/saveMappUserInfo.do", InsuredRoutes::saveUserInfo);
		routes.put("u/uportal/queryApplicationInfo.do", InsuredRoutes::applicant);
		routes.put("u/uportal/addOrUpdateApplicantInfo.do", InsuredRoutes::saveApplicant);
		routes.put("u/uportal/avatar/*", InsuredRoutes::avatar);
	}

	private static JSONObject user(Request r) {
		return InsurerServer.data().ticketUser(r.param("pa18_user_ticket"));
	}

	private static Answer noSession() {
		return InsurerServer.result(3, "登录已失效", new JSONArray());
	}

	/** The user's people, in the seed's order. */
	private static Answer insuredList(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return noSession();
		}
		JSONArray mine = new JSONArray();
		JSONArray all = InsurerServer.data().list("insured");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("mobile").equals(user.optString("mobile"))) {
				mine.put(pick(all.optJSONObject(i), INSURED_FIELDS));
			}
		}
		return InsurerServer.result(0, "成功", mine);
	}

	/** Index in "insured" of the person with this id, or -1. */
	private static int insuredIndex(String insuredId) {
		JSONArray all = InsurerServer.data().list("insured");
		for (int i = 0; i < all.length(); i++) {
			if (!insuredId.isEmpty() && all.optJSONObject(i).optString("insuredId").equals(insuredId)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean owns(JSONObject user, int index) {
		return index >= 0 && InsurerServer.data().list("insured").optJSONObject(index).optString("mobile")
				.equals(user.optString("mobile"));
	}

	/** Removes the user's person insuredId; 6 for someone else's or an unknown id. */
	private static Answer deleteInsured(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return noSession();
		}
		int index = insuredIndex(r.param("insuredId"));
		if (!owns(user, index)) {
			return InsurerServer.result(6, "被保人不合法", new JSONArray());
		}
		InsurerServer.data().list("insured").remove(index);
		return InsurerServer.result(0, "成功", new JSONArray());
	}

	/**
	 * Adds a person (no insuredId) or updates the user's person insuredId. 6 for someone else's id
	 * or an empty name or idNo; 7 when another of the user's people has the same idType and idNo.
	 */
	private static Answer saveInsured(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return noSession();
		}
		JSONArray all = InsurerServer.data().list("insured");
		String insuredId = r.param("insuredId");
		int index = insuredIndex(insuredId);
		if ((!insuredId.isEmpty() && !owns(user, index)) || r.param("name").isEmpty() || r.param("idNo").isEmpty()) {
			return InsurerServer.result(6, "被保人不合法", new JSONArray());
		}
		for (int i = 0; i < all.length(); i++) {
			JSONObject other = all.optJSONObject(i);
			if (i != index && owns(user, i) && other.optString("idType").equals(r.param("idType"))
					&& other.optString("idNo").equalsIgnoreCase(r.param("idNo"))) {
				return InsurerServer.result(7, "被保人已存在", new JSONArray());
			}
		}
		JSONObject person;
		if (index < 0) {
			person = InsurerServer.object("insuredId", "I" + InsurerServer.data().token(4), "mobile", user.optString("mobile"));
			all.put(person);
		} else {
			person = all.optJSONObject(index);
		}
		for (String field : INSURED_FIELDS) {
			if (!field.equals("insuredId")) {
				InsurerData.put(person, field, r.param(field));
			}
		}
		return InsurerServer.result(0, "成功", new JSONArray().put(pick(person, INSURED_FIELDS)));
	}

	/** A bare array of the province's cities from the seed's "cities". */
	private static Answer cities(Request r) {
		JSONArray cities = new JSONArray();
		JSONArray all = InsurerServer.data().list("cities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject city = all.optJSONObject(i);
			if (city.optString("provinceCode").equals(r.param("provinceCode"))) {
				cities.put(InsurerServer.object("cityCode", city.optString("cityCode"), "cityName", city.optString("cityName")));
			}
		}
		return new Answer(200, "application/json; charset=UTF-8", cities.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * [{nickName, imageUrl}] of the user the ticket was issued to, also after it was renewed, null
	 * where unset; imageUrl is a path on the u host. 1 for an unknown ticket.
	 */
	private static Answer userInfo(Request r) {
		String owner = InsurerServer.data().ticketOwner(r.param("pa18_user_ticket"));
		if (owner == null) {
			return InsurerServer.result(1, "请先登录", new JSONArray());
		}
		JSONObject user = InsurerServer.data().user(owner);
		Object image = user.has("avatar") ? "/uportal/avatar/" + user.optString("userName") : JSONObject.NULL;
		return InsurerServer.result(0, "成功", new JSONArray().put(InsurerServer.object(
				"nickName", user.has("nickName") ? user.optString("nickName") : JSONObject.NULL, "imageUrl", image)));
	}

	/**
	 * Stores the nickName (3 when another user has it) and the multipart part "image" as the avatar
	 * (2 when it is not a JPEG or PNG); 1 without a current ticket.
	 */
	private static Answer saveUserInfo(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return InsurerServer.result(1, "请先登录", new JSONArray());
		}
		if (!r.param("nickName").isEmpty()) {
			JSONArray users = InsurerServer.data().list("users");
			for (int i = 0; i < users.length(); i++) {
				if (users.optJSONObject(i) != user && users.optJSONObject(i).optString("nickName").equals(r.param("nickName"))) {
					return InsurerServer.result(3, "昵称已被占用", new JSONArray());
				}
			}
			InsurerData.put(user, "nickName", r.param("nickName"));
		}
		byte[] image = part(r.body, "image");
		if (image != null) {
			if (imageType(image) == null) {
				return InsurerServer.result(2, "图片格式不正确", new JSONArray());
			}
			InsurerData.put(user, "avatar", Base64.getEncoder().encodeToString(image));
		}
		return InsurerServer.result(0, "成功", new JSONArray());
	}

	/** The avatar of the user named in the path. */
	private static Answer avatar(Request r) {
		JSONObject user = InsurerServer.data().user(r.name);
		if (user == null || !user.has("avatar")) {
			return Answer.text(404, "no avatar: " + r.name);
		}
		byte[] image = Base64.getDecoder().decode(user.optString("avatar"));
		return new Answer(200, imageType(image), image);
	}

	/** The applicant kept on the user record, or [] when none was kept. */
	private static Answer applicant(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return noSession();
		}
		JSONArray result = new JSONArray();
		if (!user.optString("name").isEmpty()) {
			JSONObject applicant = pick(user, APPLICANT_FIELDS);
			if (!user.has("mobilePhone")) {
				InsurerData.put(applicant, "mobilePhone", user.optString("mobile"));
			}
			result.put(applicant);
		}
		return InsurerServer.result(0, "成功", result);
	}

	/** Keeps the applicant sent on the user record. */
	private static Answer saveApplicant(Request r) {
		JSONObject user = user(r);
		if (user == null) {
			return noSession();
		}
		for (String field : APPLICANT_FIELDS) {
			InsurerData.put(user, field, r.param(field));
		}
		return InsurerServer.result(0, "成功", new JSONArray().put(pick(user, APPLICANT_FIELDS)));
	}

	/** The fields of an entry that it holds, as strings. */
	private static JSONObject pick(JSONObject from, String[] fields) {
		JSONObject picked = new JSONObject();
		for (String field : fields) {
			if (from.has(field)) {
				InsurerData.put(picked, field, from.optString(field));
			}
		}
		return picked;
	}

	/** "image/jpeg" or "image/png" by the file's first bytes, else null. */
	private static String imageType(byte[] image) {
		if (image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) {
			return "image/jpeg";
		}
		if (image.length > 8 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
			return "image/png";
		}
		return null;
	}

	/** The content of a multipart body's part with this name, or null; the body's first line is its delimiter. */
	static byte[] part(byte[] body, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int lineEnd = text.indexOf("\r\n");
		if (!text.startsWith("--") || lineEnd < 0) {
			return null;
		}
		String delimiter = "\r\n" + text.substring(0, lineEnd);
		int start = 0;
		while (start >= 0) {
			int headersEnd = text.indexOf("\r\n\r\n", start);
			if (headersEnd < 0) {
				return null;
			}
			int end = text.indexOf(delimiter, headersEnd);
			if (end < 0) {
				return null;
			}
			if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, end);
			}
			start = end + delimiter.length();
		}
		return null;
	}
}
