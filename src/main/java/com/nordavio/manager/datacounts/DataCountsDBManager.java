/*
 * Keeps per-article counters (comments, likes, subscriptions and other typed values) as DataCount
 * rows in LitePal, keyed by article id and type. Bulk saves replace existing rows of the same
 * pair, then refresh any entries DataCountsUtils already caches. Single-value writes either raise
 * a stored count to a new value (updateCount) or add to it (appendCount). Both insert a new row
 * when none exists. The read helpers return rows by article id, or by article id and type, and the
 * map builder groups them by article.
 */
package com.nordavio.manager.datacounts;

import android.content.ContentValues;

import com.nordavio.entry.DataCount;
import com.nordavio.entry.NewsDetail;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Description： DB operator for data counts
 */

public class DataCountsDBManager {
    private static DataCountsDBManager manager;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static DataCountsDBManager getInstance(){
        if(manager==null){
            manager=new DataCountsDBManager();
        }
        return manager;
    }

    /**
     * Returns false for a null or empty list or when any step throws, and true once all rows are
     * saved and the cache is refreshed.
     */
    public boolean saveDataCountsToDB(List<DataCount> lists){
        try {
            boolean result;
            if(CheckUtils.isEmptyList(lists)){
                result=false;
            }else{
                int size=lists.size();
                for (int i=0;i<size;i++){
                    String articleid=lists.get(i).getArticleid();
                    MLog.i("saveDataCountsToDB id="+articleid+",type="+lists.get(i).getType()+"count="+lists.get(i).getIntNum());
                    // Removes any stored rows with the same article id and type before saving, so
                    // each incoming pair replaces the old row instead of adding a second one.
                    DataSupport.deleteAll(DataCount.class,"articleid = ? and type = ?",articleid,lists.get(i).getType());
                }

                DataSupport.saveAll(lists);

                // updateCache only replaces articles that are already cached, so articles not yet
                // cached stay out of the cache.
                for (int i=0;i<size;i++){
                    String articleId=lists.get(i).getArticleid();
                    List<DataCount> counts=getInstance().getDataCountById(articleId);
                    DataCountsUtils.getInstance().updateCache(articleId,counts);
                }
                result=true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the detail's comment, like and subscribe counts, using 0 for a null or empty string.
     * It passes each one to updateCount, so a stored count is only ever raised, never lowered.
     */
    public void saveDataCountsToDB(NewsDetail detail){
        if(detail!=null){
            String articleId=detail.getId();
            String detail_comment_count=detail.getComment_count();
            String detail_likes_count=detail.getLikes_count();
            String detail_subscribe_count=detail.getSubscribe_count();
            int int_detail_comment_count=0;
            if(!CheckUtils.isEmptyStr(detail_comment_count)){
                int_detail_comment_count=Integer.valueOf(detail_comment_count);
            }

            int int_detail_likes_count=0;
            if(!CheckUtils.isEmptyStr(detail_likes_count)){
                int_detail_likes_count=Integer.valueOf(detail_likes_count);
            }

            int subscribeCount=0;
            if(!CheckUtils.isEmptyStr(detail_subscribe_count)){
                subscribeCount=Integer.valueOf(detail_subscribe_count);
            }
            updateCount(articleId,DataCount.TYPE_COMMENT,int_detail_comment_count);
            updateCount(articleId,DataCount.TYPE_LIKE,int_detail_likes_count);
            updateCount(articleId,DataCount.TYPE_GOV,subscribeCount);
        }
    }

    /**
     * Returns false for null data or when save() throws, and true once save() returns without an
     * exception.
     */
    public boolean saveDataCountToDB(DataCount data){
        boolean flag=false;
        if(data!=null){

            try {
                MLog.i("saveDataCountToDB data="+data);
                data.save();
                flag=true;
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * If a row exists, the first row's number plus addNum is written to every row with this
     * article and type. For example, a stored 5 with addNum 1 becomes "6". With no row, a new one
     * starts from srcCount plus addNum. For example, "12" with addNum 1 gives 13, and an
     * unparsable or null srcCount gives just addNum.
     */
    public boolean appendCount(String articleid,String srcCount,String type,int addNum){
        List<DataCount> counts=getDataCountByType(articleid,type);
        MLog.list("GGG appendCount before=",counts);
        boolean result;
        if(CheckUtils.isNoEmptyList(counts)){//has Data in DB
            int num=counts.get(0).getIntNum();
            num=num+addNum;
            ContentValues contentValues = new ContentValues();
            contentValues.put("num",""+num);
            int updateNum = DataSupport.updateAll(DataCount.class, contentValues, "articleid = ? and type = ?",articleid,type);
            // This second read only feeds the log line that follows.
            counts=getDataCountByType(articleid,type);
            MLog.list("GGG appendCount after=",counts);
            // True only if at least one row was updated.
            result=updateNum!=0;
        }else{//no data
            DataCount data=new DataCount();
            data.setArticleid(articleid);
            data.setType(type);
            try {
                int iSrcCount=Integer.valueOf(srcCount);
                data.setIntNum(iSrcCount+addNum);
            } catch (Exception e) {
                data.setIntNum(addNum);
            }
            result=saveDataCountToDB(data);//there is no data in DataBase
        }
        return result;
    }

    /**
     * Inserts desCount when no row exists. Otherwise it writes desCount only when it is greater
     * than the stored number. For example, a stored 10 and desCount 8 return false and keep 10,
     * and an equal value also returns false.
     */
    public boolean updateCount(String articleid,String type,int desCount){
        List<DataCount> listSrcCount =getDataCountByType(articleid,type);
        boolean result;
        if(CheckUtils.isEmptyList(listSrcCount)){//no src count
            MLog.i("GGG updateCount66666");
            DataCount data=new DataCount();
            data.setArticleid(articleid);
            data.setType(type);
            data.setIntNum(desCount);
            result=saveDataCountToDB(data);//there is no data in DataBase
        }else{//has Data in DB
            int  srcCount = listSrcCount.get(0).getIntNum();
            if(desCount> srcCount){
                ContentValues contentValues = new ContentValues();
                contentValues.put("num",""+desCount);
                int updateNum = DataSupport.updateAll(DataCount.class, contentValues, "articleid = ? and type = ?",articleid,type);
                result=updateNum!=0;
            }else{
                result=false;
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty map, for a null or empty id list. Ids with no stored rows are
     * left out of the map.
     */
    public Map<String,List<DataCount>> getDataCounts(List<String> articleIds) {
        Map<String,List<DataCount>> results=null;
        if(CheckUtils.isEmptyList(articleIds)){

        }else{
            results=new HashMap<>();
            int size=articleIds.size();
            for(int i=0;i<size;i++){
                String articleid=articleIds.get(i);
                List<DataCount> counts=getDataCountById(articleid);
                if(CheckUtils.isNoEmptyList(counts)){
                    results.put(articleid,counts);
                }
            }
        }
        return results;
    }

    public List<DataCount> getDataCountById(String articleId){
        return DataSupport.where("articleid = ?",articleId).find(DataCount.class);
    }

    public List<DataCount> getDataCountByType(String articleId,String type){
        return DataSupport.where("articleid = ? and type = ?",articleId,type).find(DataCount.class);
    }

}
