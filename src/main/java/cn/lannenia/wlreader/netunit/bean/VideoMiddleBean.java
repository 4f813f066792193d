/*
 * Serializable holder of a title, two descriptions, a remaining count and button text.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

public class VideoMiddleBean implements Serializable{
    public String title;
    public String desc;
    public String sub_desc;
    public int left_count;
    public String button_desc;
}
