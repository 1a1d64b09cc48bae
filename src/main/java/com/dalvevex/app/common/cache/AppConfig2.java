package com.dalvevex.app.common.cache;

/**
 * Keys under which CacheManager keeps shared data. Callers that cache per company or per query
 * append the company code or the query values to the key.
 */
public class AppConfig2 {

    private static AppConfig2 instance;

    /** Id of the signed-in user, set when the main screen opens. */
    public int userId;

    public String briefingDraftKey = "briefing_draft";
    public String briefingLabelsKey = "briefing_labels";
    public String titleKey = "briefing_title";
    public String cabinetUserKey = "cabinet_user";
    public String longitudeKey = "longitude";
    public String latitudeKey = "latitude";
    public String companyInfoKey = "company_info";
    public String messageKey = "message_";
    public String lockerListKey = "locker_list";
    public String cacheKeyPrefix = "msg_type_";
    public String countryListKey = "country_list";
    public String memberListKey = "member_list";
    public String saasScoreForMonthAvg = "saas_score_month_avg_";

    public static AppConfig2 getInstance() {
        if (instance == null) {
            synchronized (AppConfig2.class) {
                if (instance == null) {
                    instance = new AppConfig2();
                }
            }
        }
        return instance;
    }
}
