// Stand-in for the insurer's product endpoints that the product lists and the three-tab main call
// (the hot list, the products of a type, their sales counts, the recommended products); part of
// InsurerServer. Products come from the seed's "products", in
// showOrder; sales counts are the seed's policies of each product.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.InsurerServer.Answer;
import stubserver.InsurerServer.Request;
import stubserver.InsurerServer.Route;

final class ProductRoutes {
	private ProductRoutes() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("u/uportal/everyoneFancy.do", ProductRoutes::hot);
		routes.put("u/uportal/getMappProductList.do", ProductRoutes::ofType);
		routes.put("u/uportal/getInsureStatistic.do", ProductRoutes::statistic);
		routes.put("u/uportal/getRecommendProductInfos.do", ProductRoutes::recommended);
	}

	/** The seed's products that match, by showOrder. */
	private static List<JSONObject> products(Predicate<JSONObject> match) {
		JSONArray all = InsurerServer.data().list("products");
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (match.test(all.optJSONObject(i))) {
				chosen.add(all.optJSONObject(i));
			}
		}
		chosen.sort(Comparator.comparingInt(product -> product.optInt("showOrder")));
		return chosen;
	}

	/** The given fields of each product. */
	private static JSONArray fields(List<JSONObject> products, String... names) {
		JSONArray result = new JSONArray();
		for (JSONObject product : products) {
			JSONObject item = new JSONObject();
			for (String name : names) {
				InsurerData.put(item, name, product.opt(name));
			}
			result.put(item);
		}
		return result;
	}

	/** The hot products. */
	private static Answer hot(Request r) {
		return InsurerServer.result(0, "成功", fields(products(p -> p.optBoolean("hot")),
				"productCode", "productName", "quotedPrice", "productUrl", "productDesc", "imageUrl", "imageName"));
	}

	/** The products of the insuranceType sent. */
	private static Answer ofType(Request r) {
		List<JSONObject> chosen = products(p -> p.optString("insuranceType").equals(r.param("insuranceType")));
		return InsurerServer.result(0, "成功", fields(chosen, "itemId", "imageUrl", "imageMainDoc", "imageSubheadDoc",
				"price", "originalPrice", "productUrl", "showOrder", "productName", "productCode"));
	}

	/** The sales count of each product asked for: those of the insuranceType sent, or the productCode list. */
	private static Answer statistic(Request r) {
		List<String> codes = Arrays.asList(r.param("productCode").split(","));
		List<JSONObject> asked = products(p -> r.param("insuranceType").isEmpty() ? codes.contains(p.optString("productCode"))
				: p.optString("insuranceType").equals(r.param("insuranceType")));
		JSONObject answer = InsurerServer.object("code", 0, "msg", "成功");
		JSONArray policies = InsurerServer.data().list("policies");
		for (JSONObject product : asked) {
			int sold = 0;
			for (int i = 0; i < policies.length(); i++) {
				if (policies.optJSONObject(i).optString("productCode").equals(product.optString("productCode"))) {
					sold++;
				}
			}
			InsurerData.put(answer, product.optString("productCode"), String.valueOf(sold));
		}
		return Answer.json(answer);
	}

	/** The recommended products, their images asked at the home list's 150 px. */
	private static Answer recommended(Request r) {
		JSONArray result = fields(products(p -> p.optBoolean("recommend")),
				"productName", "productCode", "productDesc", "showOrder", "imageUrl");
		for (int i = 0; i < result.length(); i++) {
			JSONObject item = result.optJSONObject(i);
			InsurerData.put(item, "imageUrl", item.optString("imageUrl") + "?w=150");
		}
		return InsurerServer.result(0, "成功", result);
	}
}
