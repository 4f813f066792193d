/*
 * Loads the rank channel list through ClassifyRankModel. RankListCallback delivers the list to
 * handleChannelList, which hands it to IRankView as tabs. getChannelPosition then finds the tab
 * whose channel field matches a given channel.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.ClassifyRankModel;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.view.IRankView;

import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RankPresenter implements IPresenter {

    private IRankView mView;
    private ClassifyRankModel mModel;

    public RankPresenter(IRankView view) {
        this.mView = view;
        this.mModel = new ClassifyRankModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getRankData() {
        mModel.getRankData(new RankListCallback(this));
    }

    public void handleChannelList(ArrayList<CategoryChannel> channelList) {
        // A null list is dropped and the tabs stay unset.
        if (channelList != null) {
            mView.initChannelTabs(channelList);
        }
    }

    public void getChannelPosition(List<CategoryChannel> channelList, String channel) {
        // The first match wins and stops the loop. With no match, initTabPosition is never called
        // and the view keeps its current tab.
        for (int i = 0; i < channelList.size(); i++) {
            if (StringUtil.equals(channelList.get(i).channel_filed, channel)) {
                mView.initTabPosition(i);
                break;
            }
        }
    }
}
