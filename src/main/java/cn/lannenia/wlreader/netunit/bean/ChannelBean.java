/*
 * ApiError subclass listing channels, each with an id, name, editable flag and an integer sort
 * value.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class ChannelBean extends ApiError {
    public List<ChannelBeans> data;

    public class ChannelBeans {
        public int id;
        public String name;
        public boolean editable;
        public int sort;

        /**
         * Sets sort to 0 for channels built through this constructor.
         */
        public ChannelBeans() {
            sort = 0;
        }
    }
}
