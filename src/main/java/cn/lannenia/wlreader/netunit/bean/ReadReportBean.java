/*
 * Wraps the texts of a confirm dialog (title, sub-title, button labels) and the int switch that
 * decides whether it shows on exit.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class ReadReportBean extends BaseData {
    public ReadReportBeans data;

    public class ReadReportBeans {
        public String title;
        public String sub_title;
        public String ok_text;
        public String cancel_text;
        /**
         * 退出再看确认弹窗配置开关，0：不弹，1：弹
         */
        public int confirm_when_exit;
    }
}
