// Stand-in for the Peacock ad/statistics SDK (not served by any registry here): one user event as the app reports it.
package cn.psea.sdk;

/** An event: name, time, content id, module id and count, with optional position, args and content model. */
public class ADEventBean {
    public String event;
    public long time;
    public long cid;
    public int md;
    public int count;
    public String pos;
    public String args;
    public String c_m;

    public ADEventBean(String event, long time, long cid, int md, int count) {
        this.event = event;
        this.time = time;
        this.cid = cid;
        this.md = md;
        this.count = count;
    }

    @Override
    public String toString() {
        return event + " cid=" + cid + " md=" + md + " pos=" + pos + " args=" + args + " c_m=" + c_m + " @" + time;
    }
}
