/*
 * Response wrapper whose data field is a list of channels, each carrying filter conditions.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import java.util.ArrayList;

/**
 * 排行标签
 */
public class RankTabBean extends BaseData {
    public ArrayList<CategoryChannel> data;
}
