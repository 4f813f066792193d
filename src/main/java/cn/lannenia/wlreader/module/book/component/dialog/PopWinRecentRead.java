/*
 * Shows a full-width popup above an anchor view with the cover, title and progress text of a
 * recently read book, and closes it on its own after a delay. The constructor binds the views and
 * measures the content once, so show() can use its height. setRecentBook fills the views and
 * returns this, so it chains before show(). Tapping the card or the continue button opens the
 * book's action URL and logs a click, and the close icon only dismisses.
 */
package cn.lannenia.wlreader.module.book.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.model.bean.RecentRead;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.StringUtil;

public class PopWinRecentRead extends PopupWindow {
    @BindView(R.id.cover_img)
    ETImageView mCoverImg;
    @BindView(R.id.bookName_txt)
    TextView mBookNameTxt;
    @BindView(R.id.lastReadChapter_txt)
    TextView mLastReadChapterTxt;
    private RecentRead mRecentRead;
    private Context mContext;
    private long mAutoDismissDelay = 3000;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PopWinRecentRead(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_recent_book, null);
        ButterKnife.bind(this, view);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.dialogWindowAnim);
        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
    }

    private void delayDismiss() {
        // Clearing every pending message first means a repeated show() restarts the 3000 ms
        // countdown instead of stacking timers. A delay of zero or less turns auto-dismiss off.
        mHandler.removeCallbacksAndMessages(null);
        if (mAutoDismissDelay > 0) {
            mHandler.postDelayed(this::dismissPop, mAutoDismissDelay);
        }
    }

    private int makeDropDownMeasureSpec(int measureSpec) {
        // WRAP_CONTENT maps to UNSPECIFIED, so the content takes its natural height. Any other
        // value, such as MATCH_PARENT for the width, is measured as EXACTLY.
        int mode = (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void dismissPop() {
        // The check means a timer that fires after a manual dismiss does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @OnClick({R.id.continue_btn, R.id.container_layout})
    public void onViewClicked(View v) {
        if (mRecentRead != null) {
            // The URL is first offered to the scheme parser. Only when the URL is non-empty and
            // the parser returns false does it open in WebViewActivity with the auth token added.
            // The Context must be an Activity for these casts.
            if (!StringUtil.isEmpty(mRecentRead.action_url) && !ProtocolHelper.parseSchemeUrl((Activity) mContext, mRecentRead.action_url)) {
                WebViewActivity.startActivity((Activity) mContext, ApiManager.parseStaticUrlWithAuthToken(mContext, mRecentRead.action_url));
            }
            StatisticsAgent.click(mContext, -1008L, 83, "", StatisticsUtils.getArgs("book_id",
                    mRecentRead.book_id), "");
        }
        dismiss();
    }

    public PopWinRecentRead setRecentBook(RecentRead recentRead) {
        mRecentRead = recentRead;
        mBookNameTxt.setText(recentRead.book_name);
        mLastReadChapterTxt.setText(recentRead.read_desc);
        mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
        GlideApp.with(mContext).load(recentRead.cover).placeholder(R.mipmap.img_book_default).centerCrop().into(mCoverImg);
        return this;
    }

    public void show(View view) {
        int xOffset = 0;
        // showAsDropDown places the popup below the anchor, so shifting it up by both heights puts
        // it just above. With a 100 px anchor and a 200 px popup, the offset is -300, and the
        // popup ends at the anchor's top edge.
        int yOffset = -(view.getMeasuredHeight() + getContentView().getMeasuredHeight());

        showAsDropDown(view, xOffset, yOffset);

        delayDismiss();
    }

    @OnClick(R.id.close_img)
    public void onCloseImgClicked() {
        dismiss();
    }

}
