/*
 * Shared string keys, request codes, limits and image-resize URL suffixes used across the app.
 */
package com.dalvevex.app.common.constant;

public class AppConstants {
    /**
     * Keys and request codes are matched by value, so changing a value breaks every place that
     * writes or reads the old one.
     */
    public static final String USER_ID = "user_id";
    public static final String COMPANY_ID = "company_id";
    public static final String ID = "id";
    public static final String DATA = "data";
    public static final String ADDRESS = "address";
    public static final String TRUE_OR_FALSE = "true_or_false";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String CODE = "code";
    public static final String POSITION = "position";
    public static final String USER_NAME = "user_name";
    public static final String MARK = "mark";
    public static final int REQUEST_CODE = 10003;
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String WEB_URL = "web_url";
    public static final String USER_PHONE = "user_phone";
    public static final String  LNG = "lng";
    public static final String CLAZZ = "clazz";
    public static final String THEME = "theme";
    public static final String HINT = "hint";
    public static final String LIMIT = "limit";
    public static final String NUMBER = "number";
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_201 = 201;
    public static final String CONFIG = "config";
    public static final String SHAKE = "shake";
    public static final String URL2 = "url2";
    public static final String LAT = "lat";
    /**
     * The value ends in "2", unlike the constant name, so the value and not the name is the key
     * that gets matched.
     */
    public static final String WAP_URL_CONFIG = "wap_url_config2";
    /**
     * The key string differs from the constant name, so code that compares raw strings must use
     * the value.
     */
    public static final String VISITOR_URL = "fangke_url";
    public static final String JOB_POSITION_URL = "gongwei_url";
    /**
     * The value carries the "_4" suffix, and that full string is what gets matched.
     */
    public static final String SPLASH_VERSION = "splash_version_4";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int SPECIAL_REQUEST_CODE_666 = 666;
    public static final String SELECT_MEMBER_TYPE = "select_Member_type";
    public static final String RESULT = "result";
    public static final int REQUEST_CODE_9527 = 9527;
    public static final int REQUEST_CODE_10002 = 10002;
    public static final int REQUEST_CODE_10004 = 10004;
    public static final int REQUEST_CODE_10005 = 10005;
    public static final int MAX_COUNT_8 = 8;

    /**
     * Query strings that ask OSS image processing to resize an image to fit within the given
     * height and width while keeping its aspect ratio (m_lfit). Each one begins with "?", so it
     * must be appended to a URL that has no query yet. For example, a .jpg URL plus SIZE_80 yields
     * an image no larger than 80 by 80.
     */
    public static class ImageSizeSuffix {
        public static final String SIZE_280 = "?x-oss-process=image/resize,m_lfit,h_280,w_280";
        public static final String SIZE_256 = "?x-oss-process=image/resize,m_lfit,h_256,w_256";
        public static final String SIZE_200 = "?x-oss-process=image/resize,m_lfit,h_200,w_200";
        public static final String SIZE_150 = "?x-oss-process=image/resize,m_lfit,h_150,w_150";
        public static final String SIZE_100 = "?x-oss-process=image/resize,m_lfit,h_100,w_100";
        public static final String SIZE_80 = "?x-oss-process=image/resize,m_lfit,h_80,w_80";
        /**
         * The name gives height first: 60 high and 100 wide.
         */
        public static final String SIZE_60X100 = "?x-oss-process=image/resize,m_lfit,h_60,w_100";
        /**
         * Likewise, this one is 120 high and 200 wide.
         */
        public static final String SIZE_120X200 = "?x-oss-process=image/resize,m_lfit,h_120,w_200";
        public static final String SIZE_300 = "?x-oss-process=image/resize,m_lfit,h_300,w_300";
    }
}
