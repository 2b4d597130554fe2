// Stand-in for the car-quote host that mobilecarinsure.main.CoreInsuredActivity and the vehicle
// model screens call (utils.INI): renewal check, renewal query, quote save and the vehicle model
// search, answered from the seed's carRecords, crossBorderPrefixes and carModels; part of InsurerServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

/**
 * Answers quote requests from the shared InsurerData lists, and check has to come first: it adds a
 * flow with a fresh token id to quoteFlows, and queryInfo and saveQuoteInfo answer "no" or
 * "unknown flow" without that flowId (queryInfo also needs the flow's own plate). The plate's
 * carRecords entry drives the answers. A renewable record gives last year's lists only when
 * renewal.idNo matches the policy number's last six characters (case ignored), unless the record
 * has skip or flag.renewalJump is "1". saveQuoteInfo keeps the request's params map on the flow
 * before checking use and emission, so even a refused save stays stored. search keeps the
 * carModels that pass the filters sent (the fgw code as a prefix), collects the distinct filter
 * values over all matches and pages them six at a time.
 */
final class CarQuoteRoutes {
	private static final String[] LISTS = { "vehicle", "register", "bizInfo", "forceInfo" };
	private static final String[] FILTERS = { "engine_desc", "gearbox_name", "vehicle_fgw_code" };
	private static final int PAGE = 6;

	private CarQuoteRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("chexian/chexian/renewal/check.do", CarQuoteRoutes::check);
		routes.put("chexian/chexian/quote/queryInfo.do", CarQuoteRoutes::queryInfo);
		routes.put("chexian/chexian/quote/saveQuoteInfo.do", CarQuoteRoutes::saveQuoteInfo);
		routes.put("chexian/chexian/vehicle/search.do", CarQuoteRoutes::search);
	}

	/** The seed's record of a plate, or null (a plate ending "*" names no car). */
	private static JSONObject record(String plate) {
		JSONArray records = InsurerServer.data().list("carRecords");
		for (int i = 0; i < records.length(); i++) {
			if (records.optJSONObject(i).optString("plate").equals(plate)) {
				return records.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject flow(String flowId) {
		JSONArray flows = InsurerServer.data().list("quoteFlows");
		for (int i = 0; i < flows.length(); i++) {
			if (flows.optJSONObject(i).optString("flowId").equals(flowId)) {
				return flows.optJSONObject(i);
			}
		}
		return null;
	}

	/** Opens a quote flow for the plate and tells whether its car is up for renewal here. */
	private static Answer check(Request r) {
		String plate = r.param("vehicle.licenseNo");
		JSONObject flow = InsurerServer.object("flowId", InsurerServer.data().token(8), "plate", plate,
				"cityCode", r.param("department.cityCode"), "mediaSources", r.param("partner.mediaSources"));
		InsurerServer.data().list("quoteFlows").put(flow);
		JSONObject record = record(plate);
		JSONObject answer = InsurerServer.object("flowId", flow.optString("flowId"),
				"needChooseCar", record == null || record.optString("model").isEmpty());
		JSONArray crossBorder = InsurerServer.data().list("crossBorderPrefixes");
		for (int i = 0; i < crossBorder.length(); i++) {
			if (plate.startsWith(crossBorder.optString(i))) {
				InsurerData.put(answer, "message", "开往香港的车牌不支持在此渠道投保");
				return Answer.json(answer);
			}
		}
		if (record == null) {
			InsurerData.put(answer, "message", "no");
		} else if ("abandon".equals(record.optString("status"))) {
			InsurerData.put(answer, "message", "abandon");
		} else {
			InsurerData.put(answer, "message", "yes");
			InsurerData.put(answer, "renewInfo", InsurerServer.object("skip", record.optBoolean("skip")));
			for (String flag : new String[] { "isRescue", "carType", "hasApplied" }) {
				InsurerData.put(answer, flag, record.optString(flag));
			}
		}
		return Answer.json(answer);
	}

	/** Last year's data of the flow's car, once the owner has shown the policy number's last six characters. */
	private static Answer queryInfo(Request r) {
		JSONObject flow = flow(r.param("flowId"));
		String plate = r.param("vehicle.licenseNo");
		if (flow == null || !flow.optString("plate").equals(plate)) {
			return Answer.json(InsurerServer.object("message", "no"));
		}
		JSONObject record = record(plate);
		JSONObject json = new JSONObject();
		if (record != null && "renewable".equals(record.optString("status"))) {
			String policyNo = record.optString("policyNo");
			boolean jump = "1".equals(r.param("flag.renewalJump"));
			if (!record.optBoolean("skip") && !jump
					&& !r.param("renewal.idNo").equalsIgnoreCase(policyNo.substring(policyNo.length() - 6))) {
				return Answer.json(InsurerServer.object("message", "no"));
			}
			for (String list : LISTS) {
				InsurerData.put(json, list, record.optJSONArray(list));
			}
		} else {
			InsurerData.put(json, "vehicle", new JSONArray().put(pair("vehicle.licenseNo", plate)));
			InsurerData.put(json, "register", new JSONArray().put(pair("department.cityCode", flow.optString("cityCode"))));
		}
		return Answer.json(InsurerServer.object("message", "yes", "flowId", flow.optString("flowId"), "json", json.toString()));
	}

	private static JSONObject pair(String name, String value) {
		return InsurerServer.object("name", name, "value", value);
	}

	/** Keeps the flow's pairs; Y with the car's model and description, B005 below the emission standard, N for an operating car. */
	private static Answer saveQuoteInfo(Request r) {
		JSONObject flow = flow(r.param("flowId"));
		if (flow == null) {
			return Answer.json(InsurerServer.object("status", "N", "message", "unknown flow"));
		}
		JSONObject pairs = new JSONObject(r.params);
		InsurerData.put(flow, "saved", pairs);
		JSONObject record = record(flow.optString("plate"));
		if (record != null && "operating".equals(record.optString("use"))) {
			return Answer.json(InsurerServer.object("status", "N", "message", "operating"));
		}
		if (record != null && !record.optBoolean("emissionOk", true)) {
			return Answer.json(InsurerServer.object("status", "B005", "message", "emission"));
		}
		JSONObject model = null;
		String code = record != null && !record.optString("model").isEmpty() ? record.optString("model") : r.param("vehicle.modelCode");
		JSONArray models = InsurerServer.data().list("carModels");
		for (int i = 0; i < models.length() && model == null; i++) {
			if (models.optJSONObject(i).optString("vehicle_id").equals(code)) {
				model = models.optJSONObject(i);
			}
		}
		JSONArray vehicle = new JSONArray();
		if (model != null) {
			vehicle.put(pair("vehicle.modelName", model.optString("standard_name")));
			vehicle.put(pair("vehicleVo.description", model.optString("engine_desc") + " " + model.optString("gearbox_name")));
		}
		return Answer.json(InsurerServer.object("status", "Y", "flowId", flow.optString("flowId"), "vehicle", vehicle));
	}

	/** The models that match the filters, with the distinct filter values over all matches, 6 a page. */
	private static Answer search(Request r) throws Exception {
		JSONArray models = InsurerServer.data().list("carModels");
		JSONArray matches = new JSONArray();
		for (int i = 0; i < models.length(); i++) {
			JSONObject model = (JSONObject) models.get(i);
			boolean match = r.param("brand_name").isEmpty() || (model.optString("brand_name").equals(r.param("brand_name"))
					&& model.optString("brand_id").equals(r.param("key")));
			match &= r.param("family_name").isEmpty() || model.optString("family_name").equals(r.param("family_name"));
			match &= r.param("engine_desc").isEmpty() || model.optString("engine_desc").equals(r.param("engine_desc"));
			match &= r.param("gearbox_name").isEmpty() || model.optString("gearbox_name").equals(r.param("gearbox_name"));
			match &= model.optString("vehicle_fgw_code").startsWith(r.param("vehicle_fgw_code"));
			if (match) {
				matches.put(model);
			}
		}
		if (matches.length() == 0) {
			return Answer.json(InsurerServer.object("code", 1, "results", new JSONObject()));
		}
		JSONObject distincts = new JSONObject();
		for (String filter : FILTERS) {
			Set<String> values = new LinkedHashSet<String>();
			for (int i = 0; i < matches.length(); i++) {
				values.add(matches.optJSONObject(i).optString(filter));
			}
			InsurerData.put(distincts, filter, new JSONArray(values));
		}
		JSONArray page = new JSONArray();
		int from = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE;
		for (int i = from; i < Math.min(from + PAGE, matches.length()); i++) {
			page.put(matches.get(i));
		}
		return Answer.json(InsurerServer.object("code", 0,
				"results", InsurerServer.object("distincts", distincts, "vehicles", page)));
	}
}
