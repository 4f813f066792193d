/*
 * Wraps a reply listing chapter bundles to buy together, plus two integer counts, voucher and yue.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class BatchGoodsBean extends BaseData {

    public BatchGoodsBeans data;

    public class BatchGoodsBeans {
        public List<ChapterItemsBean> chapter_items;
        public int voucher;
        public int yue;
    }
}
