package cn.lannenia.wlreader.netunit.bean;

/**
 * goods_id is a String. Gson also accepts a numeric JSON value for it.
 */
public class ExtBean {
    /*
goods_id	字符串	商品id
    * */
    public String goods_id;
}
