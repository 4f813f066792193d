/*
 * Binds invitation posts as cards: a circular avatar, nickname, content and a friendly creation
 * time, over a left-to-right gradient with 8 dp corners. The row's layout position picks the
 * gradient's colour pair from the ColorBg enum, so neighbouring cards take turns through the
 * colours.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.DateUtil;

import java.util.List;

public class BookMomentAdapter
    extends BaseQuickAdapter<InvitationListBeans, BaseViewHolder> {

  /**
   * Cached once per adapter, since values() returns a new array on each call.
   */
  private ColorBg[] mColorBgs = ColorBg.values();

  public BookMomentAdapter(@Nullable List<InvitationListBeans> data) {
    super(R.layout.item_book_moment, data);
  }

  /**
   * Builds a new drawable on each call, so each card has its own background object.
   */
  private Drawable getGradientDrawable(int... colors) {
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    gradientDrawable.setCornerRadius(DensityUtil.dp2px(8));
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    return gradientDrawable;
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, InvitationListBeans item) {
    ETImageView imageView = helper.getView(R.id.avatar_img);
    imageView.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
    helper.setText(R.id.userName_txt, item.nickname)
        .setText(R.id.postContent_txt, item.content)
        .setText(R.id.createTime_txt, DateUtil.getTimeFriendlyNormal(item.create_time, "MM-dd HH:mm"));
    GlideApp.with(mContext)
        .load(item.avatar)
        .centerCrop()
        .into(imageView);
    // Position modulo 4 picks among the first four constants: rows 0 to 3 get COLOR_ONE to
    // COLOR_FOUR, and row 4 gets COLOR_ONE again.
    ColorBg colorBg = mColorBgs[helper.getLayoutPosition() % 4];
    helper.itemView.setBackground(getGradientDrawable(colorBg.startColor, colorBg.endColor));
  }

  /**
   * Each constant reads its two colours through WLReaderAppInfo.sContext when the enum class first
   * loads, so that context must be set before this adapter is built.
   */
  public enum ColorBg {

    COLOR_ONE(
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg1Start),
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg1End)),
    COLOR_TWO(
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg2Start),
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg2End)),
    COLOR_THREE(
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg3Start),
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg3End)),
    COLOR_FOUR(
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg4Start),
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg4End)),
    COLOR_FIVE(
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg5Start),
        ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.colorBg5End));

    public int startColor;

    public int endColor;

    ColorBg(@ColorInt int startColor, @ColorInt int endColor) {
      this.startColor = startColor;
      this.endColor = endColor;
    }
  }
}
