/*
 * Wraps one row of the book detail list for a sectioned multi-type adapter: either a section
 * header with a title and an optional "more" link, or a typed item holding any object. Header rows
 * get span size 1 and leave itemType at 0. Item rows keep spanSize 0 unless setSpanSize is called.
 */
package cn.lannenia.wlreader.module.book.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * Desc: 书籍详情页布局实体类
 */
public class BookDetailMultiBean extends SectionMultiEntity<Object> implements MultiItemEntity {

    public static final int TITLE_HEADER = 1;     //包含标题和更多按钮的Header
    public static final int BOOK = 2;             //书籍类型
    private int itemType;
    private String moreLink;
    private int spanSize;
    private Object object;

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public String getMoreLink() {
        return moreLink;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public BookDetailMultiBean(boolean isHeader,String header) {
        this(isHeader,header,null);
    }

    public BookDetailMultiBean(boolean isHeader, String header,String moreLink) {
        super(isHeader, header);
        this.moreLink = moreLink;
        this.spanSize = 1;
    }

    /**
     * The object is kept in this class's own field as well as passed to the superclass, so
     * getObject reads it from here.
     */
    public BookDetailMultiBean(int type,Object object) {
        super(object);
        this.object = object;
        this.itemType = type;
    }
}
