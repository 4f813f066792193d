/*
 * Describes one book category with its id, name, book count, cover and tags.
 */
package cn.lannenia.wlreader.module.book.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类型实体类
 */
public class Category implements Serializable {
    public int id;
    public String name;
    public int bookNum;
    public String cover;
    public List<CategoryTag> tags;// 标签列表
}
