package cn.lannenia.wlreader.basecomponent.manager.ad.feed;

/** One ad answered by the ad API: its video and where a click leads. */
public class AdInfo {
    public String videoUrl;
    public String clickUrl;
}
