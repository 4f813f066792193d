/*
 * App config payload: an update time and the config as a string.
 */
package cn.lannenia.wlreader.module.main.model.data;

public class ConfigData {
    public long updateTime;
    public String config;
}
