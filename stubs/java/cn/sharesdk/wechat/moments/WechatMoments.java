// A stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (the SDK is not served): only its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
