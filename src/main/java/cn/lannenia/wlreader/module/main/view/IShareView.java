/*
 * Callbacks a share view receives: either a network error or the list of share entries to display.
 */
package cn.lannenia.wlreader.module.main.view;

import cn.lannenia.wlreader.module.main.model.data.ShareInfo;

import java.util.List;

public interface IShareView {
    void showNetworkError();

    void initShareInfo(List<ShareInfo> shareInfoList);
}
