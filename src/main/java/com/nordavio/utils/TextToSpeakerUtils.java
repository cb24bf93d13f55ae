/*
 * Keeps one shared set of state for reading news items aloud: getInstance hands out a lazily
 * created instance, and its public fields hold the playback status, the unread-message indicator
 * and a list of VoiceNewsBean items. Status values are plain strings taken from the constants
 * declared here, with voiceStatus starting at VOICE_STOP and newMessageStatus at HAVE_NO_UNREAD.
 * The list field backs both getData and haveNews, so its contents decide whether news is reported.
 * VoiceCallBack names the events a listener gets around reading start, pause, resume, next item,
 * end and stop.
 */
package com.nordavio.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.nordavio.entry.VoiceNewsBean;

import java.util.ArrayList;

/**
 * 语音朗读工具类
 */

public class TextToSpeakerUtils {

    /**
     * Filled on the first getInstance call; being public, it can also be read or replaced
     * directly, and getInstance then returns whatever it holds.
     */
    public static TextToSpeakerUtils instance;

    private SpeechSynthesizer mTts;// 语音朗读对象
    private Context context;
    private VoiceCallBack voiceCallBack;
    public String currentFlag;
    public boolean pause = false;
    public int currentNum = 0;
    private boolean needAlarm = false;

    //语音类型
    public static final String SPEAK_TITLE = "speak_title";       //标题语音播报
    public static final String SPEAK_SUMMARY = "speak_summary";  //摘要语音播报
    public static final String SPEAK_CONTENT = "speak_content";  //内容语音播报
    public static final String SPEAK_NEXT = "speak_next";   //语音播报结束后自动跳转到下一页
    public static final String SPEAK_END = "speak_end";  //语音播报结束，停留在此页

    //控制语音控件状态
    public static final String VOICE_READ = "voice_read";//开始语音，可触发其他另哟种状态
    public static final String VOICE_PAUSE = "voice_pause";//暂停语音，可触发另外两种状态	cancel、begins
    public static final String VOICE_STOP = "voice_stop";//停止语音，不可触发另外两种状态

    //语音播报全局控制
    public static final String SPEAK_REPEAT = "speak_repeat";//重复播报
    public String voiceStatus = VOICE_STOP;  //全局语音播报状态（任何一个列表开启语音播报时设置）

    public static final String HAVE_NO_UNREAD = "have_no_unread";//无新消息提示图片
    public static final String HAVE_UNREAD = "have_new";//有新消息提示图片
    public String newMessageStatus = HAVE_NO_UNREAD; //消息提示 （全局变量在列表加载后赋值）
    public String newMessageNum = "0";  //未读消息数目(每次列表加载完成后更新)

    /**
     * Shared by getData, which returns this same object, and by haveNews; a caller that changes
     * the returned list changes what haveNews sees.
     */
    public ArrayList<VoiceNewsBean> list = new ArrayList<VoiceNewsBean>();

    /**
     * Checks instance for null on each call, so the constructor, and with it loadDataFromFile,
     * runs only on a call made while instance is null.
     */
    public static TextToSpeakerUtils getInstance() {
        if (instance == null) {
            instance = new TextToSpeakerUtils();
        }
        return instance;
    }

    /**
     * Public, so code can build extra instances that do not share state with the one from
     * getInstance.
     */
    public TextToSpeakerUtils() {
        loadDataFromFile();
    }

    public void create(Context mcontext, VoiceCallBack back) {
    }






    /**
     * 朗读标题
     */
    public void sayTitle() {
    }

    /**
     * 朗读摘要
     */
    public void saySummary() {
    }




    /**
     * 播放语音
     */
    public void sayWord(String speak) {

    }








    /**
     * 恢复语音播报
     */
    public void resumeSpeak() {
    }

    /**
     * 暂停播放
     */
    public void pauseSay() {
    }


    /**
     * 停止播报
     */
    public void stopSay() {

    }

    public void destroyTts() {

    }

    /**
     * 是否在播报
     */
    public boolean isSpeak() {
        return false;
    }

    public void makeAlarm() {

    }

    /**
     * 返回列表数据
     */
    public ArrayList<VoiceNewsBean> getData() {
        return list;
    }

    public void setData(ArrayList<VoiceNewsBean> list) {
    }


    // <editor-fold defaultstate="collapsed" desc="回调接口">

    public interface VoiceCallBack {

        void speakEnd(VoiceNewsBean bean, String type);

        void onReadNext(VoiceNewsBean bean);

        void onReadStart(VoiceNewsBean bean);

        void onReadPause();

        void onReadResume();

        void onReadEnd();

        void onReadStop();
    }

    // </editor-fold>

    public String getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(String currentFlag) {
    }


    public String getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(String voiceStatus) {

        this.voiceStatus = voiceStatus;

    }


    public String getNewMessageStatus() {
        return "";
    }

    public void setNewMessageStatus(String status) {

    }


    public String getNewMessageNum() {
        return "0";
    }

    /**
     * 列表加载成功后更新未读消息数目
     */
    public void setNewMessageNum(ArrayList<VoiceNewsBean> list) {


    }

    /**
     * 判断有无未读消息
     *
     * @return 有返回true,无返回false
     */
    public boolean haveNews() {

        // Only the list size matters here: an empty list gives false, and one item or more gives
        // true.
        return list.size() > 0;
    }

    public void setNewMessageNum(String num) {

    }

    public static String Html2Text(String inputString) {
        return "";
    }

    private void loadDataFromFile() {

    }
}
