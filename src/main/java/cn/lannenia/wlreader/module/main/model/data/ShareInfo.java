/*
 * One share entry with its texts, images, URL and type; type is the field
 * SharePresenter.getShareInfo matches against the requested share type.
 */
package cn.lannenia.wlreader.module.main.model.data;

public class ShareInfo {
    public static final String LINK = "link";
    public static final String WEIXIN_CIRCLE = "pyq";
    public static final String WEIXIN = "wx";
    public static final String SINA = "wb";

    public String content;
    public String icon;
    public String icon_name;
    public String share_img;
    public String share_url;
    public String title;
    public String type;
}
