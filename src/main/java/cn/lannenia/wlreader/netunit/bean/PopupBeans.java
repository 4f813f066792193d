/*
 * Wraps a popup response whose data gives its image, title, type and two URLs, action_url and
 * redirect_url.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class PopupBeans extends BaseData {
    public PopupBean data;

    public class PopupBean {
        public String action_url;
        public String image;
        public String redirect_url;
        public String type;
        public String title;
    }
}
