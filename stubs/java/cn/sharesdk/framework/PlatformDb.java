// A stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the authorised user's data of a platform.
// The stand-in never authorises anyone, so it holds no user.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void removeAccount() {
        userId = null;
        userName = null;
        userIcon = null;
    }
}
