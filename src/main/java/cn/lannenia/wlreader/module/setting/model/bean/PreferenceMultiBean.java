/*
 * One row of a sectioned, multi-type list. A row is either a header that carries a channel title,
 * or a content row that wraps a payload object under an item type.
 */
package cn.lannenia.wlreader.module.setting.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * 个人偏好多类型MultiBean
 */

public class PreferenceMultiBean extends SectionMultiEntity<Object> implements MultiItemEntity {

    /**
     * The item type used for category rows built by the presenter.
     */
    public static final int PREFERENCE = 2;//偏好TAG节点类型

    public PreferenceMultiBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PreferenceMultiBean(int itemType, Object o) {
        super(o);
        this.itemType = itemType;
    }

    /**
     * Only the second constructor sets this, so header rows keep the default 0.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
