/*
 * Parses the recommended-product response for HomeFragment. When "code" is 0 and "result" is a
 * non-empty array, it clears the fragment's fashionBeans and refills it with one FashionBean per
 * element. It then sends message 1 to the fragment's handler, which saves the list and refreshes
 * the adapter. Any other code, an empty array or a JSON error that occurs before the clear leaves
 * the current list as it was. Failures and start events are only passed to the superclass.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.bean.FashionBean;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FashionListCallBack extends AjaxCallBack<Object> {

    private final HomeFragment f;

    FashionListCallBack(HomeFragment homeFragment) {
        this.f = homeFragment;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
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
            String str = t.toString();
            try {
                JSONObject jsonObject = new JSONObject(str);
                // getInt throws JSONException when "code" is missing or not numeric, and the catch
                // below absorbs it.
                int code = jsonObject.getInt("code");
                switch (code) {
                    case 0:
                        JSONArray array = jsonObject.getJSONArray("result");
                        if (array != null && array.length() > 0) {
                            // The list is cleared only once a non-empty array has arrived, so
                            // cached rows stay on screen when the server returns nothing.
                            f.fashionBeans.clear();
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = array.getJSONObject(i);
                                FashionBean bean = new FashionBean();
                                // The first item keeps its imageUrl unchanged. Every later item
                                // with a '?' has its URL rewritten below.
                                if (i != 0) {
                                    bean.setProductName(object
                                            .optString("productName"));
                                    String imageUrl = object
                                            .optString("imageUrl");
                                    // keep the part before the first '?' and the part after the last '?'
                                    int start = imageUrl.indexOf('?');
                                    int end = imageUrl.lastIndexOf('?');
                                    bean.setImageUrl(start < 0 ? imageUrl
                                            : imageUrl.substring(0, start)
                                            + '?'
                                            + imageUrl.substring(end + 1,
                                            imageUrl.length()));
                                    bean.setProductCode(object
                                            .optString("productCode"));
                                    bean.setProductDesc(object
                                            .optString("productDesc"));
                                    bean.setShowOrder(object
                                            .optString("showOrder"));

                                } else {
                                    bean.setProductName(object
                                            .optString("productName"));
                                    bean.setImageUrl(object
                                            .optString("imageUrl"));
                                    bean.setProductCode(object
                                            .optString("productCode"));
                                    bean.setProductDesc(object
                                            .optString("productDesc"));
                                    bean.setShowOrder(object
                                            .optString("showOrder"));
                                }
                                f.fashionBeans.add(bean);
                            }

                            // Sent once after the loop, so the database write and adapter refresh
                            // happen once per response.
                            f.handler.sendEmptyMessage(1);

                        }
                        break;
                    default:
                        break;

                }
            } catch (JSONException e) {
                // A parse error partway through leaves fashionBeans partly refilled, and no
                // refresh message is sent.
                e.printStackTrace();
            }

        }
    }

}
