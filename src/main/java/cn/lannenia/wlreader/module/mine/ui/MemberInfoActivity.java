/*
 * Shows the membership page: an account header taken from AccountPreference, a four-column
 * privilege grid, and a three-column grid of member goods. onCreate asks the presenter for
 * membership info and goods, and pull-to-refresh repeats only the membership request. The good
 * picked through initGoodsList or a grid tap is kept in mSelectGoods. That selection drives the
 * price text and is what the join button pays for, together with the payment type and the source
 * and book id from the intent. The presenter returns a charge string that is passed to Ping++, and
 * the payment result comes back through onActivityResult as a toast. Collapsing the app bar fades
 * in the toolbar background and turns off pull-to-refresh.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.adapter.PrivilegeAdapter;
import cn.lannenia.wlreader.module.mine.component.widget.VipStatusTextView;
import cn.lannenia.wlreader.module.mine.model.bean.Privilege;
import cn.lannenia.wlreader.module.reader.adater.MemberGoodsAdapter;
import cn.lannenia.wlreader.module.reader.presenter.JoinMemberPresenter;
import cn.lannenia.wlreader.module.reader.view.IJoinMemberView;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;

import com.google.android.material.appbar.AppBarLayout;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.decoration.VerticalDividerItemDecoration;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberInfoActivity extends BaseActivity<JoinMemberPresenter, IJoinMemberView> implements IJoinMemberView {

    @BindView(R.id.avatar_img)
    ETImageView mAvatarImg;
    @BindView(R.id.userName_txt)
    CompoundTextView mUserNameTxt;
    @BindView(R.id.vipStatus_txt)
    VipStatusTextView mVipStatusTxt;
    @BindView(R.id.expireTime_txt)
    TextView mExpireTimeTxt;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.privilege_rv)
    RecyclerView mPrivilegeRv;
    @BindView(R.id.memberGoods_rx)
    RecyclerView mMemberGoodsRx;
    @BindView(R.id.statement_content_txt)
    TextView mStatementContentTxt;
    @BindView(R.id.vipPeriod_txt)
    TextView mVipPeriodTxt;
    @BindView(R.id.totalPrice_txt)
    TextView mTotalPriceTxt;
    @BindView(R.id.select_payment)
    SelectPaymentView mSelectPayment;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    /**
     * Both are null when the page is opened through actionStart(Activity), and they reach
     * payMembership as null.
     */
    private String mBookId, mFromLocation;
    private MemberGoodsAdapter mGoodsAdapter;
    /**
     * Null until goods arrive or the user taps one; while null the join button does nothing and no
     * price is shown.
     */
    private VipGoodBean mSelectGoods;

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    public static void actionStart(Context context, String fromLocation, String bookId) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("from_location", fromLocation);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, MemberInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<JoinMemberPresenter> getPresenterClass() {
        return JoinMemberPresenter.class;
    }

    @Override
    protected Class<IJoinMemberView> getViewClass() {
        return IJoinMemberView.class;
    }

    @Override
    public void initDefaultPaymentType(String payType) {
        mSelectPayment.setPaymentType(payType);
    }

    private void initView() {
        AccountPreference preference = AccountPreference.getInstance(this);
        // A mobile-login user sees the bare nickname; any other user sees the nickname formatted
        // into the member_visitor_name string.
        mUserNameTxt.setText(preference.isMobileLogin() ? preference.getNickName() : getString(R.string.member_visitor_name, preference.getNickName()));
        mAvatarImg.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        mAvatarImg.setImageCircleBorderColorAndWidth(ContextCompat.getColor(this, R.color.colorFFE1CA), DensityUtil.dp2px(1.5f));
        GlideApp.with(this).load(preference.getAvatar()).placeholder(R.mipmap.img_my_photo).into(mAvatarImg);
        // Every Privilege enum value becomes one cell of the four-column grid, in declaration
        // order.
        PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(Arrays.asList(Privilege.values()));
        {
            mPrivilegeRv.setHasFixedSize(true);
            mPrivilegeRv.setNestedScrollingEnabled(false);
            mPrivilegeRv.setLayoutManager(new GridLayoutManager(this, 4));
            mPrivilegeRv.setAdapter(privilegeAdapter);
        }
        // Pull-to-refresh reloads membership info only; the goods list is not reloaded.
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.getMembershipInfo());
        {
            //会员商品
            mGoodsAdapter = new MemberGoodsAdapter(R.layout.item_member_info_goods);
            mGoodsAdapter.setTextColorSelect(true);
            // A tap stores the item, moves the highlight and redraws the whole grid so the old
            // selection is cleared, then refreshes the total price.
            mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
                mSelectGoods = mGoodsAdapter.getItem(position);
                mGoodsAdapter.setSelectPosition(position);
                mGoodsAdapter.notifyDataSetChanged();
                initGoodsPriceText();
            });
            VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(this)
                    .drawable(R.drawable.div_trans_10dp).build();
            mMemberGoodsRx.addItemDecoration(decoration);
            mMemberGoodsRx.setHasFixedSize(true);
            mMemberGoodsRx.setNestedScrollingEnabled(false);
            mMemberGoodsRx.setLayoutManager(new GridLayoutManager(this, 3));
            mMemberGoodsRx.setAdapter(mGoodsAdapter);

        }
        LinkBuilder.on(mStatementContentTxt)
                .addLinks(createProtocolLinks())
                .build();
        // LinkMovementMethod is what lets taps on the link spans reach their click listeners.
        mStatementContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast picks the OnOffsetChangedListener overload of addOnOffsetChangedListener for
        // the lambda.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            setTopBarTranslucent(appBarLayout.getTotalScrollRange(), verticalOffset);
        });
    }

    private void setTopBarTranslucent(int total, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // refresh is only possible at the top.
        mRefreshLayout.setEnabled(verticalOffset >= 0);
        // offset runs from 0 (expanded) to 1 (collapsed). With total 300 and verticalOffset -150,
        // offset is 0.5 and the bar gets half of color363331's alpha.
        float offset = Math.abs(1f * verticalOffset) / total;
        int barAlpha = (int) (Color.alpha(ContextCompat.getColor(this, R.color.color363331)) * offset);
        // The RGB 54, 51, 49 is fixed here, and only the alpha comes from the color resource and
        // the scroll fraction.
        mToolbarLayout.setBackgroundColor(Color.argb(barAlpha, 54, 51, 49));
    }


    @Override
    public void initGoodsList(List<VipGoodBean> goods, int selectIndex) {
        // A null or empty list returns early and keeps the previous goods and selection.
        if (CollectionsUtil.isNullOrEmpty(goods)) {
            return;
        }
        mGoodsAdapter.setSelectPosition(selectIndex);
        mGoodsAdapter.replaceData(goods);
        // selectIndex must be a valid index into goods, since get() throws otherwise.
        mSelectGoods = goods.get(selectIndex);
        initGoodsPriceText();
    }

    /**
     * Holds four links into mStatementContentTxt, each opening an H5 page through WebViewActivity
     * with a URL built by parseStaticUrlWithAuthToken.
     */
    private List<Link> createProtocolLinks() {
        List<Link> links = new ArrayList<>();

        Link userProtocolLink = new Link(getString(R.string.common_user_protocol)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color7488A6));
        userProtocolLink.setUnderlined(false);
        userProtocolLink.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_USER_AGREEMENT);
            WebViewActivity.startActivity(MemberInfoActivity.this, url);
        });
        links.add(userProtocolLink);

        Link privacyPolicy = new Link(getString(R.string.common_privacy_protocol)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color7488A6));
        privacyPolicy.setUnderlined(false);
        privacyPolicy.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_POLICY);
            WebViewActivity.startActivity(MemberInfoActivity.this, url);
        });
        links.add(privacyPolicy);

        Link memberProtocol = new Link(getString(R.string.common_member_service_protocol)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color7488A6));
        memberProtocol.setUnderlined(false);
        memberProtocol.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_POLICY);
            WebViewActivity.startActivity(MemberInfoActivity.this, url);
        });
        links.add(memberProtocol);

        Link helpFeedback = new Link(getString(R.string.mine_help_feedback)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color7488A6));
        helpFeedback.setUnderlined(false);
        helpFeedback.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_QA_LINK);
            WebViewActivity.startActivity(MemberInfoActivity.this, url);
        });
        links.add(helpFeedback);
        return links;
    }

    @Override
    public void initMemberInfo(MemberShipBean.MemberShipBeans data) {
        // Stops the spinner whether the data came from onCreate's request or from a
        // pull-to-refresh.
        mRefreshLayout.setRefreshing(false);
        mUserNameTxt.drawableRight(data.vip ? R.drawable.ic_member_vip : 0);
        mVipStatusTxt.setVisibility(data.vip ? View.VISIBLE : View.GONE);
        mExpireTimeTxt.setVisibility(data.vip ? View.VISIBLE : View.GONE);
        // Members see member_his_day_desc, with avoidEmpty applied; non-members see the not-yet
        // text.
        mVipPeriodTxt.setText(data.vip ? StringUtil.avoidEmpty(data.member_his_day_desc) : getString(R.string.member_status_not_yet));
        // member_status 2 is checked before vip and shows the expired state (status 3). If vip is
        // false at the same time, both views have just been set GONE, so this text stays hidden.
        if (data.member_status == 2) {
            mExpireTimeTxt.setText(getString(R.string.member_pay_continue_read));
            mVipStatusTxt.setVipStatus(3, getString(R.string.member_expired));
        } else if (data.vip) {
            // An active member gets status 2 with the server-supplied type label and expiry text.
            mVipStatusTxt.setVipStatus(2, data.vip_type_desc);
            mExpireTimeTxt.setText(StringUtil.avoidEmpty(data.vip_expire_desc));
        }
    }

    private void initGoodsPriceText() {
        if (mSelectGoods != null) {
            // origin_price is divided by 100 as a float before formatting, so 1800 shows as
            // "18.0".
            mTotalPriceTxt.setText(getString(R.string.member_goods_price, String.valueOf(mSelectGoods.origin_price / 100F)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        ButterKnife.bind(this);
        // initView runs before the extras are read; the listeners it sets only use mBookId and
        // mFromLocation later, when a payment is made.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBookId = bundle.getString("book_id");
            mFromLocation = bundle.getString("from_location");
        }
        // Membership info and goods are requested independently, and their answers arrive through
        // initMemberInfo and initGoodsList.
        mPresenter.getMembershipInfo();
        mPresenter.getMemberGoods();

    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    /**
     * 会员账单
     */
    @OnClick(R.id.menu_record)
    public void onMenuRecordClicked() {
        String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_VIP_RECORD);
        WebViewActivity.startActivity(this, url);
    }

    @OnClick(R.id.join_btn)
    public void onJoinBtnClicked() {
        //点击支付
        if (mSelectGoods == null)
            return;
        // The payment type is read when the button is tapped, so the latest choice in
        // SelectPaymentView is used.
        mPresenter.payMembership(mSelectGoods.goods_id, mSelectPayment.getPaymentType(), mFromLocation, mBookId);
    }

    /**
     * 回调到此处
     * result:为支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (data == null) {
            // A null result intent is ignored, so no toast appears.
            return;
        }
        // Only Ping++ payment results are handled; any other request code falls through silently.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // The pay_result string picks the toast, and unrecognised values show nothing.
            String result = data.getExtras().getString("pay_result");
            if (result == null) {
                return;
            }
            if ("success".equals(result)) {
                showToast("支付成功");
            } else if ("fail".equals(result)) {
                showToast("支付失败");
            } else if ("cancel".equals(result)) {
                showToast("取消支付");
            } else if ("invalid".equals(result)) {
                // An "invalid" result is reported as the client app for the currently selected
                // payment type not being installed.
                if (StringUtil.equals(mSelectPayment.getPaymentType(), BusinessConst.Payment.WeChat.type)) {
                    showToast("微信未安装");
                } else {
                    showToast("支付宝未安装");
                }
            } else if ("unknown".equals(result)) {
                showToast("未知错误导致支付失败");
            }
        }
    }


    @Override
    public void handlePayGoods(String charge) {
        // Ping++ opens its payment flow with the server charge, and the outcome returns to
        // onActivityResult with REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(MemberInfoActivity.this, charge);
    }
}
