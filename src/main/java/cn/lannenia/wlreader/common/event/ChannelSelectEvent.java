package cn.lannenia.wlreader.common.event;

/**
 * Posted on the EventBus when a book-city channel is picked in the channel screen.
 */
public class ChannelSelectEvent {
    public String channelName;
}
