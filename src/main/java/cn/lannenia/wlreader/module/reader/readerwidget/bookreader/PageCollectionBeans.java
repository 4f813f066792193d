/*
 * Holds per-page ParagraphBean lists and page beans; getPages fills paragraphBeanList for chapters
 * not marked free, but returns only its own page list.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

import java.util.ArrayList;
import java.util.List;

public class PageCollectionBeans {
    public ArrayList<ArrayList<ParagraphBean>> paragraphBeanList;
    public List<PagesBean> pagesBeans;

    public PageCollectionBeans() {
        paragraphBeanList = new ArrayList<>();
        pagesBeans = new ArrayList<>();
    }


}
