/*
 * Response wrapper that adds a list of Banner entries to the shared BaseData fields.
 */
package cn.lannenia.wlreader.module.mine.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Banner;

import java.util.List;

public class BannerBean extends BaseData {
    public List<Banner> data;
}
