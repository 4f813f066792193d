package cn.lannenia.wlreader.netunit.bean;

/**
 * Every field is a String and stays null when its key is missing.
 */
public class ContentModelBean {
    /*
    id	字符串	项目主键
    table	字符串	表名
    project	字符串	项目id
    */

    public String id;
    public String table;
    public String project;
}
