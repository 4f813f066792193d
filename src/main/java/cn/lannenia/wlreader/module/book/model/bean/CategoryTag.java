/*
 * Holds one category tag: a numeric id and the tag text.
 */
package cn.lannenia.wlreader.module.book.model.bean;

/**
 * 类型标签实体类
 */
public class CategoryTag {
    public int id;
    public String tag; //标签名
}
