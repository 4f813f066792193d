package cn.lannenia.wlreader.common.event;

/**
 * Posted after an audio book is added to the shelf.
 */
public class AddToShelfEvent {
}
