// A stand-in for ShareSDK's cn.sharesdk.framework.InnerShareParams (the SDK is not served): the content of
// a share, base of Platform.ShareParams.
package cn.sharesdk.framework;

import java.util.HashMap;

public class InnerShareParams {
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setShareType(int shareType) {
        params.put("shareType", shareType);
    }

    public HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(params);
    }
}
