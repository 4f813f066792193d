/*
 * Binds Book items into rows of the no-result search list. Each row gets a rounded cover, a word
 * count cut to 万/千 units, a brief with its whitespace removed, the add-to-shelf button state, an
 * optional label mark, and either an audio line or an author line. onBindViewHolder lets the base
 * class bind the row through convert, then sends one view statistic for that position.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Book list for the search page when nothing matched. It renders Book items rather than search
 * results.
 */
public class SearchNoResultAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    /**
     * Set by the constructor and used in convert to load colors and drawables, and in
     * onBindViewHolder to send statistics.
     */
    private Context mContext;

    public SearchNoResultAdapter(Context mContext, List<Book> mData) {
        super(R.layout.search_noresult_book, mData);
        this.mContext = mContext;
    }

    private void commitEvent(String eventname) {
        RecommendedNetUnit.commitViewEvent(mContext, eventname);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {

        // Rounded mode and a 2dp radius, converted to pixels for the screen density, are set again
        // on every bind.
        CustomETImageView imgBook = helper.getView(R.id.img_book);
        imgBook.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        imgBook.setImageRoundedPixel(DensityUtil.dp2px(2.0F));

        // Same truncating format as search results: 25300 gives "2万字", 4800 gives "4千字", 950 gives
        // "950字".
        int word_count = item.word_count;
        String wordCount = "";
        if (word_count >= 10000) {
            wordCount = item.word_count / 10000 + "万字";
        } else if (word_count >= 1000) {
            wordCount = item.word_count / 1000 + "千字";
        } else if (word_count < 1000) {
            wordCount = item.word_count + "字";
        }

        imgBook.setImageUrl(item.cover, R.mipmap.img_book_default);
        // A null or empty brief skips the regex and is set on the view unchanged.
        String content = item.brief;
        // 去掉简介中的空白字符
        if (content != null && !content.equals("")) {
            // \s* already covers tab, CR and LF, so all ASCII whitespace is removed, including
            // interior spaces: "a b\n c" becomes "abc". Full-width spaces are not matched by \s
            // and stay.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
        }
        // setText returns the holder, so the title and the brief are set in one chain. The title
        // comes from item_title.
        helper.setText(R.id.tv_book_name, item.item_title).setText(R.id.tv_content, content);
        // The "addshelf" tag and the child click registration let the list's item-child click
        // handler tell the add-to-shelf button apart from the rest of the row.
        helper.setTag(R.id.tv_add_shelf, "addshelf");
        helper.addOnClickListener(R.id.tv_add_shelf);
        TextView tv_add = helper.getView(R.id.tv_add_shelf);
        Drawable drawable = null;
        // Books already on the shelf get gray_new3 text and the clicked bookcase icon. Others get
        // gray_new2 and the normal icon. Either icon is placed above the text.
        if (item.inshelf) {
            tv_add.setTextColor(mContext.getResources().getColor(R.color.gray_new3));
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_search_bookcase_click);
        } else {
            tv_add.setTextColor(mContext.getResources().getColor(R.color.gray_new2));
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_search_bookcase_normal);
        }

        tv_add.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        TextView iv_mark_center = helper.getView(R.id.iv_mark_center);
        // Items without a label hide the center mark.
        if (TextUtils.isEmpty(item.label)) {
            iv_mark_center.setVisibility(View.GONE);
        } else {
            iv_mark_center.setVisibility(View.VISIBLE);
            iv_mark_center.setText(item.label);
        }

        ImageView iv_audio = helper.getView(R.id.iv_audio);
        // 修改作者作品类型
        TextView tv_category = helper.getView(R.id.tv_category);
        TextView tv_author = helper.getView(R.id.tv_author);
        Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.icon_bookcity_sentiment_normal);
        // The icon is cleared before the check so that a recycled view keeps no icon from an
        // earlier row. Only qualifying descriptions set it again.
        tv_author.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (!TextUtils.isEmpty(item.counter_reader_desc)) {
            // Non-empty descriptions other than 新品上架 get the sentiment icon with 10px padding.
            if (!"新品上架".equals(item.counter_reader_desc)) {
                tv_author.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                tv_author.setCompoundDrawablePadding(10);
            }
        }

        // An empty item_kind and any kind other than audio both fall to the same author line, so
        // only audio items with a category_name show the merchant line.
        if (!TextUtils.isEmpty(item.item_kind)) {
            // Here audio is recognized by item_kind "audio" and category_name, not by
            // search_item_type "audiobook" as in search results.
            if ("audio".equals(item.item_kind) && item.category_name != null) {
                iv_audio.setVisibility(View.VISIBLE);
                String counter_reader_desc = item.counter_reader_desc;
                if (counter_reader_desc == null) {
                    counter_reader_desc = "";
                }
                tv_author.setText(counter_reader_desc);
                // String concatenation prints a null merchant_name or category_name as "null". The
                // episode count comes from chapter_count.
                tv_category.setText("内容来自" + item.merchant_name + "·" + item.chapter_count + "集·" + item.category_name);
            } else {
                iv_audio.setVisibility(View.GONE);
                String counter_reader_desc = item.counter_reader_desc;
                if (counter_reader_desc == null) {
                    counter_reader_desc = "";
                }
                tv_author.setText(counter_reader_desc);
                // The author is shown plain, without keyword highlighting.
                tv_category.setText(item.author + "·" + item.category_name + "·" + wordCount);
            }
        } else {
            iv_audio.setVisibility(View.GONE);
            String counter_reader_desc = item.counter_reader_desc;
            if (counter_reader_desc == null) {
                counter_reader_desc = "";
            }
            tv_author.setText(counter_reader_desc);
            // A null author or category_name also shows as "null". The word count text comes from
            // the branch above, for example "2万字".
            tv_category.setText(item.author + "·" + item.category_name + "·" + wordCount);
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs convert first and the event is logged afterwards. Each rebind,
        // including a row scrolled back into view, logs again.
        super.onBindViewHolder(holder, position);
        // Positions outside the data give a null item and send no event.
        Book item = getItem(position);
        if (item != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("book_id", item.item_id);
            // Uses event id -1003 and "-2.<position>", distinct from the search result list's
            // -1002 and "-1.<position>".
            StatisticsAgent.view(mContext, -1003L, 86, "-2." + position, jsonObject.toString());
        }
    }

}
