package cn.lannenia.wlreader.module.community;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/** A tab title of the comment screens' indicator: its colour moves from normal to selected as the pager scrolls to it. */
public class ScrollTitleView extends ColorTransitionPagerTitleView {

    public ScrollTitleView(Context context) {
        super(context);
    }
}
