/*
 * Builds a key-sorted k=v&k=v string from request parameters. signParams JSON-encodes each value
 * with Gson and passes the sorted map to signSortedParams. That method sorts again, joins the
 * pairs with buildQueryString, and appends key=… when a key is given. It then prints the unsigned
 * query.
 */
package com.jalnovia.banbanapp.tools;

import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.StringUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * 将请求参数值用 Gson 转为 JSON 后, 按键排序拼接
     */
    public static String signParams(Map<String, Object> params, String key) {
        // Orders keys by String.compareTo, the same order a plain TreeMap uses. A null key throws
        // a NullPointerException.
        Map<String, String> resultMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        for (String paramKey : params.keySet()) {
            // Every value goes through Gson, so a String value gains quotes: abc becomes "abc",
            // with the quotes.
            resultMap.put(paramKey, GsonUtils.getGson().toJson(params.get(paramKey)));
        }
        return signSortedParams(resultMap, key);
    }



    /**
     * 按键排序拼接参数并附加 key, 始终返回 null
     */
    public static String signSortedParams(Map<String, String> params, String key) {
        if(null == params || params.isEmpty()) {
            return null;
        }
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        map.putAll(params);
        String query = buildQueryString(map);
        String signedQuery;
        if (!StringUtils.isEmpty(key)) {
            signedQuery = query + "&" + "key=" + key;
        } else {
            signedQuery = query;
        }
        System.out.println(query);
        return null;
    }

    /**
     * 将已排序的参数拼接成: k=v&k=v格式, 跳过空值
     */
    public static String buildQueryString(Map<String,String> params){
        StringBuffer query = new StringBuffer();
        for(String key:params.keySet()){
            if (StringUtils.isEmpty(params.get(key))) {
                continue;
            }
            query.append("&").append(key).append("=").append(params.get(key));
        }
        // Drops the leading "&": {b=2, a=1} gives a=1&b=2. If every value is skipped the buffer is
        // empty, and substring(1) throws StringIndexOutOfBoundsException.
        return query.substring(1);
    }


}
