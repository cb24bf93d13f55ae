/*
 * Holds the parts of one voice dictation session: a SpeechRecognizer, a VoiceDialog, the caller's
 * context, a flag naming where dictation was started, and a VoiceCallBack that hears about cancel
 * and confirm. The two VOICE_KIND constants are the flag values for search and comment, and isStop
 * starts true, meaning no dictation is running.
 */
package com.nordavio.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechRecognizer;
import com.nordavio.entry.VoiceDialog;

import java.util.List;

/**
 * 语音搜索工具类
 */

public class VoiceUtils {
    public static final String VOICE_KIND_SEARCH = "voiceSearch";
    public static final String VOICE_KIND_COMMENT = "voiceComment";

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private VoiceDialog dialog;
    private Context context;
    private VoiceCallBack voiceCallBack;
    private String mflag;//发起语音听写的来源
    private List<String> list;

    private boolean isStop = true;//是否停止(false:正在语音听写)
    private boolean isCanJump = false;

    public static void initVoice(Context context) {

    }

    public void create(Context context, String flag, VoiceCallBack back) {

    }

    /**
     * 点击开始按钮调用
     */
    public void start() {

    }

    /**
     * 开始语音输入
     */
    private void startListener() {
    }

    private void stop() {
    }


    /**
     * 解析返回数据
     */
    private String paserVoice(String json) {
        return null;
    }

    //解析的json数据拼接成一个完整的字符串
    private String getVoiceInfo() {
        return null;
    }


    /***********************   回调接口   ***************************/
    public interface VoiceCallBack {
        void onCancelClick();

        /**
         * Gets the content string handed over when the user confirms.
         */
        void onClickConfirm(String content);
    }


    public void showMyToast(String text, Context context) {

    }

    public void destoryIat() {

    }


}
