package cn.lannenia.wlreader.api.event;

/**
 * Posted (EventBus) when the reader picks another way to pay for chapters.
 */
public class BuyTypeChangedEvent {
}
