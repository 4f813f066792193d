/*
 * Response wrapper whose data field is the list of Category entries.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Category;

import java.util.List;

public class CategoryListBean extends BaseData {
    public List<Category> data;
}
