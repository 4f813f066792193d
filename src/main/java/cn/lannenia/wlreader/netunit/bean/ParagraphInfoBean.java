/*
 * Wraps one page of paragraph comments, reusing the comment type nested in ParagraphsBean, which
 * in turn carries its own preview replies.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ParagraphInfoBean extends BaseData {
    public ParagraphInfoBeans data;
    public class ParagraphInfoBeans {
       public int total_count;
       public int total_page;
       public int page;
       public int page_size;
       public List<ParagraphsBean.ParagraphPreviewcommentsBean> list;
    }
}
