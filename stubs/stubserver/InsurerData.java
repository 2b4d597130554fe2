// Stand-in for the data behind the insurer's servers: the in-memory store of InsurerServer, seeded
// from stubs/stubserver/seed.json (users, banners, insurance types, products, policies, orders,
// insured people, messages, gifts, cities, the latest app version, settings), plus the state the
// server builds up (SMS codes, picture codes, access tokens, tickets, the request log).
// Tests read and change it through InsurerServer.data().
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InsurerData {
	private final JSONObject seed;
	private final SecureRandom random = new SecureRandom();
	/** ticket -> {user, issued, current} */
	private final Map<String, JSONObject> tickets = new HashMap<String, JSONObject>();
	/** access token -> user name */
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	/** picture-code id -> {phone, code, needed, issued} */
	private final Map<String, JSONObject> captchas = new HashMap<String, JSONObject>();
	private final List<JSONObject> sms = new ArrayList<JSONObject>();
	private final List<String> requests = new ArrayList<String>();

	InsurerData(String seedPath, String root) throws IOException, JSONException {
		String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		seed = new JSONObject(text.replace("{root}", root));
	}

	/** A seeded collection ("users", "banners", "insuranceTypes", "messages", ...), live. */
	public synchronized JSONArray list(String name) {
		JSONArray list = seed.optJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			try {
				seed.put(name, list);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return list;
	}

	/** A seeded object ("appVersion", "settings", "images"), live. */
	public synchronized JSONObject object(String name) {
		JSONObject object = seed.optJSONObject(name);
		return object == null ? new JSONObject() : object;
	}

	int setting(String name) {
		return object("settings").optInt(name);
	}

	/** The user whose userName or mobile is the given one, or null. */
	public synchronized JSONObject user(String name) {
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (name != null && !name.isEmpty()
					&& (name.equals(user.optString("userName")) || name.equals(user.optString("mobile")))) {
				return user;
			}
		}
		return null;
	}

	/** The requests served so far, each as "METHOD segment/path?params". */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	synchronized void logRequest(String line) {
		requests.add(line);
	}

	/** The last SMS text sent to a phone ("您的动态码为123456，2分钟内有效"), or null. */
	public synchronized String lastSmsText(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).optString("phone").equals(phone)) {
				return sms.get(i).optString("text");
			}
		}
		return null;
	}

	/** The code of the last SMS sent to a phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		JSONObject last = lastSms(phone);
		return last == null ? null : last.optString("code");
	}

	/** The code of a picture code that was issued, or null. */
	public synchronized String captchaCode(String id) {
		JSONObject captcha = captchas.get(id);
		return captcha == null ? null : captcha.optString("code");
	}

	/** Makes a ticket old, as the ticket lifetime running out would. */
	public synchronized void expireTicket(String ticket) {
		JSONObject session = tickets.get(ticket);
		if (session != null) {
			put(session, "current", false);
		}
	}

	/**
	 * "Y" for a current ticket, "S0002" for one that was replaced or has run out (the code then asks
	 * checkStatus for a new one), "N" for none or an unknown one (the code then opens the login).
	 */
	public synchronized String ticketState(String ticket) {
		JSONObject session = tickets.get(ticket);
		if (session == null) {
			return "N";
		}
		long age = System.currentTimeMillis() - session.optLong("issued");
		if (!session.optBoolean("current") || age > setting("ticketMinutes") * 60000L) {
			return "S0002";
		}
		return "Y";
	}

	/** The user of a current ticket, or null. */
	public synchronized JSONObject ticketUser(String ticket) {
		return "Y".equals(ticketState(ticket)) ? user(tickets.get(ticket).optString("user")) : null;
	}

	/** The user name a ticket was issued to, current or old, or null. */
	synchronized String ticketOwner(String ticket) {
		JSONObject session = tickets.get(ticket);
		return session == null ? null : session.optString("user");
	}

	synchronized String newTicket(String userName) {
		for (JSONObject session : tickets.values()) {
			if (session.optString("user").equals(userName)) {
				put(session, "current", false);
			}
		}
		String ticket = token(16);
		JSONObject session = new JSONObject();
		put(session, "user", userName);
		put(session, "issued", System.currentTimeMillis());
		put(session, "current", true);
		tickets.put(ticket, session);
		return ticket;
	}

	synchronized String newAccessToken(String userName) {
		String token = token(20);
		accessTokens.put(token, userName);
		return token;
	}

	synchronized String accessTokenUser(String token) {
		return accessTokens.get(token);
	}

	/** Ends every ticket and access token of a user. */
	synchronized void logout(String userName) {
		tickets.values().removeIf(session -> session.optString("user").equals(userName));
		accessTokens.values().removeIf(name -> name.equals(userName));
	}

	synchronized JSONObject newCaptcha(String phone, boolean needed) {
		JSONObject captcha = new JSONObject();
		put(captcha, "id", token(8));
		put(captcha, "phone", phone);
		put(captcha, "code", digits(4));
		put(captcha, "needed", needed);
		put(captcha, "issued", System.currentTimeMillis());
		captchas.put(captcha.optString("id"), captcha);
		return captcha;
	}

	synchronized JSONObject captcha(String id) {
		return captchas.get(id);
	}

	synchronized JSONObject lastSms(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).optString("phone").equals(phone)) {
				return sms.get(i);
			}
		}
		return null;
	}

	synchronized JSONObject smsByActiveId(String activeId) {
		for (JSONObject one : sms) {
			if (one.optString("activeId").equals(activeId)) {
				return one;
			}
		}
		return null;
	}

	/** How many SMS a phone got in the last 24 hours. */
	synchronized int smsCountToday(String phone) {
		long since = System.currentTimeMillis() - 86400000L;
		int count = 0;
		for (JSONObject one : sms) {
			if (one.optString("phone").equals(phone) && one.optLong("sent") > since) {
				count++;
			}
		}
		return count;
	}

	synchronized JSONObject sendSms(String phone) {
		JSONObject one = new JSONObject();
		String code = digits(6);
		put(one, "phone", phone);
		put(one, "activeId", token(8));
		put(one, "code", code);
		put(one, "text", "您的动态码为" + code + "，2分钟内有效");
		put(one, "sent", System.currentTimeMillis());
		sms.add(one);
		return one;
	}

	synchronized String token(int bytes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			text.append(String.format("%02x", random.nextInt(256)));
		}
		return text.toString();
	}

	private String digits(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++) {
			text.append(random.nextInt(10));
		}
		return text.toString();
	}

	static void put(JSONObject object, String name, Object value) {
		try {
			object.put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
