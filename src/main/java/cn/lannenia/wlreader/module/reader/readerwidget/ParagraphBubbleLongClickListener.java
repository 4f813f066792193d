/*
 * Responds to a long press on a page's text. It works out which line was pressed and finds the
 * server paragraph-count entry for that line's chapter whose offsets contain the line's paragraph
 * end. It takes that paragraph's text out of the chapter content. When text is found, it shows a
 * bubble popup above the press point whose icon leads to ParagraphBubbleClickListener. The
 * listener never consumes the event.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.TextViewUtils;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

class ParagraphBubbleLongClickListener implements View.OnLongClickListener {

    final BookContentSliderAdapter adapter;
    /**
     * One-element arrays held by reference, so touch coordinates written into index 0 after
     * construction are what onLongClick reads.
     */
    final int[] downX;
    final int[] downY;
    final TextView tv_content;
    final PagesBean bean;

    ParagraphBubbleLongClickListener(BookContentSliderAdapter adapter, int[] downX, int[] downY, TextView tv_content, PagesBean bean) {

        this.adapter = adapter;
        this.downX = downX;
        this.downY = downY;
        this.tv_content = tv_content;
        this.bean = bean;
    }

    @Override
    public boolean onLongClick(View v) {
        //判断段评开关是否打开
        if (!ReaderPreference.getInstance(adapter.getContext()).getShowParagraphBubble()) {
            // With the bubble preference off, nothing is selected and no popup appears.
            return false;
        }
        Log.e("viewTouch", "onLongClick");
        Log.e("downX[0]", "" + downX[0] + "onLongClick");
        Log.e("downY[0]", "" + downY[0] + "onLongClick");
        // Selects text at the press point before the line and paragraph lookup.
        TextViewUtils.getTextViewSelectionByTouch(tv_content, downX[0], downY[0]);

        int y = (int) tv_content.getY();
        int lineNum = 0;
        int lineHeight = tv_content.getLineHeight();
        int lineY = y;
        String view_comment_content = "";//段落内容
        ParagraphCommitCountBean.ParagraphCommitCountBeans finalParagraphCommitCountBeans = null;
        for (int i = 0; i < bean.lines.size(); i++) {
            lineY = lineY + lineHeight;
            if (downY[0] >= y && downY[0] <= lineY) {
                //点击第i行
                lineNum = i;
                Log.d("点击", "第" + lineNum + "行");
                //点击了第几行后，根据bookid和章节id获取数据，然后匹配段落id
                if (adapter.paragraphCacheBeanList != null) {
                    for (int j = 0; j < adapter.paragraphCacheBeanList.size(); j++) {
                        // Only the first cached list whose first entry has this page's chapter id
                        // is searched, so each cached list must be non-empty.
                        if (bean.chapter_id.equals(adapter.paragraphCacheBeanList.get(j).data.get(0).chapter_id)) {
                            ParagraphCommitCountBean paragraphCommitCountBean = adapter.paragraphCacheBeanList.get(j);
                            for (int k = 0; k < paragraphCommitCountBean.data.size(); k++) {
                                //根据段落内容找段落id，咱们章节内容是分页的，一个章节被分为多页，理论上不能用start和end，
                                //因为这两个值都是在一个章节内的，放在1-3页中的某一页，就会导致索引越界，start和end本应该是每一段的开始
                                //和结束都在一行，但是bean.paragraphBeanList为该页的总段落，不是该行的段落，所以问题大了....
                                //点击的是当前页的第lineNum行，如果的start和end在paragraphCommitCountBean中，取出该段落内容。
                                if (lineNum < bean.paragraphBeanList.size()
                                        && bean.paragraphBeanList.get(lineNum).end >= paragraphCommitCountBean.data.get(k).offset_start
                                        && bean.paragraphBeanList.get(lineNum).end <= paragraphCommitCountBean.data.get(k).offset_end) {
                                    // Every matching entry is visited, so when ranges overlap, the
                                    // last match sets the text and the bean.
                                    int start = paragraphCommitCountBean.data.get(k).offset_start;
                                    int end = paragraphCommitCountBean.data.get(k).offset_end;
                                    finalParagraphCommitCountBeans = paragraphCommitCountBean.data.get(k);
                                    // The offsets index contentAll, so they must lie within its
                                    // length with start not past end.
                                    view_comment_content = bean.contentAll.substring(start, end);
                                    Log.e("点击的段落内容", bean.contentAll.substring(start, end));
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }


        // No match, or an empty paragraph, means no popup.
        if (!TextUtils.isEmpty(view_comment_content)) {
            //点开评论窗口
            View popupWindowView = LayoutInflater.from(adapter.getContext()).inflate(R.layout.pop_pargraph_bubble_layout, null);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(popupWindowView);

            //点击事件
            ParagraphBubbleClickListener paragraphBubbleClickListener = new ParagraphBubbleClickListener(this, popupWindowHelper, view_comment_content, finalParagraphCommitCountBeans);
            popupWindowView.findViewById(R.id.iv_editext_comment).setOnClickListener(paragraphBubbleClickListener);

            //获取popupWindow宽和高
            int pop_height = DensityUtil.dp2px(74);
            int pop_width = DensityUtil.dp2px(70);
            int mVisibleWidth = DensityUtil.dp2px(25);

            int mTextVieWidth = tv_content.getWidth() - mVisibleWidth;
            // The x offset centres the popup in the text width minus 25dp. At density 2 with a
            // width of 1000px, that is (950 - 140) / 2 = 405. The y offset climbs from the view's
            // bottom up to the press point, then a further popup height.
            popupWindowHelper.showAsDropDown(tv_content, (mTextVieWidth - pop_width) / 2, -(v.getHeight() - downY[0]) - pop_height);
        }


        // Returning false leaves the long press unconsumed, so other handling of the event still
        // runs.
        return false;
    }
}
