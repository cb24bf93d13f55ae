package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of list items with its style ("1" to "5") and head/tail texts.
 */
public class NewsGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String group_card_code;
    private String group_code;
    private String group_data_type;
    private String group_head;
    private String group_style;
    private String group_tail;
    private String topicid;
    private String areaid;
    private boolean has_more_data;
    private ArrayList<GroupData> group_data;

    public String getGroup_card_code() {
        return group_card_code;
    }

    public void setGroup_card_code(String group_card_code) {
        this.group_card_code = group_card_code;
    }

    public String getGroup_code() {
        return group_code;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public String getGroup_data_type() {
        return group_data_type;
    }

    public void setGroup_data_type(String group_data_type) {
        this.group_data_type = group_data_type;
    }

    public String getGroup_head() {
        return group_head;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public String getGroup_style() {
        return group_style;
    }

    public void setGroup_style(String group_style) {
        this.group_style = group_style;
    }

    public String getGroup_tail() {
        return group_tail;
    }

    public void setGroup_tail(String group_tail) {
        this.group_tail = group_tail;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public boolean isHas_more_data() {
        return has_more_data;
    }

    public void setHas_more_data(boolean has_more_data) {
        this.has_more_data = has_more_data;
    }

    public ArrayList<GroupData> getGroup_data() {
        return group_data;
    }

    public void setGroup_data(ArrayList<GroupData> group_data) {
        this.group_data = group_data;
    }
}
