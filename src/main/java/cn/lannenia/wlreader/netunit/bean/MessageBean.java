/*
 * Response holder for the message list. Each entry is a list item with an icon, title,
 * description, time, type and a red-point marker.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

/**
 * @Descrip: 消息列表
 */
public class MessageBean extends ApiError {

    public List<MessageBeans> data;

    public class MessageBeans extends BaseItemBean {
        public String icon;
        public String title;
        public String desc;
        public long time;
        public int type;
        public RedPointBean red_point;
    }
}
