/*
 * Shared response fields: a status code, where BaseModel treats 1000 as success, and a
 * description.
 */
package cn.lannenia.wlreader.common.mvp;

/**
 * 描述:返回数据的基类
 */

public class BaseData {
    public int status = 0;
    public String desc = "";
}
