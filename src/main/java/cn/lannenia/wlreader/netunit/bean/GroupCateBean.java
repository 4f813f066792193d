/*
 * Response holder listing group categories by id and name, with a client-side selection flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class GroupCateBean extends ApiError {

    public List<GroupCateBean.DataBean> data;

    /**
     * Static nested, so entries can be created without an enclosing GroupCateBean instance.
     */
    public static class DataBean {

        public int cate_id;
        public String cate_name;
        public boolean isSelect = false;
    }
}
