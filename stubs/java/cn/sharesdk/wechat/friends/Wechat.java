// A stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (the SDK is not served): only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
