/*
 * Supplies the view for one banner page: createView inflates item_mine_banner and keeps its
 * ImageView, then onBind loads the banner's cover into it with Glide, showing default_icon until
 * the image arrives.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.book.model.bean.Banner;

import com.lannenia.baselib.help.glide.GlideApp;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * One banner page: the banner's cover image.
 */
public class MineBannerAdapter implements MZViewHolder<Banner> {
    /**
     * Set by createView and used by onBind, so createView must run first on each holder.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_banner, null);
        mImageView = view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, Banner data) {
        GlideApp.with(context)
                .load(data.cover)
                .placeholder(R.mipmap.default_icon)
                .into(mImageView);
    }
}
