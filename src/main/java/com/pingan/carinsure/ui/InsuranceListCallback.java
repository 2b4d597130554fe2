/*
 * Handles the insurance list response for InsuranceListFragment.loadInsuranceList. A JSON body
 * with code 0 and a non-empty result array becomes InsuranceType items. Only items with status 0
 * that are not already present are kept, and they replace the fragment's list, the FinalDb cache
 * and the adapter's display. Other codes, empty arrays and parse errors only log and leave all
 * three unchanged. The fragment's static requesting flag is cleared after a successful refresh and
 * set after a failure that carries a Throwable.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.bean.InsuranceType;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class InsuranceListCallback extends AjaxCallBack<Object> {
	final InsuranceListFragment fragment;

	InsuranceListCallback(InsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		// A failure with no Throwable is ignored completely, including the requesting flag.
		if (t != null) {
			super.onFailure(t, strMsg);
			InsuranceListFragment.requesting = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		if (t != null) {
			Log.e("getMappInsuranceList", t.toString());
			String result = t.toString();
			try {
				JSONObject obj = new JSONObject(result);
				Log.d("MainActivity", "" + result);
				int code = obj.getInt("code");
				// getString requires a message key here, so a response without one throws and the
				// whole response is dropped.
				obj.getString("message");
				switch (code) {
				case 0: {
					JSONArray resultArray = obj.getJSONArray("result");
					Log.e("parseInsuranceJson",
							"get result=" + resultArray.toString());
					// An empty result array keeps the current list and cache, so an empty server
					// reply does not wipe cached products.
					if (resultArray != null && resultArray.length() > 0) {
						// Items are parsed into a separate list first, so a missing field in any
						// item leaves the shown list and the cache as they were.
						List<InsuranceType> parsed = new ArrayList<InsuranceType>();
						for (int j = 0; j < resultArray.length(); j++) {
							JSONObject resultObj = resultArray.getJSONObject(j);
							InsuranceType type = new InsuranceType();
							type.setImageName(resultObj.getString("imageName"));
							type.setRegionId(resultObj.getString("regionId"));
							type.setStatus(resultObj.getString("status"));
							type.setImageUrl(resultObj.getString("imageUrl"));
							type.setPageLabel(resultObj.getString("pageLabel"));
							type.setVersion(resultObj.getString("version"));
							type.setSystemType(resultObj
									.getString("systemType"));
							type.setImageLableDoc(resultObj
									.getString("imageLableDoc"));
							type.setImageMainDoc(resultObj
									.getString("imageMainDoc"));
							type.setImageSubheadDoc(resultObj
									.getString("imageSubheadDoc"));
							// org.json getInt also accepts numeric strings such as "3", but throws
							// for missing or non-numeric values, which drops the whole batch.
							type.setImageOrder(resultObj.getInt("imageOrder"));
							type.setImageType(resultObj.getInt("imageType"));
							type.setInsuranceType(resultObj
									.getString("insuranceType"));
							type.setColor(resultObj.getString("color"));
							type.setJumpType(resultObj.getString("jumpType"));
							type.setJumpUrl(resultObj.getString("jumpUrl"));
							// status is parsed as an int, so "0" is kept, "1" is skipped, and a
							// non-numeric status throws into the generic catch. Duplicates are
							// detected with InsuranceType.equals.
							if (Integer.parseInt(type.getStatus()) == 0 && !parsed.contains(type)) {
								parsed.add(type);
							}
						}
						// Refilled in place rather than reassigned, keeping the same list object
						// that was passed to the adapter's constructor.
						fragment.insuranceTypes.clear();
						fragment.insuranceTypes.addAll(parsed);
						// 用最新列表替换本地缓存
						fragment.db.deleteByWhere(InsuranceType.class, null);
						for (InsuranceType type : fragment.insuranceTypes) {
							fragment.db.save(type);
						}
						fragment.adapter.notifyDataSetChanged();
						// Cleared only on this path, after the list and cache have actually been
						// replaced.
						InsuranceListFragment.requesting = false;
					}
				}
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.e("MainAcitivty", "" + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("MainAcitivty", "" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
