/*
 * Gives list-row beans a MultiItemEntity item type, fixed at 0 unless a subclass overrides it.
 */
package cn.lannenia.wlreader.netunit.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseItemBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
