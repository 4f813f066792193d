/*
 * Holds a base URL string and an empty nested DocumentBean type.
 */
package cn.lannenia.wlreader.module.main.model.data;

public class Config {
    public String wlReadBaseUrl;
    public Config.DocumentBean document;
    public static class DocumentBean{}
}
