/*
 * Binds one circle per row with its name, counts and logo, a nested list of that circle's posts,
 * and a cover bitmap that fills both the logo and a blurred background. Tapping a post opens its
 * detail screen, while a tap on a post's thumbAction_txt goes to the OnPostItemClickListener
 * together with the outer row position. The listener is read only when a click happens, so it can
 * be set before or after binding. Each bind also sends a view statistic for the circle.
 */
package cn.lannenia.wlreader.module.community.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.BlurUtil;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.module.community.ui.BookCommentIdeaActivity;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.netunit.bean.CommunityListBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;

import java.util.List;

/**
 * One circle per row, with its posts listed in a nested RecyclerView driven by BookCommentAdapter.
 */
public class MomentsAdapter extends BaseQuickAdapter<CommunityListBean, BaseViewHolder> {
    /**
     * Stays null until setOnPostItemClickListener is called, and like taps are dropped until then.
     */
    private OnPostItemClickListener mOnPostItemClickListener;

    public MomentsAdapter(@Nullable List<CommunityListBean> data) {
        super(R.layout.item_community_moment, data);
    }

    public void setOnPostItemClickListener(OnPostItemClickListener onPostItemClickListener) {
        this.mOnPostItemClickListener = onPostItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommunityListBean item) {
        final ETImageView imgLogo = helper.getView(R.id.logo_img);
        imgLogo.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        // Corner radius of 2dp, for example 6px on a density-3 screen.
        imgLogo.setImageRoundedPixel(DensityUtil.dp2px(2));
        // The fan string takes three arguments in this order: idea_amount, post_amount,
        // fan_amount. Taps on glass_bg_layout go to this adapter's own child click listener, not
        // to the nested one.
        helper.setText(R.id.momentsName_txt, item.circle_name)
                .setText(R.id.hotNum_txt, mContext.getString(R.string.moments_idea_comment_fans, item.idea_amount, item.post_amount, item.fan_amount))
                .addOnClickListener(R.id.glass_bg_layout);

        RecyclerView rvComment = helper.getView(R.id.comment_rv);
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh layout manager and adapter are built on every bind, so the nested list always
        // shows the posts of the circle being bound.
        BookCommentAdapter commentAdapter = new BookCommentAdapter(item.posts);
        // The position is inside the nested list. If getItem returns null there, the tap does
        // nothing, and every post opens in BOOK_COMMENT mode.
        commentAdapter.setOnItemClickListener((adapter, view, position) -> {
            InvitationListBeans bean = commentAdapter.getItem(position);
            if (bean != null) {
                BookCommentIdeaActivity.actionStart(mContext, bean.post_id, IBookMomentsView.BOOK_COMMENT);
            }
        });
        //点赞
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvitationListBeans bean = commentAdapter.getItem(position);
            // Both a listener and a post are needed, otherwise the like tap is ignored.
            if (mOnPostItemClickListener != null && bean != null) {
                // getLayoutPosition is read at click time, so the callback gets the row's current
                // outer position even if rows moved after binding.
                mOnPostItemClickListener.onPostItemClick(view, helper.getLayoutPosition(), bean);
            }
        });

        rvComment.setAdapter(commentAdapter);

        final ImageView imgGlass = helper.getView(R.id.glass_bg);
        // One bitmap load feeds both the logo and the blurred glass background.
        Object previousTarget = imgGlass.getTag(R.id.glass_bg);
        // The target of the last request is kept as a tag on imgGlass. Clearing it stops a late
        // result from an earlier bind from drawing another circle's cover into this recycled row.
        if (previousTarget instanceof SimpleTarget) {
            GlideApp.with(mContext).clear((SimpleTarget<?>) previousTarget);
        }
        // into returns the same target object that it was given, so it can be stored in the tag
        // further down.
        SimpleTarget<Bitmap> coverTarget = GlideApp.with(mContext)
                .asBitmap()
                .load(item.cover)
                .centerCrop()
                .placeholder(R.mipmap.img_my_photo)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Only the logo shows the placeholder. The glass background keeps whatever
                        // bitmap it last had until a new one arrives.
                        imgLogo.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // This also runs when the clear above cancels the old request, which
                        // resets the logo to the placeholder.
                        imgLogo.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imgLogo.setImageBitmap(resource);
                        // A new blurred bitmap is made from the loaded cover each time a resource
                        // is delivered.
                        imgGlass.setImageBitmap(BlurUtil.toBlur(resource, 0));
                    }
                });
        // This has to come after into, so that the next bind of this row finds and clears the
        // current request.
        imgGlass.setTag(R.id.glass_bg, coverTarget);
    }

    public interface OnPostItemClickListener {
        void onPostItemClick(View view, int position, InvitationListBeans bean);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // super runs first, so convert has already bound the row before the statistic is sent.
        super.onBindViewHolder(holder, position);
        CommunityListBean item = this.getItem(position);
        // getItem returns null for positions outside the data list, and those are not reported.
        if (item != null) {
            JsonObject data = new JsonObject();
            data.addProperty("circle_id", item.item_id);
            // The adapter position is appended to the label. For example, position 2 gives "-1.2",
            // and the payload is a JSON object holding only circle_id.
            StatisticsAgent.view(mContext, -1003L, 84, "-1." + position, data.toString());
        }
    }
}
