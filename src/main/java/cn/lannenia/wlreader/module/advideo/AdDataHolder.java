package cn.lannenia.wlreader.module.advideo;

import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdInfo;

/** The ad an {@link AdVideoDialog} plays. */
public class AdDataHolder {
    public final AdInfo adInfo;

    public AdDataHolder(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
