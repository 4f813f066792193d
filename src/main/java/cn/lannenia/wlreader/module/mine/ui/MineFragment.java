/*
 * Shows the account tab, which holds a profile header, bean and voucher balances, a membership
 * card, two menus of entries and a banner carousel, and sends each tap to another screen along
 * with a statistics event. MinePresenter does the loading. getPopupInfo and getBannerData run once
 * in onActivityCreated, while getUserInfo runs on every resume, on pull-to-refresh and on every
 * RefreshAccountBean event. The IMineView callbacks initUserInfo, initBannerInfo, initPopupDialog,
 * showVipInfo and showErrorInfo then fill the screen. The inflated view is cached and handed back
 * on later view creation, so onViewCreated builds the menus and listeners only when it sees a view
 * object it has not set up before. mBannerData is shared by the carousel and both banner
 * listeners, which index it by page position.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.mvp.ui.BaseFragment;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.model.bean.Banner;
import cn.lannenia.wlreader.module.child.SetChildModelActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.adapter.MineBannerAdapter;
import cn.lannenia.wlreader.module.mine.component.dialog.ImageOperationDialog;
import cn.lannenia.wlreader.module.mine.presenter.MinePresenter;
import cn.lannenia.wlreader.module.mine.view.IMineView;
import cn.lannenia.wlreader.module.setting.ui.EditUserInformationActivity;
import cn.lannenia.wlreader.module.setting.ui.SettingActivity;
import cn.lannenia.wlreader.module.setting.ui.SettingPreferenceActivity;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.SharePrefUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.tabview.UITableView;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的（IMineView）
 *
 */

public class MineFragment extends BaseFragment<MinePresenter, IMineView> implements IMineView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.avatar_img)
    ETImageView mAvatarImg;
    @BindView(R.id.unread_badge)
    View mUnreadBadge;
    @BindView(R.id.name_txt)
    SpecTextView mNameTxt;
    @BindView(R.id.userId_txt)
    TextView mUserIdTxt;
    @BindView(R.id.mine_beans_txt)
    TextView mMineBeansTxt;
    @BindView(R.id.mine_ticket_txt)
    TextView mMineTicketTxt;
    @BindView(R.id.user_status_txt)
    TextView mUserStatusTxt;
    @BindView(R.id.status_description_txt)
    TextView mStatusDescriptionTxt;
    @BindView(R.id.action_btn)
    TextView mActionBtn;
    @BindView(R.id.invite_table)
    UITableView mTableInvite;
    @BindView(R.id.table_model)
    UITableView mTableModel;
    @BindView(R.id.banner_view)
    MZBannerView<Banner> mBannerView;
    /**
     * Holds the last non-empty list passed to initBannerInfo and stays null until then; the
     * page-change listener checks both null and size before indexing it by position.
     */
    private List<Banner> mBannerData;
    /**
     * Holds the view that initView last ran against; onViewCreated compares it by identity so that
     * the table items are not appended a second time when the cached layout comes back.
     */
    private View mInitializedView;

    /**
     * Builds the fragment with an empty arguments Bundle; nothing in this class reads those
     * arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tells BaseFragment which presenter and view interface to pair; the presenter is then used
     * throughout as mPresenter.
     */
    @Override
    protected Class<MinePresenter> getPresenterClass() {
        return MinePresenter.class;
    }

    @Override
    protected Class<IMineView> getViewClass() {
        return IMineView.class;
    }

    /**
     * Registers the subscriber that onDestroy unregisters, so account refresh events reach onEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView returns the same cached view after the first inflation, so without this
        // check each new view creation would add the menu rows and banner listeners again.
        if (mInitializedView != view) {
            mInitializedView = view;
            initView();
            initBannerListener();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Popup and banner data are fetched once per activity creation, while user data is fetched
        // in onResume instead.
        mPresenter.getPopupInfo();
        mPresenter.getBannerData();
    }

    private void initBannerListener() {
        // On a tap, the page's action_url is first offered to ProtocolHelper.parseSchemeUrl. Only
        // when the URL is non-empty and that call returns false is the URL opened in
        // WebViewActivity with the auth token added. The statistics event is sent in every case,
        // even when the URL is empty.
        mBannerView.setBannerPageClickListener((view, i) -> {
            if (!TextUtils.isEmpty(mBannerData.get(i).action_url) &&
                    !ProtocolHelper.parseSchemeUrl(getActivity(), mBannerData.get(i).action_url)) {
                WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getActivity(), mBannerData.get(i).action_url));
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("banner_id", mBannerData.get(i).id);
            StatisticsAgent.view(getContext(), -1009L, 85, "", jsonObject.toString());
        });
        // Every newly selected page sends the same statistics event as a tap; the guard ignores a
        // position that falls outside the current list.
        mBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (null != mBannerData && mBannerData.size() > position) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("banner_id", mBannerData.get(position).id);
                    StatisticsAgent.view(MineFragment.this.getContext(), -1009L, 85, "", jsonObject.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        // Login state is read once here only to choose the name placeholder at the end; the click
        // handlers read it again at tap time, so they follow a login made later.
        boolean isMobileLogin = AccountPreference.getInstance(getContext()).isMobileLogin();
        mAvatarImg.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);

        // The invite row is added only when a share URL is set, so this table has either two or
        // three rows.
        if (!StringUtil.isEmpty(HttpConstant.H5_URL_SHARE)) {
            mTableInvite.addBasicItem(R.mipmap.icon_my_invite, getString(R.string.mine_invite_friend), getString(R.string.mine_get_infinite_card));
        }
        mTableInvite.addBasicItem(R.mipmap.icon_my_preference, getString(R.string.mine_read_preference), getString(R.string.mine_preference_setting_hint));
        mTableInvite.addBasicItem(R.mipmap.icon_my_read, getString(R.string.mine_read_history));
        mTableInvite.setClickListener(position -> {
            // Without a share URL the invite item is not added, so shift the index
            if (StringUtil.isEmpty(HttpConstant.H5_URL_SHARE)) {
                position++;
            }

            // Example: with no share URL the rows are preference and history. Tapping row 0
            // becomes 1 and opens preference settings, and tapping row 1 becomes 2 and opens
            // reading history.
            switch (position) {
                case 0:
                    // A guest is sent to login instead of to the share page.
                    if (AccountPreference.getInstance(getContext()).isMobileLogin()) {
                        StatisticsAgent.click(getContext(), -1013L, 85);
                        StatisticsAgent.pageView(mActivity, -7L, 60020);
                        WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getContext(), HttpConstant.H5_URL_SHARE));
                    } else {
                        LoginActivity.start(mActivity);
                    }
                    break;
                case 1:
                    SettingPreferenceActivity.actionStart(mActivity);
                    break;
                case 2:
                    StatisticsAgent.click(getContext(), -1007L, 85);
                    ReadHistoryActivity.start(getActivity());
                    break;
                default:
                    break;
            }
        });
        mTableInvite.commit();

        mTableModel.addBasicItem(R.mipmap.icon_my_child, getString(R.string.mine_teenager_model));
        mTableModel.addBasicItem(R.mipmap.icon_my_ask, getString(R.string.mine_help_feedback));
        mTableModel.addBasicItem(R.mipmap.icon_my_settings, getString(R.string.mine_setting));
        // These positions need no shift because all three rows (teen mode, help and feedback,
        // settings) are added unconditionally.
        mTableModel.setClickListener(position -> {
            switch (position) {
                case 0:
                    StatisticsAgent.click(getContext(), -1008L, 85);
                    SetChildModelActivity.start(getActivity());
                    break;
                case 1:
                    StatisticsAgent.click(getContext(), -1010L, 85);
                    WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getActivity(), HttpConstant.H5_URL_QA_LINK), getString(R.string.mine_help_feedback));
                    break;
                case 2:
                    StatisticsAgent.click(getContext(), -1011L, 85);
                    SettingActivity.start(getActivity());
                    break;
                default:
                    break;
            }
        });
        mTableModel.commit();
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // Pull-to-refresh only reloads user info; the spinner is stopped by initUserInfo or by
        // showErrorInfo.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getUserInfo(""));

        // A guest sees the login prompt at once, before any user data arrives.
        if (!isMobileLogin) {
            mNameTxt.setText(getString(R.string.mine_go_login));
        }
    }

    /**
     * Both the avatar and the name open profile editing for a mobile-logged-in account and open
     * login otherwise.
     */
    @OnClick({R.id.avatar_img, R.id.name_txt})
    public void onAccountClicked() {
        StatisticsAgent.click(getContext(), -1001L, 85);
        if (AccountPreference.getInstance(getContext()).isMobileLogin()) {
            EditUserInformationActivity.start(getContext());
        } else {
            LoginActivity.start(getActivity());
        }
    }

    /**
     * The count and its label share this one handler, so tapping either opens the beans screen;
     * the ticket handler below works the same way.
     */
    @OnClick({R.id.mine_beans_txt, R.id.mine_beans})
    public void onBeansClicked() {
        StatisticsAgent.click(getContext(), -1003L, 85);
        MineBeansActivity.actionStart(getContext());
    }

    @OnClick({R.id.mine_ticket_txt, R.id.mine_ticket})
    public void onTicketClicked() {
        StatisticsAgent.click(getContext(), -1004L, 85);
        MineTicketActivity.actionStart(getContext());
    }

    @OnClick(R.id.recharge_btn)
    public void onRechargeClicked() {
        StatisticsAgent.click(getContext(), -1005L, 85);
        RechargeBeansActivity.actionStart(getActivity(), "mine_tab", "");
    }

    @OnClick(R.id.action_btn)
    public void onActionClicked() {
        StatisticsAgent.click(getContext(), -1006L, 85);
        MemberInfoActivity.actionStart(getActivity(), "mine_tab", "");
    }

    @OnClick(R.id.sign_button)
    public void onSignClicked() {
        StatisticsAgent.click(getContext(), -1002L, 85);
        WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getContext(), HttpConstant.H5_URL_SIGN), "");
    }

    @OnClick(R.id.message_img)
    void onMessageClick() {
        StatisticsAgent.click(getContext(), -1012L, 85);
        WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(getContext(), HttpConstant.H5_URL_MESSAGE), "");
        // Clearing the stored count hides the badge only the next time initUserInfo runs, not
        // immediately.
        SharePrefUtil.put("unread_msg", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, so balances changed on screens opened from here
        // show up on return; the banner is started here and paused in onPause.
        mPresenter.getUserInfo("");
        mBannerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.pause();
    }

    @Override
    public void showVipInfo(MemberShipBean.MemberShipBeans shipBeans) {
        // Fills the membership card from the bean's title and two descriptions; shipBeans must not
        // be null.
        mActionBtn.setText(shipBeans.sub_desc);
        mUserStatusTxt.setText(shipBeans.title);
        mStatusDescriptionTxt.setText(shipBeans.main_desc);
    }

    @Override
    public void showErrorInfo() {
        // Only stops the refresh spinner; the values already shown stay on screen.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void initBannerInfo(List<Banner> beans) {
        // A null or empty list hides the carousel and leaves mBannerData holding whatever list it
        // held before.
        if (beans == null || beans.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        mBannerData = beans;
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setPages(mBannerData, MineBannerAdapter::new);
        mBannerView.setIndicatorVisible(false);
        // Auto-scrolling starts here only with two or more pages.
        if (mBannerData.size() > 1) {
            mBannerView.start();
        }
    }

    @Override
    public void initPopupDialog(PopupBeans.PopupBean popupBean) {
        // The popup is skipped when the fragment is not attached, because getActivity then has no
        // activity to host the dialog.
        if (!isAdded() || popupBean == null) {
            return;
        }
        ImageOperationDialog detailOperationPopupWindow = new ImageOperationDialog(getActivity());
        detailOperationPopupWindow.show(popupBean.image, popupBean.action_url, popupBean.type);
        // When a red_packet popup is dismissed, a follow-up toast is shown; other popup types
        // dismiss silently.
        detailOperationPopupWindow.setOnDismissListener(dialogInterface -> {
            if (StringUtil.equals(popupBean.type, "red_packet")) {
                UtilsManager.toast(getContext(), "您可到“书城”—“消息中心”领取红包");
            }
        });
    }

    @Override
    public void initUserInfo(UserInfoBean.UserInfo userInfo) {
        mRefreshLayout.finishRefresh();
        // A null user shows dashes for both balances and leaves the name, avatar and badge as they
        // were.
        if (null == userInfo) {
            mMineBeansTxt.setText("-");
            mMineTicketTxt.setText("-");
            return;
        }

        // Membership details are requested only after a non-null user arrives.
        mPresenter.getVipExpireTime();

        if (!StringUtil.isEmpty(userInfo.like_channel)) {
            // The preference row is index 1 when the invite row exists and index 0 otherwise. Its
            // subtitle becomes the male label when like_channel equals the male key, and the
            // female label for any other non-empty value.
            mTableInvite.setItemSubTitle(StringUtil.isEmpty(HttpConstant.H5_URL_SHARE) ? 0 : 1, StringUtil.equals(userInfo.like_channel, BusinessConst.Classify.MALE.key) ? BusinessConst.Classify.MALE.name : BusinessConst.Classify.FEMALE.name);
        }

        boolean isMobileLogin = AccountPreference.getInstance(getContext()).isMobileLogin();
        // A guest gets the local default photo. The casts to Object let a URL string and a
        // resource id share one load call.
        GlideApp.with(mActivity)
                .load(isMobileLogin ? (Object) userInfo.avatar : (Object) R.mipmap.img_my_photo)
                .placeholder(R.mipmap.img_my_photo)
                .into(mAvatarImg);
        mNameTxt.setText(isMobileLogin ? (TextUtils.isEmpty(userInfo.nick_name) ? "-" : userInfo.nick_name) : getString(R.string.mine_go_login));
        // Example: a user_id of 123 shows "ID:123", an empty id shows a dash, and a guest sees the
        // name subtitle string.
        mUserIdTxt.setText(isMobileLogin ? (TextUtils.isEmpty(userInfo.user_id) ? "-" : ("ID:" + userInfo.user_id)) : getString(R.string.mine_name_subtitle));
        mMineBeansTxt.setText(String.valueOf(userInfo.balance));
        mMineTicketTxt.setText(String.valueOf(userInfo.voucher));
        // Reads the count that onMessageClick resets to 0; any positive value shows the badge.
        int unreadCount = SharePrefUtil.getKey("unread_msg", Integer.valueOf(0)).intValue();
        mUnreadBadge.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so events stop reaching
        // onEvent before the fragment is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and then reused. A reused view still attached
        // to an old parent is detached first, because an Android View can have only one parent.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_main_mime, container, false);
            ButterKnife.bind(this, mFragmentView);
        } else if (mFragmentView.getParent() != null) {
            ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
        }
        return mFragmentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAccountBean refreshAccountBean) {
        // Each RefreshAccountBean posted to the default bus is delivered on the main thread and
        // triggers a user-info reload.
        mPresenter.getUserInfo("");
    }
}
