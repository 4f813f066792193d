/*
 * Gives the message screens one shared statistics reporter whose show, click and page-view calls
 * go straight to StatisticUtils. The three getters and the alias methods exist so different call
 * sites can use their own names for the same calls.
 */
package com.lannenia.novel.netpluginlibrary;

import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;

/** Hands the message screens their statistics reporter. */
public class NetPluginManager {
    /**
     * Eagerly created singleton; the Reporter inside it has no state, so sharing it is harmless.
     */
    private static final NetPluginManager INSTANCE = new NetPluginManager();
    private final Reporter reporter = new Reporter();

    public static NetPluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same Reporter instance as getStatistics and getStatisticsReporter.
     */
    public Reporter getEventReporter() {
        return reporter;
    }

    public Reporter getStatistics() {
        return reporter;
    }

    public Reporter getStatisticsReporter() {
        return reporter;
    }

    /** Sends shows, clicks and page views to the app's statistics. */
    public static class Reporter {
        public void reportShow(String md, String cid, String pos, String args) {
            StatisticUtils.onSimpleView(md, cid, pos, args);
        }

        /**
         * An alias of reportShow and so of StatisticUtils.onSimpleView.
         */
        public void viewEvent(String md, String cid, String pos, String args) {
            reportShow(md, cid, pos, args);
        }

        public void reportClick(String md, String cid, String pos, String args) {
            StatisticUtils.onSimpleClick(md, cid, pos, args);
        }

        /**
         * An alias of reportClick and so of StatisticUtils.onSimpleClick.
         */
        public void clickEvent(String md, String cid, String pos, String args) {
            reportClick(md, cid, pos, args);
        }

        public void reportPageView(String md, String cid, String pos, String args) {
            StatisticUtils.onSimplePageView(md, cid, pos, args);
        }
    }
}
