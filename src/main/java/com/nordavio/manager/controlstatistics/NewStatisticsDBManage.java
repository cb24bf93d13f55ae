/*
 * Records statistics events as LitePal rows through DataSupport and reads them back. Each event
 * kind has a set method that saves one record and a get method that loads every stored row of that
 * kind. setEmpty and getAllCount cover the same nine tables, so they can clear and measure the
 * whole store together. The single shared instance holds no data of its own, and all state lives
 * in the database.
 */
package com.nordavio.manager.controlstatistics;

import com.nordavio.manager.controlstatistics.dbbeen.Advert;
import com.nordavio.manager.controlstatistics.dbbeen.Channel;
import com.nordavio.manager.controlstatistics.dbbeen.Click;
import com.nordavio.manager.controlstatistics.dbbeen.Download;
import com.nordavio.manager.controlstatistics.dbbeen.Lanuch;
import com.nordavio.manager.controlstatistics.dbbeen.News;
import com.nordavio.manager.controlstatistics.dbbeen.Push;
import com.nordavio.manager.controlstatistics.dbbeen.Quit;
import com.nordavio.manager.controlstatistics.dbbeen.Share;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewStatisticsDBManage {
    private static NewStatisticsDBManage dbManage;
    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static NewStatisticsDBManage getInstance(){
        if (dbManage==null){
            dbManage=new NewStatisticsDBManage();
        }
        return dbManage;
    }
    /**
     * Returns the boolean from LitePal's save(), which is false when the row could not be stored;
     * the other single-record setters below work the same way.
     */
    public boolean setLanuch(Lanuch lanuch){
        return lanuch.save();
    }
    /**
     * A null quit, or one whose ctime already exists in the Quit table, is not saved, and the
     * method returns false.
     */
    public boolean setQuit(Quit quit){
        boolean result=false;
        if (quit!=null){
            // Counts stored Quit rows with the same ctime. For example, if a quit with ctime "100"
            // is already stored, num is 1 and this second record is skipped.
            int num=DataSupport.where("ctime = ?", quit.getCtime()).count(Quit.class);
            if (num==0){
                result=quit.save();
            }
        }
        return result;
    }
    public boolean setChannel(Channel channel){
      return channel.save();
    }
    public boolean setNews(News news){
      return news.save();
    }
    public boolean setPush(Push push){
       return push.save();
    }
    public boolean setShare(Share share){
        return share.save();
    }
    public boolean setDownload(Download download){
        return download.save();
    }
    public boolean setAdvert(Advert advert){
      return   advert.save();
    }
    public boolean setClick(Click click){
        return  click.save();
    }
    /**
     * Deletes every row of the same nine tables that getAllCount counts, so a getAllCount call
     * right after this returns 0.
     */
    public void setEmpty(){
        DataSupport.deleteAll(Lanuch.class);
        DataSupport.deleteAll(Channel.class);
        DataSupport.deleteAll(News.class);
        DataSupport.deleteAll(Push.class);
        DataSupport.deleteAll(Quit.class);
        DataSupport.deleteAll(Share.class);
        DataSupport.deleteAll(Download.class);
        DataSupport.deleteAll(Advert.class);
        DataSupport.deleteAll(Click.class);
    }
     /**
      * Each get method returns every stored row of its type, as loaded by DataSupport.findAll.
      */
     public List<Lanuch> getLanuch(){

        return DataSupport.findAll(Lanuch.class);
    }
    public List<Quit> getQuit(){

        return DataSupport.findAll(Quit.class);
    }
    public List<Channel> getChannel(){

        return DataSupport.findAll(Channel.class);
    }
    public List<News> getNews(){

        return DataSupport.findAll(News.class);
    }
    public List<Push> getPush(){

        return DataSupport.findAll(Push.class);
    }
    public List<Share> getShare(){

        return DataSupport.findAll(Share.class);
    }
    public List<Download> getDownload(){

        return DataSupport.findAll(Download.class);
    }
    public List<Advert> getAdvert(){

        return DataSupport.findAll(Advert.class);
    }
    public List<Click> getClick(){

        return DataSupport.findAll(Click.class);
    }

    /**
     * Sums the row counts of all nine event tables. For example, 3 News rows and 2 Click rows with
     * the rest empty give 5.
     */
    public int getAllCount() {
        int newsCount = DataSupport.count(News.class);
        int shareCount = DataSupport.count(Share.class);
        int pushCount = DataSupport.count(Push.class);
        int channelCount = DataSupport.count(Channel.class);
        int quitCount = DataSupport.count(Quit.class);
        int lanuchCount = DataSupport.count(Lanuch.class);
        int advertCount = DataSupport.count(Advert.class);
        int clickCount = DataSupport.count(Click.class);
        int downloadCount = DataSupport.count(Download.class);
        return newsCount + shareCount + pushCount + channelCount +quitCount+lanuchCount+advertCount+clickCount+downloadCount;
    }
}
