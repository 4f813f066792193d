/*
 * Response holder for a list of entries keyed by accid. Each entry has an avatar, a name, a type,
 * and the last message's time and content.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class ImRobotsBean extends ApiError {

    public List<ImRobotsBeans> data;

    public class ImRobotsBeans {
        public String avatar;
        public String name;
        public String accid;
        public long last_message_time;
        public String last_message_content;
        public int type;
    }
}
