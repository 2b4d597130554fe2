// Stand-in for the insurer's account endpoints: the account login (sign parameters with an RSA
// public key it keeps, picture codes, the signed and RSA-encrypted password check that yields a
// one-time assert, and the common login that turns it into a ticket cookie), the register steps of
// the member site (picture code, SMS code tied to the picture code's id, its check, the register),
// and the binding of a user's policies and orders to their phone; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;
import javax.crypto.Cipher;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class AccountRoutes {
	private static KeyPair keys;

	private AccountRoutes() {
	}

	static void register(Map<String, Route> routes) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		routes.put("u/customer/do/login/sign_param", AccountRoutes::signParam);
		routes.put("u/customer/do/login/getVcode.do", r -> pictureCode(r.param("userId")));
		routes.put("u/customer/do/login/checkVcode.do", r -> status(codeError(r, r.param("userId")), null));
		routes.put("u/customer/param-sign.ajax", AccountRoutes::sign);
		routes.put("u/customer/do/login/verifyLogin.do", AccountRoutes::verifyLogin);
		routes.put("u/customer/commonLogin.do", AccountRoutes::commonLogin);
		routes.put("member/memberone/pa/paic/common/urlvcode.do", r -> pictureCode(""));
		routes.put("member/memberone/pa/checkValidCode.do", r -> status(codeError(r, null), null));
		routes.put("member/memberone/pa/sendShortMessageForOut.do", AccountRoutes::sendSms);
		routes.put("member/memberone/pa/validateShortMessageForOut.do", AccountRoutes::validateSms);
		routes.put("member/memberone/pa/publicRegister.do", AccountRoutes::publicRegister);
		routes.put("u/member/do/insurance/order/auto/Y", AccountRoutes::bindStatus);
		routes.put("u/member/do/insurance/order/lock/mobile/N", AccountRoutes::bind);
	}

	/** {status success} without an error, else {status fail, msg}; data added when given. */
	private static Answer status(String error, JSONObject data) {
		if (error != null) {
			return Answer.json(InsurerServer.object("status", "fail", "msg", error));
		}
		return Answer.json(data == null ? InsurerServer.object("status", "success")
				: InsurerServer.object("status", "success", "data", data));
	}

	/** The public key (hex modulus, exponent 10001), a new flow id and the app id. */
	private static Answer signParam(Request r) {
		String modulus = ((RSAPublicKey) keys.getPublic()).getModulus().toString(16);
		return Answer.json(InsurerServer.object("loginPublicKey", modulus, "regPublicKey", modulus,
				"flowID", InsurerServer.data().token(8), "appId", String.valueOf(InsurerServer.data().setting("appId"))));
	}

	/** A picture code for the user id (or none), always shown: type "0" and the picture. */
	private static Answer pictureCode(String userId) {
		JSONObject captcha = InsurerServer.data().newCaptcha(userId, true);
		String img = "data:image/png;base64,"
				+ Base64.getEncoder().encodeToString(ShopRoutes.png(40, 15, 0x3A5F8F, captcha.optString("code")));
		return Answer.json(InsurerServer.object("id", captcha.optString("id"), "type", "0", "img", img));
	}

	/** Why validCode does not pass for validCodeId (issued to userId when one is given), or null. */
	private static String codeError(Request r, String userId) {
		InsurerData data = InsurerServer.data();
		JSONObject captcha = data.captcha(r.param("validCodeId"));
		if (captcha == null || captcha.optBoolean("used") || (userId != null && !captcha.optString("phone").equals(userId))) {
			return "无效请求";
		}
		if (System.currentTimeMillis() - captcha.optLong("issued") > data.setting("captchaValidSeconds") * 1000L) {
			return "验证码过期";
		}
		return captcha.optString("code").equals(r.param("validCode")) ? null : "验证码错误";
	}

	/** A sign over appID and a timestamp, kept so that a later request can show it. */
	private static Answer sign(Request r) {
		InsurerData data = InsurerServer.data();
		if (r.param("appID").isEmpty()) {
			return status("appID为空", null);
		}
		JSONObject sign = InsurerServer.object("sign", data.token(16), "appID", r.param("appID"),
				"timestamp", String.valueOf(System.currentTimeMillis()));
		data.list("signs").put(sign);
		JSONObject answer = InsurerServer.object("status", "success");
		for (String name : new String[] { "sign", "appID", "timestamp" }) {
			InsurerData.put(answer, name, sign.optString(name));
		}
		return Answer.json(answer);
	}

	/** The sign issued as signature for appId (and timestamp when given), or null. */
	private static JSONObject issuedSign(String signature, String appId, String timestamp) {
		JSONArray signs = InsurerServer.data().list("signs");
		for (int i = 0; i < signs.length(); i++) {
			JSONObject sign = signs.optJSONObject(i);
			if (sign.optString("sign").equals(signature) && sign.optString("appID").equals(appId)
					&& (timestamp == null || sign.optString("timestamp").equals(timestamp))) {
				return sign;
			}
		}
		return null;
	}

	/**
	 * Checks the sign, the picture code, and the user (userName or mobile) with the password that
	 * loginPwd carries (RSA, PKCS#1 v1.5, hex); a one-time assert for commonLogin, or a failure.
	 */
	private static Answer verifyLogin(Request r) throws Exception {
		InsurerData data = InsurerServer.data();
		String error = issuedSign(r.param("signature"), r.param("appId"), r.param("timestamp")) == null ? "签名无效"
				: codeError(r, r.param("userID"));
		JSONObject user = data.user(r.param("userID"));
		if (error == null) {
			InsurerData.put(data.captcha(r.param("validCodeId")), "used", true);
			if (user == null || !user.optString("password").equals(password(r.param("loginPwd")))) {
				error = "用户名或密码错误";
			} else if (user.optBoolean("locked")) {
				error = "账户已被锁定";
			}
		}
		if (error != null) {
			return status(error, null);
		}
		JSONObject grant = InsurerServer.object("appId", r.param("appId"), "assert", data.token(16),
				"assertSign", data.token(8), "des3Assert", data.token(16), "des3AssertSign", data.token(8));
		data.list("asserts").put(InsurerServer.object("assert", grant.optString("assert"),
				"assertSign", grant.optString("assertSign"), "user", user.optString("userName")));
		return status(null, grant);
	}

	private static String password(String hex) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher.doFinal(bytes), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** A valid, unused assert → resultCode "Y" and the pa18_user_ticket cookie. */
	private static Answer commonLogin(Request r) {
		InsurerData data = InsurerServer.data();
		JSONArray asserts = data.list("asserts");
		for (int i = 0; i < asserts.length(); i++) {
			JSONObject grant = asserts.optJSONObject(i);
			if (grant.optString("assert").equals(r.param("assert"))
					&& grant.optString("assertSign").equals(r.param("assertSign"))) {
				asserts.remove(i);
				String ticket = data.newTicket(grant.optString("user"));
				Answer answer = Answer.json(InsurerServer.object("resultCode", "Y"));
				answer.cookies.add("pa18_user_ticket=" + ticket + "; Path=/");
				return answer;
			}
		}
		return Answer.json(InsurerServer.object("resultCode", "N", "msg", "登录信息已失效，请重新登录"));
	}

	/** After the picture code passes: an SMS code to mobileNo, tied to validCodeId. */
	private static Answer sendSms(Request r) {
		InsurerData data = InsurerServer.data();
		String phone = r.param("mobileNo");
		String error = codeError(r, null);
		if (error == null && !phone.matches("1\\d{10}")) {
			error = "手机号格式错误";
		} else if (error == null && data.smsCountToday(phone) >= data.setting("smsPerDay")) {
			error = "您的手机接受动态码已超过规定次数";
		}
		if (error != null) {
			return status(error, null);
		}
		InsurerData.put(data.captcha(r.param("validCodeId")), "used", true);
		data.list("registerSms").put(InsurerServer.object("validCodeId", r.param("validCodeId"),
				"activeId", data.sendSms(phone).optString("activeId")));
		return status(null, null);
	}

	/** The last SMS code to mobileNo, if it is activeNo and still valid, passes. */
	private static Answer validateSms(Request r) {
		InsurerData data = InsurerServer.data();
		JSONObject sms = data.lastSms(r.param("mobileNo"));
		if (sms == null || sms.optBoolean("used") || !sms.optString("code").equals(r.param("activeNo"))
				|| System.currentTimeMillis() - sms.optLong("sent") > data.setting("smsValidSeconds") * 1000L) {
			return status("动态码错误", null);
		}
		InsurerData.put(sms, "passed", true);
		return status(null, null);
	}

	/** The phone whose SMS code passed under validCodeId becomes a user with loginPwd. */
	private static Answer publicRegister(Request r) {
		InsurerData data = InsurerServer.data();
		JSONObject sms = null;
		JSONArray sent = data.list("registerSms");
		for (int i = 0; i < sent.length(); i++) {
			JSONObject one = data.smsByActiveId(sent.optJSONObject(i).optString("activeId"));
			if (sent.optJSONObject(i).optString("validCodeId").equals(r.param("validCodeId")) && one.optBoolean("passed")
					&& !one.optBoolean("used")) {
				sms = one;
			}
		}
		String error = null;
		if (issuedSign(r.param("signature"), r.param("appId"), null) == null) {
			error = "签名无效";
		} else if (sms == null) {
			error = "请先验证手机动态码";
		} else if (data.user(sms.optString("phone")) != null) {
			error = "该手机号已注册";
		} else if (r.param("loginPwd").isEmpty()) {
			error = "请输入密码";
		}
		if (error != null) {
			return status(error, null);
		}
		InsurerData.put(sms, "used", true);
		data.list("users").put(InsurerServer.object("userName", sms.optString("phone"), "mobile", sms.optString("phone"),
				"password", r.param("loginPwd"), "name", "", "locked", false));
		return status(null, null);
	}

	/** Whether the user of the ticket has policies or orders under their mobile that are not bound yet. */
	private static Answer bindStatus(Request r) {
		InsurerData data = InsurerServer.data();
		String state = data.ticketState(r.param("pa18_user_ticket"));
		if (!"Y".equals(state)) {
			return Answer.json(InsurerServer.object("resultCode", state));
		}
		JSONObject user = data.ticketUser(r.param("pa18_user_ticket"));
		boolean found = false;
		for (String collection : new String[] { "policies", "orders" }) {
			JSONArray all = data.list(collection);
			for (int i = 0; i < all.length(); i++) {
				found |= all.optJSONObject(i).optString("mobile").equals(user.optString("mobile"));
			}
		}
		return Answer.json(InsurerServer.object("resultCode", "Y",
				"uMobileTipMessage", found && !user.optBoolean("bound") ? "Y" : "N"));
	}

	/** A bind attempt with userName (the person's name): counted; the user's own name binds. */
	private static Answer bind(Request r) {
		InsurerData data = InsurerServer.data();
		String state = data.ticketState(r.param("pa18_user_ticket"));
		if (!"Y".equals(state)) {
			return Answer.json(InsurerServer.object("resultCode", state));
		}
		JSONObject user = data.ticketUser(r.param("pa18_user_ticket"));
		if (!user.optBoolean("bound")) {
			InsurerData.put(user, "bindCounter", user.optInt("bindCounter") + 1);
			InsurerData.put(user, "bound", !r.param("userName").isEmpty() && r.param("userName").equals(user.optString("name")));
		}
		return Answer.json(InsurerServer.object("resultCode", "Y", "bindCounter", String.valueOf(user.optInt("bindCounter")),
				"uMobileTipMessage", user.optBoolean("bound") ? "N" : "Y"));
	}
}
