/*
 * Draws a row of round avatar images that overlap one another, each one a child view pinned to the
 * parent's left edge by a ConstraintSet margin that grows with its slot index. addAvatarList
 * clears the row and adds one view per non-empty URI, while addAvatar and removeAvatar edit single
 * entries. The avatar size comes from the first styleable attribute and is shared by every image's
 * width, height and horizontal step.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.community.model.bean.Avatar;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

public class ThumbAvatarView extends ConstraintLayout {

    /**
     * Kept so that image views and Glide loads created after construction use the same context.
     */
    private Context mContext;
    private int mAvatarSize;

    public ThumbAvatarView(Context context) {
        this(context, null);
    }

    public ThumbAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ThumbAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbAvatarView);
        // First attribute of the styleable: the avatar size
        mAvatarSize = typedArray.getDimensionPixelSize(0, DensityUtil.dp2px(17));
        typedArray.recycle();
    }

    private ETImageView initImageView() {
        // Builds a square circular image of the shared size with a 0.5dp white ring and
        // center-cropped content.
        ETImageView imageView = new ETImageView(mContext);
        imageView.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageCircleBorderColorAndWidth(ContextCompat.getColor(mContext, R.color.white), DensityUtil.dp2px(0.5f));
        Constraints.LayoutParams params = new Constraints.LayoutParams(mAvatarSize, mAvatarSize);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Index chooses both the child slot and the left offset; an index past the current child count
     * is clamped for insertion only, so the offset still follows the requested index.
     */
    public void addAvatar(String avatar_uri, int index) {
        ConstraintSet constraintSet = new ConstraintSet();
        ETImageView iv = initImageView();
        // The view needs an id before the ConstraintSet is cloned, because constraints are keyed
        // by view id.
        iv.setId(View.generateViewId());
        this.addView(iv, Math.min(index, getChildCount()));
        // Cloning after addView makes the set include the new child along with the existing
        // children's constraints.
        constraintSet.clone(this);
        // Each avatar overlaps the previous one by 5dp
        int margin = index * (mAvatarSize - DensityUtil.dp2px(5));
        constraintSet.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin);
        constraintSet.constrainHeight(iv.getId(), mAvatarSize);
        constraintSet.constrainWidth(iv.getId(), mAvatarSize);
        constraintSet.applyTo(this);
        // The placeholder shows until the remote image loads.
        GlideApp.with(mContext).load(avatar_uri).placeholder(R.mipmap.img_my_photo).into(iv);
    }

    public void addAvatarList(List<Avatar> avatarList) {
        removeAllViews();
        if (CollectionsUtil.isNullOrEmpty(avatarList)) {
            return;
        }
        for (int i = 0; i < avatarList.size(); i++) {
            Avatar avatar = avatarList.get(i);
            // Empty URIs are skipped but the loop index still advances, so that avatar's slot is
            // left blank instead of closing the gap.
            if (!StringUtil.isEmpty(avatar.avatar)) {
                addAvatar(avatar.avatar, i);
            }
        }
    }

    public void removeAvatar(int position) {
        // Out-of-range positions are ignored; the remaining views keep their margins and are not
        // shifted left.
        if (getChildCount() > position) {
            removeViewAt(position);
        }
    }

}
