/*
 * Loads the user's comments page by page on worker threads and hands each result back to the UI
 * thread, where the shared list, the adapter and the empty label are updated. Scrolling to the end
 * calls loadPage. The loading and hasMore flags gate it, so only one request is in flight and
 * paging stops after the first null or empty page. Deleting a row sends its id to the server, and
 * the item is removed locally only when the server reports error code 0.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.DetailsDispatcher;
import com.nordavio.entry.MyComment;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpRequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 我的评论: the user's comments from the server, a page at a time as the list reaches its end; opening it
 * clears the unread replies. A tap opens the commented article; "删除" deletes the comment on the server.
 */
public class MyCommentActivity extends MActivity {
    /**
     * Backs both the adapter and the item click handler, so list positions are indexes into it; it
     * is changed only inside runOnUiThread blocks.
     */
    private final ArrayList<MyComment> comments = new ArrayList<MyComment>();
    private BaseAdapter adapter;
    private TextView empty;
    /**
     * Number of pages loaded so far; the request asks for page + 1, so the first request is for
     * page 1.
     */
    private int page = 0;
    /**
     * loading blocks a second request while one is running; hasMore turns false for good once a
     * page comes back null or empty.
     */
    private boolean loading, hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_my_comments);
        empty = (TextView) findViewById(R.id.u_empty);
        empty.setText(R.string.user_empty_comments);
        ListView list = (ListView) findViewById(R.id.u_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return comments.size();
            }

            @Override
            public Object getItem(int position) {
                return comments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so the delete listener is set again on every call to bind it
                // to this row's comment.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.user_list_item, parent, false);
                final MyComment comment = comments.get(position);
                ((TextView) convertView.findViewById(R.id.u_item_title)).setText(comment.getContent());
                ((TextView) convertView.findViewById(R.id.u_item_minor)).setText(comment.getArticle_title());
                View delete = convertView.findViewById(R.id.u_item_delete);
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(comment);
                    }
                });
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyComment comment = comments.get(position);
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put(DetailsDispatcher.EXTRA_ARTICLE_ID, comment.getArticle_id());
                // Opens the commented article through DetailsDispatcher, chosen by the comment's
                // news type and carrying the article id as an extra.
                DetailsDispatcher.doJump(MyCommentActivity.this, "", null, comment.getNews_type(),
                        comment.getArticle_title(), extras);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last row is on screen: with total 20, first 12 and visible 8, 12
                // + 8 >= 20 triggers a load. The total > 0 check skips the empty list, whose first
                // load onCreate starts itself.
                if (total > 0 && first + visible >= total)
                    loadPage();
            }
        });
        loadPage();
    }

    private void loadPage() {
        // Scroll callbacks keep arriving while the end is visible, and this guard turns them into
        // at most one request.
        if (loading || !hasMore)
            return;
        loading = true;
        showProgress();
        new Thread() {
            @Override
            public void run() {
                HttpRequestUtils http = new HttpRequestUtils();
                // The replies are seen now: the server's unread count (the red dot) is cleared.
                if (page == 0)
                    http.delMessageDataAll();
                final List<MyComment> pageComments = http.getMyCommentData(page + 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        loading = false;
                        // A null or empty page ends paging for the rest of this screen's life, and
                        // page is not advanced.
                        if (pageComments == null || pageComments.isEmpty()) {
                            hasMore = false;
                        } else {
                            page++;
                            comments.addAll(pageComments);
                            adapter.notifyDataSetChanged();
                        }
                        empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }.start();
    }

    private void delete(final MyComment comment) {
        showProgress();
        new Thread() {
            @Override
            public void run() {
                // The server call takes a set of ids; here the set holds just this one comment.
                HashSet<String> ids = new HashSet<String>();
                ids.add(comment.getComment_id());
                final Result result = new HttpRequestUtils().delMyComments(ids);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (result != null && result.getErrorCode() == 0) {
                            // Removes the object captured when the row was bound, not a position.
                            comments.remove(comment);
                            adapter.notifyDataSetChanged();
                            empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // On failure the list is left unchanged and the network error text is
                            // shown.
                            showMyToast(getString(R.string.error_web_notify_text));
                        }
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
