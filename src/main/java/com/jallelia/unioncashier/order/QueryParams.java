/*
 * Converts between parameter maps and '&'-joined key=value strings. A value can be a bracketed
 * list such as [{..},{..}]. toQueryString writes such lists for commodity values. splitQueryPairs
 * keeps a bracketed value in one pair even when it holds inner '&' characters, and parseQuery and
 * SignUtils both rely on it.
 */
package com.jallelia.unioncashier.order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QueryParams {

    /**
     * Map 转换为url key=value 以&号分割
     */
    public static String toQueryString(Map<String, String[]> params) {

        // Keys are sorted, so the output does not depend on map order, and "[]" is removed from
        // each key name.
        String rlt = "";

        List<String> keys = new ArrayList<String>(params.keySet());

        Collections.sort(keys);

        for (int i = 0, size = keys.size(); i < size; i++) {

            String key = keys.get(i);

            String[] val_arr = params.get(key);
            StringBuffer vb = new StringBuffer();
            // If the first value contains "commodityNo=", every value is wrapped as {value} inside
            // brackets. Otherwise only the first value is written. Example:
            // {"b":["2"],"a[]":["commodityNo=1","commodityNo=2"]} gives
            // "a=[{commodityNo=1},{commodityNo=2}]&b=2". Each key needs a non-empty array, because
            // val_arr[0] is read first.
            if(val_arr[0].indexOf("commodityNo=") != -1){
                vb.append("[");
                for(int j =0;j< val_arr.length;j++){
                    String val = val_arr[j];
                    vb.append("{").append(val);
                    if(j == val_arr.length-1){
                        vb.append("}");
                    }else{
                        vb.append("},");
                    }
                }
                vb.append("]");
            }else{
                vb.append(val_arr[0]);
            }
            // Every pair except the last gets a trailing '&'.
            rlt = (i == keys.size() - 1) ? (rlt += key.replace("[]", "") + "=" + vb.toString())
                    : (rlt += key.replace("[]", "") + "=" + vb.toString() + "&");

        }

        return rlt;
    }

    /**
     * 解析url key=value 为map
     */
    public static Map<String, String> parseQuery(String query) {

        // A LinkedHashMap keeps the pairs in the order splitQueryPairs returns them. For a
        // duplicate key, the later pair's value wins.
        Map<String, String> parameters = new LinkedHashMap<String, String>();

        String[] rlts = splitQueryPairs(query);

        for (int i = 0, len = rlts.length; i < len; i++) {
            // The limit -1 keeps empty parts. "k" yields "". "k=" yields "". "k=a=b" yields "a=b",
            // taken from everything after the first '='.
            String[] keyValue = rlts[i].split("=", -1);

            String value = "";

            if (keyValue.length == 1) {
                value = "";
            } else if (keyValue.length > 2) {
                value = rlts[i].substring(keyValue[0].length() + 1);
            } else {
                value = keyValue[1];

            }
            parameters.put(keyValue[0], value);
        }
        return parameters;

    }

    /**
     * Returns null, not an empty array, for null or empty input. Without any '[' it is a plain
     * split on '&'. Otherwise it peels off the first pair, recurses on the rest, and appends the
     * first pair last, so the pairs come back last-first. Example: "a=1&b=[x]&c=2" gives
     * ["c=2","b=[x]","a=1"].
     */
    public static String[] splitQueryPairs(String query) {

        String rlts[] = null;

        if (query == null || query.length() == 0) {
            return rlts;
        }

        if (!query.contains("[")) {
            return query.split("&");
        }

        StringBuffer keyValueIndex = new StringBuffer();
        // The key is everything before the first '='; the value is parsed from the remaining
        // subQuery.
        int pos = query.indexOf("=");

        keyValueIndex.append(query.substring(0, pos)).append("=");

        String subQuery = query.substring(pos + 1, query.length());
        int lastIndex = 0;
        if (subQuery.startsWith("[")) {
            int offset = 0;
            int open = 0, cose = 0;
            // 找到与第一个 '[' 配对的 ']'
            for (int len = subQuery.length(); offset < len; offset++) {

                // Counts '[' and ']' from the start of the value and stops where the counts first
                // match. Example: "[{a},{b}]&c=1" stops at offset 8, so lastIndex is 9, the value
                // is "[{a},{b}]", and the rest starts at "c=1".
                if (subQuery.charAt(offset) == '[') {
                    open++;
                }

                if (subQuery.charAt(offset) == ']') {
                    cose++;
                }
                if (open != 0 && open == cose) {
                    break;
                }
            }
            lastIndex = offset + 1;
        } else {
            // A plain value runs to the next '&', or to the end if there is none.
            lastIndex = subQuery.indexOf("&");
            if (lastIndex == -1) {
                lastIndex = subQuery.length();
            }
        }

        keyValueIndex.append(subQuery.substring(0, lastIndex));

        // The +1 skips the '&' after the value. When the value reaches the end, the rest is empty,
        // and the recursion returns null.
        String nextQuery = lastIndex < subQuery.length() ? subQuery.substring(lastIndex + 1, subQuery.length()) : "";

        String[] nextRlts = splitQueryPairs(nextQuery);
        if (nextRlts != null) {
            // The remaining pairs come first and this pair goes at the end, which gives the
            // reversed order.
            rlts = Arrays.copyOf(nextRlts, nextRlts.length + 1);
            rlts[rlts.length - 1] = keyValueIndex.toString();
        } else {
            rlts = new String[]{keyValueIndex.toString()};
        }

        return rlts;
    }
}
