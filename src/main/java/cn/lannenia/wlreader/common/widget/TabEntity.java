/*
 * Gives FlycoTabLayout a fixed title and zero for both icon resources, so tabs built from it show
 * text only.
 */
package cn.lannenia.wlreader.common.widget;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Text-only tab for FlycoTabLayout: a title and no icons.
 */
public class TabEntity implements CustomTabEntity {

    private final String mTitle;

    public TabEntity(String title) {
        mTitle = title;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
