/*
 * Output of BookUtil's splitter: one list of lines and one matching ParagraphBean list per page,
 * both starting empty rather than null.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

import java.util.ArrayList;

public class PageCollectionBean {
    public ArrayList<ArrayList<String>> contentList;
    public ArrayList<ArrayList<ParagraphBean>> paragraphBeanList;

    public PageCollectionBean() {
        contentList = new ArrayList<>();
        paragraphBeanList = new ArrayList<>();
    }


}
