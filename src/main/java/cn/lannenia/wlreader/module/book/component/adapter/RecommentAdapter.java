/*
 * Shows recommended books with cover, title, author and an audio marker. Reporting follows two
 * paths. convert sends a one-time "rec_show" event through RecommendedNetUnit for an item whose id
 * appears in the list given to setData, and sets postToServer on that entry. onBindViewHolder
 * sends a statistics view event on every bind, using the row position. Until setData is called,
 * data is null and neither report is sent.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommentAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    private Context mContext;
    /**
     * Kept apart from the list given to the constructor; only setData assigns it.
     */
    private List<Book> data;
    private String md, cid;
    private String pos = "-1.1.";
    private String scene_type;

    public RecommentAdapter(Context context, List<Book> data, String scene_type) {
        super(R.layout.book_list_item, data);
        this.cid = "";
        this.mContext = context;
        this.scene_type = scene_type;
    }

    private void commitEvent(String data) {
        RecommendedNetUnit.commitViewEvent(mContext, data);
    }

    public void setData(List<Book> data, String md, String cid) {
        this.data = data;
        this.md = md;
        this.cid = cid;
    }

    public void setData(List<Book> data, String md) {
        this.data = data;
        this.md = md;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.tv_book_name, item.item_title).setText(R.id.tv_book_author, item.author)
                .setGone(R.id.iv_delete, false)
                .setGone(R.id.iv_mark, false);
        CustomETImageView mImageView = helper.getView(R.id.iv_book_pic);
        mImageView.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        // The corner radius is 8 raw pixels, not dp.
        mImageView.setImageRoundedPixel(8);
        mImageView.setImageUrl(item.cover, R.mipmap.img_book_default);
        ImageView mAudioImage = helper.getView(R.id.iv_audio);
        // item_kind must be non-null; only "audio" shows the marker.
        if (item.item_kind.equals("audio")) {
            mAudioImage.setVisibility(View.VISIBLE);
        } else {
            mAudioImage.setVisibility(View.GONE);
        }

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (item.item_id.equals(data.get(i).item_id)) {
                    // The flag is read from the bound item but set on the matching list entry.
                    // When both are the same object, the item is reported only once across
                    // rebinds.
                    if (!item.postToServer) {
                        JSONObject jsonObject = new JSONObject();
                        String str;
                        try {
                            jsonObject.put("item_id", item.item_id);
                            // Null fields become "" so each key is always present in the event.
                            jsonObject.put("rec_id", item.rec_id == null ? "" : item.rec_id);
                            jsonObject.put("type", "rec_show");
                            jsonObject.put("author", item.author == null ? "" : item.author);
                            jsonObject.put("scene_type", scene_type == null ? "" : scene_type);
                            Log.d("RecommentAdapter", scene_type == null ? "" : scene_type);
                            str = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            str = "";
                        }
                        // str is empty only after a JSONException. The flag then stays false, so a
                        // later bind tries again.
                        if (!TextUtils.isEmpty(str)) {
                            data.get(i).postToServer = true;
                            commitEvent(str);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Bounds are checked against the setData list, not the adapter's list. Position 3 reports
        // "-1.3", and this repeats on every rebind.
        if (data != null && position < data.size() && position >= 0) {
            Book book = data.get(position);
            if (book != null) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("book_id", book.item_id);
                StatisticsAgent.view(mContext, -1004L, 87, "-1." + position, jsonObject.toString());
            }
        }
    }
}
