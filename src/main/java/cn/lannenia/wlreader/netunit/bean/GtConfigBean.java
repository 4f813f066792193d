/*
 * Reply holding a list of tag strings plus an alias and an alias type.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class GtConfigBean extends BaseData {

    public GtConfigBeans data;

    public class GtConfigBeans {

        public List<String> tags;
        public String alias;
        public String alias_type;
    }

}
