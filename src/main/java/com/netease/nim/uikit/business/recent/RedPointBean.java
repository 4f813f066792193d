/*
 * Red point state: a show flag, a number and a style string.
 */
package com.netease.nim.uikit.business.recent;

public class RedPointBean {
    public boolean show;
    public int num;
    public String style;
}
