package cn.lannenia.wlreader.common.event;

import cn.lannenia.wlreader.netunit.bean.AudioPaymentBean;

import java.util.List;

/**
 * The chapter being played and its payment state; payType -1 means it plays.
 */
public class AudioChapterListEvent {
    public int chapterId;
    public int payType;
    public String filePath;
    public int balance;
    public String merchantChapterId;
    public int price;
    public String tips;
    public int id;
    public int voucherBalance;
    public List<AudioPaymentBean> payment;
    public String bookId;
}
