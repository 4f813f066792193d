/*
 * Response holder that combines a paged book list with the sheet header shown alongside it.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

/**
 * @desc 黄金小说  引导弹窗数据获取
 */
public class NoveletteBean extends ApiError {

    public NoveletteBeans data;

    public class NoveletteBeans {
        public NoveletteListBean content;
        public NoveletteSheetsBean sheet;
    }
}
