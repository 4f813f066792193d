/*
 * Mutable record of one statistics event. The four-argument constructor stamps timestamp with
 * System.currentTimeMillis(), while the empty constructor leaves timestamp at 0 and event_type and
 * args null.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

/***
 * 事件统计实体类
 */
public class EventDataBean {

    /**
     * 事件类型
     */
    public String event_type;
    /**
     * 事件id
     */
    public long c_id;

    public long md;

    public String args;

    public String content_model = "";


    public String position = "";

    public boolean duplicate = false;

    public long timestamp;

    public EventDataBean() {

    }

    public EventDataBean(String type, long id, int md, String args) {
        this.event_type = type;
        this.c_id = id;
        this.md = md;
        this.args = args;
        timestamp = System.currentTimeMillis();
    }
}
