// A stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (the SDK is not served): only its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
