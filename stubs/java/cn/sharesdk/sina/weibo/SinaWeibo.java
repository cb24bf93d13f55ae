// A stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (the SDK is not served): only its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
