/*
 * Holds a single int that selects the reading theme mode.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ReadTheme {
    public int theme; // 0: 为精简模式， 1： 促销模式
}
