// Stand-in for the insurer's feedback endpoint (u/uportal/saveOpinionFeedback.do) that the
// feedback screen posts to; part of InsurerServer. Each accepted opinion is kept in the data's
// "feedback" collection.
package stubserver;

import org.json.JSONArray;

import java.util.Map;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class FeedbackRoutes {
	private FeedbackRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/saveOpinionFeedback.do", FeedbackRoutes::saveOpinion);
	}

	/** Keeps appScore (1-5), opinion and sourceType, with mobilePhone when it is a user's ("" for none). */
	private static Answer saveOpinion(Request r) {
		int score = r.intParam("appScore", 0);
		String phone = r.param("mobilePhone");
		if (r.param("opinion").isEmpty()) {
			return InsurerServer.result(1, "意见内容为空", new JSONArray());
		}
		if (score < 1 || score > 5) {
			return InsurerServer.result(1, "评分须为1到5分", new JSONArray());
		}
		if (!phone.isEmpty() && InsurerServer.data().user(phone) == null) {
			return InsurerServer.result(1, "用户不存在", new JSONArray());
		}
		InsurerServer.data().list("feedback").put(InsurerServer.object("appScore", score, "opinion", r.param("opinion"),
				"mobilePhone", phone, "sourceType", r.param("sourceType")));
		return InsurerServer.result(0, "成功", new JSONArray());
	}
}
