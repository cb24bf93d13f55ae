/*
 * Keeps one ArrayList of CommentBlock in display order. addNewList puts unseen entries in front
 * and re-sorts pinned ones to the top, and addMoreList appends unseen ones. getSinceId and
 * getMaxId read the two ends of the list as paging cursors. Entries are matched by comment_id, so
 * a repeated page does not duplicate rows. getView binds one row, sending likes through
 * activity.praise and PraiseDataUtils and replies through activity.comment.
 */
package com.nordavio.activity.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.base.App;
import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.manager.praise.PraiseDataUtils;
import com.nordavio.pdframework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Rows of a live room tab (posts of the live feed, or comments of the chat and rank tabs), newest
 * first with pinned posts on top. type is the tab's live type: the live feed ("1", "2") shows the
 * host's posts, which take likes but no replies.
 */
public class LiveRoomAdapter extends BaseAdapter {
    /**
     * Puts pinned blocks before the rest and treats all others as equal. Collections.sort is
     * stable, so order within each group is kept: [a, P, b] with P pinned becomes [P, a, b].
     */
    private static final Comparator<CommentBlock> TOP_FIRST = new Comparator<CommentBlock>() {
        @Override
        public int compare(CommentBlock a, CommentBlock b) {
            return (b.isTop() ? 1 : 0) - (a.isTop() ? 1 : 0);
        }
    };
    private LiveRoomActivity activity;
    private String type;
    private ArrayList<CommentBlock> list = new ArrayList<CommentBlock>();

    public LiveRoomAdapter(LiveRoomActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Linear scan by comment_id, in which two null ids count as equal.
     */
    private boolean contains(CommentBlock block) {
        for (CommentBlock item : list) {
            if (TextUtils.equals(item.getComment_id(), block.getComment_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Newer entries (not shown yet) go on top.
     */
    public void addNewList(ArrayList<CommentBlock> newList) {
        if (newList != null) {
            ArrayList<CommentBlock> fresh = new ArrayList<CommentBlock>();
            for (CommentBlock block : newList) {
                if (!contains(block)) {
                    fresh.add(block);
                }
            }
            // Fresh entries go ahead of everything; after the sort, new unpinned ones sit just
            // below the pinned ones.
            list.addAll(0, fresh);
            Collections.sort(list, TOP_FIRST);
            notifyDataSetChanged();
        }
    }

    /**
     * Older entries (not shown yet) go at the end.
     */
    public void addMoreList(ArrayList<CommentBlock> moreList) {
        if (moreList != null) {
            for (CommentBlock block : moreList) {
                if (!contains(block)) {
                    list.add(block);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The id of the newest entry that is not pinned, "" when there is none.
     */
    public String getSinceId() {
        // Skips the pinned blocks at the top, so [P, c3, c2] gives c3's id.
        for (CommentBlock block : list) {
            if (!block.isTop()) {
                return block.getComment_id();
            }
        }
        return "";
    }

    /**
     * The id of the oldest entry, "" when there is none.
     */
    public String getMaxId() {
        // The list is newest first, so the last entry is the oldest.
        return list.isEmpty() ? "" : list.get(list.size() - 1).getComment_id();
    }

    public void cleanList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the pinned posts (the live poll answers errorCode 1 once none is pinned any more).
     */
    public void cleanTopList() {
        // Walks backwards so a removal does not shift entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isTop()) {
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentBlock getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.live_item_name);
            holder.role = (TextView) convertView.findViewById(R.id.live_item_role);
            holder.time = (TextView) convertView.findViewById(R.id.live_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.live_item_content);
            holder.img = (ImageView) convertView.findViewById(R.id.live_item_img);
            holder.reply = (TextView) convertView.findViewById(R.id.live_item_reply);
            holder.like = (TextView) convertView.findViewById(R.id.live_item_like);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CommentBlock block = getItem(position);
        final CommentBlock.User user = block.getUser();
        final String id = block.getComment_id();
        String role = user == null ? null : user.getRole();
        holder.name.setText(user == null ? "" : user.getUser_name());
        // Reset on every bind, because a recycled row may have hidden it.
        holder.role.setVisibility(View.VISIBLE);
        if (LiveDataUtils.HOST.equalsIgnoreCase(role)) {
            holder.role.setText("主持人");
        } else if (LiveDataUtils.GUEST.equalsIgnoreCase(role)) {
            holder.role.setText("嘉宾");
        } else if (LiveDataUtils.ADMIN.equalsIgnoreCase(role)) {
            holder.role.setText("管理员");
        } else {
            holder.role.setVisibility(View.GONE);
        }
        // Hidden by default; only a positive time (in milliseconds) is formatted, and it is passed
        // on in seconds.
        holder.time.setVisibility(View.GONE);
        if (block.getTime() > 0) {
            LiveDataUtils.setFormatTime(holder.time, block.getTime() / 1000);
        }
        holder.content.setText(block.getContent());
        LiveDataUtils.setImage(activity, holder.img, block.getImg_url(), 0.75f, false);

        boolean praised = PraiseDataUtils.isPraised(id);
        // Once an entry is liked on this device, the stored count replaces the server's. An empty
        // or "0" count shows the word for like instead of a number.
        String likeNum = praised ? PraiseDataUtils.getPraiseCount(id) : block.getLike_num();
        holder.like.setText(TextUtils.isEmpty(likeNum) || "0".equals(likeNum) ? "赞" : likeNum);
        holder.like.setSelected(praised);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps on an entry already liked do nothing.
                if (PraiseDataUtils.isPraised(id)) {
                    return;
                }
                // The server's count is passed along.
                activity.praise(id, block.getLike_num(), true, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result result) {
                        // The like is saved just after this call returns, so the rows are redrawn
                        // after it.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        ToastUtils.showNoWeb(App.getInstance());
                    }

                    @Override
                    public void onFailure(int tag, Throwable error, Result result) {
                        ToastUtils.show(App.getInstance(), "点赞失败，请稍后再试");
                    }
                });
            }
        });
        // Live feed types "1" and "2" hide the reply button, while chat and rank tabs show it.
        boolean isLiveFeed = "1".equals(type) || "2".equals(type);
        holder.reply.setVisibility(isLiveFeed ? View.GONE : View.VISIBLE);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply names the entry's own id twice plus its author; a missing user gives
                // empty strings.
                activity.comment(id, id, user == null ? "" : user.getUser_id(), user == null ? "" : user.getUser_name());
            }
        });
        return convertView;
    }

    static class Holder {
        TextView name, role, time, content, reply, like;
        ImageView img;
    }
}
