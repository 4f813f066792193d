/*
 * Response holder for a list of operation slots. Each slot has a cover, name, link, position,
 * type, action URL and an advert object.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class OperateBean extends ApiError {

    public List<OperateBeans> data;

    public class OperateBeans {
        public int id;
        public String cover;
        public String name;
        public String link;
        public AdvertBean advert;
        public String position;
        public String action_url;
        public String type;
    }
}
