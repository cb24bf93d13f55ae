package com.nordavio.manager.usercenter.entry;

import java.util.ArrayList;

/**
 * The "response" part of a user-centre answer: the error of a failed request, the user of a log in or
 * registration, or the region lists.
 */
public class UserCenterResponse {
    private String errorCode;
    private String errorMsg;
    private String userId;
    private String userName;
    private String loginName;
    private String avatar;
    private String phone;
    private String email;
    private String token;
    private String peopleId;
    private String rmwId;
    private String regionName;
    private ArrayList<Regions> hotRegions;
    private ArrayList<Regions> allRegions;

    public String getErrorCode() {
        // Callers compare it with equals() on every failure.
        return errorCode == null ? "" : errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public String getRmwId() {
        return rmwId;
    }

    public String getRegionName() {
        return regionName;
    }

    public ArrayList<Regions> getHotRegions() {
        return hotRegions == null ? new ArrayList<Regions>() : hotRegions;
    }

    public ArrayList<Regions> getAllRegions() {
        return allRegions;
    }
}
