// Stand-in for the insurer's sign-in endpoints that ui.LoginActivity (SMS code login) and the
// session checks call: registered-phone count, picture code, SMS code, mobile login, session check
// (a new ticket for a valid access token) and logout; part of InsurerServer.
package stubserver;

import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class LoginRoutes {
	private LoginRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/customer/getCountMobileNo.do", LoginRoutes::countMobileNo);
		routes.put("member/memberone/pa/paic/common/appvcode.do", LoginRoutes::pictureCode);
		routes.put("member/memberone/pa/sendShortMessageBfappvcode.do", LoginRoutes::sendSms);
		routes.put("www/customer/mobileLogin.do", LoginRoutes::mobileLogin);
		routes.put("www/customer/do/app/checkStatus", LoginRoutes::checkStatus);
		routes.put("www/customer/do/app/logout", LoginRoutes::logout);
	}

	/** res: how many customers have this mobile ("0" makes the app register, "1"/"2" log in). */
	private static Answer countMobileNo(Request r) {
		int count = 0;
		org.json.JSONArray users = InsurerServer.data().list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.optJSONObject(i).optString("mobile").equals(r.param("mobileNo"))) {
				count++;
			}
		}
		return Answer.json(InsurerServer.object("res", String.valueOf(count)));
	}

	/**
	 * A picture-code id for the phone (userId); type "0" with the picture when the phone has had
	 * the seed's captchaAfterSms SMS codes within a day, else type "1" and no picture.
	 */
	private static Answer pictureCode(Request r) {
		InsurerData data = InsurerServer.data();
		boolean needed = data.smsCountToday(r.param("userId")) >= data.setting("captchaAfterSms");
		JSONObject captcha = data.newCaptcha(r.param("userId"), needed);
		String img = needed ? "data:image/png;base64,"
				+ Base64.getEncoder().encodeToString(ShopRoutes.png(40, 15, 0x3A5F8F, captcha.optString("code"))) : "";
		return Answer.json(InsurerServer.object("id", captcha.optString("id"), "type", needed ? "0" : "1", "img", img));
	}

	/** Sends an SMS code to mobileNo after checking the picture code (validCodeId, validCode) and the limits. */
	private static Answer sendSms(Request r) {
		InsurerData data = InsurerServer.data();
		String phone = r.param("mobileNo");
		JSONObject captcha = data.captcha(r.param("validCodeId"));
		String error = null;
		if (!phone.matches("1\\d{10}") || captcha == null || !captcha.optString("phone").equals(phone)) {
			error = "0027";
		} else if (captcha.optBoolean("needed")
				&& System.currentTimeMillis() - captcha.optLong("issued") > data.setting("captchaValidSeconds") * 1000L) {
			error = "0029";
		} else if (captcha.optBoolean("needed") && !captcha.optString("code").equals(r.param("validCode"))) {
			error = "0028";
		} else if (data.smsCountToday(phone) >= data.setting("smsPerDay")) {
			error = "0017";
		} else if (data.lastSms(phone) != null
				&& System.currentTimeMillis() - data.lastSms(phone).optLong("sent") < data.setting("smsResendSeconds") * 1000L) {
			error = "0023";
		}
		if (error != null) {
			return Answer.json(InsurerServer.object("status", "fail", "data", InsurerServer.object("errorCode", error)));
		}
		if (captcha.optBoolean("needed")) {
			InsurerData.put(captcha, "phone", "");
		}
		JSONObject sms = data.sendSms(phone);
		return Answer.json(InsurerServer.object("status", "success",
				"data", InsurerServer.object("activeId", sms.optString("activeId"))));
	}

	/**
	 * Logs in with the SMS code (mobileNo, activeId, activeNo); otpType "register" makes an unknown
	 * phone a new user. Answers resultCode "Y" with accessToken and sessionId (the ticket, also set
	 * as the pa18_user_ticket cookie), else "N" with the messageCode that LoginActivity explains.
	 */
	private static Answer mobileLogin(Request r) {
		InsurerData data = InsurerServer.data();
		String phone = r.param("mobileNo");
		JSONObject sms = data.smsByActiveId(r.param("activeId"));
		JSONObject user = data.user(phone);
		String error = null;
		if (phone.isEmpty() || r.param("activeNo").isEmpty() || r.param("activeId").isEmpty()) {
			error = "0013";
		} else if (sms == null || !sms.optString("phone").equals(phone) || sms.optBoolean("used")) {
			error = "0020";
		} else if (System.currentTimeMillis() - sms.optLong("sent") > data.setting("smsValidSeconds") * 1000L) {
			error = "0018";
		} else if (!sms.optString("code").equals(r.param("activeNo"))) {
			error = "0019";
		} else if (user == null && !"register".equals(r.param("otpType"))) {
			error = "101";
		} else if (user != null && user.optBoolean("locked")) {
			error = "0017";
		}
		if (error != null) {
			return Answer.json(InsurerServer.object("resultCode", "N", "messageCode", error));
		}
		InsurerData.put(sms, "used", true);
		if (user == null) {
			user = InsurerServer.object("userName", phone, "mobile", phone, "password", "", "name", "", "locked", false);
			data.list("users").put(user);
		}
		String ticket = data.newTicket(user.optString("userName"));
		Answer answer = Answer.json(InsurerServer.object("resultCode", "Y", "userName", phone,
				"accessToken", data.newAccessToken(user.optString("userName")), "sessionId", ticket));
		answer.cookies.add("pa18_user_ticket=" + ticket + "; Path=/");
		return answer;
	}

	/** A new ticket (sessionId) for userName when accessToken is one issued to that user; else resultCode "N". */
	private static Answer checkStatus(Request r) {
		InsurerData data = InsurerServer.data();
		JSONObject user = data.user(r.param("userName"));
		String owner = data.accessTokenUser(r.param("accessToken"));
		if (user == null || !user.optString("userName").equals(owner) || user.optBoolean("locked")) {
			return Answer.json(InsurerServer.object("resultCode", "N"));
		}
		return Answer.json(InsurerServer.object("resultCode", "Y", "sessionId", data.newTicket(owner),
				"accessToken", r.param("accessToken")));
	}

	/** Ends the user's tickets and tokens when pa18_user_ticket was issued to userName. */
	private static Answer logout(Request r) {
		InsurerData data = InsurerServer.data();
		JSONObject user = data.user(r.param("userName"));
		String owner = data.ticketOwner(r.param("pa18_user_ticket"));
		if (user == null || !user.optString("userName").equals(owner)) {
			return Answer.json(InsurerServer.object("resultCode", "N"));
		}
		data.logout(owner);
		return Answer.json(InsurerServer.object("resultCode", "Y"));
	}
}
