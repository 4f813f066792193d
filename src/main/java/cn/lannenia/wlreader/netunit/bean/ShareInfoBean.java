/*
 * Response holder for an item's share info: author and announcer, book id, cover, display name,
 * brief, private status and the share URL.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ShareInfoBean extends ApiError {

    public ShareInfoBeans data;

    public class ShareInfoBeans {
        public String announcer;//声优
        public String author;//作者
        public String book_id;
        public String cover;//封面
        public String display_name;
        public boolean private_status;
        public String share_url;//分享连接
        public String brief;//描述
    }
}
