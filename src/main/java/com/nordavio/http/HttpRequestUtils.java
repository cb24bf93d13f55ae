/*
 * Wraps the app's HTTP calls to its news, government, comment, question and user-center endpoints.
 * Each method builds a string parameter map or a JSON body, sends it through HttpBot, and turns
 * the reply into an entity with HttpParseUtils, Gson or a dedicated JSON parser. Most methods
 * catch failures and return null, so callers treat null as "no data"; getComment, supportComment,
 * getCommentDetail and getLifeService declare checked exceptions instead. Methods that go through
 * getJsonStr get a second attempt, while the others call the shared HttpBot.getInstance() or a new
 * HttpBot once. Several calls also push their results into singleton managers or a broadcast, so
 * they feed app-wide state as well as returning it.
 */
package com.nordavio.http;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nordavio.base.App;
import com.nordavio.base.FileCache;
import com.nordavio.entry.AllParam;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.CollectionItem;
import com.nordavio.entry.Cover;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.FlexibleFormItem;
import com.nordavio.entry.GovRecommendRequestResult;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.HotWordRequestResult;
import com.nordavio.entry.Institution;
import com.nordavio.entry.InstitutionAbout;
import com.nordavio.entry.InstitutionChild;
import com.nordavio.entry.InstitutionParent;
import com.nordavio.entry.LifeServiceData;
import com.nordavio.entry.LocalCity;
import com.nordavio.entry.LoveQuantity;
import com.nordavio.entry.LoveRecommendResult;
import com.nordavio.entry.MyComment;
import com.nordavio.entry.PaperData;
import com.nordavio.entry.PaperHistoryData;
import com.nordavio.entry.Photo;
import com.nordavio.entry.Question;
import com.nordavio.entry.Result;
import com.nordavio.entry.Result2;
import com.nordavio.entry.SearchRecommend;
import com.nordavio.entry.Subscription;
import com.nordavio.entry.SubscriptionRequestResult;
import com.nordavio.entry.TopicResult;
import com.nordavio.entry.Weather;
import com.nordavio.entry.result.AskDetailResult;
import com.nordavio.entry.result.AskQuestionRankResult;
import com.nordavio.entry.result.AskRankResult;
import com.nordavio.entry.result.CommentResult;
import com.nordavio.entry.result.FlexibleFormResult;
import com.nordavio.entry.result.LoveQuantityResult;
import com.nordavio.manager.AskManager;
import com.nordavio.manager.CollectManager;
import com.nordavio.manager.MyAskManager;
import com.nordavio.manager.MyLoveManager;
import com.nordavio.manager.SubscribeManager;
import com.nordavio.manager.comment.MyCommentManager;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.manager.parser.json.CommentJsonParser;
import com.nordavio.manager.parser.json.DataCountsJsonParser;
import com.nordavio.manager.parser.json.NewsGroupResultJsonParser;
import com.nordavio.manager.parser.json.TopChannelJsonParser;
import com.nordavio.manager.parser.json.TopicJsonParser;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.EnityUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stateless holder of request methods; it has no instance fields, so any instance can be used, but
 * the managers and HttpBot singleton it touches are shared across the app.
 */
public class HttpRequestUtils {
    /**
     * Parameter names used as map keys in the requests below and by callers that build their own
     * maps; the string values are what goes on the wire, so changing a value changes the request
     * the server receives.
     */
    public static final String TAG_KEYWORD = "name";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_UID = "uid";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_CATEGORYID = "categoryid";
    public static final String TAG_ID = "id";
    public static final String TAG_LIVE_TYPE = "live_type";
    public static final String TAG_LIVE_SORT = "sort";
    public static final String TAG_ARTICLEID = "articleid";
    public static final String TAG_SINCEID = "sinceid";
    public static final String TAG_MAXID = "maxid";
    public static final String TAG_COMMENTID = "commentid";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_REPLYUSERID = "replyuserid";
    public static final String TAG_RMWUID = "rmw_uid";
    public static final String TAG_SUPPORTTIMES = "supporttimes";
    public static final String TAG_ACTIVITY_ID = "activityid";
    public static final String TAG_AUDIO_URL = "audiourls";
    public static final String TAG_UPLOAD_FILE = "uploadfile";
    public static final String TAG_ORG_ID = "org_id";
    public static final String TAG_NEWS_ID = "news_id";
    public static final String TAG_IS_DEL = "is_del";
    public static final String TAG_NEWS_TITLE = "news_title";
    public static final String TAG_NEWS_REDIRECT_URL = "news_redirect_url";
    public static final String TAG_REDIRECT_URL = "redirect_url";
    public static final String TAG_NEWS_TYPE = "news_type";
    public static final String TAG_TIME = "time";
    public static final String TAG_FLAG = "flag";
    public static final String TAG_FAVTYPE = "favtype";
    public static final String TAG_NEWS_TAGET_ID = "news_taget_id";
    public static final String TAG_RELATIONID = "relationid";
    public static final String TAG_UNITIDS = "unitids";
    public static final String TAG_TAGID = "tagid";
    public static final String TAG_TAGIDS = "tagids";
    public static final String TAG_POLLID = "pollid";
    public static final String TAG_STEP = "step";
    public static final String TAG_EVALUATE = "evaluate";
    public static final String TAG_ADTYPE = "adtype";
    public static final String TAG_SUBTYPE = "subtype";
    public static final String TAG_TYPE = "type";
    public static final String TAG_COUNT = "count";
    public static final String TAG_ITEMID = "itemid";
    public static final String TAG_REQUESTBODY = "requestBody";
    public static final String TAG_IMEI = "imei";
    public static final String TAG_TIMESTAMP = "timestamp";
    public static final String TAG_PUSHID = "pushid";
    public static final String TAG_SOURCES = "sources";
    public static final String TAG_TIMES = "times";
    public static final String TAG_REPCOMMENTID = "repcommentid";
    public static final String TAG_REDIRECT_TYPES = "redirect_types";
    public static final String TAG_REDIRECT_URLS = "redirect_urls";
    public static final String TAG_REDIRECT_TYPE = "redirect_type";
    public static final String TAG_REDIRECTS = "redirects";
    public static final String TAG_TITLES = "titles";
    public static final String TAG_ITERMIDS = "itermids";
    public static final String TAG_NEWS_REDIRECT_TYPE = "news_redirect_type";
    public static final String TAG_LIVEID = "liveid";
    public static final String TAG_ASKID = "askid";

    /**
     * 获取政务公开顶部菜单
     */
    public InstitutionParent getInstitutionParent(int iFind) {
        // Only iFind 13 or 14 selects an endpoint; 14 reuses the same menu API with type=area
        // added, and any other value leaves url null when it reaches post.
        String url = null;
        switch (iFind) {
            case 13:// 行级单位
                url = "http://newsapi.example:80/government/get?apiname=gov_menu";
                break;
            case 14:// 地方
                url = "http://newsapi.example:80/government/get?apiname=gov_menu&type=area";
                break;
            default:
                break;
        }
        InstitutionParent parent = null;
        try {

            // The menu request carries no parameters; everything the server needs is in the query
            // string chosen above.
            String json = HttpBot.getInstance().post(url, null);
            Log.i("", "==============parseInstitutionParentjson=" + json);
            // A parse or network failure is printed by the catches below and leaves parent null,
            // which is what the caller gets back.
            parent = HttpParseUtils.parseInstitutionParent(json);
            Log.i("", "==============parseInstitutionParent=" + parent);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * 某一菜单的所有单位列表（行级单位子菜单，地方单位子菜单）
     */
    public InstitutionChild getInstitutionChild(String url, Map<String, String> paramMap) {

        // Both the endpoint and its parameters come from the caller; on any exception the method
        // returns null rather than a partial child.
        InstitutionChild child = null;
        try {
            String json = HttpBot.getInstance().post(url, paramMap);
            child = HttpParseUtils.parseInstitutionChild(json);

            Log.i("", "==============parseInstitutionChild=" + child);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return child;
    }

    /**
     * 关于PART
     */
    public InstitutionAbout getInstitutionAbout(String url, Map<String, String> paramMap) {
        InstitutionAbout about = null;
        try {
            Log.i("", "------------abouturl" + url);
            String json = HttpBot.getInstance().post(url, paramMap);

            Log.i("", "------------aboutjson" + json);
            // The about data is parsed from the raw reply; a failed request or parse yields null.
            about = HttpParseUtils.paseInstitutionAbout(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return about;
    }

    /**
     * 详情等页面点赞支持接口
     */
    public Result2 sendSupport(String articleId, String type) {
        // The reply is read in two steps: the outer JSON object is parsed, its "result" member is
        // taken as a string, and only that string is mapped to Result2 with the shared Gson.
        String url = "http://newsapi.example:80/sports/content/support";
        Result2 result2 = null;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(TAG_ARTICLEID, articleId);
            param.put("type", type);
            String json = HttpBot.getInstance().post(url, param);
            // An empty reply skips parsing, so result2 stays null.
            if (CheckUtils.isNoEmptyStr(json)) {
                JSONTokener jsonParser = new JSONTokener(json);
                // nextValue returns whatever the reply starts with; if it is an array or a bare
                // value the cast throws ClassCastException, which the catch below turns into a
                // null return.
                JSONObject jsonobject = (JSONObject) jsonParser.nextValue();
                String result = jsonobject.optString("result");
                result2 = HttpParseUtils.getGsonInstance().fromJson(result, Result2.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result2;
    }


    /**
     * 按搜索条件查询匹配单位数据
     */
    public ArrayList<Institution> getSearchSubscribeList(String kyes) {
        // Only IOException is caught here, so a runtime exception from parsing reaches the caller
        // instead of producing null.
        ArrayList<Institution> tempList = null;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            // The search text is sent under the key held in TAG_KEYWORD, whose value is "name".
            param.put(TAG_KEYWORD, kyes);
            String json = HttpBot.getInstance().post(
                    "http://newsapi.example:80/government/get?apiname=org_search",
                    param);
            tempList = HttpParseUtils.parseInstitutionList(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 发送选中选项
     */
    public void sendSueryChoices(HashMap<String, String> param) {
        // The answers are posted and the reply is discarded; failures are only printed, so the
        // caller gets no signal either way.
        String url = "http://newsapi.example:80/sports/views/addanswer";
        try {
            HttpBot.getInstance().post(url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取直播间数据
     *
     * @param articleid 直播ID
     * @param sinceid   该评论最新一条
     * @param maxid     该评论最早一条
     */
    public BaseResult getLiveData(String articleid, String liveType, String sinceid, String maxid) {
        BaseResult baseResult = null;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(TAG_ARTICLEID, articleid);
            param.put(TAG_LIVE_TYPE, liveType);
            // The sort value comes from the current live status: status 0 or 1 sends "0", 2 sends
            // "2", 3 sends "1", and a negative status or one above 3 keeps the default "0". For
            // example, status 3 produces sort=1.
            int sort = 0;
            if (LiveDataUtils.getCurLiveStatus() >= 0) {
                if (LiveDataUtils.getCurLiveStatus() == 0 || LiveDataUtils.getCurLiveStatus() == 1) {

                    sort = 0;

                } else if (LiveDataUtils.getCurLiveStatus() == 2) {

                    sort = 2;

                } else if (LiveDataUtils.getCurLiveStatus() == 3) {

                    sort = 1;

                }
            }
            param.put(TAG_LIVE_SORT, "" + sort);
            // Paging bounds are optional; when both sinceid and maxid are empty the request
            // carries neither and the server applies its own defaults.
            if (CheckUtils.isNoEmptyStr(sinceid))
                param.put(TAG_SINCEID, sinceid);
            if (CheckUtils.isNoEmptyStr(maxid))
                param.put(TAG_MAXID, maxid);
            // Only live type "3" adds a count of 3 to the request.
            if ("3".equals(liveType)) {
                param.put(TAG_COUNT, "3");
            }
            // Goes through getJsonStr, so a failed request is tried once more; a second failure
            // yields null and the method returns null.
            String jsonStr = getJsonStr("http://newsapi.example:80/sports/live/live", param, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                CommentJsonParser commentJsonParser = new CommentJsonParser();
                // The false flag is passed to the comment parser, unlike getComment which passes
                // the caller's isJson choice.
                baseResult = commentJsonParser.parserComments(jsonStr, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResult;
    }

    /**
     * 同步我的收藏数据，失败或离线时保存到离线列表
     */
    public Result synCollections(ArrayList<CollectionItem> localList) {
        // Built outside the try so it exists on both the online and the offline path.
        JSONArray jsonArray = new JSONArray();
        try {
            // Only with a network connection is the server contacted; offline, or after any
            // exception in this block, control falls through to the offline save below.
            if (CommonUtils.isNetworkConnected(App.getInstance())) {

                //取出离线条目，与当前条目合并后一起同步
                ArrayList<CollectionItem> offlineList = CollectManager.getInstance().getOffineCollectionList();
                ArrayList<CollectionItem> collectionItemArrayList = new ArrayList<>();
                // The caller's items go first, so they take precedence over stored offline items
                // that describe the same entry.
                if (CheckUtils.isNoEmptyList(localList)) {

                    collectionItemArrayList.addAll(localList);
                }

                //离线条目不在当前列表中时 添加进去
                if (CheckUtils.isNoEmptyList(offlineList)) {
                    for (CollectionItem offlineItem : offlineList) {
                        // Duplicates are judged against localList, not the merged list, so an
                        // offline item that matches a local one is dropped in favour of the local
                        // one.
                        boolean isIn = CollectManager.getInstance().isIn(offlineItem, localList);
                        if (!isIn) {
                            collectionItemArrayList.add(offlineItem);
                        }
                    }
                }

                if (CheckUtils.isNoEmptyList(collectionItemArrayList)) {

                    for (CollectionItem collectionItem : collectionItemArrayList) {
                        JSONObject json = new JSONObject();
                        json.put(TAG_NEWS_ID, collectionItem.getNews_id());
                        json.put(TAG_TIME, collectionItem.getTime());
                        // is_del carries the item's collect state, which is how both additions and
                        // removals reach the server in one list.
                        json.put(TAG_IS_DEL, collectionItem.getCollectState());
                        json.put(TAG_NEWS_TITLE, collectionItem.getNews_title());
                        json.put(TAG_NEWS_REDIRECT_URL, collectionItem.getNews_redirect_url());
                        json.put(TAG_NEWS_TYPE, collectionItem.getNews_type());
                        jsonArray.put(json);
                    }
                }
                // The body is the JSON array text; when there is nothing to send it is "[]", and
                // the request is still made.
                String jsonStr = HttpBot.getInstance().postJS("http://userapi.example/sports/userinfo/api/v2/favor/sync", null, jsonArray.toString(),"POST");
                // A successful sync returns the server's parsed collection result without touching
                // the offline store here.
                return HttpParseUtils.parseMyCollection(jsonStr);
            }
        } catch (Exception e) {
        }

        // Offline path: the items already waiting for sync are loaded so they can be merged with
        // the current ones.
        ArrayList<CollectionItem> mList = CollectManager.getInstance().getSyn();
        ArrayList<CollectionItem> itemArrayList = new ArrayList<>();

        if (CheckUtils.isNoEmptyList(localList)) {

            int count = localList.size();

            for (int i = 0; i < count; i++) {
                CollectionItem collectionItem = localList.get(i);
                // Each current item records its collect state as its offline intent; this modifies
                // the caller's objects in place.
                collectionItem.setOffLineIntent(collectionItem.getCollectState());
                itemArrayList.add(collectionItem);
            }
        }

        if (CheckUtils.isNoEmptyList(mList)) {

            for (CollectionItem collectionItem : mList) {

                // As above, an existing offline entry is kept only when localList has no matching
                // item, so the newer local state replaces it.
                boolean isIn = CollectManager.getInstance().isIn(collectionItem, localList);

                if (!isIn) {
                    itemArrayList.add(collectionItem);
                }

            }

        }

        // The merged list is handed to CollectManager to persist as the new offline list.
        CollectManager.getInstance().saveInOffLine(itemArrayList);

        // Null tells the caller the sync did not reach the server and the items were queued
        // instead.
        return null;
    }

    /**
     * 同步科室订阅接口
     */

    public SubscriptionRequestResult synSubscription(ArrayList<Subscription> subscriptionList,String channelID) {

        // Each subscription becomes an object with org_id, time and is_del; the whole array is the
        // request body.
        JSONArray jsonArray = new JSONArray();
        SubscriptionRequestResult subscriptionRequestResult = null;
        try {
            if (subscriptionList != null) {
                for (Subscription subscription:subscriptionList
                     ) {

                    JSONObject json = new JSONObject();
                    json.put("org_id", subscription.getOrg_id());
                    json.put("time", subscription.getTime());
                    json.put("is_del", subscription.getIs_del());
                    jsonArray.put(json);
                }
            }
            // Stored offline subscriptions are appended unless the passed list already contains a
            // matching one, so a pending change is resent with the next sync.
            ArrayList<Subscription> subscriptionArrayList = SubscribeManager.getInstance().getOffLineSubscriptionList();
            if (subscriptionArrayList != null) {
                for (Subscription subscription : subscriptionArrayList) {
                    boolean isIn = SubscribeManager.getInstance().isIn(subscription, subscriptionList);
                    if (!isIn) {

                        JSONObject json = new JSONObject();
                        json.put("org_id", subscription.getOrg_id());
                        json.put("is_del", subscription.getIs_del());
                        json.put("time", subscription.getTime());
                        jsonArray.put(json);
                    }

                }
            }

            String url = "http://userapi.example/sports/userinfo/api/v2/sub/sync";
            // A non-empty channel ID is sent as the flag query parameter; addOrDelSubscription
            // passes an empty string, so it never adds one.
            if (CheckUtils.isNoEmptyStr(channelID)) {
                url = url + "?flag=" + channelID;
            }
            String jsonStr = new HttpBot().postJS(url, null, jsonArray.toString(), "POST");
            subscriptionRequestResult = HttpParseUtils.parseSubscriptionRequestResult(jsonStr);

            if (subscriptionRequestResult != null) {
                ArrayList<Subscription> tempSubscriptionList = subscriptionRequestResult.getData();
                // On success the server's returned list is handed to SubscribeManager.init, which
                // makes the server copy the source of local subscription state.
                SubscribeManager.getInstance().init(tempSubscriptionList);
            }
        } catch (Exception e) {

            // On any failure each passed subscription is stored offline and Syn() is called; an
            // empty or null list stores nothing and just returns null.
            if (subscriptionList != null && subscriptionList.size() > 0) {
                for (Subscription subscription:subscriptionList){
                    SubscribeManager.getInstance().setOffLineSubscription(subscription);
                }
                SubscribeManager.getInstance().Syn();
            }
            subscriptionRequestResult = null;
        }
        return subscriptionRequestResult;

    }

    /**
     * Wraps a single change in a one-item list and runs the full sync; a null subscription returns
     * null without any request.
     */
    public SubscriptionRequestResult addOrDelSubscription(Subscription subscription){
        SubscriptionRequestResult subscriptionRequestResult = null;
        if (subscription != null){
            ArrayList<Subscription> subscriptionList = new ArrayList<>();
            subscriptionList.add(subscription);
            subscriptionRequestResult = synSubscription(subscriptionList,"");
        }

        return subscriptionRequestResult;
    }

    /**
     * Fetches the user's followed questions and stores them in MyAskManager; nothing is returned.
     */
    public void synMyAskAttention(){
        HttpBot.getInstance();
        String url = "http://userapi.example/sports/userinfo/api/v3/ask/concern/list";
        Map<String, String> paramMap = new HashMap<String, String>();

        // The user token is sent as sessionId; a third-party login additionally sends its id with
        // loginType 0.
        paramMap.put("sessionId", UserCenterManager.getUserToken(App.getInstance()));

        if (CheckUtils.isNoEmptyStr(UserCenterManager.getPeopleId(App.getInstance()))) {
            paramMap.put("thirdpartyId", UserCenterManager.getPeopleId(App.getInstance()));
            paramMap.put("loginType", "0");
        }
        // The request and parsing are delegated to AskManager with this URL and these parameters.
        List<Question> questionList = AskManager.getInstance().getMyQuestion(url , paramMap);

        // Whatever list AskManager returns is stored as the user's followed questions.
        MyAskManager.getInstance().setMyAttention(questionList);
    }


    /**
     * 请求城市天气数据
     */
    public Weather requestLocalWeather(Map<String, String> p) {
        Weather mWeather = null;
        String mRequestWeatherUrl = "http://newsapi.example:80/sports/views/weather";
        try {

            HttpBot http = HttpBot.getInstance();
            // The flag is set on the shared HttpBot instance, not on a local one, before the
            // weather request is sent.
            http.setAddLonLat(false);
            String strWeather = http.post(mRequestWeatherUrl, p);
            mWeather = HttpParseUtils.parseWeather(strWeather);

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mWeather;
    }

    /**
     * 获取城市列表
     */
    public LocalCity requestLocalCity(Map<String, String> p) {
        String mRequestLocalCityUrl = "http://newsapi.example:80/sports/menu/getcitylist";
        LocalCity mLocalCity = null;
        try {
            // Same pattern as the weather call, but without changing the shared instance's
            // location flag.
            String str = HttpBot.getInstance().post(mRequestLocalCityUrl, p);
            mLocalCity = HttpParseUtils.parseLocalCity(str);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mLocalCity;
    }

    /**
     * Returns one page of the user's comments; any failure, including a bad cast of the parsed
     * data, returns null.
     */
    public List<MyComment> getMyCommentData(int pageId) {
        BaseResult data = null;
        String url = "http://userapi.example/sports/userinfo/api/v2/comment/list";
        HashMap<String, String> params = null;
        List<MyComment> myCommentList = null;
        try {
            // pageId 0 sends no parameters at all, while pageId 2 sends pageId=2; post receives
            // null params in the first case.
            if (pageId != 0) {
                params = new HashMap<>();
                params.put("pageId", pageId + "");
            }
            String json = HttpBot.getInstance().post(url, params);


            data = CommentJsonParser.parserMyComments(json);

            if (data != null) {
                myCommentList = (List<MyComment>) data.getData();
                // Each successful call passes the fetched list to MyCommentManager.init, so the
                // manager's state follows the most recent page loaded.
                MyCommentManager.getInstance().init(myCommentList);
            }


        } catch (Exception e) {
            e.printStackTrace();
            myCommentList = null;
        }
        return myCommentList;
    }

    public Result delMyComments(HashSet<String> set) {
        String url = "http://userapi.example/sports/userinfo/api/v2/comment/delete";
        HashMap<String, String> params;
        Result result = null;
        try {
            if (set != null && set.size() > 0) {
                // The ids are joined with commas and the trailing comma is cut: {"a","b"} builds
                // "a,b," and becomes "a,b". HashSet iteration order is unspecified, so the order
                // of ids in the string is too.
                StringBuilder str = new StringBuilder();
                for (String index : set) {
                    str.append(index).append(",");
                }
                str = new StringBuilder(str.substring(0, str.lastIndexOf(",")));

                params = new HashMap<>();
                params.put("commentIds", str.toString());
                String json = HttpBot.getInstance().post(url, params);
                // A null or empty set sends no request and returns null.
                result = HttpParseUtils.parseMyCommentDelResult(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns one page of the user's help entries; any exception is printed and null is returned.
     */
    public BaseResult getMyLoveQuantity(int pageIndex) {
        BaseResult baseResult = null;
        try {

            Map<String, String> params = new HashMap<>();
            // Unlike getMyCommentData, the page number is sent for every value, including 0 and 1.
            params.put("pageId", pageIndex + "");

            String url = "http://userapi.example/sports/userinfo/api/v2/help";
            String loveStr = new HttpBot().post(url, params);

            Log.i("tttttt","http://userapi.example/sports/userinfo/api/v2/help?pageId="+pageIndex);
            Log.i("tttttt","love-----"+loveStr);

            // The whole reply is mapped with Gson into LoveQuantityResult, which supplies both the
            // result and the data.
            baseResult = HttpParseUtils.getGsonInstance().fromJson(loveStr, LoveQuantityResult.class);

            // Only the first page initialises MyLoveManager, so loading later pages does not
            // replace the stored first-page data.
            if (pageIndex == 1) {
                if (baseResult != null) {
                    LoveQuantity loveQuantity = (LoveQuantity) baseResult.getData();
                    MyLoveManager.getInstance().init(loveQuantity);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            baseResult = null;
        }
        return baseResult;
    }

    public BaseResult getMyLoveRecommend() {
        BaseResult baseResult = null;
        try {
            // Sent through getJsonStr with no parameters, so it gets a second attempt on failure.
            String loveStr = getJsonStr("http://newsapi.example:80/sports/views/recommendhelp", null, "POST");
            baseResult = HttpParseUtils.getGsonInstance().fromJson(loveStr, LoveRecommendResult.class);

            if (baseResult != null) {
                List<GroupData> groupDataList = (List<GroupData>) baseResult.getData();
                // The recommended groups are stored in MyLoveManager before being returned.
                MyLoveManager.getInstance().initRecom(groupDataList);
            }
        } catch (Exception e) {
            // Exceptions here are not logged; the caller only sees null.
            baseResult = null;
        }
        return baseResult;
    }

    public BaseResult delMyLoveQuantity(HashSet<String> set) {
        // This object is returned only after a request completes; an empty set or any exception
        // returns null and the prepared object is discarded.
        BaseResult baseResult = new BaseResult();
        String url = "http://userapi.example/sports/userinfo/api/v2/help/delete";
        HashMap<String, String> params;
        Result result;
        try {
            if (set != null && set.size() > 0) {
                StringBuilder str = new StringBuilder();
                for (String index : set) {

                    str.append(index).append(",");
                }
                // Same joining as delMyComments: {"7","9"} becomes "7,9", sent here under the key
                // "ids" instead of "commentIds".
                str = new StringBuilder(str.substring(0, str.lastIndexOf(",")));

                params = new HashMap<>();
                params.put("ids", str.toString());
                String json = new HttpBot().post(url, params);
                // The reply goes through the same parser as comment deletion and is wrapped as the
                // result of the returned BaseResult.
                result = HttpParseUtils.parseMyCommentDelResult(json);

                baseResult.setResult(result);
                return baseResult;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取广告数据
     *
     * @param adtyp      广告类型
     * @param categoryid 分类ID，可为空
     */
    public BaseResult getAdvert(String adtyp, String categoryid) {
        BaseResult mResult = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(HttpRequestUtils.TAG_ADTYPE, adtyp);
            // The category is optional and is left out of the request when empty.
            if (CheckUtils.isNoEmptyStr(categoryid)) {
                params.put(HttpRequestUtils.TAG_CATEGORYID, categoryid);
            }
            String jsonStr = getJsonStr("http://newsapi.example:80/sports/advert/getlist", params, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                NewsGroupResultJsonParser parser = new NewsGroupResultJsonParser();
                // The reply is parsed as a news group list by a new parser instance.
                mResult = parser.getParse(jsonStr);
            }
        } catch (Exception e) {
        }
        return mResult;
    }

    /**
     * 生活服务
     */
    public BaseResult getLifeService() throws IOException {

        // No catch here: an IOException from the request reaches the caller, and a Gson parse
        // error propagates as an unchecked exception.
        String json = HttpBot.getInstance().post("http://newsapi.example:80/sports/views/lifeservice", null);
        return HttpParseUtils.getGsonInstance().fromJson(json, LifeServiceData.class);
    }

    public SearchRecommend getSearchRecommend() {
        SearchRecommend mSearchRecommend = null;
        try {

            // An empty reply skips parsing and returns null; the whole body is mapped to
            // SearchRecommend.
            String jsonStr = HttpBot.getInstance().post("http://newsapi.example:80/sports/search/info", null);
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mSearchRecommend = HttpParseUtils.getGsonInstance().fromJson(jsonStr, SearchRecommend.class);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSearchRecommend;
    }

    public GovRecommendRequestResult getGovRecommendInstitution() {
        GovRecommendRequestResult mGovRecommendRequestResult = null;
        try {

            // Uses a new HttpBot rather than the shared one; otherwise the same empty-check and
            // Gson mapping as the search calls.
            String jsonStr = new HttpBot().post("http://newsapi.example:80/sports/government/recommendnews", null);
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mGovRecommendRequestResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, GovRecommendRequestResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGovRecommendRequestResult;
    }

    public HotWordRequestResult getHotWord() {
        HotWordRequestResult mHotWordRequestResult = null;
        try {
            // The whole reply is mapped to HotWordRequestResult; failures are printed and give
            // null.
            String jsonStr = HttpBot.getInstance().post("http://newsapi.example:80/sports/search/hotword", null);
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mHotWordRequestResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, HotWordRequestResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHotWordRequestResult;
    }

    public BaseResult getFocusData() {
        BaseResult mResult = null;
        String url = "http://newsapi.example:80/sports/views/focusimg";
        MLog.i("getFocusData url=" + url);
        try {
            // Fetched with GET through getJsonStr, so a failure is tried once more before null is
            // returned.
            String jsonStr = getJsonStr(url, null, "GET");
            MLog.i("getFocusData json=" + jsonStr);
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.parserFocusData(jsonStr);
            }
        } catch (Exception e) {
            // Only a marker is logged; the exception detail is dropped and null is returned.
            MLog.i("getFocusData Exception=");
        }
        return mResult;
    }

    public PaperData getPaper(String date, String pageSize) {
        PaperData imageData = null;

        try {
            HashMap<String, String> param = new HashMap<String, String>();
            // The server keys are "date" and "pages_size"; both values are passed through
            // unchanged from the caller.
            param.put("date", date);
            param.put("pages_size", pageSize);
            String jsonstr = HttpBot.getInstance().post("http://newsapi.example:80/sports/paper/getlist", param);
            imageData = HttpParseUtils.parsePaperData(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageData;
    }

    public PaperHistoryData getPaperHistory() {
        PaperHistoryData imageData = null;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            // Sends an empty map instead of null, so post always receives a parameter object here.
            String jsonstr = new HttpBot().post("http://newsapi.example:80/sports/paper/prepaper", param);
            imageData = HttpParseUtils.parsePaperHistoryData(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageData;
    }

    public BaseResult getComment(String articleid, String maxid,
                                 int count, int tag, boolean isJson) throws Exception {
        BaseResult mResult = null;
        String url = null;
        // Tag 1 selects the full comment list, 2 the hot comments and 3 the detail list; only
        // these three values select an endpoint.
        switch (tag) {
            case 1:// 评论列表
                url = "http://newsapi.example:80/sports/comments/commentlist";
                break;
            case 2:// 热门评论
                url = "http://newsapi.example:80/sports/comments/hotcomments";
                break;
            case 3:// 评论详情列表
                url = "http://newsapi.example:80/sports/comments/getdetailcomments";
                break;
            default:
                break;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(TAG_ARTICLEID, articleid);
        param.put(TAG_MAXID, maxid);
        param.put(TAG_COUNT, count + "");
        // getJsonStr swallows request failures and yields null after two attempts, which leaves
        // mResult null; the declared Exception covers failures outside those attempts and in the
        // parser.
        String jsonStr = getJsonStr(url, param, "POST");
        if (CheckUtils.isNoEmptyStr(jsonStr)) {
            CommentJsonParser commentJsonParser = new CommentJsonParser();
            mResult = commentJsonParser.parserComments(jsonStr, isJson);
        }

        return mResult;
    }

    public BaseResult getFlexibleData(String articleid) {
        BaseResult mResult = null;
        HashMap<String, String> param = new HashMap<String, String>();
        // The article id is sent under the activityid key.
        param.put(TAG_ACTIVITY_ID, articleid);
        try {
            String jsonStr = getJsonStr("http://newsapi.example:80/sports/menu/examen",
                    param, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr,
                        FlexibleFormResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult submitFlexibleData(String articleid,
                                         List<FlexibleFormItem> list) {

        BaseResult mResult = null;
        List<File> fileList = null;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(TAG_ACTIVITY_ID, articleid);
        // Text items become request parameters named after the item; picture items with a value
        // are turned into compressed upload files, and other styles are ignored.
        for (FlexibleFormItem item : list) {
            if (item.getStyle().equals("textarea")
                    || item.getStyle()
                    .equals("textinput")) {
                param.put(item.getName(), item.getStringValue());
            } else if (item.getStyle().equals("picture")
                    && item.getValue() != null) {
                // The list is created only when a picture item appears, so a form without pictures
                // passes null as the file list.
                if (fileList == null) {
                    fileList = new ArrayList<File>();
                }
                List<Photo> photoList = ((List<Photo>) item.getValue());
                for (Photo photo : photoList) {
                    File imageFile = new File(photo.getPath());
                    // Photos whose file is missing are skipped without notice.
                    if (imageFile.exists()) {
                        try {
                            Bitmap tempBitmap = ImageUtils
                                    .readImageFromFile(imageFile);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The first encoding is at quality 100 and sets the size the loop
                            // starts from.
                            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int options = 100;
                            // Sizes are whole KB by integer division, so up to 513023 bytes counts
                            // as 500 KB. Quality steps 100, 90, 80 and so on: a 900 KB image
                            // re-encodes at 100 (900), 90 (600), then 80 (450) and stops. After
                            // quality 0 the loop ends even if the image is still larger.
                            while (baos.toByteArray().length / 1024 > 500 && options >= 0) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
                                baos.reset(); // 重置baos即清空baos
                                tempBitmap
                                        .compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                                options -= 10;// 每次都减少10
                            }

                            // The compressed copy goes to the app image cache under the original
                            // name with a "compress_" prefix.
                            File compressFile = new File(FileCache.getAppImageCacheDirectory(), "compress_" + imageFile.getName());
                            FileOutputStream fos = new FileOutputStream(compressFile);
                            // The stream is closed in finally so a failed write does not leave the
                            // file handle open.
                            try {
                                fos.write(baos.toByteArray());
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            fileList.add(compressFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        String jsonStr;
        try {
            // All files are sent under the single uploadfile key, together with the text
            // parameters.
            jsonStr = HttpBot.getInstance().postFilesWithOneKey(
                    "http://newsapi.example:80/sports/menu/submitexamen", param,
                    TAG_UPLOAD_FILE, fileList);

            if (CheckUtils.isNoEmptyStr(jsonStr)) {

                // Only the reply's result member is mapped to Result; the form reply's data is not
                // read.
                String result = HttpParseUtils.getResult(jsonStr);
                Result result1 = HttpParseUtils.getGsonInstance().fromJson(
                        result, Result.class);
                mResult = new BaseResult();
                mResult.setResult(result1);
                MLog.s("Result::" + result1.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mResult;
    }


    public BaseResult supportAsk(String askId) {
        BaseResult mResult = null;
        // MessageFormat inserts the id into the query as given, without URL encoding.
        String url = MessageFormat.format("http://newsapi.example/ask/support?type={0}&id={1}", "ask", askId);
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult supportAskTopic(String asktopicId) {
        BaseResult mResult = null;
        // Same support endpoint as supportAsk, with type "asktopic" instead of "ask".
        String url = MessageFormat.format("http://newsapi.example/ask/support?type={0}&id={1}", "asktopic", asktopicId);
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult followAsk(String askId) {
        BaseResult mResult = null;
        // Follows a question through a GET on the user API; the reply is mapped directly to
        // BaseResult.
        String url = MessageFormat.format("http://userapi.example/sports/userinfo/api/v3/ask/concern/add?questionId={0}", askId);
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult unFollowAsk(String askId) {
        BaseResult mResult = null;
        // The delete endpoint's parameter is questionIds, fed here with a single id.
        String url = MessageFormat.format("http://userapi.example/sports/userinfo/api/v3/ask/concern/delete?questionIds={0}", askId);
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult getAskDetail(String askId) {
        BaseResult mResult = null;
        // The detail reply is mapped to AskDetailResult; an empty reply or failure gives null.
        String url = MessageFormat.format("http://newsapi.example/ask/detail?id={0}", askId);

        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, AskDetailResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult getAskRank(String gid) {
        BaseResult mResult = null;
        String url = "";
        // An empty gid requests the ranking without a gid parameter; otherwise gid is appended to
        // the query.
        if (CheckUtils.isEmptyStr(gid)) {
            url = "http://newsapi.example/ask/governmentsort";
        } else {
            url = "http://newsapi.example/ask/governmentsort?gid=" + gid;
        }
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, AskRankResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult getAskQuestionRank(String gid) {
        BaseResult mResult = null;
        // gid is appended unconditionally, so a null gid produces the text "gid=null" through
        // string concatenation.
        String url = "http://newsapi.example/ask/governmentsort?gid=" + gid;
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, AskQuestionRankResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }


    public BaseResult getAskComments(String type) {
        BaseResult mResult = null;
        // The article id is built from type on both sides: type "5" yields articleid=5_ask_5.
        String url = "http://newsapi.example/comments/lastestcomments?articleid=" + type + "_ask_" + type;
        try {
            String jsonStr = getJsonStr(url, null, "GET");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, CommentResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public BaseResult submitComment(String articleid, String commentid,
                                    String repcommentid, String content, String replyuserid,
                                    String categoryid, String type, File uploadfile) {
        BaseResult mResult = null;
        String url = "http://newsapi.example:80/sports/comments/comment";
        HashMap<String, String> param = new HashMap<String, String>();
        // Prefixing with "" turns a null argument into the text "null" rather than omitting it;
        // the same holds for each parameter below.
        param.put(TAG_ARTICLEID, "" + articleid);
        // When the comment id equals the article id, an empty commentid is sent instead of the id.
        if (articleid != null && articleid.equals(commentid)) {
            param.put(TAG_COMMENTID, "");
        } else {
            param.put(TAG_COMMENTID, "" + commentid);
        }
        param.put(TAG_REPCOMMENTID, "" + repcommentid);
        param.put(TAG_CONTENT, "" + content);
        param.put(TAG_REPLYUSERID, "" + replyuserid);
        param.put(TAG_CATEGORYID, "" + categoryid);
        param.put(TAG_TYPE, "" + type);
        Map<String, File> mapFile = new HashMap<String, File>();
        // The file map stays empty when there is no upload, and postFile receives that empty map.
        if (uploadfile != null) {
            mapFile.put(TAG_UPLOAD_FILE, uploadfile);
        }

        // No catch in this method: any unchecked exception from the upload or parsing reaches the
        // caller.
        String jsonStr = new HttpBot().postFile(url, param, mapFile);
        if (CheckUtils.isNoEmptyStr(jsonStr)) {
            // Only the reply's result member is mapped and wrapped; an empty reply returns null.
            String result = HttpParseUtils.getResult(jsonStr);
            Result result1 = HttpParseUtils.getGsonInstance().fromJson(result,
                    Result.class);
            mResult = new BaseResult();
            mResult.setResult(result1);
        }

        return mResult;
    }

    /**
     * Package-private, and it declares Exception, so callers must handle failures that getJsonStr
     * does not absorb.
     */
    BaseResult supportComment(String articleid, String commentid)
            throws Exception {
        BaseResult mResult = null;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(TAG_ARTICLEID, articleid);
        param.put(TAG_COMMENTID, commentid);
        String jsonStr = getJsonStr("http://newsapi.example:80/sports/comments/support", param,
                "POST");
        if (CheckUtils.isNoEmptyStr(jsonStr)) {
            String result = HttpParseUtils.getResult(jsonStr);
            Result result1 = HttpParseUtils.getGsonInstance().fromJson(result,
                    Result.class);
            mResult = new BaseResult();
            mResult.setResult(result1);
        }

        return mResult;
    }

    public BaseResult getCommentDetail(String commentid, boolean isJson)
            throws Exception {
        BaseResult mResult = null;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(TAG_COMMENTID, commentid);
        // The single comment is requested by id; the caller's isJson choice is passed to the
        // detail parser.
        String jsonStr = getJsonStr(
                "http://newsapi.example:80/sports/comments/getcommentbyid", param, "POST");
        if (CheckUtils.isNoEmptyStr(jsonStr)) {
            CommentJsonParser commentJsonParser = new CommentJsonParser();
            mResult = commentJsonParser
                    .parserCommentDetail(jsonStr, isJson);
        }
        return mResult;
    }


    public TopicResult getSubject(String articleid, String categoryid) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put(TAG_ARTICLEID, articleid);
        param.put(TAG_CATEGORYID, categoryid);

        TopicResult topicResult = null;
        try {
            String jsonString = HttpBot.getInstance().post(
                    "http://newsapi.example:80/sports/content/getlistbytopicid", param);
            // Both IOException and any other exception are printed and leave topicResult null.
            topicResult = TopicJsonParser.getTopicResult(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicResult;
    }

    /**
     * 获取频道
     */
    public BaseResult getChannels() {
        BaseResult mResult = null;
        String url = "http://newsapi.example:80/sports/menu/gettaglist";
        try {
            // Posted with no parameters through getJsonStr; the reply is parsed into the channel
            // list by TopChannelJsonParser.
            String jsonStr = getJsonStr(url, null, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = TopChannelJsonParser
                        .parserChannels(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * 获取计数数据
     */
    public BaseResult getDataCounts(List<String> idsList, String relationId) {
        BaseResult mResult = null;
        String url = "http://newsapi.example:80/sports/views/counts";

        try {
            int len = idsList.size();
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < len; i++) {
                ids.append(idsList.get(i));
                if (i < len - 1) {
                    ids.append(",");
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            // The articleid value comes from EnityUtils.getArticleIds over the same list; a null
            // list throws in size() above and the empty catch returns null.
            params.put("articleid", EnityUtils.getArticleIds(idsList));
            // The relation id is sent only when non-empty.
            if (!TextUtils.isEmpty(relationId))
                params.put("relationid", relationId);
            String jsonStr = getJsonStr(url, params, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {


                mResult = DataCountsJsonParser.parserCounts(jsonStr);
            }
        } catch (Exception e) {
        }

        return mResult;
    }

    /**
     * 消息查询红点
     */
    public BaseResult getMessageData() {
        BaseResult mResult = null;
        String url = "http://userapi.example/sports/userinfo/api/v2/reddot";
        try {
            // Posts an empty JSON body with a new HttpBot; the reply is parsed by parseMessage,
            // and failures return null silently.
            String jsonStr = new HttpBot().postJS(url, null, "", "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils
                        .parseMessage(jsonStr);
            }
        } catch (Exception e) {
        }

        return mResult;
    }

    /**
     * 消息查询红点删除
     */
    public BaseResult delMessageDataAll() {
        // Created up front, so this method returns a non-null object even on failure, with its
        // result left unset.
        BaseResult mResult = new BaseResult();
        String url = "http://userapi.example/sports/userinfo/api/v2/reddot/clearAll";
        try {
            String jsonStr = new HttpBot().postJS(url, null, "", "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                Result result = null;
                String resultJson = HttpParseUtils.getResult(jsonStr);
                result = HttpParseUtils
                        .getGsonInstance().fromJson(resultJson, Result.class);
                mResult.setResult(result);
            }
        } catch (Exception e) {
        }

        return mResult;
    }

    /**
     * 全局参数接口
     */
    public BaseResult getOverAll() {
        // As in delMessageDataAll, the returned object is never null; callers check its result or
        // data to see whether the call worked.
        BaseResult mResult = new BaseResult();
        try {
            String jsonStr = getJsonStr("http://newsapi.example:80/sports/views/overall", null,
                    "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                Gson gson = HttpParseUtils.getGsonInstance();
                // The reply's result and data members are extracted separately and each mapped to
                // its own type with the same Gson.
                String resultJson = HttpParseUtils.getResult(jsonStr);
                Result result = gson.fromJson(resultJson, Result.class);
                mResult.setResult(result);

                String dataJson = HttpParseUtils.getData(jsonStr);
                AllParam data = gson.fromJson(dataJson, AllParam.class);
                mResult.setData(data);
            }
        } catch (Exception e) {
        }

        return mResult;
    }


    /**
     * 封面接口
     */
    public BaseResult getCoverPage() {
        // Same shape as getOverAll, with the data mapped to Cover.
        BaseResult mResult = new BaseResult();

        try {
            String jsonStr = getJsonStr("http://newsapi.example:80/sports/views/coverpages", null,
                    "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                Gson gson = HttpParseUtils.getGsonInstance();
                String resultJson = HttpParseUtils.getResult(jsonStr);
                Result result = gson.fromJson(resultJson, Result.class);
                mResult.setResult(result);

                String dataJson = HttpParseUtils.getData(jsonStr);
                Cover data = gson.fromJson(dataJson, Cover.class);
                mResult.setData(data);
            }
        } catch (Exception e) {
        }

        return mResult;
    }


    /**
     * 获取json数据，失败时重试，最多请求两次
     *
     * @param url
     * @param params
     * @param httpType POST 或 GET
     */
    protected String getJsonStr(String url, Map<String, String> params,
                                String httpType) throws Exception {
        // One HttpBot serves both attempts and is closed in finally after each attempt, including
        // the one that returns successfully.
        HttpBot http = new HttpBot();
        String jsonStr = null;
        // Two attempts in total: a failure decrements the counter and loops, a second failure
        // exits the loop.
        int tryNum = 2;
        while (tryNum > 0) {
            try {
                if ("POST".equalsIgnoreCase(httpType)) {
                    jsonStr = http.post(url, params);
                } else if ("GET".equalsIgnoreCase(httpType)) {
                    jsonStr = http.get(url);
                } else {
                    // A method other than POST or GET returns null without any request; finally
                    // still closes the HttpBot.
                    return null;
                }
                return jsonStr;
            } catch (Exception e) {
                // The exception is dropped rather than rethrown, so after two failures the caller
                // gets null and cannot see the cause.
                tryNum--;
            } finally {
                http.close();
            }
        }
        return null;

    }


    /**
     * 提交问政问题：标题、内容、领域、类型、地区和领导
     */
    public BaseResult submitAsk(String title, String content, String domain, String type, String gid, String leaderid) {
        // All six fields are sent as given, null included, since HashMap accepts null values.
        HashMap<String, String> param = new HashMap<>();
        param.put("title", title);
        param.put("content", content);
        param.put("domain", domain);
        param.put("type", type);
        param.put("gid", gid);
        param.put("leaderid", leaderid);
        BaseResult mResult = null;
        try {
            String jsonStr = getJsonStr("http://newsapi.example/ask/submit", param, "POST");
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                // The whole reply is mapped straight into BaseResult; a failed request or parse
                // returns null.
                mResult = HttpParseUtils.getGsonInstance().fromJson(jsonStr, BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 问立即追问
     */
    public BaseResult doQuestionUrge(String questionId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("questionId", questionId);

        BaseResult mResult = null;
        String url = "http://userapi.example/sports/userinfo/api/v3/ask/urge";

        try {

            // Goes through getJsonStr, so the urge request is tried a second time if the first
            // attempt fails.
            String jsonStr = getJsonStr(url, param, "POST");

            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                mResult = HttpParseUtils
                        .getGsonInstance().fromJson(jsonStr,
                                BaseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mResult;
    }

    public BaseResult submitEvaluate(String askid, String step,
                                     String evaluate, String content, File uploadfile) {
        BaseResult mResult = null;
        String url = "http://newsapi.example/ask/pump";

        UserCenterManager.getUserId(App.getInstance());
        HashMap<String, String> param = new HashMap<String, String>();
        // As in submitComment, each "" prefix turns a null argument into the text "null".
        param.put(TAG_ASKID, "" + askid);
        param.put(TAG_STEP, "" + step);
        param.put(TAG_CONTENT, "" + content);
        param.put(TAG_EVALUATE, "" + evaluate);
        // The rmw_uid parameter is read from UserCenterManager, not from the arguments.
        param.put(TAG_RMWUID, UserCenterManager.getRmwId(App.getInstance()));
        Map<String, File> mapFile = new HashMap<String, File>();
        if (uploadfile != null) {
            mapFile.put(TAG_UPLOAD_FILE, uploadfile);
        }
        // No catch here: an unchecked exception from the upload or parsing reaches the caller.
        String jsonStr = new HttpBot().postFile(url, param, mapFile);
        if (CheckUtils.isNoEmptyStr(jsonStr)) {
            String result = HttpParseUtils.getResult(jsonStr);
            Result result1 = HttpParseUtils.getGsonInstance().fromJson(result,
                    Result.class);
            mResult = new BaseResult();
            mResult.setResult(result1);
            // Logs the parsed result; if the reply has no result member, result1 is null and this
            // call throws.
            MLog.s("Result::" + result1.toString());
        }

        return mResult;
    }

    /**
     * 获取当前直播间状态 前置位
     */
    public BaseResult getLiveStatus(String articleId, String liveid, String liveType) {
        MLog.i("HttpRequestUtil getLiveStatus" + articleId);

        List<String> list = new ArrayList<String>();
        // The count key joins article id and live type: "123" and "2" give "123_2".
        list.add(articleId + "_" + liveType);

        // The live id is passed as the relation id, so the status comes from the same counts
        // endpoint as other counters.
        BaseResult baseResult = getDataCounts(list, liveid);


        if (baseResult != null) {
            ArrayList<DataCount> dataCounts = (ArrayList<DataCount>) baseResult.getData();

            // Only a non-empty status list is broadcast, under the extra "statusData"; the result
            // is returned to the caller either way.
            if (CheckUtils.isNoEmptyList(dataCounts)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("statusData", dataCounts);
                Intent intent = new Intent("com.nordavio.STATUSRECEIVER");
                intent.putExtras(bundle);
                App.getInstance().sendBroadcast(intent);
            }
        }

        return baseResult;

    }
}
