package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

import cn.lannenia.wlreader.netunit.bean.AudioPaymentBean;
import cn.lannenia.wlreader.netunit.bean.ChapterCopyright;
import cn.lannenia.wlreader.netunit.bean.ChapterItemTitle;
import cn.lannenia.wlreader.netunit.bean.ChapterUser;

import java.util.List;

public class PagesBean {
    public List<String> lines;
    public int index;
    public int type;// 0  代表文章内容, 1 代表 标题页 .2代表 CopyRight 页面
    public String title;
    public boolean inshelf;
    public int totalPage = 0;//文章有多少页标识
    public ChapterItemTitle chapterItemTitle;//小说标题页 类型为 1 时的内容
    public ChapterCopyright chapterCopyright;//copyright  类型为 2 时的内容
    public ChapterUser chapter_user;//章节状态
    public List<AudioPaymentBean> payment;
    public int price;
    public boolean isLastPage = false;
    public String bookId;
    public String next_chapter_id;
    public String previous_chapter_id;
    public String chapter_id;
    public String bookName;
    /**
     * Holds offsets into contentAll for the lines of this page; only type 0 and 10 pages set it.
     */
    public List<ParagraphBean> paragraphBeanList;
    public int star;
    public int end;
    public String contentAll;

}
