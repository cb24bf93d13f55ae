package com.nordavio.manager.parser.json;

import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.TopicResult;
import com.nordavio.http.HttpParseUtils;

import java.util.ArrayList;

/**
 * Parses a topic page (/sports/content/getlistbytopicid) and builds title rows for it.
 */
public class TopicJsonParser {

    public static TopicResult getTopicResult(String json) {
        return HttpParseUtils.getGsonInstance().fromJson(json, TopicResult.class);
    }

    /**
     * A one-row group showing title with the topic title template. type, id and newsLink go to the
     * row's item (a "more" link when hasMore).
     */
    public static NewsGroup titleToNewsGroup(String title, String groupStyle, String type, String id, String newsLink,
                                             boolean hasMore) {
        GroupData data = new GroupData();
        data.setShort_title(title);
        data.setView_type(NewsSingleItemAdapter.TYPE_TOPIC_TITLE);
        data.setType(type);
        data.setId(id);
        data.setNews_link(newsLink);
        ArrayList<GroupData> datas = new ArrayList<GroupData>();
        datas.add(data);
        NewsGroup group = new NewsGroup();
        group.setGroup_style(groupStyle);
        group.setGroup_head(title);
        group.setGroup_code(id);
        group.setHas_more_data(hasMore);
        group.setGroup_data(datas);
        return group;
    }
}
