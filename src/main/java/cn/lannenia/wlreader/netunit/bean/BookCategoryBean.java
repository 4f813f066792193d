/*
 * ApiError subclass listing categories. Each entry is Serializable and carries an id, name, cover,
 * book count and its list of TagBean tags.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.io.Serializable;
import java.util.List;

public class BookCategoryBean extends ApiError{
    public List<BookCategoryBeans> data;

    public class BookCategoryBeans extends BaseItemBean implements Serializable {
        public int id;
        public String name;
        public String cover;
        public int book_num;
        public List<TagBean> tags;
    }
}
