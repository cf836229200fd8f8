/*
 * Plain data holder for one appeal, turned into JSON by Gson in AppealActivity. Gson uses the
 * field names as keys by default, so the capitalized names here become the JSON keys.
 * AppealActivity sets only Id, LoginId and AppealContent; the other two stay null, and Gson leaves
 * null fields out by default.
 */
package com.jalnevo.demo.User.Setting;

public class AppealInfo {
    /**
     * The capitalized field names are the JSON keys, so renaming a field changes the key the
     * server receives.
     */
    private int Id;
    private int LoginId;
    private String AppealContent;
    private String AppealCreateTime;
    private String AppealStatus;

    public AppealInfo(int id, int loginId, String appealContent, String appealCreateTime, String appealStatus) {
        Id = id;
        LoginId = loginId;
        AppealContent = appealContent;
        AppealCreateTime = appealCreateTime;
        AppealStatus = appealStatus;
    }

    /**
     * AppealActivity uses this constructor and fills the fields through setters.
     */
    public AppealInfo() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLoginId() {
        return LoginId;
    }

    public void setLoginId(int loginId) {
        LoginId = loginId;
    }

    public String getAppealContent() {
        return AppealContent;
    }

    public void setAppealContent(String appealContent) {
        AppealContent = appealContent;
    }

    public String getAppealCreateTime() {
        return AppealCreateTime;
    }

    public void setAppealCreateTime(String appealCreateTime) {
        AppealCreateTime = appealCreateTime;
    }

    public String getAppealStatus() {
        return AppealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        AppealStatus = appealStatus;
    }
}
