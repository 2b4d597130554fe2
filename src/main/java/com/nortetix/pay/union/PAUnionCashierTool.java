/*
 * An immutable value with six fields. toJsonObject writes each field under the key of the same
 * name, in declaration order.
 */
package com.nortetix.pay.union;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pay tool the merchant offers in the cashier, in the order it gives.
 */
public class PAUnionCashierTool {
	private final String type;
	private final String name;
	private final String code;
	private final String desc;
	private final int order;
	private final String useDesc;

	public PAUnionCashierTool(String type, String name, String code, String desc, int order, String useDesc) {
		this.type = type;
		this.name = name;
		this.code = code;
		this.desc = desc;
		this.order = order;
		this.useDesc = useDesc;
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			// With Android's JSONObject, putting a null value removes the key, so null strings
			// leave their keys out of the object.
			json.put("type", type);
			json.put("name", name);
			json.put("code", code);
			json.put("desc", desc);
			// order goes in as a JSON number, not text.
			json.put("order", order);
			json.put("useDesc", useDesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even after a caught failure, so it may hold only the keys written before it.
		return json;
	}
}
