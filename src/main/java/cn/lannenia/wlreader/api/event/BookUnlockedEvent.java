package cn.lannenia.wlreader.api.event;

/**
 * Posted (EventBus) when a purchase or reward may have unlocked chapters or changed the balance.
 */
public class BookUnlockedEvent {
}
