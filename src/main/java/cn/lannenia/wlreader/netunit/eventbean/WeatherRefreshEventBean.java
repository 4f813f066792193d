/*
 * Wraps one package-private WeathersBean reference, so only same-package code can set it.
 */
package cn.lannenia.wlreader.netunit.eventbean;

import cn.lannenia.wlreader.netunit.bean.WeathersBean;

/**
 * 天气更新bean
 */
public class WeatherRefreshEventBean {

    WeathersBean weathersBean;
}
