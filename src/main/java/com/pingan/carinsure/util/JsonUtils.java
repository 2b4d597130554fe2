/*
 * Turns a JSON response holding code, message and a result array into a JsonBean, building one
 * instance of the given class per array element. For each declared field except "_id", it finds
 * the setter named "set" plus the capitalized field name and feeds it the value from the element's
 * key of the same name. int, long, short and Date fields are converted first; every other value is
 * passed in as org.json returned it.
 */
package com.pingan.carinsure.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**json常用工具
 * 
 *
 */
public class JsonUtils {
    /**
     * 将json串转为JsonBean对象
     * 
     * @param description
     * @param calssName
     *            json的Entity
     */
    public static <T> JsonBean<T> parseJsonBean(String description, Class<T> calssName)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException {

        JsonBean<T> goodsListPage = new JsonBean<T>();

        JSONObject jsonObject = new JSONObject(description);
        goodsListPage.setCode(jsonObject.getInt("code"));
        goodsListPage.setMessage(jsonObject.getString("message"));

        String result = jsonObject.getString("result");
        // getString turns a JSON null into the text "null". A missing "result" key throws
        // JSONException here, and a non-array value throws at getJSONArray.
        if (!result.equals("null")) {
            List<T> goodsList = new ArrayList<T>();
            JSONArray objStr = jsonObject.getJSONArray("result");// 解析list数据
            Field[] fields;
            int length = objStr.length();
            JSONObject jsonChild;
            for (int i = 0; i < length; i++) {
                // Every element must be a JSON object; anything else throws ClassCastException.
                jsonChild = (JSONObject) objStr.opt(i);
                // getDeclaredFields lists only fields declared on this class, not inherited ones.
                fields = calssName.getDeclaredFields();
                // newInstance needs an accessible no-argument constructor.
                T clsz = calssName.newInstance();
                for (Field field : fields) {
                    String fileName = field.getName();
                    if ("_id".equals(fileName)) {
                        continue;
                    }
                    // set参数的方法
                    Method method = calssName.getDeclaredMethod("set" + AppHelper.capitalize(fileName), field.getType());
                    // opt gives null for a missing key and JSONObject.NULL, whose text is "null",
                    // for a JSON null. The next check skips both, so the field keeps its default
                    // value.
                    Object value = jsonChild.opt(fileName);

                    // 方法有效性判断及Json中此fileName是否对应对象，无对象径无法取得值，这里可以做容错处理
                    if (method != null && method.getName() != null && value != null && !value.toString().equals("null")) {
                        // Primitives are parsed from their text form: 12 or "12" gives 12, while
                        // "12.5" throws NumberFormatException.
                        if (field.getType().getName().equals("int")) { // 判断属性类型
                            method.invoke(clsz, Integer.valueOf(value.toString()));
                        } else if (field.getType().getName().equals("long")) {
                            method.invoke(clsz, Long.valueOf(value.toString()));
                        } else if (field.getType().getName().equals("short")) {
                            method.invoke(clsz, Short.valueOf(value.toString()));
                        } else if (field.getType() == Date.class) {
                            // Date.parse is lenient but throws IllegalArgumentException for text
                            // it cannot read.
                            @SuppressWarnings("deprecation")
                            long parse = Date.parse(value.toString());
                            method.invoke(clsz, new Date(parse));
                        } else {
                            // No conversion happens here, so the JSON type must fit the setter. A
                            // number passed to a String setter makes invoke throw
                            // IllegalArgumentException.
                            method.invoke(clsz, value);
                        }
                    }

                }
                goodsList.add(clsz);
            }
            goodsListPage.setResult(goodsList);
            return goodsListPage;
        }
        // When result is null, the bean carries only code and message, and setResult is never
        // called.
        return goodsListPage;

    }
}
