/*
 * One banner: an image URL and its paired action URL.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChildBookcityBanner {

    public String img_url;
    public String action_url;
}
