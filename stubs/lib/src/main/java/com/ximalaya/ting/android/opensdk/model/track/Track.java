// Stand-in for the Ximalaya OpenSDK (not served by any registry here): one playable track.
package com.ximalaya.ting.android.opensdk.model.track;

import java.io.Serializable;

/** A track: kind, title, id, length in seconds, and whether it is paid and the user may play it. */
public class Track implements Serializable {
    private String kind, trackTitle;
    private long dataId;
    private int duration;
    private boolean authorized, paid;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
