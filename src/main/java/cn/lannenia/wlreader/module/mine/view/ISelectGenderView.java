/*
 * Gender codes and their list positions for a gender-selection screen, plus the callback the
 * presenter uses to jump to the bookshelf.
 */
package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;

/**
 * 选择性别
 */
public interface ISelectGenderView extends IBaseView {

    String MALE = "M";
    String FEMALE = "W";
    String UNKNOWN = "";

    int MALE_POSITION = 0;
    int FEMALE_POSITION = 1;

    /**
     * 跳转书架页
     */
    void jumpBookShelfActivity();
}
