/*
 * Binds shelf entries into book_list_item cells and logs a view statistic for each bound cell.
 * convert first resets the per-row indicators. It then shows either the placeholder add-more cell
 * (isDefault) or a real book with its cover, progress text, edit-mode check icon and at most one
 * status marker. setData supplies the list and the md value that the statistic task in
 * onBindViewHolder reads; while data is null, no statistic is sent.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ShelfAdapter extends BaseQuickAdapter<ShelfBean, BaseViewHolder> {
    private List<ShelfBean> data;
    private String md;
    ShelfAdapter adapter;
    private OnItemLongClickListener onItemLongClickListener;
    private String cid = "";
    /**
     * There is one worker thread, so statistic tasks queue and run one at a time in the order they
     * were submitted, off the main thread.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Context mContext;
    private final Resources resources;

    public ShelfAdapter(Context mContext, List<ShelfBean> mData) {
        super(R.layout.book_list_item, mData);
        this.mContext = mContext;
        resources = mContext.getResources();
        adapter = this;
    }

    /**
     * The statistic task indexes this list by adapter position, so it should hold entries in the
     * same order as the displayed list.
     */
    public void setData(ArrayList<ShelfBean> mList, String md) {
        this.data = mList;
        this.md = md;
    }

    /**
     * 实现该方法,对相应的view进行属性设置
     *
     * @param helper 打理子项的对象
     * @param item   数据源
     */
    @Override
    protected void convert(final BaseViewHolder helper, final ShelfBean item) {
        LinearLayout ll_root = helper.getView(R.id.ll_root);
        TextView arg_title = helper.getView(R.id.tv_book_name);
        if (!TextUtils.isEmpty(item.book_name)) {
            arg_title.setText(item.book_name);
        } else {
            arg_title.setText("");
        }
        // These three indicators are hidden on every bind so a recycled cell starts clean; the
        // later branches show them again as needed.
        View view_night_img = helper.getView(R.id.view_night_img);
        view_night_img.setVisibility(View.GONE);
        View v_update_point = helper.getView(R.id.v_update_point);
        v_update_point.setVisibility(View.GONE);
        TextView arg_update = helper.getView(R.id.tv_update);
        arg_update.setVisibility(View.GONE);

        TextView tvAuthor = helper.getView(R.id.tv_book_author);
        String chpter;
        // When read_chapter_order is 0 the text is "未开始/" plus the total, e.g. "未开始/300章". With 12
        // of 300 chapters read it is "12章/300章".
        if (item.read_chapter_order == 0) {
            chpter = "未开始" + "/";
        } else {
            chpter = item.read_chapter_order + "章" + "/";
        }

        if (!TextUtils.isEmpty(item.item_kind)) {
            if (item.item_kind.equals("audio")) {
                tvAuthor.setText(chpter + item.chapter_count + "章");
            } else {
                tvAuthor.setText(chpter + item.chapter_count + "章");
            }
        } else {
            tvAuthor.setText(chpter + item.chapter_count + "章");
        }

        ImageView iv_update = helper.getView(R.id.iv_mark);
        CustomETImageView iv_book_pic = helper.getView(R.id.iv_book_pic);
        iv_book_pic.setPadding(3, 3, 5, 5);
        iv_book_pic.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        iv_book_pic.setImageRoundedPixel(DensityUtil.dp2px(4.0F));
        ImageView iv_delete = helper.getView(R.id.iv_delete);
 
        // The placeholder cell uses a local add image instead of a remote cover and hides the
        // title, author line, marker and delete icon.
        if (item.isDefault) {
            iv_book_pic.setImageDrawable(resources.getDrawable(R.mipmap.img_shujia_add));
            helper.setText(R.id.tv_book_name, "发现更多小说");
            arg_title.setVisibility(View.INVISIBLE);
            iv_update.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.INVISIBLE);
        } else {
            arg_title.setVisibility(View.VISIBLE);
            iv_book_pic.setImageUrl(item.cover.toString(), R.mipmap.img_book_default);
            iv_delete.setVisibility(item.isEdit ? View.VISIBLE : View.GONE);
            tvAuthor.setVisibility(View.VISIBLE);
        }

        // In edit mode the placeholder's ll_root is hidden and view_night_img is shown in its
        // place.
        if (item.isDefault && item.isEdit) {
            ll_root.setVisibility(View.GONE);
            view_night_img.setVisibility(View.VISIBLE);
        } else {
            ll_root.setVisibility(View.VISIBLE);
            view_night_img.setVisibility(View.GONE);
        }
        // isSelect picks the checked or unchecked icon, which is visible only when isEdit is set
        // on a real book.
        if (item.isSelect) {
            iv_delete.setImageResource(R.mipmap.icon_book_self_check);
        } else {
            iv_delete.setImageResource(R.mipmap.icon_book_self_no_check);
        }
        // renew == 1 takes precedence: the update dot and text show and the marker is hidden.
        // Otherwise one marker is chosen in the order recommend, bought, free; an item with
        // has_buy 1 and free 1 shows the bought tip.
        if (item.renew == 1) {
            iv_update.setVisibility(View.GONE);
            v_update_point.setVisibility(View.VISIBLE);
            arg_update.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.add_mode) && item.add_mode.equals("recommend")) {
                iv_update.setVisibility(View.VISIBLE);
                iv_update.setImageDrawable(resources.getDrawable(R.mipmap.icon_shujia_tuijian_normal));
            } else if (item.has_buy == 1) {
                iv_update.setVisibility(View.VISIBLE);
                iv_update.setImageDrawable(resources.getDrawable(R.mipmap.img_booktip_buy));
            } else if (item.free == 1) {
                iv_update.setVisibility(View.VISIBLE);
                iv_update.setImageDrawable(resources.getDrawable(R.mipmap.img_booktip_free));
            } else {
                iv_update.setVisibility(View.GONE);
            }
        }

        ImageView iv_audio = helper.getView(R.id.iv_audio);
        if (!TextUtils.isEmpty(item.item_kind)) {
            if ("audio".equals(item.item_kind)) {
                iv_audio.setVisibility(View.VISIBLE);
            } else {
                iv_audio.setVisibility(View.GONE);
            }
        } else {
            iv_audio.setVisibility(View.GONE);
        }

        // A long press on the cover is delivered through the adapter's child long-click listener.
        helper.addOnLongClickListener(R.id.iv_book_pic);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int innerPos) {
        super.onBindViewHolder(holder, innerPos);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The task runs later on another thread, so the position is checked against the
                // list given to setData before it is read.
                if (data != null && innerPos < data.size() && innerPos >= 0) {
                    try {
                        ShelfBean shelfBean = data.get(innerPos);
                        JSONObject expandValus = new JSONObject();
                        expandValus.put("project", "wlnovel");
                        expandValus.put("table", shelfBean.item_kind);
                        expandValus.put("id", shelfBean.book_id);
                        // The expand JSON carries this fixed md code, while the first argument to
                        // onSimpleView uses the md field from setData.
                        expandValus.put("md", "70004");
                        StatisticUtils.onSimpleView(md, (shelfBean.book_id == null) ? "" : shelfBean.book_id,
                                "-1." + innerPos,
                                String.format("{\"novel_id\":%1s}", shelfBean.book_id != null ? shelfBean.book_id : ""),
                                expandValus.toString());
                    } catch (Exception e) {
                        // Any failure while building or sending the statistic is printed here and
                        // does not escape the task.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
