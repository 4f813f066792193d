/*
 * Binds recommended books to list rows and sends a one-time "rec_show" view event per book.
 * convert fills each row. The owner calls setStatisticData with the books about to be shown, and
 * each bean's postToServer flag keeps it from being reported twice.
 */
package cn.lannenia.wlreader.module.bookself;

import android.content.Context;
import android.view.View;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Recommended books in the older list shape; each shown book is reported once as "rec_show" of its scene.
 */
public class RecommendAdapter extends BaseQuickAdapter<ShelfRecommentBean.ShelfRecommentBeans, BaseViewHolder> {
    private final Context context;
    private final String sceneType;

    public RecommendAdapter(Context context, List<ShelfRecommentBean.ShelfRecommentBeans> data, String sceneType) {
        super(R.layout.book_list_item, data);
        this.context = context;
        this.sceneType = sceneType;
    }

    /** Reports the books about to be shown (once each). */
    public void setStatisticData(List<ShelfRecommentBean.ShelfRecommentBeans> shown, String md) {
        for (ShelfRecommentBean.ShelfRecommentBeans bean : shown) {
            // The flag lives on the bean, so a book already reported stays skipped for as long as
            // the same bean object is reused.
            if (bean.postToServer) continue;
            try {
                JSONObject json = new JSONObject();
                json.put("item_id", bean.item_id);
                // A null rec_id, author or scene is sent as an empty string, so every key is
                // always present.
                json.put("rec_id", bean.rec_id == null ? "" : bean.rec_id);
                json.put("type", "rec_show");
                json.put("author", bean.author == null ? "" : bean.author);
                json.put("scene_type", sceneType == null ? "" : sceneType);
                // Set before the commit, so the event is not sent again for this bean; a
                // JSONException thrown earlier leaves it unset, letting a later call try again.
                bean.postToServer = true;
                RecommendedNetUnit.commitViewEvent(context, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfRecommentBean.ShelfRecommentBeans item) {
        // setGone with false hides the delete and mark icons of the item layout.
        helper.setText(R.id.tv_book_name, item.item_title).setText(R.id.tv_book_author, item.author)
                .setGone(R.id.iv_delete, false)
                .setGone(R.id.iv_mark, false);
        CustomETImageView image = helper.getView(R.id.iv_book_pic);
        image.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        // The cover is drawn rounded with an 8-pixel corner and falls back to the default book
        // image.
        image.setImageRoundedPixel(8);
        image.setImageUrl(item.cover, R.mipmap.img_book_default);
        // The literal comes first in equals, so a null item_kind hides the audio badge instead of
        // throwing.
        helper.getView(R.id.iv_audio).setVisibility("audio".equals(item.item_kind) ? View.VISIBLE : View.GONE);
    }
}
