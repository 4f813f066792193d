/*
 * Passes a successful ConfigData response to ClientConfigHelper.applyRemoteConfig, together with
 * the helper given at construction. Only the success callback is handled here.
 */
package cn.lannenia.wlreader.common.help;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.main.model.data.ConfigData;

public final class ConfigRequestListener implements BaseNetUnit.StateRequestListener<ConfigData> {
    private final ClientConfigHelper configHelper;

    public ConfigRequestListener(ClientConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    @Override
    public final void onSuccess(ConfigData response) {
        ClientConfigHelper.applyRemoteConfig(this.configHelper, response);
    }
}
