/*
 * Supplies the pages of a sliding book reader. It keeps one flat list of PagesBean entries that
 * can span several chapters, with marker entries at the ends that load the previous or next
 * chapter, and a cursor index that the sliding base class moves through computeNext and
 * computePrevious. initData replaces the list for one chapter, and addData splices a neighbouring
 * chapter in after the head marker or before the tail entry, renumbering that chapter's pages each
 * time. getView inflates or recycles a page layout, hides every section, and lets bindData show
 * the one section that matches the entry's type, coloured from ReaderPreference. Paragraph comment
 * counts come in through setParagraphCommitCountBean and become tappable count images at line ends
 * on text pages; buy, auto-buy and feedback controls act only when selectPages is the page they
 * were bound for.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.mine.ui.RechargeBeansActivity;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PageBubbleBean;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BaseSlidingAdapter;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BitmapUtil;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.CenterImageSpan;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.ClickableMovementMethod;
import cn.lannenia.wlreader.module.reader.ui.BookUrgeActivity;
import cn.lannenia.wlreader.module.reader.ui.ParagraphCommentFragment;
import cn.lannenia.wlreader.module.reader.widget.ChapterCommentView;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.bean.CommentPosBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the base class's navigation contract (hasNext, hasPrevious, getNext, getPrevious,
 * getCurrent) against pagesBeans and the single cursor index, and renders entries through getView.
 */
public class BookContentSliderAdapter extends BaseSlidingAdapter<PagesBean> {
    private static String TAG = BookContentSliderAdapter.class.getSimpleName();
    /**
     * Measuring TextView from the most recently bound page view. initLines reads its line height
     * and paint, and does nothing until the first getView has set it.
     */
    private TextView tv_measure;
    private Activity ctx;
    private ReaderPreference preference;
    /**
     * The whole reading strip: an optional type-8 head entry, the pages of one or more chapters,
     * then a type-7 or type-6 tail entry. initData replaces it and addData inserts into it.
     */
    private List<PagesBean> pagesBeans = new ArrayList<>();
    /**
     * Cursor into pagesBeans for the page on screen. It moves by one per turn and is reset by
     * initData and by addData when a previous chapter is prepended.
     */
    private int index = 0;
    private Paint mPaint;
    /**
     * Set in initLines as the reader-width preference divided by the measuring line height, and
     * read back through getLineCount.
     */
    private int lineCount = 0;    //正文总行数
    /**
     * Only stored and returned in this class, through setAdsLineCount and getAdsLineCount.
     */
    private int AdsLineCount = 0;
    /**
     * Fraction of the strip that initData uses to place the cursor when isFromZoom is set. For
     * example, 0.5 on a list of 12 entries gives index 6.
     */
    private float zoom = 0;
    /**
     * Flattened bubbles, one per paragraph with a positive comment count.
     * setParagraphCommitCountBean rebuilds it from every held batch, and bindData filters it by
     * chapter for each text page.
     */
    private List<PageBubbleBean> pageBubbleBeans = new ArrayList<>();
    /**
     * Count batches as received from the caller. It is appended to for next-page loads and reset
     * to a single batch otherwise.
     */
    private List<ParagraphCommitCountBean> paragraphCommitCountBeanList = new ArrayList<>();
    /** The same count batches, read by the paragraph long-press listener. */
    final List<ParagraphCommitCountBean> paragraphCacheBeanList = paragraphCommitCountBeanList;
    private String complete_status;
    String bookId;
    private int refreshnum = 0;
    /**
     * Computed in initLines as the lines that still fit after 100dp is reserved.
     */
    private int chapterTitleLines = 0;  //每页能显示的标题数
    /**
     * Page last passed to setSelectPages. Touch handlers compare its index with their own page's
     * index, so only controls on the selected page react. setParagraphCommitCountBean reads its
     * type to choose how to refresh.
     */
    private PagesBean selectPages;
    /**
     * One flag for the whole adapter, set while binding a buy page. The buy button reads whatever
     * value the most recently bound buy page left.
     */
    private boolean canBuy = false;
    /**
     * Comment sheet opened by the latest bubble tap; each tap replaces it with a new instance.
     */
    private ParagraphCommentFragment mParagraphCommentFragment;

    /**
     * Takes the activity used for inflation, resources, preferences and dialogs. Page content
     * arrives later through initData or addData, not through the list argument.
     */
    public BookContentSliderAdapter(Activity ctx, List<PagesBean> pagesBeans) {
        this.ctx = ctx;
        preference = ReaderPreference.getInstance(ctx);

        //预留加载更多布局

        if (pagesBeans == null) {
            // With no initial pages, this seeds a type-8 head entry and a type-7 tail entry and
            // puts the cursor on the tail (index 1). The first page bound is then the bottom
            // loading view, and binding it calls initNext.
            PagesBean bean = new PagesBean();
            bean.type = 8;
            this.pagesBeans.add(bean);
            PagesBean bean1 = new PagesBean();
            bean1.type = 7;
            this.pagesBeans.add(bean1);
            index = 1;
        }
    }


    @Override
    protected void computeNext() {
        // Forward turn. Pair it with hasNext, which reports true only while index + 1 is a valid
        // position, so the cursor stays inside the list.
        index++;
    }

    @Override
    protected void computePrevious() {
        // Backward turn. Pair it with hasPrevious, which reports true only while index is above 0.
        index--;
    }

    @Override
    public View getView(View v, PagesBean data) {
        if (v == null) {
            // A null parent is passed, so layout params from a container are not applied at
            // inflation; the base class attaches the view.
            v = ctx.getLayoutInflater().inflate(R.layout.base_content_view, null);
        }

        // Re-points the measuring view at this layout on every bind, so initLines below measures
        // with the text size and spacing applied just now.
        tv_measure = v.findViewById(R.id.tv_measure);

        TextView tv_content = v.findViewById(R.id.tv_content);
        // Size and line spacing are reapplied on each bind because the reader preferences can
        // change between binds.
        tv_content.setTextSize(ReaderPreference.getInstance(ctx).getTextSize());
        tv_content.setLineSpacing(DensityUtil.dp2px(ReaderPreference.getInstance(ctx).getLinespacing()), 1);

        // Runs after the measuring view is set and styled; it recomputes lineCount, mPaint and
        // chapterTitleLines for the current text settings.
        initLines();
        // star and end span from the first paragraph's start to the last paragraph's end.
        // Paragraphs [120,300] and [301,480] give star 120 and end 480. Pages without paragraphs
        // keep their previous values.
        if (data != null && data.paragraphBeanList != null && data.paragraphBeanList.size() > 0) {
            data.star = data.paragraphBeanList.get(0).start;
            data.end = data.paragraphBeanList.get(data.paragraphBeanList.size() - 1).end;
        }
        View v_shadow = v.findViewById(R.id.v_shadow);
        // Page style 1 shows the shadow strip; every other style hides it.
        if (ReaderPreference.getInstance(ctx).getPageStyle() == 1) {
            v_shadow.setVisibility(View.VISIBLE);
        } else {
            v_shadow.setVisibility(View.GONE);
        }
        // Every section starts hidden, including the loading view and the chapter comment view, so
        // each bindData case only turns on what it needs.
        v.findViewById(R.id.il_base_content_view).setVisibility(View.GONE);
        v.findViewById(R.id.il_title_page_view).setVisibility(View.GONE);
        v.findViewById(R.id.il_copyright_page_view).setVisibility(View.GONE);
        v.findViewById(R.id.rl_chapter_miss_content_view).setVisibility(View.GONE);
        v.findViewById(R.id.il_buy_content_view).setVisibility(View.GONE);
        v.findViewById(R.id.il_loading_content_view).setVisibility(View.GONE); //加载更多
        v.findViewById(R.id.chapter_comment_stub).setVisibility(View.GONE);//书本评论
        v.findViewById(R.id.il_chapter_title_page_view).setVisibility(View.GONE);
        // bindData receives the prepared view and returns it, possibly with a section made
        // visible.
        return bindData(v, data);
    }


    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }


    public void setAdsLineCount(int adsLineCount) {
        AdsLineCount = adsLineCount;
    }

    public int getAdsLineCount() {
        return AdsLineCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    /**
     * Package-level access to the hosting activity for helpers in this package.
     */
    Activity getContext() {
        return ctx;
    }

    /**
     * Returns the live bubble list held by this adapter, so changes made through it show up on the
     * next bind.
     */
    List<PageBubbleBean> getPageBubbleList() {
        return pageBubbleBeans;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    /**
     * Derives line capacity from the measuring view. Call it only after text size and spacing are
     * set on that view, as getView does.
     */
    public void initLines() {
        // Before the first getView there is no measuring view, so the counts keep their earlier
        // values.
        if (tv_measure == null) {
            return;
        }
        tv_measure.setTextSize(ReaderPreference.getInstance(ctx).getTextSize());
        tv_measure.setLineSpacing(DensityUtil.dp2px(ReaderPreference.getInstance(ctx).getLinespacing()), 1);
        int readerWidth = ReaderPreference.getInstance(ctx).getReaderWidth();
        // Truncating division of the reader-width preference by line height. For example, 1800 /
        // 60 gives a lineCount of 30.
        setLineCount((int) (readerWidth * 1.0f / tv_measure.getLineHeight()));
        // Shares the measuring view's Paint object, so later changes to that view's text size are
        // visible through getmPaint.
        setmPaint(tv_measure.getPaint());
        // Same division after subtracting 100dp. With 1800, a density of 3 (300px) and line height
        // 60, this gives (1800 - 300) / 60 = 25 lines.
        setChapterTitleLines((int) ((readerWidth - DensityUtil.dp2px(100)) * 1.0f / tv_measure.getLineHeight()));
    }

    /**
     * Returns src with insert placed before the character at position. ("abcd", "&&", 3) gives
     * "abc&&d". Position must lie in 0..src.length(), or StringBuffer.insert throws
     * StringIndexOutOfBoundsException.
     */
    public String insertStringInParticularPosition(String src, String insert, int position) {
        return new StringBuffer(src).insert(position, insert).toString();
    }

    /**
     * Takes one batch of per-paragraph comment counts. isNextPage adds it to the held batches;
     * otherwise it replaces them. Either way the bubble list is rebuilt from every held batch and
     * the reader is refreshed.
     */
    public void setParagraphCommitCountBean(ParagraphCommitCountBean paragraphCommitCountBean, boolean isNextPage) {
        // Next-page loads keep earlier batches, so bubbles from chapters already in the strip stay
        // visible.
        if (isNextPage) {
            paragraphCommitCountBeanList.add(paragraphCommitCountBean);
        } else {
            paragraphCommitCountBeanList.clear();
            paragraphCommitCountBeanList.add(paragraphCommitCountBean);
        }
        // Clears the bubble list before the full rebuild so batches read again do not produce
        // duplicate bubbles.
        if (pageBubbleBeans != null && pageBubbleBeans.size() > 0) {
            pageBubbleBeans.clear();
        }
        for (int i = 0; i < paragraphCommitCountBeanList.size(); i++) {
            // Each batch's data list must be non-null, because it is read without a check.
            for (int j = 0; j < paragraphCommitCountBeanList.get(i).data.size(); j++) {
                PageBubbleBean pageBubbleBean = new PageBubbleBean();
                // Only paragraphs with at least one comment become bubbles; a zero count leaves
                // its new bean unused.
                if (paragraphCommitCountBeanList.get(i).data.get(j).counter_comment > 0) {
                    pageBubbleBean.start = paragraphCommitCountBeanList.get(i).data.get(j).offset_start;
                    pageBubbleBean.end = paragraphCommitCountBeanList.get(i).data.get(j).offset_end;
                    pageBubbleBean.chapterId = paragraphCommitCountBeanList.get(i).data.get(j).chapter_id;
                    pageBubbleBean.bookId = paragraphCommitCountBeanList.get(i).data.get(j).book_id;
                    pageBubbleBean.counter_comment = paragraphCommitCountBeanList.get(i).data.get(j).counter_comment;
                    pageBubbleBean.paragraph_id = paragraphCommitCountBeanList.get(i).data.get(j).paragraph_id;
                    pageBubbleBeans.add(pageBubbleBean);
                }
            }
        }
        // If the selected page is of type 9, 11 or 1, or is flagged as a chapter's last page,
        // notifyNextView is called; otherwise notifyItemChange is called. Both are base-class
        // refreshes.
        if (null != selectPages && (selectPages.type == 9 || selectPages.type == 11 || selectPages.type == 1 || selectPages.isLastPage)) {
            notifyNextView();
        } else {
            notifyItemChange();
        }
    }

    /**
     * 全部购买，或者批量购买
     */
    public void batchBuy() {

    }

    /**
     * 购买当前章节
     */
    public void buyContent() {
    }

    /**
     * Hook that getCurrent calls with the chapter id whenever the current entry's per-chapter
     * index is 2.
     */
    public void getReadReport(String chapter_id) {

    }

    @Override
    public boolean hasNext() {
        // True while a following entry exists. With 5 entries, index 0 to 3 gives true and index 4
        // gives false.
        return pagesBeans != null && index < pagesBeans.size() - 1;
    }

    @Override
    public boolean hasPrevious() {
        // True at any position after the first.
        return index > 0;
    }

    @Override
    public PagesBean getNext() {
        if (pagesBeans != null) {
            return pagesBeans.get(index + 1);
        }
        return null;
    }

    @Override
    public PagesBean getPrevious() {
        if (pagesBeans != null) {
            return pagesBeans.get(index - 1);
        }
        return null;
    }

    @Override
    public PagesBean getCurrent() {
        if (pagesBeans != null) {
            // A cursor past the end, for example after initData on an empty list, yields null
            // instead of throwing.
            if (index >= pagesBeans.size()) {
                return null;
            }
            if (pagesBeans.size() > index && pagesBeans.get(index).index == 2) {
                getReadReport(pagesBeans.get(index).chapter_id);
            }
            // With the cursor on the type-8 head entry, initPre gets the previous_chapter_id of
            // the entry after it. When the head is the only entry, it gets null.
            if (pagesBeans.get(index).type == 8) {
                if (pagesBeans.size() > 1) {
                    initPre(pagesBeans.get(1).previous_chapter_id);
                } else {
                    initPre(null);
                }
            }
            // Only entries carrying a chapter id update the current chapter, so marker entries
            // keep the last real chapter.
            if (!TextUtils.isEmpty(pagesBeans.get(index).chapter_id)) {
                setCurrentChapterId(pagesBeans.get(index).chapter_id, pagesBeans.get(index));
            }
            // Any exception from hideTips is swallowed, so the current entry is still returned.
            try {
                if (pagesBeans.get(index).type == 6) {
                    hideTips();
                }
            } catch (Exception e) {
            }
            return pagesBeans.get(index);
        }
        return null;
    }

    /**
     * Hook called while binding a type-7 tail entry, with the next_chapter_id of the entry just
     * before the tail.
     */
    public void initNext(String chapterId) {

    }

    /**
     * Hook called from getCurrent when the cursor rests on a type-8 head entry.
     */
    public void initPre(String chapterId) {

    }

    /**
     * Hook called from getCurrent when the current entry is type 6.
     */
    public void hideTips() {

    }

    /**
     * Hook called from getCurrent for every entry with a non-empty chapter_id, with the id and the
     * entry itself.
     */
    public void setCurrentChapterId(String chapterId, PagesBean pagesBean) {

    }

    /**
     * Loads one chapter's pages. isAddData hands off to addData; otherwise the strip is rebuilt
     * around data with end entries, the cursor is placed by zoom, by chapterIndex or at the first
     * page, and the views are refreshed. A null data list changes nothing.
     */
    public void initData(List<PagesBean> data, boolean isNextPage, boolean isAddData, boolean isFromZoom, int chapterIndex) {
        if (isAddData) {
            addData(data, isNextPage);
        } else {
            // Built aside and swapped into pagesBeans at the end, so the strip is replaced only
            // after the layout is decided.
            List<PagesBean> pagesBeans_temp = new ArrayList<>();
            if (data != null) {
                // Counts pages of type 1 or 2 anywhere in the chapter; these are left out of the
                // page numbering below.
                int pageSize = 0;
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).type == 1 || data.get(j).type == 2) {
                        pageSize++;
                    }
                }
                for (int i = 0; i < data.size(); i++) {
                    // Numbers pages after the uncounted ones. With 5 pages and pageSize 2,
                    // positions 0..4 get index -1, 0, 1, 2, 3, and each gets totalPage 3.
                    data.get(i).index = (i + 1) - pageSize;
                    data.get(i).totalPage = (data.size() - pageSize);
                    // isLastPage is set where index equals totalPage - 1. In the 5-page example
                    // above, that is index 2, at position 3.
                    if (data.get(i).index == data.get(i).totalPage - 1) {
                        data.get(i).isLastPage = true;
                    } else {
                        data.get(i).isLastPage = false;
                    }
                }
                if (data.size() > 0) {//第一章不加顶部加载更多
                    // The last page's chapter links decide the ends. A previous chapter adds a
                    // type-8 head entry; with none, no head entry is added.
                    if (!TextUtils.isEmpty(data.get(data.size() - 1).previous_chapter_id)) {
                        PagesBean pagesBean_top = new PagesBean();
                        pagesBean_top.type = 8;
                        pagesBeans_temp.add(pagesBean_top);
                    }
                    // A next chapter adds a type-7 tail entry. Without one, the tail is a type-6
                    // entry that carries this adapter's bookId and the chapter's first-page
                    // chapter_id.
                    if (!TextUtils.isEmpty(data.get(data.size() - 1).next_chapter_id)) {
                        PagesBean pagesBean_bottom = new PagesBean();
                        pagesBean_bottom.type = 7;
                        pagesBeans_temp.add(pagesBean_bottom);
                    } else {
                        PagesBean bookCommentBean = new PagesBean();
                        bookCommentBean.bookId = bookId;
                        bookCommentBean.chapter_id = data.get(0).chapter_id;
                        bookCommentBean.type = 6;
                        pagesBeans_temp.add(bookCommentBean);
                    }
                }
                // start is the cursor position of the chapter's first page inside the new list.
                int start = 0;
                // Head and tail both exist, so the layout becomes [8, pages..., tail] and the
                // first page is at position 1.
                if (pagesBeans_temp.size() == 2) {
                    pagesBeans_temp.addAll(1, data);
                    start = 1;
                } else if (pagesBeans_temp.size() == 1) {
                    if (pagesBeans_temp.get(0).type == 7 || pagesBeans_temp.get(0).type == 6) {
                        pagesBeans_temp.addAll(0, data);//这种是第二页开始滑动的
                    } else {
                        // With a lone type-8 entry the pages go after it, and the cursor starts at
                        // 1.
                        if (pagesBeans_temp.get(0).type == 8) {//开始就在第一屏上
                            pagesBeans_temp.addAll(1, data);
                        }
                        start = 1;
                    }
                } else {
                    // Reached when data is empty. The list stays empty with start 1, so getCurrent
                    // returns null.
                    start = 1;
                }
                if (isFromZoom) {
                    // Places the cursor proportionally after a zoom. 12 entries with zoom 0.5 give
                    // index 6. The result is capped at data.size(), which is the tail position
                    // when there is no head entry.
                    index = (int) (pagesBeans_temp.size() * zoom);
                    if (index >= data.size()) {
                        index = data.size();
                    }
                    // If the proportional position is 0 and that entry is type 1, the cursor moves
                    // one entry forward.
                    if (index == 0 && pagesBeans_temp.size() > 0) {
                        if (pagesBeans_temp.get(index).type == 1) {
                            index++;
                        }
                    }
                } else {
                    index = start;
                }
                pagesBeans = pagesBeans_temp;
                // A positive chapterIndex inside the new list overrides start, so the reader can
                // reopen at a given position. Values at or beyond the list size are ignored.
                if (!isAddData && !isFromZoom && chapterIndex > 0) {
                    if (chapterIndex < pagesBeans_temp.size()) {
                        index = chapterIndex;
                    }
                }
                // Base-class refresh, issued after both the list and the cursor are final.
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Splices a neighbouring chapter into the strip: after the head entry for a previous chapter,
     * or before the tail for a next chapter. It numbers the new pages the same way initData does.
     * A null list is ignored.
     */
    public void addData(List<PagesBean> data, boolean isNextPage) {
        if (data == null) return;
        // A chapter whose first page has the same chapter_id as any held page is ignored.
        // Loading an already held chapter again is a no-op.
        if (pagesBeans != null && pagesBeans.size() > 0) {
            for (int i = 0; i < pagesBeans.size(); i++) {
                if (pagesBeans.get(i).chapter_id != null && data.size() > 0 && data.get(0).chapter_id != null) {
                    if (pagesBeans.get(i).chapter_id.equals(data.get(0).chapter_id)) {
                        return;
                    }
                }
            }
        }
        // Counts type-1 and type-2 pages so they are left out of numbering, exactly as in
        // initData.
        int pageSize = 0;
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).type == 1 || data.get(j).type == 2) {
                pageSize++;
            }
        }
        for (int i = 0; i < data.size(); i++) {
            // Per-chapter numbering: position i gets (i + 1) - pageSize. The chapter's total is
            // its size minus the uncounted pages.
            data.get(i).index = (i + 1) - pageSize;
            data.get(i).totalPage = (data.size() - pageSize);
            if (data.get(i).index == data.get(i).totalPage - 1) {
                data.get(i).isLastPage = true;
            } else {
                data.get(i).isLastPage = false;
            }
        }
        if (isNextPage) {
            // Inserts before the last entry, which is the tail. [8, a0..a4, 7] plus b0..b3 becomes
            // [8, a0..a4, b0..b3, 7]. The cursor index is not changed, because nothing was
            // inserted before it.
            pagesBeans.addAll(pagesBeans.size() - 1, data);
            //没有下一章时，把最后一页换成书籍评论页
            if (pagesBeans.size() > 1 && TextUtils.isEmpty(pagesBeans.get(pagesBeans.size() - 2).next_chapter_id) && pagesBeans.get(pagesBeans.size() - 2).type != 8 && pagesBeans.get(pagesBeans.size() - 2).type != 7) {
                pagesBeans.remove(pagesBeans.size() - 1);
                PagesBean bookCommentBean = new PagesBean();
                bookCommentBean.type = 6;
                pagesBeans.add(bookCommentBean);
            }
        } else {
            // A previous chapter goes right after the head entry at position 0, which pushes every
            // later entry, including the page on screen, further back.
            pagesBeans.addAll(1, data);
            // Which page is checked for a further previous chapter depends on length: the third
            // page when there are more than two, else the second, else the first.
            if (data.size() > 2) {
                if (TextUtils.isEmpty(data.get(2).previous_chapter_id)) {
                    // No further previous chapter, so the head entry is dropped. With 10 new pages
                    // the list starts p0..p9 and index 9 lands on p9, the new chapter's last page.
                    pagesBeans.remove(0);
                    index = data.size() - 1;
                } else {
                    // The head entry stays. With 10 new pages the list is [8, p0..p9, ...] and
                    // index 10 also lands on p9, so reading continues backward from the end of the
                    // prepended chapter.
                    index = data.size();
                }
            } else if (data.size() > 1) {
                if (TextUtils.isEmpty(data.get(1).previous_chapter_id)) {
                    pagesBeans.remove(0);
                    index = data.size() - 1;
                } else {
                    index = data.size();
                }
            } else {
                if (TextUtils.isEmpty(data.get(0).previous_chapter_id)) {
                    pagesBeans.remove(0);
                    index = data.size() - 1;
                } else {
                    index = data.size();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes in place every later element whose non-empty chapter_id matches an earlier one, then
     * returns the same list. [A, A, B, A] becomes [A, B]. Elements with an empty chapter_id are
     * all kept.
     */
    public List<PagesBean> removeDuplicate(List<PagesBean> list1) {
        for (int i = 0; i < list1.size() - 1; i++) {
            // Walks j down from the end so removing index j never shifts an element that has not
            // been checked yet.
            for (int j = list1.size() - 1; j > i; j--) {
                if (!TextUtils.isEmpty(list1.get(j).chapter_id) && !TextUtils.isEmpty(list1.get(i).chapter_id)) {
                    if (list1.get(j).chapter_id.equals(list1.get(i).chapter_id)) {
                        list1.remove(j);
                    }
                }
            }
        }
        return list1;
    }

    private View bindData(View v, PagesBean bean) {
        if (bean == null) {
            v.findViewById(R.id.il_loading_content_view).setVisibility(View.VISIBLE);
            return v;
        }
        ChapterCommentView chapterCommentView;
        TextView tv_page;
        switch (bean.type) {
            case 0:
                chapterCommentView = v.findViewById(R.id.chapter_comment_stub);
                RelativeLayout il_base_content_view = v.findViewById(R.id.il_base_content_view);
                il_base_content_view.setVisibility(View.VISIBLE);
                TextView tv_title = v.findViewById(R.id.tv_title);
                TextView tv_content = v.findViewById(R.id.tv_content);
                tv_page = v.findViewById(R.id.tv_page);
                // Theme 1 or the night flag picks the night palette; themes 0, 2 and 3 pick the
                // sun, protect-eye and simulation resources. Any other theme value sets no
                // colours, so a recycled view keeps its old ones. The same mapping repeats in
                // every case below.
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    il_base_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));

                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    il_base_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    il_base_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    il_base_content_view.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }
                tv_title.setText(bean.title);
                // The text is built line by line into a Spannable, so count images can replace
                // characters inside it.
                SpannableStringBuilder message = new SpannableStringBuilder();
                List<CommentPosBean> list = new ArrayList<>();   //当前页符合条件的位置列表
                List<PageBubbleBean> pagelist = new ArrayList<>();  //当前页符合条件的气泡列表
                // Pairs bubbles with lines. Bubbles are first narrowed to this page's chapter,
                // then matched by position. Once any bubble exists, the page must have a non-null
                // chapter_id, since equals is called on it.
                if (pageBubbleBeans != null && pageBubbleBeans.size() > 0) {
                    for (int i = 0; i < pageBubbleBeans.size(); i++) {
                        if (bean.chapter_id.equals(pageBubbleBeans.get(i).chapterId)) {
                            pagelist.add(pageBubbleBeans.get(i));
                        }
                    }
                    if (bean.paragraphBeanList != null && bean.paragraphBeanList.size() > 0) {
                        for (int j = 0; j < bean.paragraphBeanList.size(); j++) {
                            for (int i = 0; i < pagelist.size(); i++) {
                                // A bubble matches paragraph j when its end offset falls inside
                                // [start, end]. For paragraph [100, 250], a bubble ending at 240
                                // matches and one ending at 260 does not. Position j is later used
                                // as a line position.
                                if (pagelist.get(i).end >= bean.paragraphBeanList.get(j).start && pagelist.get(i).end <= bean.paragraphBeanList.get(j).end) {
                                    CommentPosBean commentPosBean = new CommentPosBean();
                                    commentPosBean.linePos = j;
                                    commentPosBean.commentPos = i;
                                    list.add(commentPosBean);

                                }
                            }
                        }
                    }
                }
                // With bubbles switched off in preferences, the page is plain concatenated text
                // with no spans or long-press handling.
                if (preference.getShowParagraphBubble()) {
                    for (int i = 0; i < bean.lines.size(); i++) {
                        SpannableString ss = new SpannableString(bean.lines.get(i));//展示的文字内容
                        for (int j = 0; j < list.size(); j++) {
                            if (i == list.get(j).linePos) {
                                // Inserts a two-character placeholder before the line's last
                                // character. "abcd" becomes "abc&&d". Only the first matching
                                // bubble per line is drawn, because of the break below.
                                String content = insertStringInParticularPosition(bean.lines.get(i), "&&", bean.lines.get(i).length() - 1);
                                ss = new SpannableString(content);
                                PageBubbleBean pageBubbleBean = pagelist.get(list.get(j).commentPos);
                                String s;
                                // Counts above 99 show as "99+", so the image width stays bounded.
                                if (pageBubbleBean.counter_comment > 99) {
                                    s = "99+";
                                } else {
                                    s = pageBubbleBean.counter_comment + "";
                                }
                                // The image is made from the count text and sized to its own
                                // intrinsic bounds, which ImageSpan-style drawing needs.
                                BitmapDrawable bitMap01 = BitmapUtil.createDrawble(ctx, s);
                                bitMap01.setBounds(0, 0, bitMap01.getIntrinsicWidth(), bitMap01.getIntrinsicHeight());
                                CenterImageSpan image = new CenterImageSpan(bitMap01, 3) {
                                    @Override
                                    public void onClick(View widget) {
                                        String string = "";
                                        // Takes the commented paragraph's text only when both
                                        // offsets lie inside contentAll. With length 50, start 10
                                        // and end 30, that is characters 10 to 29; otherwise an
                                        // empty string is passed.
                                        if (bean.contentAll.length() > pageBubbleBean.start) {
                                            if (bean.contentAll.length() >= pageBubbleBean.end) {
                                                string = bean.contentAll.substring(pageBubbleBean.start, pageBubbleBean.end);
                                            }
                                        }
                                        Log.e("CenterImageSpan", "被点击了" + pageBubbleBean.paragraph_id + ", " + string);
                                        showParagraphCommentDialog(bean, pageBubbleBean, string);
                                    }
                                };
                                // 气泡图片替换行尾插入的 "&&"
                                int a = ss.toString().lastIndexOf("&");
                                // The last "&" is the second placeholder character. In "abc&&d" it
                                // sits at 4, so the span covers 3 to 5, both placeholders, and the
                                // image is drawn in their place.
                                ss.setSpan(image, a - 1, a + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                break;
                            }
                        }
                        message.append(ss);
                    }
                    // A link-aware movement method lets tapping the span run its onClick; without
                    // it, spans in a plain TextView receive no clicks.
                    tv_content.setMovementMethod(new ClickableMovementMethod());
                    tv_content.setText(message);
                    // One-element arrays let the touch listener store the press position where the
                    // long-click listener, created separately, can read it.
                    final int[] x = new int[1];
                    final int[] y = new int[1];
                    tv_content.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                x[0] = (int) event.getX();
                                y[0] = (int) event.getY();
                            }
                            // Returning false leaves the event to the TextView, so span taps and
                            // long-press detection still work.
                            return false;
                        }
                    });
                    tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Maps the stored press point to a character offset in the displayed
                            // text, including the placeholders.
                            int off = ((TextView) v).getOffsetForPosition(x[0], y[0]);
                            String str = ((TextView) v).getText().toString();
                            Pattern p = Pattern.compile("[\n]+");
                            // 用Pattern类的matcher()方法来生成一个Matcher对象
                            Matcher m = p.matcher(str);
                            // 统计按下位置之前的换行数，得出所在行
                            int l = 0;
                            // Counts runs of newlines that start before the pressed offset; the
                            // count is written to the log.
                            while (m.find()) {
                                if (m.start() < off) {
                                    l++;
                                }
                            }
                            Log.e("setOnLongClickListener", off + " " + l);
                            // Handles the long press with the adapter, the stored press point, the
                            // text view and this page.
                            new ParagraphBubbleLongClickListener(BookContentSliderAdapter.this, x, y, tv_content, bean).onLongClick(v);
                            // Returning true consumes the long press, so no other long-click
                            // handling follows.
                            return true;
                        }
                    });
                } else {
                    // Without bubbles the lines are joined as they are; the order matches the
                    // list.
                    String content = "";
                    for (int i = 0; i < bean.lines.size(); i++) {
                        content += bean.lines.get(i);
                    }
                    tv_content.setText(content);
                }

                // Shows the per-chapter number set by initData or addData, for example 第3/12页 for
                // index 3 of 12.
                tv_page.setText("第" + bean.index + "/" + bean.totalPage + "页");
                // Decides, from the space left under the text, whether the chapter comment view is
                // filled.
                initChapterCommentLayout(bean, chapterCommentView, tv_content);
                break;
            case 1:
                LinearLayout il_title_page_view = v.findViewById(R.id.il_title_page_view);
                LinearLayout ll_center = v.findViewById(R.id.ll_center);
                il_title_page_view.setVisibility(View.VISIBLE);
                CustomETImageView iv_book = v.findViewById(R.id.iv_book);
                // Rounded cover with an 8-pixel corner radius; the default book image is shown
                // until the cover URL loads.
                iv_book.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
                iv_book.setImageRoundedPixel(8);
                TextView tv_name = v.findViewById(R.id.tv_name);
                TextView tv_author = v.findViewById(R.id.tv_author);
                TextView tv_copyright = v.findViewById(R.id.tv_copyright);
                RelativeLayout rl_title_head = v.findViewById(R.id.rl_title_head);
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    rl_title_head.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_copyright.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night_alpha50));
                    tv_author.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    ll_center.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_5_storke_night));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    rl_title_head.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_copyright.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun_alpha50));
                    tv_author.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    ll_center.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_5_storke_day));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    rl_title_head.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_copyright.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye_alpha50));
                    tv_author.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    ll_center.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_5_storke_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    rl_title_head.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_copyright.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation_alpha50));
                    tv_author.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    ll_center.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_5_storke_day));
                }
                // Title details are optional; without them the title page keeps its theme colours
                // and whatever text the view held.
                if (bean != null && bean.chapterItemTitle != null) {
                    tv_author.setText(bean.chapterItemTitle.author + "·" + bean.chapterItemTitle.category_name);
                    iv_book.setImageUrl(bean.chapterItemTitle.item_cover, R.mipmap.img_book_default);
                    tv_name.setText(bean.chapterItemTitle.item_name);
                    // The two declaration strings are shown on separate lines.
                    tv_copyright.setText(bean.chapterItemTitle.declare + "\n" + bean.chapterItemTitle.sub_declare);
                }
                break;
            case 2:
                View copyrightView = v.findViewById(R.id.il_copyright_page_view);
                copyrightView.setVisibility(View.VISIBLE);
                RelativeLayout rl_copyright_page = v.findViewById(R.id.rl_copyright_page);
                TextView tv_book_name = v.findViewById(R.id.tv_name);
                TextView tv_author_name = v.findViewById(R.id.tv_author);
                TextView tv_publish_name = v.findViewById(R.id.tv_public);
                TextView tv_public_time = v.findViewById(R.id.tv_public_time);
                TextView tv_isbn = v.findViewById(R.id.tv_ISBN);
                // The ids here are looked up inside v, the same root used by the other cases.
                TextView tv_copyright_content = v.findViewById(R.id.tv_content);
                TextView tv_publish_title = v.findViewById(R.id.tv_title_public);

                tv_book_name.setText("书名：" + bean.chapterCopyright.item_name);
                tv_author_name.setText("作者：" + bean.chapterCopyright.author);
                tv_publish_name.setText("出版社：" + bean.chapterCopyright.authorized_from);
                tv_public_time.setText("出版时间：" + bean.chapterCopyright.publishing_time);
                tv_isbn.setText("ISBN：" + bean.chapterCopyright.isbn);
                // The authorization statement is followed by a fixed rights line.
                tv_copyright_content.setText(bean.chapterCopyright.authorized_statement + "\n" + "版权所有，侵权必究");
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    rl_copyright_page.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_publish_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_book_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_author_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_publish_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_public_time.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_isbn.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_copyright_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    rl_copyright_page.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_publish_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_book_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_author_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_publish_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_public_time.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_isbn.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_copyright_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {

                    rl_copyright_page.setBackground(ctx.getResources().getDrawable(R.color.reader_title_page_head_protect_eye_color_bg));
                    tv_publish_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_book_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_author_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_publish_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_public_time.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_isbn.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_copyright_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    rl_copyright_page.setBackground(ctx.getResources().getDrawable(R.color.reader_color_simulation_bg));
                    tv_publish_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_book_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_author_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_publish_name.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_public_time.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_isbn.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_copyright_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }

                break;
            case 3:
                View il_buy_content_view = v.findViewById(R.id.il_buy_content_view);
                il_buy_content_view.setVisibility(View.VISIBLE);
                //自动购买开关
                TextView switch_buy_txt = v.findViewById(R.id.switch_buy_txt);
                TextView price_txt = v.findViewById(R.id.price_txt);
                RelativeLayout rl_buy_content_buy = v.findViewById(R.id.rl_buy_content_buy);
                LinearLayout ll_buy_content_view = v.findViewById(R.id.ll_buy_content_view);
                TextView tv_buy_content_title = v.findViewById(R.id.tv_buy_content_title);
                TextView tv_buy_content_head_title = v.findViewById(R.id.tv_buy_content_head_title);
                TextView tv_yue = v.findViewById(R.id.tv_yue);
                // Title size uses the chapter-title preference with a fixed 16dp line spacing,
                // matching the chapter-opening page.
                tv_buy_content_title.setTextSize(preference.getChapterTextSize());
                tv_buy_content_title.setLineSpacing(DensityUtil.dp2px(16), 1);
                TextView tv_buy_content = v.findViewById(R.id.tv_buy_content);
                TextView tv_buy_content_buy = v.findViewById(R.id.tv_buy_content_buy);
                tv_buy_content.setTextSize(ReaderPreference.getInstance(ctx).getTextSize());
                tv_buy_content.setLineSpacing(DensityUtil.dp2px(ReaderPreference.getInstance(ctx).getLinespacing()), 1);
                TextView tv_buy_content_batch_buy = v.findViewById(R.id.tv_buy_content_batch_buy);
                // The purchase page hides its page number.
                tv_page = v.findViewById(R.id.tv_buy_page);
                tv_page.setVisibility(View.GONE);
                tv_buy_content_title.setText(TextUtils.isEmpty(bean.title) ? "" : bean.title);
                price_txt.setText("价格：" + bean.price + "鲤豆");
                // A positive still_need means the balance falls short. The button then goes to
                // recharge and canBuy turns false; otherwise the button buys and canBuy turns
                // true. When chapter_user is null, neither branch runs.
                if (bean.chapter_user != null && bean.chapter_user.still_need > 0) {
                    tv_yue.setText("余额：" + bean.chapter_user.balance + "鲤豆  ｜  " + bean.chapter_user.voucher + "豆券  " + bean.chapter_user.still_need_desc);
                    tv_buy_content_buy.setText("去充值");
                    canBuy = false;
                } else if (bean.chapter_user != null) {
                    tv_yue.setText("余额：" + bean.chapter_user.balance + "鲤豆  ｜  " + bean.chapter_user.voucher + "豆券");
                    tv_buy_content_buy.setText("购买章节");
                    canBuy = true;
                }
                switch_buy_txt.setText("自动购买");
                // The batch-buy control reacts on touch instead of click, so it works inside the
                // sliding container.
                tv_buy_content_batch_buy.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // down或者up的时候，执行内部代码
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                            // On both press and release, the parent is told not to intercept, so
                            // the slider does not turn the page while the control is pressed.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            // Acts only on release, and only when this page is the selected page;
                            // the neighbouring pages the slider binds carry the same listener.
                            if (action == MotionEvent.ACTION_UP && selectPages != null && selectPages.index == bean.index) {
                                batchBuy();
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("book_id", bookId);
                                    StatisticsAgent.click(ctx, -1053L, 88, "", "", jsonObject.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Press and release are consumed; other actions such as move return
                            // false.
                            return true;
                        }
                        return false;
                    }
                });
                rl_buy_content_buy.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // down或者up的时候，执行内部代码
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (action == MotionEvent.ACTION_UP && selectPages != null && selectPages.index == bean.index) {
                                int buyReportID;
                                // canBuy comes from the most recent purchase-page bind. A
                                // shortfall opens the recharge screen with this book's id instead
                                // of buying, and each path reports its own click id.
                                if (canBuy) {
                                    buyContent();
                                    buyReportID = -1051;
                                } else {
                                    buyReportID = -1052;
                                    RechargeBeansActivity.actionStart(ctx, "reader_book", bookId);
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("book_id", bookId);
                                    StatisticsAgent.click(ctx, buyReportID, 88, "", "", jsonObject.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });

                // Default checkbox icon for theme values none of the branches below handle.
                Drawable drawable = ctx.getResources().getDrawable(R.drawable.icon_reader_check_old);
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    tv_buy_content_buy.setTextColor(ctx.getResources().getColor(R.color.reader_night_color_line));
                    rl_buy_content_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_solid_44_reader_night));
                    ll_buy_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_buy_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_buy_content_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_buy_content_head_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_buy_content_batch_buy.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_buy_content_batch_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_44_reader_night));
                    tv_yue.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    switch_buy_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    price_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    // The auto-buy icon shows the preference's current state in the theme's
                    // checked or unchecked form.
                    drawable = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_night) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_night_no);
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    tv_buy_content_buy.setTextColor(ctx.getResources().getColor(R.color.white));
                    rl_buy_content_buy.setBackground(ctx.getResources().getDrawable(R.drawable.select_login_round_bg));
                    ll_buy_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_buy_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_buy_content_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_buy_content_head_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_buy_content_batch_buy.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_buy_content_batch_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_44_reader_day));
                    tv_yue.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    switch_buy_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    price_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    drawable = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_old) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_old_no);
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    tv_buy_content_buy.setTextColor(ctx.getResources().getColor(R.color.reader_protect_eye_btn_text_color));
                    rl_buy_content_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_44_2d5231));
                    ll_buy_content_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_buy_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_buy_content_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_buy_content_head_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_buy_content_batch_buy.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_buy_content_batch_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_44_reader_eye));
                    tv_yue.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    switch_buy_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    price_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    drawable = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_eye) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_eye_no);
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    tv_buy_content_buy.setTextColor(ctx.getResources().getColor(R.color.white));
                    rl_buy_content_buy.setBackground(ctx.getResources().getDrawable(R.drawable.select_login_round_bg));
                    ll_buy_content_view.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_buy_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_buy_content_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_buy_content_head_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_buy_content_batch_buy.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_buy_content_batch_buy.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_44_reader_old));
                    tv_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_yue.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    switch_buy_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    price_txt.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    drawable = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_old) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_old_no);
                }
                switch_buy_txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Toggling auto-buy flips the stored preference on release, then redraws the icon
                // for the new state using the same theme mapping.
                switch_buy_txt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // down或者up的时候，执行内部代码
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (action == MotionEvent.ACTION_UP && selectPages != null && selectPages.index == bean.index) {
                                Drawable temp = ctx.getResources().getDrawable(R.drawable.icon_reader_check_old);
                                // The preference is flipped before the icon is chosen, so the icon
                                // shows the new state.
                                preference.setIsAutoBuy(!preference.getIsAutoBuy());
                                if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
                                    temp = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_night) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_night_no);
                                } else if (preference.getReaderTheme() == 0) {
                                    temp = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_old) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_old_no);
                                } else if (preference.getReaderTheme() == 2) {
                                    temp = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_eye) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_eye_no);
                                } else if (preference.getReaderTheme() == 3) {
                                    temp = preference.getIsAutoBuy() ? ctx.getResources().getDrawable(R.drawable.icon_reader_check_old) : ctx.getResources().getDrawable(R.drawable.icon_reader_check_old_no);
                                }
                                switch_buy_txt.setCompoundDrawablesWithIntrinsicBounds(temp, null, null, null);
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // The preview text is the page's lines joined in order.
                String temp = "";
                for (int i = 0; i < bean.lines.size(); i++) {
                    temp += bean.lines.get(i);
                }
                tv_buy_content.setText(temp);
                // Records view events for the purchase page with the book and chapter ids; any
                // JSON or reporting exception is only printed.
                try {
                    JSONObject object = new JSONObject();
                    object.put("novel_id", bean.bookId);
                    object.put("chapter_id", bean.chapter_id);
                    StatisticUtils.onSimpleView("70008", "-1002", "", object.toString());
                    StatisticUtils.onSimpleView("70008", "-1054", "", object.toString());
                    StatisticUtils.onSimpleView("70008", "-1004", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Records a page view for the missing-chapter page; a failure is only printed.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("book_id", bookId);
                    StatisticsAgent.pageView(ctx, -3L, 88,
                            "", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                v.findViewById(R.id.rl_chapter_miss_content_view).setVisibility(View.VISIBLE);
                StatisticUtils.onSimpleView("70008", "-6", "", "");
                FrameLayout fl_chapter_miss = v.findViewById(R.id.fl_chapter_miss);
                ImageView iv_status = v.findViewById(R.id.iv_status);
                TextView tv_nodata_desc = v.findViewById(R.id.tv_nodata_desc);
                TextView tv_nodata_desc_small = v.findViewById(R.id.tv_nodata_desc_small);
                TextView tv_feedback = v.findViewById(R.id.tv_feedback);
                TextView tv_title_miss = v.findViewById(R.id.tv_title_miss);
                RelativeLayout rl_title_misss = v.findViewById(R.id.rl_title_misss);
                // Symmetric 15dp side padding on the title row.
                rl_title_misss.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
                tv_title_miss.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    fl_chapter_miss.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    iv_status.setImageResource(R.mipmap.img_empty_night);
                    tv_nodata_desc.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_nodata_desc_small.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_night));
                    tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_title_miss.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    fl_chapter_miss.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    iv_status.setImageResource(R.mipmap.img_empty_day);
                    tv_nodata_desc.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_nodata_desc_small.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_sun));
                    tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_title_miss.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    fl_chapter_miss.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    iv_status.setImageResource(R.mipmap.img_empty_eye);
                    tv_nodata_desc.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_nodata_desc_small.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_protect_eye));
                    tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_title_miss.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    fl_chapter_miss.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    iv_status.setImageResource(R.mipmap.img_empty_old);
                    tv_nodata_desc.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_nodata_desc_small.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_simulation));
                    tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_title_miss.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }
                // The feedback button reacts on touch, like the purchase controls.
                tv_feedback.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the selected page handles the touch. On that page every action
                        // except release is consumed and ignored, and release sends the feedback
                        // once per touch.
                        if (selectPages != null) {
                            if (selectPages.index == bean.index) {//判断是不是当前界面
                                if (event.getAction() != MotionEvent.ACTION_UP) return true;
                                Log.e("isShowing", "在页面上，没被覆盖");
                                //错误反馈处理
                                StatisticUtils.onSimpleClick("70008", "-1073", "", "");
                                // Submits a chapter report for this page's book and chapter. The
                                // callbacks update the same button, so it must still belong to
                                // this page when the reply comes back.
                                BookNetUnit.commitChapterFeedback(ctx, "book", bean.bookId, bean.chapter_id, "7", new BaseNetUnit.StateRequestListener() {
                                    @Override
                                    public void onStart(Object o) {
                                    }
                                    @Override
                                    public void onFail(Object o) {
                                        // A failure reply that carries a description is shown to
                                        // the user, and the button is still marked as reported.
                                        // Without a description, a generic network error is shown
                                        // and the button is left as it is.
                                        BaseData baseData = (BaseData) o;
                                        if (baseData != null && !TextUtils.isEmpty(baseData.desc)) {
                                            UtilsManager.toast(ctx, baseData.desc);
                                            tv_feedback.setText("已反馈");
                                            if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                                                tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_night_80));
                                                tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night_80));
                                            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                                                tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_sun_80));
                                                tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun_80));
                                            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                                                tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_protect_eye_80));
                                                tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye_80));
                                            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                                                tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_simulation_80));
                                                tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation_80));
                                            }
                                        } else {
                                            UtilsManager.toast(ctx, "网络出错，请重试");
                                        }
                                    }

                                    @Override
                                    public void onTaskCancel() {
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // On success the button text and its dimmed theme colours
                                        // show that feedback was sent.
                                        UtilsManager.toast(ctx, "反馈成功");
                                        tv_feedback.setText("已反馈");
                                        if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                                            tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_night_80));
                                            tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night_80));
                                        } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                                            tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_sun_80));
                                            tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun_80));
                                        } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                                            tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_protect_eye_80));
                                            tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye_80));
                                        } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                                            tv_feedback.setBackground(ctx.getResources().getDrawable(R.drawable.shape_corner_stroke_24_simulation_80));
                                            tv_feedback.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation_80));
                                        }
                                    }
                                });
                                return true;
                            } else {
                                Log.e("isShowing", "在页面上，被覆盖");
                            }
                        }
                        // Touches on pages that are not selected fall through to the slider.
                        return false;
                    }
                });
                break;
            case 7:
                // 底部加载更多
                v.findViewById(R.id.il_loading_content_view).setVisibility(View.VISIBLE); //加载更多
                FrameLayout fl_loading = v.findViewById(R.id.fl_loading);
                TextView tv_loading = v.findViewById(R.id.tv_loading);
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    fl_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    fl_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    fl_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    fl_loading.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }

                // Binding the tail loading view asks for the chapter after the entry just before
                // the tail; a list with only the tail skips the request.
                if (pagesBeans.size() > 1) {
                    initNext(pagesBeans.get(pagesBeans.size() - 2).next_chapter_id);
                }
                break;
            case 6:
                // Type 6 has no section here; setSelectPages opens another screen when such an
                // entry is selected.
                break;
            // The head loading view only applies colours here; loading the previous chapter is
            // started from getCurrent instead.
            case 8:
                // 顶部加载更多
                v.findViewById(R.id.il_loading_content_view).setVisibility(View.VISIBLE); //加载更多
                FrameLayout fl_pre_loading = v.findViewById(R.id.fl_loading);
                TextView tv_pre_loading = v.findViewById(R.id.tv_loading);
                if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || preference.getIsNight()) {
                    fl_pre_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_pre_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
                    fl_pre_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_pre_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                    fl_pre_loading.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_pre_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                    fl_pre_loading.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_pre_loading.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }
                break;
            case 10:
                LinearLayout il_chapter_title_page_view = v.findViewById(R.id.il_chapter_title_page_view);
                il_chapter_title_page_view.setVisibility(View.VISIBLE);
                TextView tv_chapter_title = v.findViewById(R.id.tv_chapter_title);
                TextView tv_bigger_title = v.findViewById(R.id.tv_bigger_title);
                // The large title uses the chapter-title size with 16dp spacing; the body uses the
                // reader's text size and spacing, like text pages.
                tv_bigger_title.setTextSize(preference.getChapterTextSize());
                tv_bigger_title.setLineSpacing(DensityUtil.dp2px(16), 1);
                TextView tv_chapter_content = v.findViewById(R.id.tv_chapter_content);
                tv_chapter_content.setTextSize(ReaderPreference.getInstance(ctx).getTextSize());
                tv_chapter_content.setLineSpacing(DensityUtil.dp2px(ReaderPreference.getInstance(ctx).getLinespacing()), 1);
                TextView tv_chapter_page = v.findViewById(R.id.tv_chapter_page);
                if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
                    il_chapter_title_page_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
                    tv_chapter_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_bigger_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_chapter_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                    tv_chapter_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
                } else if (preference.getReaderTheme() == 0) {
                    il_chapter_title_page_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
                    tv_chapter_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_bigger_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_chapter_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                    tv_chapter_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
                } else if (preference.getReaderTheme() == 2) {
                    il_chapter_title_page_view.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
                    tv_chapter_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_bigger_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_chapter_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                    tv_chapter_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
                } else if (preference.getReaderTheme() == 3) {
                    il_chapter_title_page_view.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
                    tv_chapter_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_bigger_title.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_chapter_content.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                    tv_chapter_page.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
                }
                tv_chapter_title.setText(bean.title);
                tv_bigger_title.setText(bean.title);
                // The body text is the page's lines joined in order.
                String temp1 = "";
                for (int i = 0; i < bean.lines.size(); i++) {
                    temp1 += bean.lines.get(i);
                }
                tv_chapter_content.setText(temp1);
                // Same per-chapter numbering label as text pages.
                tv_chapter_page.setText("第" + bean.index + "/" + bean.totalPage + "页");
                break;
        }
        return v;
    }

    /**
     * Fills the chapter comment view only when the space left below the page's text is taller than
     * 320dp, and hides it otherwise.
     */
    private void initChapterCommentLayout(PagesBean bean, ChapterCommentView chapterCommentView, TextView tv_content) {
        //章卷评论控件高度
        float viewChapterCommentHeight = 320f;
        int viewChapterCommentHeightPx = DensityUtil.dp2px(viewChapterCommentHeight);
        int viewReaderMeasureHeight = preference.getReaderWidth();    //正文文字高度
        // Space left is the getReaderWidth value minus the lines times the line height. With 1800,
        // 20 lines and line height 60, that leaves 600px, below 320dp at density 3 (960px), so the
        // view is hidden.
        int residueHeight = (int) (viewReaderMeasureHeight - bean.lines.size() * tv_content.getLineHeight());
        if (residueHeight > viewChapterCommentHeightPx) {
            // The view is only filled with this page's data here; getView hid it before binding.
            if (chapterCommentView != null) {
                chapterCommentView.initChapterIdeasData(bean);
            }
        } else {
            if (chapterCommentView != null) {
                chapterCommentView.setVisibility(View.GONE);
            }
        }

    }

    public void setChapterTitleLines(int chapterTitleLines) {
        this.chapterTitleLines = chapterTitleLines;
    }

    public int getChapterTitleLines() {
        return chapterTitleLines;
    }

    /**
     * Opens the comment sheet for one paragraph, passing its text, the book and chapter ids, the
     * paragraph id and its offsets.
     */
    private void showParagraphCommentDialog(PagesBean pagesBean, PageBubbleBean pageBubbleBean, String s) {
        Bundle bundle = new Bundle();
        bundle.putString("content", s);
        bundle.putString("book_id", pagesBean.bookId);
        bundle.putString("chapter_id", pagesBean.chapter_id);
        bundle.putInt("paragraph_id", pageBubbleBean.paragraph_id);
        bundle.putInt("start", pageBubbleBean.start);
        bundle.putInt("end", pageBubbleBean.end);
        mParagraphCommentFragment = ParagraphCommentFragment.newInstance(bundle);
        // A successful post increments the count on the same PageBubbleBean object held in
        // pageBubbleBeans. The refresh that follows therefore draws the new count without a new
        // batch.
        mParagraphCommentFragment.setOnCommitCommentListener(isCommitCommentSuccess -> {
            if (isCommitCommentSuccess) {
                pageBubbleBean.counter_comment++;
                notifyItemChange();
            }
        });
        // The sheet takes three quarters of the height.
        mParagraphCommentFragment.setHeightScale(0.75f);
        // ctx must be a FragmentActivity, or this cast throws ClassCastException.
        mParagraphCommentFragment.show(((FragmentActivity) ctx).getSupportFragmentManager(), "comment_fragment");
    }

    /**
     * Records the page the slider settled on; touch handlers and setParagraphCommitCountBean
     * depend on it. The argument must be non-null, since its type is read immediately.
     */
    public void setSelectPages(PagesBean selectPages) {
        this.selectPages = selectPages;
        // Settling on a type-6 entry opens the book screen for this book and closes the reader
        // activity.
        if (selectPages.type == 6) {
            BookUrgeActivity.actionStart(ctx, bookId);
            ctx.finish();
        } else if (selectPages.type == 7) {
            getUpdatedCurrentView();
        }
    }
}
