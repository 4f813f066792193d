package cn.lannenia.wlreader.module.message.customer;

/**
 * 红包详情页数据类型
 */
public class ReceiveRedpacketItemType {

    /**
     * 红包默认类型
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * 红包广告类型
     */
    public static final int TYPE_ADVERT = 1;
}
