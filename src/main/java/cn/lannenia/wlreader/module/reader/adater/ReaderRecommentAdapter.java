/*
 * Binds recommended books to list rows. Each row gets its text colour and night overlay from the
 * reader's stored theme, a rounded cover and an audio icon for audio items. After binding a row,
 * the adapter checks the list given through setData. For an entry with the same item_id whose
 * bound item has not yet been reported, it sends one rec_show view event to the recommendation
 * service. It then marks that entry postToServer so that later binds of the row do not send the
 * event again.
 */
package cn.lannenia.wlreader.module.reader.adater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：推荐书籍适配器
 */

public class ReaderRecommentAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    /**
     * This list is separate from the adapter's own list and is set only through setData. While it
     * is null, convert sends no view events.
     */
    private List<Book> data;
    private String md;
    private Context mContext;
    private String cid = "";
    private String scene_type;
    private String pos = "-1.1.";

    /**
     * The list goes only to the superclass. The reporting field stays null until setData is
     * called.
     */
    public ReaderRecommentAdapter(Context context, List<Book> data, String scene_type) {
        super(R.layout.book_list_item, data);
        this.mContext = context;
        this.scene_type = scene_type;

    }

    @Override
    protected void convert(BaseViewHolder holder, Book item) {

        // The delete and mark icons are always hidden in this list. The night overlay follows the
        // reader's night-mode preference.
        holder.setText(R.id.tv_book_name, item.item_title)
                .setVisible(R.id.view_night_img, ReaderPreference.getInstance(mContext).getIsNight())
                .setText(R.id.tv_book_author, item.author)
                .setGone(R.id.iv_delete, false)
                .setGone(R.id.iv_mark, false);
        TextView bookName = holder.getView(R.id.tv_book_name);
        TextView bookAuthor = holder.getView(R.id.tv_book_author);
        // Reader themes 0 to 3 pick the day, night, eye-protection and simulation text colours.
        // Any other value leaves the colours the view already had.
        if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1) {
            bookName.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            bookAuthor.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0) {
            bookName.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            bookAuthor.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
            bookName.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            bookAuthor.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
            bookName.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_simulation));
            bookAuthor.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_simulation));
        }
        //书籍封面
        CustomETImageView iv_book_pic = holder.getView(R.id.iv_book_pic);
        iv_book_pic.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        iv_book_pic.setImageRoundedPixel(8);
        iv_book_pic.setImageUrl(item.cover, R.mipmap.img_book_default);
        //音频icon
        ImageView iv_audio = holder.getView(R.id.iv_audio);
        // item_kind must be non-null here, because equals is called on it directly.
        if (item.item_kind.equals("audio")) {
            iv_audio.setVisibility(View.VISIBLE);
        } else {
            iv_audio.setVisibility(View.GONE);
        }

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // The check reads the bound item's flag but sets the flag on the list entry.
                // Repeat sends are suppressed only when both refer to the same Book object.
                if (item.item_id.equals(data.get(i).item_id) && !item.postToServer) {
                    String eventParam = "";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("item_id", item.item_id);
                        // Null optional fields are sent as empty strings, so every event carries
                        // all five keys.
                        jsonObject.put("rec_id", item.rec_id == null ? "" : item.rec_id);
                        jsonObject.put("type", "rec_show");
                        jsonObject.put("author", item.author == null ? "" : item.author);
                        jsonObject.put("scene_type", scene_type == null ? "" : scene_type);
                        Log.d("RecommentAdapter", scene_type == null ? "" : scene_type);
                        eventParam = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // eventParam stays empty only when building the JSON failed. In that case the
                    // entry is not marked, and a later bind can try again.
                    if (!TextUtils.isEmpty(eventParam)) {
                        data.get(i).postToServer = true;
                        commitEvent(eventParam);
                    }

                }

            }

        }

    }

    private void commitEvent(String eventParam) {
        // Sends the event through RecommendedNetUnit with the adapter's context.
        RecommendedNetUnit.commitViewEvent(mContext, eventParam);
    }


    /**
     * Both overloads replace the reporting list, so later binds compare against the new entries
     * and their postToServer flags.
     */
    public void setData(List<Book> data, String md) {
        this.data = data;
        this.md = md;
    }

    public void setData(List<Book> data, String md, String cid) {
        this.data = data;
        this.md = md;
        this.cid = cid;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }


}
