package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class FloatWindowsBean extends BaseData {

    public FloatWindowsBeans data;

    /**
     * Floating entry: type picks the target kind, icon is shown, action_url is opened.
     */
    public class FloatWindowsBeans{
        public String type; // String Y vip: VIP说明页面 promotion：封面促销活动 fiction：其它二级分钟页面
        public String icon; // String Y 图标地址
        public String action_url; // String Y 操作对应的ActionURL或跳转的target地址
    }
}
