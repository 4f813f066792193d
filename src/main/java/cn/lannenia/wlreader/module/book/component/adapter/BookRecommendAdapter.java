/*
 * Binds the book-detail recommendation list, where section header rows show a title and an
 * optional "more" link, and book rows show a rounded cover, a name and a click target that opens
 * that book's detail page. The layout id passed to the constructor is the base adapter's section
 * header layout, and book rows use the layout registered for BookDetailMultiBean.BOOK. Each cover
 * is loaded through a Glide bitmap target kept in the item view's tag, so a recycled row cancels
 * its previous load before starting a new one. Click statistics use the two ids given to
 * setStatisticArgs, which stay 0 until it is called.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.ScreenUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;

/**
 * @Description: 书籍详情页 内容推荐adapter
 */
public class BookRecommendAdapter extends BaseSectionMultiItemQuickAdapter<BookDetailMultiBean, BaseViewHolder> {
    /**
     * First id sent with every book-click statistic; set only through setStatisticArgs.
     */
    private int mCID;
    private int mMD;
    private BookModel mModel;

    /**
     * The layoutResId argument is handed to the base class as the section header layout, not the
     * book row layout.
     */
    public BookRecommendAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
        addItemType(BookDetailMultiBean.BOOK, R.layout.item_book_recommend);
        mModel = new BookModel();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookDetailMultiBean item) {
        if (helper.getItemViewType() == BookDetailMultiBean.BOOK) {
            Book book = (Book) item.getObject();
            ETImageView coverImg = helper.getView(R.id.bookCover_img);
            coverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
            coverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
            ImageView bgView = helper.getView(R.id.cube_bg);
            helper.setText(R.id.bookName_txt, book.book_name);
            // The returned params belong to the cover view and are also given to the background
            // view, so both get the same computed size.
            ViewGroup.LayoutParams layoutParams = setImageViewResize(coverImg, bgView);
            // A recycled row may still hold the target of an earlier bind; clearing it stops a
            // slow load from painting the old book's cover into this row.
            Object oldTarget = helper.itemView.getTag(R.id.bookCover_img);
            if (oldTarget instanceof SimpleTarget) {
                GlideApp.with(mContext).clear((SimpleTarget<?>) oldTarget);
            }
            SimpleTarget<Bitmap> coverTarget = GlideApp.with(mContext).asBitmap().load(book.cover).centerCrop()
                    .placeholder(R.mipmap.img_book_default)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            coverImg.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            coverImg.setImageBitmap(resource);
                            // The row's own width is matched to the cover width only once the
                            // bitmap has arrived.
                            helper.itemView.getLayoutParams().width = layoutParams.width;
                        }
                    });
            // Storing the new target lets the next bind of this view find and clear it.
            helper.itemView.setTag(R.id.bookCover_img, coverTarget);
            helper.itemView.setOnClickListener(v -> {
                handleBookClick(book, helper.getLayoutPosition());
            });
        }
    }

    /**
     * Reports the click to the model, sends a statistics click carrying the book id, then opens
     * the detail page for that id.
     */
    private void handleBookClick(Book book, int position) {
        mModel.reportBookClickEvent(book, "book_detail_rec");
        JsonObject object = new JsonObject();
        object.addProperty("book_id", book.item_id);
        // The position is reduced by one, so with a single header at position 0 the first book
        // reports "-1.0".
        StatisticsAgent.click(mContext, mCID, mMD, "-1." + (position - 1), object.toString(), "");
        BookDetailsActivity.actionStart(mContext, book.item_id);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BookDetailMultiBean item) {
        SpecTextView specTxt = helper.getView(R.id.specTitle_txt);
        specTxt.setText(item.header);
        // The base holder's setGone shows the "more" text only when the item has a non-empty more
        // link.
        helper.setText(R.id.checkMore_txt, mContext.getString(R.string.btn_more))
                .setGone(R.id.checkMore_txt, !StringUtil.isEmpty(item.getMoreLink()))
                .addOnClickListener(R.id.checkMore_txt);
        // This listener replaces the one that addOnClickListener set, so a tap sends a fixed
        // statistic and opens the link; mContext must be an Activity for the cast to succeed.
        helper.setOnClickListener(R.id.checkMore_txt,v -> {
           StatisticsAgent.click(mContext, -1009L, 87);
            ProtocolHelper.parseSchemeUrl((Activity) mContext, item.getMoreLink());
        });
    }

    /**
     * Fits three covers across the screen after 100dp of total margins, with a 95:127
     * width-to-height ratio. For a 1080px screen at density 3: (1080 - 300) / 3 = 260 wide, and
     * 381 * 260 / 285 = 347 high. Multiplying before dividing keeps integer precision.
     */
    private ViewGroup.LayoutParams setImageViewResize(ImageView realView, ImageView view) {
        int realViewWidth = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(100)) / 3;
        ViewGroup.LayoutParams layoutParams = realView.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(127) * realViewWidth / DensityUtil.dp2px(95);
        layoutParams.width = realViewWidth;
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * Call this before any book can be tapped, since handleBookClick reads both values at click
     * time.
     */
    public void setStatisticArgs(int CID, int md) {
        this.mCID = CID;
        this.mMD = md;
    }
}
