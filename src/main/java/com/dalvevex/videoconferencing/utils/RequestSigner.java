/*
 * Produces HMAC-SHA256 request signatures for the conference REST API. sign splits a full URL into
 * path and query parameters; buildStringToSign joins the method, the path relative to baseUrl, the
 * sorted encoded parameters and a digest of the body on separate lines; hmacSha256 signs that text
 * with the key and Base64-encodes it. signConferenceControl builds the control URL from baseUrl
 * and signs it with the configured token.
 */
package com.dalvevex.videoconferencing.utils;

import com.dalvevex.videoconferencing.AppConfig;
import com.dalvevex.videoconferencing.codec.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

public class RequestSigner {

    /**
     * Every signed URL must start with this prefix, since buildStringToSign drops exactly this
     * many leading characters.
     */
    public static String baseUrl = "https://sdk.xylink.com/api/rest/external/v1/";


    /**
     * 构建stringToSign字符串
     *
     * @param url    以baseUrl开头、不含query参数的请求地址
     * @param query  url中的query参数
     * @param data   body
     * @param method HTTP方法
     * @return stringToSign字符串
     * @throws Exception
     * @Description: 构建stringToSign字符串, 对输入data的前100字节使用sha256算法摘要，
     * 再转换为base64的字符串
     */
    protected String buildStringToSign(String url, Map<String, String> query, String data, String method) throws Exception {
        StringBuffer result = new StringBuffer(method);
        result.append("\n");
        result.append(url.substring(baseUrl.length()));
        result.append("\n");
        // Sorting the keys makes the result independent of map order, e.g. entries b=2 and a=1
        // become a=1&b=2.
        List<String> names = new ArrayList<String>(query.keySet());
        Collections.sort(names);
        for (String name : names) {
            result.append(name).append("=");
            try {
                result.append(URLEncoder.encode(query.get(name), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            result.append("&");
        }
        // Drops the trailing '&'; with no parameters it removes the newline after the path
        // instead.
        result.deleteCharAt(result.length() - 1);
        result.append("\n");

        byte[] buff = data.getBytes("utf-8");
        if (buff.length == 0) {
            result.append(Base64Utils.encodeBase64String(DigestUtils.sha256("")));
        } else {
            // Only the first 100 bytes of the UTF-8 body are hashed, so a 250-byte body and
            // another sharing its first 100 bytes give the same digest line.
            int size = buff.length > 100 ? 100 : buff.length;
            byte[] head = Arrays.copyOf(buff, size);
            result.append(Base64Utils.encodeBase64String(DigestUtils.sha256(head)));
        }

        return result.toString();
    }

    /**
     * @param data       stringToSign字符串
     * @param key        secretKey
     * @return String
     * @Description: 根据传入的参数生成HmacSHA256签名字符串
     */
    private String hmacSha256(String data, String key) throws SignatureException {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            return Base64Utils.encodeBase64String(mac.doFinal(data.getBytes("UTF8")));
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * @param data        body
     * @param httpMethod  GET/PUT/POST/DELETE
     * @param secretKey   密钥
     * @param queryString 带query参数的完整请求地址
     * @return String
     * @Description: 对请求进行签名
     */
    public String sign(String data, String httpMethod, String secretKey, String queryString) {

        try {
            Map<String, String> query = new HashMap<String, String>();
            int pos = queryString.indexOf("?");
            String[] params = queryString.substring(pos + 1).split("&");
            for (String param : params) {
                String[] p = param.split("=");
                // Values are stored as they appear in the URL and are URL-encoded again when the
                // string to sign is built. A URL without '?' or a parameter without '=' throws
                // here, and any exception makes sign return null.
                query.put(p[0], p[1]);
            }
            String toSign = buildStringToSign(queryString.substring(0, pos), query, data, httpMethod);
            String signature = hmacSha256(toSign, secretKey);
            return signature.replace(" ", "+");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 会议控制接口请求签名
     */
    public String signConferenceControl(String body, String conferenceNumber, String controlCode, String httpMethod) {
        // enterpriseId is the only query parameter, so the query line of the string to sign holds
        // just that pair.
        String quertString = baseUrl + "conferenceControl/" + conferenceNumber + "/" + controlCode + "?enterpriseId=" + AppConfig.enterpriseId;
        return this.sign(body, httpMethod, AppConfig.token, quertString);
    }

}
