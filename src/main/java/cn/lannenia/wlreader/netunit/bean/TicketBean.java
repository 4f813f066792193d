/*
 * Wraps one page of tickets. Unlike most beans here, Data and Ticket are static nested classes, so
 * they can be created without a TicketBean. page is a String, while total_page and total_count are
 * ints.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class TicketBean extends BaseData {
    public Data data;

    public static class Data {
        public int total_page;
        public String page;
        public int total_count;
        public List<Ticket> list;
    }

    public static class Ticket {
        public String show_amount;
        public String reward_desc;
        public String label;
        public String remain_desc;
        public String expire_desc;
        public int label_status;
    }
}
