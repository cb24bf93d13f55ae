/*
 * Serves per-article counters to callers through an LruCache of up to 80 articles, backed by
 * DataCountsDBManager. Reads go to the cache first; on a miss they read the database and fill the
 * cache on a background thread. The typed getters pick one counter from that list, each with its
 * own default. Writes go to the database first and then adjust or reload the cached list.
 * startFromWeb fetches counts over HTTP on a new thread, replaces them in the database, and loads
 * the fresh rows into the cache before notifying the caller.
 */
package com.nordavio.manager.datacounts;

import android.support.v4.util.LruCache;

import com.nordavio.base.MThread;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.http.NetCallBack;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.EnityUtils;
import com.nordavio.utils.MLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description： data counts utils
 */

public class DataCountsUtils {

    private static DataCountsUtils utils;
    /**
     * Maps article id to that article's DataCount list. With LruCache's default entry size of 1,
     * the limit of 80 is a count of articles.
     */
    private LruCache<String,List<DataCount>> cache;
    public static DataCountsUtils getInstance(){
        if(utils==null){
            utils=new DataCountsUtils();
        }
        return utils;
    }

    /**
     * Only replaces an existing entry. A null id or an article not yet cached is ignored, so this
     * never adds new articles to the cache.
     */
    public void updateCache(String id,List<DataCount> dataCounts){
        if(id!=null&&cache.get(id)!=null){
            cache.put(id,dataCounts);
        }
    }

    public void upDataLive(){
    }

    public DataCountsUtils() {
        this.cache=new LruCache<>(80);
    }

    public Map<String,List<DataCount>> getArticleCounts(List<String> articleIds){
        return DataCountsDBManager.getInstance().getDataCounts(articleIds);
    }

    /**
     * Returns null for a null or empty id. A cache hit returns the cached list object itself, so
     * addCount's in-place changes show up here. A miss returns the list read straight from the
     * database.
     */
    public List<DataCount> getArticleCount(final String articleId){
        MLog.i("getArticleCount articleId="+articleId);
        List<DataCount> cacheDataCount;
        if(CheckUtils.isEmptyStr(articleId)){
            cacheDataCount=null;
        }else{
            cacheDataCount = cache.get(articleId);
            if(cacheDataCount!=null){
                MLog.list("**getArticleCount articleId inCache "+articleId,cacheDataCount);
            }else{
                MLog.i("getArticleCount articleId not in cache"+articleId);
                // fill the cache in the background while this call reads the DB directly
                new MThread(){
                    @Override
                    public void doTask() {
                        List<DataCount> stored=DataCountsDBManager.getInstance().getDataCountById(articleId);
                        if(stored!=null){
                            cache.put(articleId,stored);
                        }

                    }
                }.start();
                cacheDataCount =DataCountsDBManager.getInstance().getDataCountById(articleId);
                if(cacheDataCount!=null){
                    MLog.list("**getArticleCount articleId inCache "+articleId,cacheDataCount);
                }else{
                    cacheDataCount =null;
                }
            }
        }
        return cacheDataCount;
    }

    /**
     * Returns the first comment-type row's number, or 0 when the article has no such row or no
     * rows at all. getGoldCount, getLikeCount and getSubscribeCount follow the same pattern for
     * their types.
     */
    public int getCommentCount(String articleId){
        int result=0;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_COMMENT.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }

    public int getGoldCount(String articleId){
        int result=0;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_GOLD.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }

    public int getLikeCount(String articleId){
        int result=0;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_LIKE.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }

    public int getSubscribeCount(String articleId){
        int result=0;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_GOV.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Defaults to -1 rather than 0 when no help-type row exists, so callers can tell an absent
     * value from a stored 0.
     */
    public int getHelpStatus(String articleId){
        int result=-1;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_HELP.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Returns the raw string number of the first score-type row, or an empty string when there is
     * none.
     */
    public String getLiveScore(String articleId){
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_SCORE.equals(dataCount.getType())){
                    return dataCount.getNum();
                }

            }
        }
        return "";
    }
    /**
     * Defaults to -1 when no live-type row exists; getLiveStringStatus maps that -1 to an empty
     * string.
     */
    public int getLiveStatus(String articleId){
        int result=-1;
        List<DataCount> dataCounts=getArticleCount(articleId);
        if(dataCounts!=null){
            for(DataCount dataCount:dataCounts){
                if(DataCount.TYPE_LIVE.equals(dataCount.getType())){
                    result=dataCount.getIntNum();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only 1, 2 and 3 map to a label; any other value, including the -1 default, yields an empty
     * string.
     */
    public String getLiveStringStatus(int num){
        if(1==num){
            return "预告";
        }else if(2==num){
            return "直播中";
        }else if(3==num){
            return "回放";
        }else{
            return "";
        }
    }

    public String getLiveStringStatus(String articleId){
        int num= getLiveStatus(articleId);
        MLog.i("getLiveStringStatus articleId="+articleId);
        MLog.i("getLiveStringStatus num="+num);
        return getLiveStringStatus(num);
    }

    /**
     * The DB is updated first. If the article is not cached, or its cached list is empty, all its
     * stored rows are loaded into the cache. Otherwise the cached row of this type is increased by
     * addNum, and the cache stays unchanged when no cached row has the type.
     */
    public void addCount(String id,String srcCount,String type,int addNum){
        DataCountsDBManager.getInstance().appendCount(id,srcCount,type,addNum);
        List<DataCount> counts=cache.get(id);
        if(!CheckUtils.isNoEmptyList(counts)){
            List<DataCount> stored=DataCountsDBManager.getInstance().getDataCountById(id);
            if(stored!=null){
                cache.put(id,stored);
            }
            return;
        }
        // Changes the cached DataCount object in place, so no put is needed. For example, a cached
        // 4 with addNum 1 becomes 5, matching the database row when both held 4 before.
        for(DataCount dataCount:counts){
            if(type.equals(dataCount.getType())){
                int num=dataCount.getIntNum();
                num+=addNum;
                dataCount.setIntNum(num);
                return;
            }
        }
    }

    /**
     * The inner handler acts only when the type is 10, the value getWebDataCounts passes.
     * Network-unavailable and failure only log and never reach netCallBack, and getWebDataCounts
     * does not call them either.
     */
    public void startFromWeb(List<String> articleIdsWithType,final NetCallBack netCallBack){
        getWebDataCounts(articleIdsWithType, new NetCallBack() {
            @Override
            public void onSuccess(int type, Object result, Result response) {
                MLog.i("startFromWeb cache onSuccess");
                if(10==type){
                    try {
                        List<DataCount> datas=(List<DataCount>)result;
                        // Saving first replaces stored rows of each article and type pair, so the
                        // rows read back below include the fresh web values.
                        DataCountsDBManager.getInstance().saveDataCountsToDB(datas);
                        // Turns the typed request ids into plain article ids before querying the
                        // database by article id.
                        List<String> articleIds=EnityUtils.unformatArticleIds(articleIdsWithType);
                        Map<String,List<DataCount>> map=DataCountsDBManager.getInstance().getDataCounts(articleIds);
                        MLog.i("startFromWeb cache 111111");
                        if(map!=null){
                            Set<String> set=map.keySet();
                            for(String id:set){
                                MLog.list("startFromWeb cache id="+id,map.get(id));
                                // Unlike updateCache, this adds articles that were not cached
                                // before, which may evict the least recently used entries.
                                cache.put(id,map.get(id));
                            }
                        }
                        // Runs on the request's background thread. If any earlier step throws, the
                        // exception is printed and netCallBack is not called.
                        if(netCallBack!=null){
                            netCallBack.onSuccess(type,result,response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetworkUnavailable(int code) {
                MLog.i("startFromWeb cache onNetworkUnavailable");
            }

            @Override
            public void onFailure(int code, Throwable error, Result response) {
                MLog.i("startFromWeb cache onFailure");
            }
        });
    }

    public void startFromWeb(List<String> articleIdsWithType){
        startFromWeb(articleIdsWithType,null);
    }


    private HttpRequestUtils httpRequestUtils;

    /**
     * Each call starts a new thread that makes the HTTP request. callBack runs on that thread, and
     * only when the result and its data are both non-null; otherwise no callback is made.
     */
    private void getWebDataCounts(final List<String> articleIds,final NetCallBack callBack) {
        new Thread(){
            @Override
            public void run() {
                // The HttpRequestUtils is created on the first request and reused by later ones.
                if(httpRequestUtils==null){
                    httpRequestUtils=new HttpRequestUtils();
                }
                BaseResult result=httpRequestUtils.getDataCounts(articleIds,null);
                if(result!=null&&result.getData()!=null){
                    callBack.onSuccess(10, result.getData(), result.getResult());
                }
            }
        }.start();
    }
}
