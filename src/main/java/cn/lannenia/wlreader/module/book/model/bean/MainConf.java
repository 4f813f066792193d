package cn.lannenia.wlreader.module.book.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describes one home configuration block by name and type, carrying its banner list and icon-entry
 * list.
 */
public class MainConf implements Serializable {
    public String conf_name; // 类型（banner跟模块）
    public String conf_type; // 类型详情内容
    public ArrayList<Banner> banners; // banner列表
    public ArrayList<BookModule> icons; // 模块入口
}
