// Stand-in for the insurer's shop endpoints that the start and the main screen call (the launcher's
// device registration, banners, insurance types, version check and the package download, message
// tips and messages) and the images that the seed's URLs name; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class ShopRoutes {
	private ShopRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/getMappBannerList.do", r -> InsurerServer.result(0, "成功", forOs(r, "banners", false)));
		routes.put("u/uportal/getMappInsuranceList.do", r -> InsurerServer.result(0, "成功", forOs(r, "insuranceTypes", true)));
		routes.put("u/uportal/mappVersionUpdate.do", ShopRoutes::version);
		routes.put("u/uportal/mappMobileDevice.do", ShopRoutes::device);
		routes.put("u/uportal/getMappMessageTipsCount.do", ShopRoutes::messageTips);
		routes.put("u/uportal/mappGetMobileSendMessages.do", ShopRoutes::messages);
		routes.put("u/uportal/mappMessageList.do", ShopRoutes::newMessages);
		routes.put("u/download/*", ShopRoutes::download);
		routes.put("www/img/*", ShopRoutes::image);
	}

	/** Registers the launching device (deviceToken, pushDeviceId, osCode) once, keeping its latest push id. */
	private static Answer device(Request r) {
		if (r.param("deviceToken").isEmpty()) {
			return InsurerServer.result(1, "deviceToken为空", new JSONArray());
		}
		JSONArray devices = InsurerServer.data().list("devices");
		JSONObject device = null;
		for (int i = 0; i < devices.length() && device == null; i++) {
			if (devices.optJSONObject(i).optString("deviceToken").equals(r.param("deviceToken"))) {
				device = devices.optJSONObject(i);
			}
		}
		if (device == null) {
			device = InsurerServer.object("deviceToken", r.param("deviceToken"), "osCode", r.param("osCode"));
			devices.put(device);
		}
		InsurerData.put(device, "pushDeviceId", r.param("pushDeviceId"));
		return InsurerServer.result(0, "成功", new JSONArray().put(device));
	}

	/** The seed's latest package (apk, apkSize bytes). */
	private static Answer download(Request r) {
		JSONObject latest = InsurerServer.data().object("appVersion");
		if (!r.name.equals(latest.optString("apk"))) {
			return Answer.text(404, "no such package: " + r.name);
		}
		return new Answer(200, "application/vnd.android.package-archive", new byte[latest.optInt("apkSize")]);
	}

	/** An image of the seed's "images": [width, height, colour]. */
	private static Answer image(Request r) {
		JSONArray image = InsurerServer.data().object("images").optJSONArray(r.name);
		if (image == null) {
			return Answer.text(404, "no such image: " + r.name);
		}
		return new Answer(200, "image/png", png(image.optInt(0), image.optInt(1), Integer.parseInt(image.optString(2), 16), null));
	}

	/** The entries of a collection for the osCode sent ("ALL" suits any), by imageOrder; inactive ones only if asked. */
	private static JSONArray forOs(Request r, String collection, boolean withInactive) {
		JSONArray all = InsurerServer.data().list(collection);
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.optJSONObject(i);
			String os = item.optString("systemType");
			if ((os.equalsIgnoreCase(r.param("osCode")) || os.equals("ALL"))
					&& (withInactive || "0".equals(item.optString("status")))) {
				chosen.add(item);
			}
		}
		chosen.sort(Comparator.comparingInt(item -> item.optInt("imageOrder")));
		return new JSONArray(chosen);
	}

	/**
	 * The app's version (its versionCode, or a version name such as "1.0") against the seed's
	 * latest: isUpdate 1 and isForceUpdate "Y" when the latest is newer and marked force, 1 and "N"
	 * when newer, 0 when not, -1 when the version or source type is not one the server knows.
	 */
	private static Answer version(Request r) {
		JSONObject latest = InsurerServer.data().object("appVersion");
		String sent = r.param("versionCode");
		int compared;
		if (!r.param("sourceType").equalsIgnoreCase(latest.optString("sourceType"))) {
			compared = 2;
		} else if (sent.matches("\\d+")) {
			compared = Integer.compare(Integer.parseInt(sent), latest.optInt("versionCode"));
		} else if (sent.matches("\\d+(\\.\\d+)*")) {
			compared = compareNames(sent.split("\\."), latest.optString("versionName").split("\\."));
		} else {
			compared = 2;
		}
		int isUpdate = compared == 2 ? -1 : compared < 0 ? 1 : 0;
		JSONObject item = InsurerServer.object("isUpdate", isUpdate,
				"isForceUpdate", isUpdate == 1 && latest.optBoolean("force") ? "Y" : "N",
				"updateMsg", isUpdate == 1 ? latest.optString("updateMsg") : "",
				"updateUrl", isUpdate == 1 ? InsurerServer.root() + "u/download/" + latest.optString("apk") : "");
		return InsurerServer.result(0, "成功", new JSONArray().put(item));
	}

	private static int compareNames(String[] a, String[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	/** Unused red gifts and unread messages of the user whose mobile is sent, whose push id it keeps. */
	private static Answer messageTips(Request r) {
		InsurerData data = InsurerServer.data();
		String mobile = r.param("mobile");
		if (data.user(mobile) == null) {
			return InsurerServer.result(1, "用户不存在", new JSONArray());
		}
		InsurerData.put(data.user(mobile), "pushDeviceId", r.param("pushDeviceId"));
		int gifts = 0;
		JSONArray all = data.list("gifts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject gift = all.optJSONObject(i);
			if (gift.optString("mobile").equals(mobile) && gift.optString("status").equals("unused")) {
				gifts++;
			}
		}
		int unread = 0;
		for (JSONObject message : messagesFor(mobile)) {
			if (message.optString("isRead").equals("N")) {
				unread++;
			}
		}
		JSONObject item = InsurerServer.object("redGiftCount", String.valueOf(gifts), "unreadMsgCount", String.valueOf(unread));
		return InsurerServer.result(0, "成功", new JSONArray().put(item));
	}

	/** Messages to this mobile and to everyone (mobile ""), newest first. */
	private static List<JSONObject> messagesFor(String mobile) {
		JSONArray all = InsurerServer.data().list("messages");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject message = all.optJSONObject(i);
			String to = message.optString("mobile");
			if (to.isEmpty() || to.equals(mobile)) {
				mine.add(message);
			}
		}
		mine.sort(Comparator.comparing((JSONObject message) -> message.optString("createdDate")).reversed());
		return mine;
	}

	/** The message center's page (page from 1, pageSize) of the mobile's messages. */
	private static Answer messages(Request r) {
		List<JSONObject> mine = messagesFor(r.param("mobile"));
		int size = Math.max(1, r.intParam("pageSize", 20));
		int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			JSONObject message = mine.get(i);
			page.put(InsurerServer.object("requestID", message.optString("requestID"),
					"deviceID", r.param("pushDeviceId"), "msgTitle", message.optString("msgTitle"),
					"msgBody", message.optString("msgBody"), "url", message.optString("url"),
					"extField", message.optString("extField"), "badge", 1, "appSource", "app-shop",
					"createdBy", "system", "createdDate", message.optString("createdDate"),
					"updatedBy", "system", "updatedDate", message.optString("createdDate"),
					"status", "0", "isRead", message.optString("isRead"),
					"businessType", message.optString("businessType")));
		}
		return InsurerServer.result(0, "成功", page);
	}

	/** Messages to everyone that came after the messageId sent, newest first (the polling service). */
	private static Answer newMessages(Request r) {
		JSONArray all = InsurerServer.data().list("messages");
		JSONArray newer = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject message = all.optJSONObject(i);
			if (message.optString("requestID").equals(r.param("messageId"))) {
				break;
			}
			if (message.optString("mobile").isEmpty()) {
				newer.put(InsurerServer.object("messageId", message.optString("requestID"),
						"title", message.optString("msgTitle"), "urlType", message.optString("url").isEmpty() ? "0" : "1",
						"content", message.optString("msgBody"), "time", message.optString("createdDate")));
			}
		}
		return InsurerServer.result(0, "成功", newer);
	}

	/** A PNG of one colour; digits, if given, drawn on it in white seven-segment figures. */
	static byte[] png(int width, int height, int rgb, String digits) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		if (digits != null) {
			// segments a..g of 0-9, as bits 0..6
			int[] shapes = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
			int cell = width / digits.length();
			int w = cell * 3 / 5, h = height * 3 / 4, t = Math.max(1, height / 12);
			for (int d = 0; d < digits.length(); d++) {
				int s = shapes[digits.charAt(d) - '0'], x = d * cell + cell / 5, y = height / 8;
				int[][] bars = { { x, y, w, t }, { x + w - t, y, t, h / 2 }, { x + w - t, y + h / 2, t, h / 2 },
						{ x, y + h - t, w, t }, { x, y + h / 2, t, h / 2 }, { x, y, t, h / 2 }, { x, y + h / 2 - t / 2, w, t } };
				for (int b = 0; b < 7; b++) {
					if ((s >> b & 1) != 0) {
						g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
					}
				}
			}
		}
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
