/*
 * Shows the user's shelf in a list or grid layout, chosen by a single view type that all rows
 * share. An entry whose cover is a Drawable is treated as the "add book" placeholder, which shows
 * only its image and cannot be swiped. In checkable mode each row shows a check box that writes
 * into item.isSelect and reports the row position to the listener. Otherwise each row shows at
 * most one status mark, plus an update badge. setViewType and setCheckable only change fields, so
 * the caller must refresh the adapter before the change appears.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.widget.SwipeMenuLayout;

import java.util.List;

/**
 * @Description: 书架适配器
 */

public class BookShelfAdapter extends BaseQuickAdapter<ShelfBean, BaseViewHolder> {
    /**
     * Values returned as the item view type; any value other than TYPE_LIST selects the grid
     * layout.
     */
    public static final int TYPE_GRID = 1001;
    public static final int TYPE_LIST = 1002;
    private boolean mCheckable;
    private int mViewType = TYPE_LIST;
    /**
     * Optional; check changes still update item.isSelect when it is null.
     */
    private BookShelfAdapter.OnCheckedListener mOnCheckedListener;

    public BookShelfAdapter(@Nullable List<ShelfBean> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every row gets the same type, so list and grid rows never mix in one pass.
        return mViewType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(final int viewType) {
        return viewType == TYPE_LIST ? R.layout.item_book_shelf_list : R.layout.item_book_shelf_grid;
    }

    /**
     * Removes the first entry equal to the given bean, and does nothing if the bean is absent.
     */
    public void remove(ShelfBean book) {
        if (mData.contains(book)) {
            remove(mData.indexOf(book));
        }
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public void setOnCheckedListener(BookShelfAdapter.OnCheckedListener listener) {
        mOnCheckedListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShelfBean item) {
        ImageView markImg = helper.getView(R.id.mark_img);
        ETImageView coverImg = helper.getView(R.id.cover_img);
        coverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        coverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        boolean isResource = item.cover instanceof Drawable;
        // Visibility is reset on every bind because holders are recycled between placeholder rows
        // and book rows.
        helper.setVisible(R.id.bookTitle_txt, !isResource)
                .setVisible(R.id.readChapter_txt, !isResource)
                .setVisible(R.id.cube, !isResource)
                .addOnClickListener(R.id.deleteBtn, R.id.root_view)
                .setVisible(R.id.update_badge, false)
                .setVisible(R.id.mark_img, false);
        // The check box is hidden and unhooked up front so that a recycled box never reports a
        // change to a previous item.
        helper.getView(R.id.checkbox).setVisibility(View.GONE);
        ((CheckBox) helper.getView(R.id.checkbox)).setOnCheckedChangeListener(null);
        if (isResource) {
            coverImg.setImageDrawable((Drawable) item.cover);
            // The placeholder touches the swipe layout only when the root really is one.
            if (helper.itemView instanceof SwipeMenuLayout) {
                helper.setVisible(R.id.addBook_txt, true)
                        .setVisible(R.id.bookAuthor_txt, false);
                ((SwipeMenuLayout) helper.itemView).setSwipeEnable(false);
            }
            return;
        }
        // The list layout root is cast without a check, so it must be a SwipeMenuLayout; swipe is
        // re-enabled here because a placeholder may have disabled it on this holder.
        if (mViewType == TYPE_LIST) {
            ((SwipeMenuLayout) helper.itemView).setLeftSwipe(true).setSwipeEnable(true);
            helper.setText(R.id.bookAuthor_txt, item.author)
                    .setVisible(R.id.bookAuthor_txt, true)
                    .setVisible(R.id.addBook_txt, false);
        }
        // A read order of 0 with 120 chapters shows "未开始/120章", while 15 shows "15章/120章".
        String chapterTxt = item.read_chapter_order == 0 ? "未开始/" : item.read_chapter_order + "章/";
        helper.setText(R.id.bookTitle_txt, item.book_name)
                .addOnLongClickListener(R.id.root_view)
                .setText(R.id.readChapter_txt, chapterTxt + item.chapter_count + "章");
        // item.cover is passed to Glide as the load model; the default image shows until the load
        // finishes.
        GlideApp.with(mContext).load(item.cover)
                .placeholder(R.mipmap.img_book_default)
                .into(coverImg);
        // Selection mode: shows the check box and reflects item.isSelect instead of the status
        // marks.
        if (mCheckable) {
            CheckBox checkBox = helper.getView(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            // detach the recycled listener so restoring the state doesn't touch the previous item
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isSelect);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.isSelect = isChecked;
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheckedChanged(isChecked, helper.getLayoutPosition());
                }
            });
            // List rows cannot be swiped while rows are checkable.
            if (mViewType == TYPE_LIST) {
                ((SwipeMenuLayout) helper.itemView).setSwipeEnable(false);
            }
        } else {
            // The badge and the mark follow a fixed priority: off-shelf wins over updated, and
            // updated wins over recommended.
            helper.setVisible(R.id.update_badge, item.renew == 1);
            if (item.book_status == 0) {//下架书籍
                markImg.setVisibility(View.VISIBLE);
                markImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.label_xiajia_self));
            } else if (item.renew == 1) {//更新书籍
                markImg.setVisibility(View.VISIBLE);
                markImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.label_gengxin_self));
            } else if (!TextUtils.isEmpty(item.add_mode) && item.add_mode.equals("recommend")) {//推荐书籍
                markImg.setVisibility(View.VISIBLE);
                markImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.label_tuijian_self));
            } else {
                markImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The next bind uses the new type; no refresh is triggered here.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /**
     * Gets the new check state and the row's layout position at the time of the change.
     */
    public interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked, int position);
    }
}
