/*
 * Builds the Peacock endpoint URLs once, at interface initialization, from the environment flags
 * in EnvironmentConfig.
 */
package cn.torralor.exitpage.common;

import cn.torralor.exitpage.config.EnvironmentConfig;

/**
 * exitpage 模块使用的 Peacock 相关 URL 配置。
 */
public interface PeacockUrls {

    /**
     * The beta flag is checked before the alt flag, so beta wins when both are set; with neither
     * set, the default host is used.
     */
    String baseUrl = EnvironmentConfig.isBetaEnv ? "http://b.pc.appone.example/peacock/"
            : (EnvironmentConfig.isAltEnv ? "https://pc.apptwo.example/peacock/" : "http://pc.appone.example/peacock/");

    String collectUrl = EnvironmentConfig.isBetaEnv ? "http://b.pc.appone.example/peacock/api/v2/collect?"
            : (EnvironmentConfig.isAltEnv
                    ? "https://pcstats.apptwo.example/peacock/api/collect?"
                    : "http://pcstats.appone.example/peacock/api/v2/collect?");

    String adsUrl = baseUrl + "api/ads?";

    String adsPoolUrl = baseUrl + "api/adspool?";

    /**
     * Log hosts depend only on the beta flag and ignore the alt flag.
     */
    String logBaseUrl = resolveLogBaseUrl();

    /**
     * Like the other URLs, these end in "?" so that callers can append query parameters.
     */
    String logEventUrl = logBaseUrl + "collect/event/log?";
    String logCeUrl = logBaseUrl + "collect/ce/log?";

    private static String resolveLogBaseUrl() {
        return EnvironmentConfig.isBetaEnv ? "http://b-log-dmp.appthree.example/"
                : "https://log-dmp.appfour.example/";
    }
}
