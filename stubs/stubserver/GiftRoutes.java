// Stand-in for the insurer's red-packet and share endpoints that wxapi.ShakeActivity and
// wxapi.WXEntryActivity call: the shake red packet (drawn from the seed's "shakeRedPackets" into the
// user's "gifts") and the share record (kept in "shares"); part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class GiftRoutes {
	private GiftRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/mappShakeRedPaper.do", GiftRoutes::shakeRedPaper);
		routes.put("u/uportal/shareSuccessFunction.do", GiftRoutes::shareSuccess);
	}

	/**
	 * One shake red packet a user: the next unclaimed entry of the pool becomes an unused gift of the
	 * mobile sent. errorCode "1" for an unknown mobile or an empty pool, "2" once the user has drawn one.
	 */
	private static Answer shakeRedPaper(Request r) {
		InsurerData data = InsurerServer.data();
		String mobile = r.param("mobile");
		if (data.user(mobile) == null) {
			return shakeAnswer("1", "请先登录", null);
		}
		JSONArray gifts = data.list("gifts");
		int lastId = 1000;
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject gift = gifts.optJSONObject(i);
			if (gift.optString("mobile").equals(mobile) && gift.optString("source").equals("shake")) {
				return shakeAnswer("2", "已领取", null);
			}
			lastId = Math.max(lastId, Integer.parseInt(gift.optString("giftId").replaceAll("\\D", "")));
		}
		JSONArray pool = data.list("shakeRedPackets");
		for (int i = 0; i < pool.length(); i++) {
			JSONObject packet = pool.optJSONObject(i);
			if (packet.optString("claimedBy").isEmpty()) {
				InsurerData.put(packet, "claimedBy", mobile);
				gifts.put(InsurerServer.object("giftId", "G" + (lastId + 1), "mobile", mobile,
						"amount", packet.optString("amount"), "status", "unused", "source", "shake"));
				return shakeAnswer("0", "", packet);
			}
		}
		return shakeAnswer("1", "红包已抢完", null);
	}

	private static Answer shakeAnswer(String errorCode, String errorMessage, JSONObject packet) {
		JSONObject answer = InsurerServer.object("errorCode", errorCode, "errorMessage", errorMessage);
		if (packet != null) {
			InsurerData.put(answer, "amount", packet.optString("amount"));
			InsurerData.put(answer, "content", packet.optString("content"));
		}
		return Answer.json(answer);
	}

	/** Records a successful share: openId, campaignType, mediaSource, shareUrl. */
	private static Answer shareSuccess(Request r) {
		InsurerServer.data().list("shares").put(InsurerServer.object("openId", r.param("openId"),
				"campaignType", r.param("campaignType"), "mediaSource", r.param("mediaSource"),
				"shareUrl", r.param("shareUrl")));
		return Answer.json(InsurerServer.object("code", 0, "message", "成功"));
	}
}
