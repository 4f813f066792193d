/*
 * Binds search results into base_search_item rows, which take one of two shapes. An author entry
 * shows only the head strip with its name. A book or audiobook entry shows the bottom block with
 * the cover, the reader-count line, the category line, the brief and an add-to-shelf button. The
 * keyword from setKeyWord is tinted in the book name and the author through matcherSearchTitle.
 * Each bind runs convert through BaseQuickAdapter and then logs a view statistic for that
 * position.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.SearchResultV2Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:搜索结果页 adapter
 */
public class SearchAdapter extends BaseQuickAdapter<SearchResultV2Bean.SearchResultBean, BaseViewHolder> {

    private Context mContext;
    private List<SearchResultV2Bean.SearchResultBean> mList;
    private String md;
    private String cid;
    /**
     * Read by convert on every bind, so it should be set before the list refreshes for the
     * highlights to match the current query.
     */
    private String keyWord;

    public SearchAdapter(Context mContext,   List<SearchResultV2Bean.SearchResultBean> mData) {
        super(R.layout.base_search_item, mData);
        this.mContext = mContext;
    }


    /**
     * Colours every case-insensitive occurrence of key. Both strings are lowercased, and the key
     * is quoted so characters such as '.' match literally. Offsets found in the lowercased copy
     * are then applied to the original text. Example: text "Moon Moon" with key "moon" gives spans
     * 0–4 and 5–9.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String key) {
        String lowerName = text.toLowerCase();
        String lowerWord = key.toLowerCase();
        Pattern p = Pattern.compile(Pattern.quote(lowerWord));
        Matcher m = p.matcher(lowerName);
        int start;
        int end;
        SpannableString spanString = new SpannableString(text);
        while (m.find()) {
            start = m.start();
            end = m.end();
            //高亮颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text inserted at either edge
            // of the match.
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public void setData(List<SearchResultV2Bean.SearchResultBean> mList, String md, String cid) {
        this.mList = mList;
        this.md = md;
        this.cid = cid;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultV2Bean.SearchResultBean item) {
        LinearLayout llHead = helper.getView(R.id.ll_head);
        LinearLayout llBottom = helper.getView(R.id.ll_bottom);
        // Author entries need only the head strip, so the method returns here and none of the book
        // fields below are bound for them.
        if (item.search_item_type.equals("author")) {
            llBottom.setVisibility(View.GONE);
            llHead.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_author_head, item.name);
            return;
        } else {
            // Both layouts are toggled on every bind because a recycled holder may still carry an
            // author row's visibility.
            llBottom.setVisibility(View.VISIBLE);
            llHead.setVisibility(View.GONE);
        }

        CustomETImageView imgBook = helper.getView(R.id.img_book);
        imgBook.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        imgBook.setImageRoundedPixel(DensityUtil.dp2px(2.0F));

        // Integer division drops the remainder: 23456 gives "2万字", 5600 gives "5千字" and 800 gives
        // "800字".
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
        ImageView iv_audio = helper.getView(R.id.iv_audio);
        TextView tvAuthor = helper.getView(R.id.tv_author);
        // 修改作者作品类型
        TextView tv_category = helper.getView(R.id.tv_category);
        Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.icon_bookcity_sentiment_normal);
        // The sentiment icon goes left of the reader-count text only when that text is present and
        // is not the new-arrival label. Otherwise the icon is cleared, so a recycled row drops any
        // old icon.
        if (!TextUtils.isEmpty(item.counter_reader_desc)) {
            if ("新品上架".equals(item.counter_reader_desc)) {
                tvAuthor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tvAuthor.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                tvAuthor.setCompoundDrawablePadding(10);
            }
        } else {
            tvAuthor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (!TextUtils.isEmpty(item.search_item_type)) {
             // An audiobook with a category shows its source, episode count and category. Any
             // other type, or an audiobook with no category, gets the highlighted author, the
             // category and the word count.
             if ("audiobook".equals(item.search_item_type) && item.category != null) {
                iv_audio.setVisibility(View.VISIBLE);
                String counter_reader_desc = item.counter_reader_desc;
                if (counter_reader_desc == null) {
                    counter_reader_desc = "";
                }
                tvAuthor.setText(counter_reader_desc);
                tv_category.setText("内容来自" + item.merchant_name + "·" + item.chapter_count + "集·" + item.category);
            } else {
                iv_audio.setVisibility(View.GONE);
                String counter_reader_desc = item.counter_reader_desc;
                if (counter_reader_desc == null) {
                    counter_reader_desc = "";
                }
                tvAuthor.setText(counter_reader_desc);
                String author = item.author;
                SpannableStringBuilder style = new SpannableStringBuilder();
                // Only the author part carries highlight spans; the appended category and word
                // count stay plain.
                SpannableString izuozhe = matcherSearchTitle(mContext.getResources().getColor(R.color.text_color_fc5346), author, keyWord);
                style.append(izuozhe).append("·" + item.category + "·" + wordCount);
                tv_category.setText(style);
            }
        } else {
            iv_audio.setVisibility(View.GONE);
            String counter_reader_desc = item.counter_reader_desc;
            if (counter_reader_desc == null) {
                counter_reader_desc = "";
            }
            tvAuthor.setText(counter_reader_desc);
            String author = item.author;
            SpannableStringBuilder style = new SpannableStringBuilder();
            SpannableString izuozhe = matcherSearchTitle(mContext.getResources().getColor(R.color.text_color_fc5346), author, keyWord);
            style.append(izuozhe).append("·" + item.category + "·" + wordCount);
            tv_category.setText(style);
        }

        TextView bookName = helper.getView(R.id.tv_book_name);
        bookName.setText(item.name);
        bookName.setText(matcherSearchTitle(mContext.getResources().getColor(R.color.text_color_fc5346), item.name, keyWord));
        // The tag and the child click listener let the screen's item-child click handler recognise
        // this row's add-to-shelf button.
        helper.setTag(R.id.tv_add_shelf, "addshelf");
        helper.addOnClickListener(R.id.tv_add_shelf);
        helper.setText(R.id.tv_content, item.brief);
        TextView tv_add = helper.getView(R.id.tv_add_shelf);
        Drawable drawable = null;
        // The button's icon and text colour show whether the book is already on the shelf.
        if (item.inshelf) {
            tv_add.setTextColor(mContext.getResources().getColor(R.color.gray_new3));
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_search_bookcase_click);
        } else {
            tv_add.setTextColor(mContext.getResources().getColor(R.color.gray_new2));
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_search_bookcase_normal);
        }
        tv_add.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // This runs after convert. It logs a view with the book id as JSON and the position
        // written as "-1." plus the index, so row 3 gives "-1.3". Positions with no item are
        // skipped.
        SearchResultV2Bean.SearchResultBean item = getItem(position);
        if (item != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("book_id", Integer.valueOf(item.id));
            StatisticsAgent.view(mContext, -1002L,86, "-1." + position, jsonObject.toString());
        }
    }
}
