/*
 * Parsed reply of the invite share request, whose data is a list of share entries.
 */
package cn.lannenia.wlreader.module.main.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.main.model.data.ShareInfo;

import java.util.List;

public class ShareInfoBean extends BaseData {
    public List<ShareInfo> data;
}
