/*
 * Reply listing keyed entries, each with a title, a body, and cancel and OK button texts.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ClientControlBean extends BaseData {

    public List<ClientControlBeans> data;

    public class ClientControlBeans {
        public String key;
        public String body;
        public String title;
        public String cancel_text;
        public String ok_text;
    }
}
