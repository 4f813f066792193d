/*
 * Response wrapper whose data field is a list of filter condition types, each with its rows.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import java.util.ArrayList;

/**
 * 分类标签
 */
public class CategoryTabBean extends BaseData {
    public ArrayList<CategoryChannel.ConditionType> data;
}
