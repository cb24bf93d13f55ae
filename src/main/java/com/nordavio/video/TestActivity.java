/*
 * Inflates a list screen and backs the list with an adapter that is given both the activity and a
 * container view found in the same layout.
 */
package com.nordavio.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class TestActivity extends Activity{
    private MyAdapter adapter;
    private ListView listView;
    private PDVideoView videoView;
    private RelativeLayout videoViewRoot;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;

    PDVideo pdVideo;
    Button btn_play;

    boolean flag =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, since those lookups search
        // only the views this call inflates.
        setContentView(R.layout.test_main);
        listView = (ListView) findViewById(R.id.listView);
        videoViewRoot = (RelativeLayout) findViewById(R.id.rl_parent);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        // The container looked up above is passed into the adapter here, so that lookup has to run
        // first.
        adapter = new MyAdapter(this,videoViewRoot);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }
}
