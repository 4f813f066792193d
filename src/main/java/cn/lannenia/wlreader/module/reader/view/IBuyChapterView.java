/*
 * Declares the callbacks a chapter-purchase screen must implement: filling the goods list,
 * reporting a completed purchase, showing the amount to spend against the account balance, and
 * showing a network error page. It also fixes the argument keys for book id, chapter name, chapter
 * order, recommendation id and starting chapter id, plus the tag the purchase fragment is
 * registered under.
 */
package cn.lannenia.wlreader.module.reader.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.ChapterItemsBean;

import java.util.List;

public interface IBuyChapterView extends IBaseView {

    /**
     * 初始化章节购买的商品列表
     *
     * @param goodsList 商品列表
     */
    void initGoodsList(List<ChapterItemsBean> goodsList);

    /**
     * 展示购买章节成功之后的数据
     */
    void showBuyChapterSuccess();

    /**
     * 初始化用户余额
     *
     * @param expendCount 花费数量
     * @param accountBalance 账号余额
     */
    void initAccountBalance(int expendCount, int accountBalance);

    /**
     * 展示网络错误的页面
     */
    void showNetworkError();

    /**
     * 书籍id
     */
    String ARG_BOOK_ID = "book_id";

    /**
     * 章节名称
     */
    String ARG_CHAPTER_NAME = "chapter_name";

    /**
     * 章节顺序
     */
    String ARG_CHAPTER_ORDER = "chapter_order";

    /**
     * 购买章节的推荐id
     */
    String ARG_REC_ID = "rec_id";

    /**
     * 开始购买的章节id
     */
    String ARG_START_CHAPTER_ID = "start_chapter_id";

    /**
     * 购买章节的Tag值
     */
    String TAG_CHAPTER_FRAGMENT = "buy_chapter_fragment";

}
