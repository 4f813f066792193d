/*
 * Binds Book rows: title, brief with all whitespace removed, author, an optional label and
 * category, word count, a complete or serial status, and a cover with a placeholder. In short mode
 * the word count and category views are hidden and their values go into the status text instead.
 * Each bind also sends a view event tagged with the ids from setStatisticArgs.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookListAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    private boolean showShortItem;
    /**
     * Statistics ids sent with each view event; both stay 0 until setStatisticArgs is called.
     */
    private int mCID;
    private int mMD;

    public BookListAdapter(@Nullable List<Book> data) {
        super(R.layout.item_book_layout, data);
    }

    public void setShowShortItem(boolean showShortItem) {
        this.showShortItem = showShortItem;
    }

    public void setStatisticArgs(int CID, int MD) {
        mCID = CID;
        mMD = MD;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Book item) {
        // 过滤掉一些空格,制表符等
        String brief = item.brief;
        if (!StringUtil.isEmpty(brief)) {
            // The pattern matches any run of whitespace, including zero-length spots that are
            // replaced with nothing, so all spaces, tabs and line breaks go: "a b\n c" becomes
            // "abc".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(brief);
            brief = matcher.replaceAll("");
        }
        ETImageView coverImg = helper.getView(R.id.cover_img);
        coverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        coverImg.setImageRoundedPixel(DensityUtil.dp2px(2f));
        String status = item.completed ? mContext.getString(R.string.book_complete) : mContext.getString(R.string.book_series);
        helper.setText(R.id.bookTitle_txt, item.item_title)
                .setText(R.id.bookBrief_txt, brief)
                .setText(R.id.bookAuthor_txt, item.author)
                .setGone(R.id.label_txt, !StringUtil.isEmpty(item.label))
                .setText(R.id.label_txt, StringUtil.avoidEmpty(item.label))
                .setText(R.id.wordCount_txt, item.getWordCount())
                .setText(R.id.bookCategory_txt, item.category_name)
                .setGone(R.id.bookCategory_txt, !StringUtil.isEmpty(item.category_name));
        if (showShortItem) {
            // Passing false hides the word count and category views. Their values go into the
            // book_item_tag string with the status, an empty category is replaced through
            // avoidEmpty, and the status background becomes transparent.
            helper.setGone(R.id.wordCount_txt, false)
                    .setGone(R.id.bookCategory_txt, false)
                    .setBackgroundRes(R.id.status_txt, R.color.trans)
                    .setText(R.id.status_txt, mContext.getString(R.string.book_item_tag,
                            StringUtil.avoidEmpty(item.category_name), item.getWordCount(), status));
        } else {
            helper.setText(R.id.status_txt, status);
        }
        GlideApp.with(mContext)
                .load(item.cover)
                .placeholder(R.mipmap.img_book_default)
                .into(coverImg);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The event fires on every bind, including rebinds after scrolling back, not once per
        // book.
        super.onBindViewHolder(holder, position);
        Book book = getItem(position);
        // getItem gives null for positions outside the data list; those positions are not
        // reported.
        if (book != null) {
            StatisticsAgent.view(mContext, mCID, mMD, "", StatisticsUtils.getArgs("book_id", book.item_id));
        }
    }
}
