package cn.lannenia.wlreader.netunit.bean;

import java.io.Serializable;

/**
 * Serializable; one entry of the payment list in ChapterInfoV3Beans.
 */
public class AudioPaymentBean implements Serializable {

    public String desc;

    public String type;
}
