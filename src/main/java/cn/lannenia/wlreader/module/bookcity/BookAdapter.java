/*
 * Binds a book row from BookBean fields, loads its cover with Glide, then sends one view statistic
 * per book id. The screen sets the page and source through any of the three setters, all of which
 * land in setStatData. convert reads these values at bind time, so a row bound before that call
 * reports with the earlier values.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.netunit.bean.BookBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book rows of the older list screens (book sheet, category list, novelette). Once the screen has
 * handed over its statistics page and source, each book is reported as viewed the first time its
 * row is bound.
 */
public class BookAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    private final Context context;
    private String statPage = "";
    private String statSource = "";
    /**
     * Book ids this adapter has already reported. add returns false on a repeat, so a row scrolled
     * back into view is not reported again.
     */
    private final Set<String> reported = new HashSet<>();

    public BookAdapter(Context context, List<BookBean> data) {
        super(R.layout.item_book_layout, data);
        this.context = context;
    }

    /**
     * Book sheet screen: the sheet name and id are the statistics page and source.
     */
    public void setSheetInfo(List<BookBean> books, String sheetName, String sheetId) {
        setStatData(books, sheetName, sheetId);
    }

    public void setStatisticsData(List<BookBean> books, String pageSource, String pageSourceId) {
        setStatData(books, pageSource, pageSourceId);
    }

    public void setStatData(List<BookBean> books, String page, String source) {
        // A null page or source is stored as an empty string, so the statistics call never
        // receives null.
        statPage = page == null ? "" : page;
        statSource = source == null ? "" : source;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        // Counts of 10000 or more are shown in units of ten thousand using integer division: 25000
        // becomes 2万字, while 9999 stays 9999字. label_txt is always hidden.
        helper.setText(R.id.bookTitle_txt, item.name)
                .setText(R.id.bookBrief_txt, item.brief)
                .setText(R.id.bookAuthor_txt, item.author)
                .setText(R.id.bookCategory_txt, item.category_name)
                .setText(R.id.wordCount_txt, item.word_count >= 10000 ? item.word_count / 10000 + "万字" : item.word_count + "字")
                .setText(R.id.status_txt, context.getString(item.completed ? R.string.book_complete : R.string.book_series))
                .setGone(R.id.label_txt, false);
        ImageView coverImg = helper.getView(R.id.cover_img);
        Glide.with(context).load(item.cover).placeholder(R.mipmap.img_book_default).into(coverImg);
        // Rows with a null id are still shown but are never reported.
        if (item.mask_book_id != null && reported.add(item.mask_book_id)) {
            JSONObject args = new JSONObject();
            try {
                args.put("book_id", item.mask_book_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticUtils.onSimpleView(statPage, statSource, helper.getLayoutPosition() + "", args.toString());
        }
    }
}
