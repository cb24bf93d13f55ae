package com.nordavio.http;

import android.content.Context;

import com.nordavio.base.App;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.HotWordRequestResult;
import com.nordavio.entry.TopicResult;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PreferenceUtils;

import java.io.File;

/**
 * Runs the HttpRequestUtils call its tag names, off the main thread, and reports the answer's data
 * and result part to the NetCallBack on the main thread. Tags and execute(...) arguments:
 * 1 comment list, 2 hot comments, 3 detail comments (articleId, maxId, count, "true" for the raw
 * JSON data); 4 submit a comment (articleId, commentId, repCommentId, content, replyUserId,
 * categoryId, type, picturePath or ""); 5 like a comment (articleId, commentId); 6 one comment
 * (commentId, "true" for raw JSON); 7 topic (articleId, categoryId); 14 live room entries (liveId,
 * liveType, sinceId, maxId); 17 hot words, the first stored as preference "hot_word";
 * 31 live status counts (articleId, liveId, articleType).
 */
public class NetTask extends NetTaskBase {

    public NetTask(int tag, Context context, NetCallBack netCallBack) {
        super(tag, context, netCallBack);
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpRequestUtils http = new HttpRequestUtils();
        try {
            switch (mTag) {
                case 1:
                case 2:
                case 3:
                    return data(http.getComment(arg(params, 0), arg(params, 1), Integer.parseInt(arg(params, 2)),
                            mTag, "true".equals(arg(params, 3))));
                case 4:
                    String picture = arg(params, 7);
                    BaseResult submitted = http.submitComment(arg(params, 0), arg(params, 1), arg(params, 2),
                            arg(params, 3), arg(params, 4), arg(params, 5), arg(params, 6),
                            CheckUtils.isEmptyStr(picture) ? null : new File(picture));
                    return result(submitted);
                case 5:
                    return result(http.supportComment(arg(params, 0), arg(params, 1)));
                case 6:
                    return data(http.getCommentDetail(arg(params, 0), "true".equals(arg(params, 1))));
                case 7:
                    TopicResult topic = http.getSubject(arg(params, 0), arg(params, 1));
                    if (topic == null) {
                        return null;
                    }
                    mResponse = topic.getResult();
                    return topic.getData();
                case 14:
                    return data(http.getLiveData(arg(params, 0), arg(params, 1), arg(params, 2), arg(params, 3)));
                case 17:
                    HotWordRequestResult hot = http.getHotWord();
                    if (hot != null && CheckUtils.isNoEmptyList(hot.getData())) {
                        PreferenceUtils.saveStringPreference("hot_word", hot.getData().get(0), App.getInstance());
                    }
                    return result(hot);
                case 31:
                    return data(http.getLiveStatus(arg(params, 0), arg(params, 1), arg(params, 2)));
                default:
                    return null;
            }
        } catch (Exception e) {
            mError = e;
            return null;
        }
    }

    /** The answer's data (null when there is no answer), keeping its result part for the callback. */
    private Object data(BaseResult result) {
        if (result == null) {
            return null;
        }
        mResponse = result.getResult();
        return result.getData();
    }

    /** The answer itself for calls without data. */
    private Object result(BaseResult result) {
        if (result != null) {
            mResponse = result.getResult();
        }
        return result;
    }

    private static String arg(Object[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index].toString() : "";
    }
}
