/*
 * Request body that pairs one channel string with a list of integer category ids.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class BookCategoryRequestBean {

    /**
     * channel : c
     * cate_ids : [1,2,3]
     */

    public String channel;
    public List<Integer> cate_ids;
}
