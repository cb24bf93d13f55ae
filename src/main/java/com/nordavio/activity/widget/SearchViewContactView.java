/*
 * Connects a VoiceNewsView icon, a search-bar entry and a ReadNewsDetailView panel to the shared
 * TextToSpeakerUtils speaker, and acts as the speaker's VoiceCallBack. Each entry point starts
 * reading only when the speaker has queued items and its status is voice_stop; otherwise it shows
 * a "playing" toast. Speaker events are passed to a ShowVNLayoutPresenterImpl that shows, updates,
 * pauses or hides the detail panel. initViewContect must be called to attach the listeners and
 * register this object with the speaker.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.ttslayout.ShowVNLayoutPresenterImpl;
import com.nordavio.entry.VoiceNewsBean;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.utils.TextToSpeakerUtils;

public class SearchViewContactView implements TextToSpeakerUtils.VoiceCallBack {
    private Context context;
    private VoiceNewsView voiceIcon;
    private ReadNewsDetailView readView;
    private SearchView searchView;
    private ShowVNLayoutPresenterImpl showVNLayoutPresenter;
    public SearchViewContactView(Context context, VoiceNewsView voiceIcon,SearchView searchView,ReadNewsDetailView readNewsDetailLy) {
        super();
        this.context = context;
        this.voiceIcon = voiceIcon;
        this.searchView = searchView;
        this.readView=readNewsDetailLy;
        // The presenter wraps the same detail panel passed in, so speaker callbacks drive that
        // view.
        showVNLayoutPresenter=new ShowVNLayoutPresenterImpl(context,readView);
    }
    public void initViewContect(){
        voiceIcon.setOnClickListener(new View.OnClickListener() {  //点击整个声音图标

            @Override
            public void onClick(View v) {
                // With an empty queue a tap does nothing at all: no statistic and no toast.
                if(TextToSpeakerUtils.getInstance().getData().size()!=0){
                    StatisticUtils.setClickDb("READ_WEN_LIST");  //播放列表计数
                    if(TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")){
                        voiceIcon.startSpeak();  //开始播放
                        searchView.setReadLayout();
                    }else{
                        ToastUtils.show(context,"正在播放中");
                    }
                }
            }
        });
        // Registers this object as the speaker's callback, once, when the listeners are set up.
        voiceIcon.init(true, this);
        searchView.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() { //点击搜索栏的播放入口
            @Override
            public void onClick(View v) {
                if(TextToSpeakerUtils.getInstance().getData().size()!=0){
                    StatisticUtils.setClickDb("READ_SEARCH_LIST");   //搜索栏播放计数
                    if(TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")){
                        // Unlike the icon path, the search entry registers this object with the
                        // speaker again before each start.
                        voiceIcon.init(true,SearchViewContactView.this);
                        voiceIcon.startSpeak();
                        searchView.setReadLayout();
                    }else{
                        ToastUtils.show(context,"正在播放中");
                    }
                }
            }
        });
    }
    @Override
    public void speakEnd(VoiceNewsBean current, String MsgStatus) {

    }
    @Override
    public void onReadNext(VoiceNewsBean item) {
        showVNLayoutPresenter.showNewsDetailLayout(item);
    }
    @Override
    public void onReadEnd() {
        // When the whole list has been read, speech is stopped explicitly.
        TextToSpeakerUtils.getInstance().stopSay();

    }
    @Override
    public void onReadStart(VoiceNewsBean item) {
        showVNLayoutPresenter.setNewsDetailLayoutVisiable(item);
    }
    public void stopReadAndView(){

        // stopSay is called only when the speaker is not already stopped.
        if(!TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")){
            TextToSpeakerUtils.getInstance().stopSay();
        }
    }
    @Override
    public void onReadStop() {
        // The icon is closed only if it is currently visible; the detail panel is hidden either
        // way.
        if(voiceIcon.isVisiable()) voiceIcon.closeView();
        showVNLayoutPresenter.hideNewsDetailLayout();
    }

    @Override
    public void onReadPause() {
        // Pause passes false and resume passes true to the same presenter method.
        showVNLayoutPresenter.setPauseNewsLayout(false);
    }
    @Override
    public void onReadResume() {
        showVNLayoutPresenter.setPauseNewsLayout(true);

    }



}
