package com.nordavio.manager.channel;

import com.nordavio.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home channels: the shown ones in pager order, the hidden ("other") ones, the current
 * channel and the current tag (category) id. TopChannelController fills it; channel management
 * saves its edited lists back here.
 */
public class ChannelDataUtils {
    /** Category id of the help ("帮") channel. */
    public static final String HELP_CATEGORY_ID = "testbang";

    private static ChannelDataUtils channelDataUtils;

    private List<TopChannel> channels = new ArrayList<TopChannel>();
    private List<TopChannel> otherChannels = new ArrayList<TopChannel>();
    private TopChannel currentTopChannel;
    private String currentTagId;

    public static ChannelDataUtils getInstance() {
        if (channelDataUtils == null) {
            channelDataUtils = new ChannelDataUtils();
        }
        return channelDataUtils;
    }

    public List<TopChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<TopChannel> channels) {
        this.channels = channels == null ? new ArrayList<TopChannel>() : channels;
    }

    public List<TopChannel> getOtherChannels() {
        return otherChannels;
    }

    public void setOtherChannels(List<TopChannel> otherChannels) {
        this.otherChannels = otherChannels == null ? new ArrayList<TopChannel>() : otherChannels;
    }

    public TopChannel getCurrentTopChannel() {
        return currentTopChannel;
    }

    /** The shown channel at index; nothing changes when there is none. */
    public void setCurrentTopChannel(int index) {
        if (index >= 0 && index < channels.size()) {
            currentTopChannel = channels.get(index);
        }
    }

    public void setCurrentTopChannel(TopChannel channel) {
        currentTopChannel = channel;
    }

    public String getCurrentTagId() {
        return currentTagId;
    }

    public void setCurrentTagId(String tagId) {
        currentTagId = tagId;
    }

    /** Pager index of the help channel, 0 when it is not shown. */
    public int getHelpPosition() {
        for (int i = 0; i < channels.size(); i++) {
            if (HELP_CATEGORY_ID.equals(channels.get(i).getCategory_id())) {
                return i;
            }
        }
        return 0;
    }
}
