/*
 * Shows a bottom-sheet share panel with a three-column grid of targets built from
 * BusinessConst.Share, a cancel button, and a click handler that shares through the Umeng social
 * SDK. onViewCreated builds the adapter, creates SharePresenter and asks it for invite share info;
 * each click then reads the ShareInfo for its channel key from the presenter. A click dismisses
 * the panel after acting, unless a required app is missing. Umeng's ContextUtil is given the host
 * activity before sharing if it is empty, and that activity is released again in onDestroyView.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.widget.dialog.CommonBottomSheetDialogFragment;
import cn.lannenia.wlreader.module.main.model.data.ShareInfo;
import cn.lannenia.wlreader.module.main.presenter.SharePresenter;
import cn.lannenia.wlreader.module.main.view.IShareView;
import cn.lannenia.wlreader.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Description : 分享面板弹出类
 */

public class ShareDialogFragment extends CommonBottomSheetDialogFragment implements IShareView {

    public static final String TAG_SHARE_FRAGMENT = "share_fragment";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in onViewCreated after the adapter is set; item clicks arrive later on the UI
     * thread, so it is already set when they run.
     */
    private SharePresenter mPresenter;

    public static ShareDialogFragment newInstance() {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(new Bundle());
        return shareDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        // Keeping the instance retained preserves the fragment object across configuration
        // changes, while its view is still rebuilt each time.
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseQuickAdapter baseQuickAdapter = new ShareAdapter();
        baseQuickAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Positions follow the order of BusinessConst.Share values. Positions 0 and 1 need the
            // same app installed and use the keys wx and pyq, position 2 needs another app and
            // uses wb, and position 3 copies the link entry. Any other position only dismisses the
            // panel.
            switch (position) {
                case 0: {
                    if (!CommonUtils.isInstalled(mActivity, "com.tencent.mm")) {
                        showToast(R.string.common_weChat_not_installed);
                        // Returning here skips dismissAllowingStateLoss, so the panel stays open
                        // after the toast.
                        return;
                    }
                    doActionShare(SHARE_MEDIA.WEIXIN, mPresenter.getShareInfo("wx"));
                }
                break;
                case 1: {
                    if (!CommonUtils.isInstalled(mActivity, "com.tencent.mm")) {
                        showToast(R.string.common_weChat_not_installed);
                        return;
                    }
                    doActionShare(SHARE_MEDIA.WEIXIN_CIRCLE, mPresenter.getShareInfo("pyq"));
                }
                break;
                case 2: {
                    if (!CommonUtils.isInstalled(mActivity, "com.sina.weibo")) {
                        showToast(R.string.common_weiBo_not_installed);
                        return;
                    }
                    doActionShare(SHARE_MEDIA.SINA, mPresenter.getShareInfo("wb"));
                }
                break;
                case 3: {
                    // 复制链接
                    shareCopyLink(mPresenter.getShareInfo("link"));
                }
                break;
                default:
                    break;
            }
            dismissAllowingStateLoss();
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(baseQuickAdapter);
        mPresenter = new SharePresenter(this);
        // The share and copy paths check for a null ShareInfo and then do nothing, so a click
        // before usable info exists still just dismisses.
        mPresenter.getInviteShareInfo();
        StatisticsAgent.click(getContext(), -701L, 60020);
    }

    @Override
    public void onDestroyView() {
        // Drops the activity from ContextUtil only when ContextUtil holds this same host activity;
        // any other context stored there is left in place.
        releaseShareContext(mActivity);
        super.onDestroyView();
    }

    /**
     * 若友盟 ContextUtil 持有的正是传入的 context，则将其置空
     *
     * @param context
     */
    private void releaseShareContext(Context context) {
        if (ContextUtil.getContext() != null && ContextUtil.getContext().equals(context)) {
            ContextUtil.setContext(null);
        }
    }

    @OnClick(R.id.cancel_txt)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

    /**
     * A null ShareInfo does nothing; otherwise share_url is copied with CommonUtils.copyUrl and a
     * success toast follows.
     */
    public void shareCopyLink(ShareInfo shareInfo) {
        if (shareInfo != null) {
            CommonUtils.copyUrl(mActivity, shareInfo.share_url);
            showToast(R.string.common_copy_link_success);
        }
    }

    private void doActionShare(SHARE_MEDIA share_media, ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        // 友盟 ContextUtil 未设置 context 时，使用宿主 Activity
        if (ContextUtil.getContext() == null) {
            ContextUtil.setContext(mActivity);
        }
        // 分享第三方对象图片
        UMImage image;
        // An empty share_img falls back to the app icon resource as the thumbnail.
        if (TextUtils.isEmpty(shareInfo.share_img)) {
            image = new UMImage(getContext(), R.mipmap.app_icon);
        } else {
            image = new UMImage(getContext(), shareInfo.share_img);
        }
        // 分享第三方的消息对象
        UMWeb umWeb = new UMWeb(shareInfo.share_url);
        umWeb.setTitle(shareInfo.title);
        umWeb.setThumb(image);
        umWeb.setDescription(shareInfo.content);
        ShareAction shareAction = new ShareAction(getActivity())
                .setPlatform(share_media);
        // Platforms other than SINA share a web card with a title, description and thumbnail. SINA
        // gets the image plus text, with the url appended directly to content and no separator, so
        // content "abc" and url "def" give "abcdef".
        if (share_media != SHARE_MEDIA.SINA) {
            shareAction.withMedia(umWeb);
        } else {
            // 微博分享图片，链接拼接在文本中
            shareAction.withMedias(image)
                    .withText(shareInfo.content + shareInfo.share_url);
        }
        // ShareCallback is static and toasts through WLReaderAppInfo.sContext, so it holds no
        // reference to this dialog, which is dismissed right after share() is called.
        shareAction.setCallback(new ShareCallback()).share();
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.get_net_err));
    }

    @Override
    public void initShareInfo(List<ShareInfo> shareInfos) {

    }

    /**
     * 分享适配器
     */
    static class ShareAdapter extends BaseQuickAdapter<BusinessConst.Share, com.chad.library.adapter.base.BaseViewHolder> {

        /**
         * Items come from every BusinessConst.Share value in declaration order, and that order
         * fixes the click positions.
         */
        ShareAdapter() {
            super(R.layout.item_share_layout, Arrays.asList(BusinessConst.Share.values()));
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, BusinessConst.Share share) {
            baseViewHolder.setText(R.id.share_title, share.resName)
                    .setImageResource(R.id.share_icon, share.resIcon);
        }
    }

    /**
     * onStart does nothing, and each of the other three callbacks shows one toast.
     */
    static class ShareCallback implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(WLReaderAppInfo.sContext, R.string.common_share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(WLReaderAppInfo.sContext, R.string.common_share_canceled, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable e) {
            e.printStackTrace();
            Toast.makeText(WLReaderAppInfo.sContext, R.string.common_share_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
