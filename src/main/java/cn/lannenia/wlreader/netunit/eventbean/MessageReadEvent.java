package cn.lannenia.wlreader.netunit.eventbean;

/**
 * Posted once a message category page has been read, so the message summary reloads its red
 * points.
 */
public class MessageReadEvent {
}
