/*
 * One page of ListBean entries, with the page number, the page size and the totals.
 */
package com.netease.nim.uikit.business.team.model;

import java.util.List;

public class MemberGroupBeans {
    public int page;
    public int total_page;
    public int total_count;
    public int page_size;
    public List<ListBean> list;
}
