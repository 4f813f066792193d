/*
 * Reply for a book-city page holding a list of banners and a list of named book sheets.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ChildBookcityBean extends BaseData {

    public ChildBookcityBeans data;

    public class ChildBookcityBeans {
        public List<ChildBookcityBanner> banners;
        public List<ChildSheets> sheets;
    }
}
