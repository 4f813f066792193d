package cn.lannenia.wlreader.basecomponent.manager.ad.feed;

import java.util.List;

/** Told what an {@link AdLoader} found. */
public interface AdLoadListener {
    void onADLoaded(List<AdInfo> adInfos);

    void onNoAD();
}
