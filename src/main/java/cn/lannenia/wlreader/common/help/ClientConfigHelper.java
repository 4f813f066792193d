/*
 * Keeps a client config cached in shared preferences under "app_config" and applies it by
 * replacing the reader base URL. At launch, checkLocalClientConfig applies whatever cache exists.
 * checkRemoteClientConfig fetches through MainModel and hands the result to
 * dealRemoteClientConfig, as applyRemoteConfig also does. That method saves and applies the
 * fetched config only when no cache exists or its updateTime differs from the cached one. Applying
 * parses the inner config JSON and, for a non-empty base URL, sets the shared HTTP constant and
 * rebuilds the URL constants from it.
 */
package cn.lannenia.wlreader.common.help;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.main.model.MainModel;
import cn.lannenia.wlreader.module.main.model.data.Config;
import cn.lannenia.wlreader.module.main.model.data.ConfigData;

import com.lannenia.baselib.utils.GSONUtils;
import com.lannenia.baselib.utils.SharePrefUtil;
import com.lannenia.baselib.utils.StringUtil;

/**
 * 客户端配置辅助类
 */

public class ClientConfigHelper {

    /**
     * Lazily created singleton, built under the class lock.
     */
    private static ClientConfigHelper sHelper;

    public static ClientConfigHelper getInstance() {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops two threads that both saw null from building two instances.
        if ( sHelper == null ) {
            synchronized ( ClientConfigHelper.class ) {
                if ( sHelper == null ) {
                    sHelper = new ClientConfigHelper ();
                }
            }
        }
        return sHelper;
    }

    /**
     * 处理配置
     */
    private void dealClientConfig ( ConfigData config ) {
        Logger.d ( "config data is\n" + config.config );

        // config.config is itself a JSON string parsed a second time into Config, and a null
        // result ends the method with nothing changed.
        Config configBean = GSONUtils.getObjectByString ( config.config, Config.class );
        if ( configBean == null ) {
            return;

        }
        //针对WlReaderBaseUrl处理
        if ( !StringUtil.isNull ( configBean.wlReadBaseUrl ) ) {
            // Only a non-empty URL replaces the current base, and the field is assigned first
            // because initUrl is passed that field.
            HttpConstant.HTTP_URL_WL_READER = configBean.wlReadBaseUrl;
            UrlConstant.initUrl ( HttpConstant.HTTP_URL_WL_READER );
        }
    }

    /**
     * Entry of ConfigRequestListener: applies a fetched config the way checkRemoteClientConfig's callback does.
     */
    static void applyRemoteConfig ( ClientConfigHelper helper, ConfigData config ) {
        helper.dealRemoteClientConfig ( config );
    }

    /**
     * 更新远程配置
     */
    private void dealRemoteClientConfig ( ConfigData config ) {
        try {
            String localConfig = SharePrefUtil.getKey ( "app_config", "" );
            if ( !StringUtil.isNull ( localConfig ) ) {
                ConfigData localConfigData = GSONUtils.getObjectByString ( localConfig, ConfigData.class );
                // Example: cached updateTime 5 and fetched 6 differ, so the fetched config
                // replaces the cache and is applied, while equal values skip both. A cache that
                // parses to null also lands in the else branch, so it stays stored and nothing is
                // applied.
                if ( localConfigData != null && ( localConfigData.updateTime != config.updateTime ) ) {
                    Logger.d ( "Current config is different from local config, so need to update cache!" );
                    SharePrefUtil.put ( "app_config", GSONUtils.getString ( config ) );
                    dealClientConfig ( config );

                } else {
                    Logger.d ( "Current config is same as local config, so not need to update cache!" );
                }
            } else {
                Logger.d ( "Local config is empty, so need to save cache!" );
                SharePrefUtil.put ( "app_config", GSONUtils.getString ( config ) );
                dealClientConfig ( config );

            }
        } catch ( Exception ex ) {
            // Exceptions from reading, parsing or applying are only logged, not rethrown to the
            // caller.
            Logger.e ( ex.getMessage () );
        }
    }

    /**
     * 检测本地配置
     */
    public void checkLocalClientConfig () {
        try {
            String localConfig = SharePrefUtil.getKey ( "app_config", "" );
            if ( !StringUtil.isNull ( localConfig ) ) {
                ConfigData bean = GSONUtils.getObjectByString ( localConfig, ConfigData.class );
                // A cache that parses to null is ignored, leaving the current base URL in place.
                if ( bean != null ) {
                    Logger.d ( "Launch app check local has cache client config, so deal client config" );
                    dealClientConfig ( bean );
                }
            }
        } catch ( Exception ex ) {
            Logger.e ( ex.getMessage () );
        }
    }

    /**
     * 检测远程配置
     */
    public void checkRemoteClientConfig () {
        // The callback compares the fetched config with the cache.
        MainModel model = new MainModel ();
        // Nothing is applied here directly; the fetched data takes effect only when getAppConfig
        // invokes this callback.
        model.getAppConfig ( data -> dealRemoteClientConfig ( data ) );
    }
}
