/*
 * Converts news entities for requests and sharing. formatArticleIds builds "<id>_<type>" keys from
 * groups, getArticleIds joins them with commas, and unformatArticleIds strips the type off again.
 * The two ShareEntry methods copy a group item or an article detail into a share payload.
 */
package com.nordavio.utils;

import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsDetail;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.ShareEntry;
import com.nordavio.pdframework.util.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between entities: article ids for the counts request, share payloads.
 */
public class EnityUtils {

    /**
     * "<id>_<type>" of at most count items, taken in order from the groups' items starting at
     * item index first.
     */
    public static List<String> formatArticleIds(List<NewsGroup> groups, int first, int count) {
        List<String> ids = new ArrayList<String>();
        if (groups == null) return ids;
        int index = 0;
        for (NewsGroup group : groups) {
            if (group == null || group.getGroup_data() == null) continue;
            for (GroupData data : group.getGroup_data()) {
                // index counts every item, including ones with an empty id, so first skips by
                // position and not by valid ids. For example, with first=2 and count=1 over ids a,
                // b, c, both a and b are skipped and only "c_<type>" is added.
                if (index++ < first || CheckUtils.isEmptyStr(data.getId())) continue;
                // The size is checked before adding, so count 0 or less always gives an empty
                // list.
                if (ids.size() >= count) return ids;
                ids.add(data.getId() + "_" + data.getType());
            }
        }
        return ids;
    }

    /** The ids joined with commas (the articleid form value). */
    public static String getArticleIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (sb.length() > 0) sb.append(',');
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /** The plain ids: "<id>_<type>" loses its last "_<type>". */
    public static List<String> unformatArticleIds(List<String> ids) {
        List<String> plain = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids) {
                int i = id.lastIndexOf('_');
                // Only the last '_' is cut, so "a_b_3" becomes "a_b". An id with no '_', or one
                // whose only '_' is at index 0, is kept whole.
                plain.add(i > 0 ? id.substring(0, i) : id);
            }
        }
        return plain;
    }

    /**
     * data must not be null, or getId throws a NullPointerException.
     */
    public static ShareEntry GroupDataToShareEntry(GroupData data) {
        ShareEntry entry = new ShareEntry();
        entry.setId(data.getId());
        entry.setTitle(data.getShort_title());
        entry.setDesc(data.getShow_title());
        entry.setShare_url(data.getShare_url());
        // Only the first image is used. A null or empty image list leaves img_url unset.
        if (CheckUtils.isNoEmptyList(data.getImage())) {
            entry.setImg_url(data.getImage().get(0));
        }
        return entry;
    }

    /**
     * Unlike the group version, the picture comes from the cover, and the share logo is copied
     * too.
     */
    public static ShareEntry NewsDetailToShareEntry(NewsDetail detail) {
        ShareEntry entry = new ShareEntry();
        entry.setId(detail.getId());
        entry.setTitle(detail.getTitle());
        entry.setDesc(detail.getShare_slogan());
        entry.setShare_url(detail.getShare_url());
        entry.setImg_url(detail.getCover());
        entry.setShare_logo(detail.getShare_logo());
        return entry;
    }
}
