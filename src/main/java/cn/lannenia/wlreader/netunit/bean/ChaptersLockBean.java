/*
 * Reply naming a lock_mode and an unlock_id_list of chapter IDs held as strings.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ChaptersLockBean extends BaseData {
    public ChaptersLockBeans data;

    public class ChaptersLockBeans {
        public String lock_mode;
        public List<String> unlock_id_list;
    }
}
