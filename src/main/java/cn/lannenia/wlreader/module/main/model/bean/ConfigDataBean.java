/*
 * Parsed reply of the app config request, holding the ConfigData payload under data.
 */
package cn.lannenia.wlreader.module.main.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.main.model.data.ConfigData;

public class ConfigDataBean extends BaseData {
    public ConfigData data;
}
