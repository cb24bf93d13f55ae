/*
 * Favourites list. It first shows this device's pending favourites, then a background thread syncs
 * and fetches the server's list. On the UI thread, show() merges that list with the local entries.
 * items is the adapter's only data and is changed only in show() on the UI thread. A tap passes
 * the item's id, link, type and title to DetailsDispatcher.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nordavio.activity.R;
import com.nordavio.activity.listener.DetailsDispatcher;
import com.nordavio.entry.CollectionItem;
import com.nordavio.http.HttpBot;
import com.nordavio.http.HttpParseUtils;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.CollectManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏: the favourites kept on this device (CollectManager) at once, then the user's favourites on the
 * server after the local changes were synced. A tap opens the item.
 */
public class CollectionActivity extends MActivity {
    private static final String SYNC_URL = "http://userapi.example/sports/userinfo/api/v2/favor/sync";
    /**
     * Backs the adapter; cleared and refilled on each show().
     */
    private final ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
    private BaseAdapter adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_my_collect);
        empty = (TextView) findViewById(R.id.u_empty);
        empty.setText(R.string.user_empty_collect);
        ListView list = (ListView) findViewById(R.id.u_list);
        // Each row shows the title and the news type; rows are reused through convertView.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.user_list_item, parent, false);
                ((TextView) convertView.findViewById(R.id.u_item_title)).setText(items.get(position).getNews_title());
                ((TextView) convertView.findViewById(R.id.u_item_minor)).setText(items.get(position).getNews_type());
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectionItem item = items.get(position);
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put(DetailsDispatcher.EXTRA_ARTICLE_ID, item.getNews_id());
                // The category id is passed as an empty string; the item id goes in the extras.
                DetailsDispatcher.doJump(CollectionActivity.this, "", item.getNews_redirect_url(), item.getNews_type(),
                        item.getNews_title(), extras);
            }
        });
        // Shows the local favourites at once, before the network answer, so the list is not blank
        // while loading.
        show(null);
        loadFromServer();
    }

    /** Shows the server's list (when given) with the local changes not yet on the server applied. */
    private void show(ArrayList<CollectionItem> server) {
        // Each call re-reads the device's pending list, so the merge uses the latest local
        // changes.
        ArrayList<CollectionItem> local = CollectManager.getInstance().getOffineCollectionList();
        items.clear();
        // A server item is kept only if no local entry matches it, so a local entry hides its
        // server copy.
        if (server != null)
            for (CollectionItem item : server)
                if (!CollectManager.getInstance().isIn(item, local))
                    items.add(item);
        // Then the local entries with state "0" are added after the server items. For example,
        // with server A and B, local B in state "1" and local C in state "0", the list becomes A
        // then C.
        for (CollectionItem item : local)
            if ("0".equals(item.getCollectState()))
                items.add(item);
        adapter.notifyDataSetChanged();
        // The empty text shows only when the merged list has nothing.
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadFromServer() {
        showProgress();
        // Runs the network calls off the UI thread; the result comes back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                ArrayList<CollectionItem> server = null;
                try {
                    // Sends the local changes first, so the list fetched next already includes
                    // them.
                    new HttpRequestUtils().synCollections(new ArrayList<CollectionItem>());
                    String json = new HttpBot().postJS(SYNC_URL, null, "[]", "POST");
                    server = HttpParseUtils.getGsonInstance().fromJson(HttpParseUtils.getData(json),
                            new TypeToken<ArrayList<CollectionItem>>() {
                            }.getType());
                } catch (Exception e) {
                    // Any failure in the sync, request or parse leaves the result null.
                    server = null;
                }
                final ArrayList<CollectionItem> result = server;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // The progress is always hidden. On failure the locally built list stays
                        // as it was.
                        if (result != null)
                            show(result);
                    }
                });
            }
        }.start();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_list_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
