/*
 * Builds the membership purchase screen: it shows the user's avatar, nickname and membership
 * status, lists purchasable membership goods in a three-column grid, and starts payment through
 * Pingpp. onCreate wires the views in initView and then loads the goods, whose response also sets
 * the default payment channel; onResume reloads the membership status each time the screen comes
 * back. The selected goods and the payChannel string are shared between the goods callbacks, the
 * channel dialog and pay(), which asks the server for a charge and hands it to Pingpp. The payment
 * outcome comes back through onActivityResult.
 */
package cn.lannenia.wlreader.module.member;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.module.reader.model.MemberModel;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.mine.FullyGridLayoutManager;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.setting.component.dialog.PayChannelDialog;
import cn.lannenia.wlreader.module.withdraw.VipGoodsAdapter;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class MemberActivity extends EFragmentActivity
        implements View.OnClickListener, CustomerScrollView.ScrollListener {

    /**
     * The Activity itself, used wherever a screen is opened, resources are read or the payment
     * flow is started; context below is the application context, used for network calls,
     * preferences and toasts.
     */
    private Activity activity;
    private Context context;
    private ImageView backButton;
    private RecyclerView goodsRecyclerView;
    private CustomETImageView avatarView;
    private AccountPreference userManager;
    private TextView tvNickname;
    private TextView tvPrice;
    private TextView tvMemberExpire;
    private TextView tvMemberAction;
    private RelativeLayout titleLayout;
    private LinearLayout vipPrivilegeLayout;
    private RelativeLayout vipPrivilegeEntry;
    private CustomerScrollView scrollView;
    private RelativeLayout vipBannerLayout;
    private RelativeLayout payChannelLayout;
    private TextView tvPayChannel;
    private TextView tvPayButton;
    /**
     * Current payment channel key; "alipay" and "qpay" are the recognized named values, and the
     * initial literal matches the first, default branch in onClick and updatePayChannelView.
     */
    private String payChannel = "";
    /**
     * Goods that pay() will buy; set either by the recommended item in loadVipGoods or by a tap in
     * the grid, and stays null until one of those happens, in which case pay() does nothing.
     */
    private VipGoodBean selectedGoods;
    /**
     * Server list backing the grid; its isSelect flags are rewritten on each tap so exactly the
     * tapped goods_id shows as selected.
     */
    private List<VipGoodBean> goodsList;
    private VipGoodsAdapter goodsAdapter;

    private TextView tvHelp;
    private TextView tvAgreement;

    /**
     * Fetches membership status and switches the expiry text and banner background between the
     * member and non-member variants; a null bean or null bean.data leaves the views as they were,
     * and failures are ignored.
     */
    private void initData() {
        LoginNetUnit.getMemberShip(context, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object data) {
            }

            @Override
            public void onSuccess(Object data) {
                MemberShipBean bean = (MemberShipBean) data;
                if (bean != null && bean.data != null) {
                    if (bean.data.vip) {
                        tvMemberAction.setText("");
                        // left_seconds is turned into a number string by formatLeftDays and
                        // appended to the expiry prefix text.
                        tvMemberExpire.setText("您的会员距离到期还有" + formatLeftDays(bean.data.left_seconds));
                        vipBannerLayout.setBackground(getResources().getDrawable(R.mipmap.vip_banner_bg_member));
                    } else {
                        tvMemberAction.setText("");
                        tvMemberExpire.setText("你还没有开通会员");
                        vipBannerLayout.setBackground(getResources().getDrawable(R.mipmap.vip_banner_bg_nomember));
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        });
    }

    /**
     * Must run before loadVipGoods and initData, since their callbacks write into tvPrice,
     * tvPayChannel, goodsAdapter, scrollView and the banner views found here.
     */
    private void initView() {
        tvHelp = findViewById(R.id.tv_help);
        SpannableStringBuilder spannableHelp = new SpannableStringBuilder();
        spannableHelp.append("·如有其他疑问请前往帮助与反馈>>");
        ClickableSpan cs_help = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.openWithTitle(activity, UrlBuilder.buildUrl(context,
                        "https://static.reader.example/static/helpCenter"), "", false);
            }
        };
        // Offsets 10 to 17 cover the trailing help-and-feedback words plus the two ">" characters,
        // i.e. everything after the first ten characters up to the end of the text.
        spannableHelp.setSpan(cs_help, 10, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHelp.setText(spannableHelp);
        // A colour span is added over the same range so the clickable part stands out, and setText
        // is called again below so the displayed text includes it; LinkMovementMethod is what
        // makes the ClickableSpan receive taps.
        spannableHelp.setSpan(
                new ForegroundColorSpan(TextUtils.isEmpty("") ? 0xFFFF5555 : Color.parseColor("")), 10, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvHelp.setText(spannableHelp);

        tvAgreement = findViewById(R.id.tv_vip_agreement);
        SpannableStringBuilder spannableAgreement = new SpannableStringBuilder();
        // Counting from the leading dot at index 0, the first book-title-bracketed agreement name
        // occupies 15 to 20 and the second 22 to 27, which gives the exclusive-end ranges 15–21
        // and 22–28 used below.
        spannableAgreement.append("·开通特权则默认您同意阅读小说《用户协议》和《隐私协议》");

        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.open(activity, UrlBuilder.buildUrl(context,
                        "https://static.reader.example/static/reader/userAgreement"));
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.open(activity, UrlBuilder.buildUrl(context,
                        "https://static.reader.example/static/reader/policy"));
            }
        };
        spannableAgreement.setSpan(cs1, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableAgreement.setSpan(cs2, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Like the help text, the agreement text is set once with the click spans and again after
        // the colour spans are added.
        tvAgreement.setText(spannableAgreement);

        ForegroundColorSpan span1 =
                new ForegroundColorSpan(TextUtils.isEmpty("") ? 0xFFFF5555 : Color.parseColor(""));
        ForegroundColorSpan span2 =
                new ForegroundColorSpan(TextUtils.isEmpty("") ? 0xFFFF5555 : Color.parseColor(""));
        spannableAgreement.setSpan(span1, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableAgreement.setSpan(span2, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spannableAgreement);

        vipPrivilegeLayout = findViewById(R.id.vip_privilege_layout);
        vipPrivilegeLayout.setOnClickListener(this);
        tvPrice = findViewById(R.id.tv_price);
        tvPayButton = findViewById(R.id.tv_pay);
        tvPayButton.setOnClickListener(this);

        RelativeLayout rl_mainlayout = findViewById(R.id.rl_mainlayout);
        titleLayout = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_back);
        ImageView ivMenu = findViewById(R.id.iv_menu);
        scrollView = findViewById(R.id.vip_scrollview);
        scrollView.setScrollListener(this);
        // Pushes the title bar down by the status bar height so it sits below the status bar
        // instead of under it.
        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        paramsTitle.topMargin = StatusBarUtil.getStatusBarHeight(context);
        vipBannerLayout = findViewById(R.id.rl_vip_banner);
        TextView tvTitle = findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        avatarView = findViewById(R.id.image_vip_avatar);
        // Avatar is drawn as a circle, with the default icon shown when the stored avatar cannot
        // be loaded.
        avatarView.setImageShape(ETImageView.ImageShape.CIRCLE);
        avatarView.loadImage(userManager.getAvatar(), R.mipmap.default_icon);

        tvNickname = findViewById(R.id.tv_vip_nickname);
        tvNickname.setText(userManager.getNickName());
        tvMemberExpire = findViewById(R.id.tv_vip_expire);
        tvMemberAction = findViewById(R.id.tv_vip_action);
        tvMemberAction.setOnClickListener(this);

        goodsRecyclerView = findViewById(R.id.vip_goods_recyclerview);
        goodsRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll on its own inside
        // CustomerScrollView; the outer scroll view moves the whole page instead.
        goodsRecyclerView.setNestedScrollingEnabled(false);

        vipPrivilegeEntry = findViewById(R.id.rl_vip_privilege_entry);
        vipPrivilegeEntry.setOnClickListener(this);

        // Adapter starts with no data and is filled by loadVipGoods through setNewData.
        goodsAdapter = new VipGoodsAdapter(context, null);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3);
        goodsRecyclerView.setLayoutManager(manager);
        goodsRecyclerView.setAdapter(goodsAdapter);
        // A tap selects that goods, shows its price, refreshes the selection marks, starts payment
        // immediately with the current channel, and logs the chosen goods id.
        goodsRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedGoods = (VipGoodBean) adapter.getItem(position);
                if (selectedGoods != null) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // price is divided by 100 and shown with two decimals, for example 1990
                    // becomes 19.90.
                    tvPrice.setText("" + df.format((selectedGoods.price / (float) 100)));
                }
                if (goodsList != null && goodsList.size() > 0) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        // Matching is by goods_id rather than object identity, so the flags stay
                        // right even if the adapter item is a different instance with the same id.
                        if (selectedGoods.goods_id == goodsList.get(i).goods_id) {
                            goodsList.get(i).isSelect = true;
                        } else {
                            goodsList.get(i).isSelect = false;
                        }
                    }
                    adapter.setNewData(goodsList);
                }

                // Payment starts right on the tap, so pay() runs whenever a goods item is chosen,
                // not only from the pay button.
                pay(payChannel);

                try {
                    JSONObject object = new JSONObject();
                    object.put("recharge_id", selectedGoods.goods_id);
                    StatisticUtils.onSimpleClick("", "", "", object.toString());
                } catch (Exception e) {

                }
            }
        });
        // The pay channel row opens the channel dialog handled in onClick.
        payChannelLayout = findViewById(R.id.rl_pay_channel);
        payChannelLayout.setOnClickListener(this);
        tvPayChannel = findViewById(R.id.tv_pay_channel);

    }

    /**
     * Launches this screen from any Activity with a plain explicit intent and no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MemberActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles only the Pingpp payment request code; each known pay_result value shows its own
     * toast, "invalid" chooses its toast by the current payChannel, and any other value or a null
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns before the extras are read.
        if (data == null) return;
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //获取支付结果
            String result = data.getExtras().getString("pay_result");
            //根据结果自行处理相关逻辑
            if (result != null) {
                if ("success".equals(result)) {
                    UtilsManager.toast(context, "");
                } else if ("fail".equals(result)) {
                    UtilsManager.toast(context, "");
                } else if ("onCancel".equals(result)) {
                    UtilsManager.toast(context, "");
                } else if ("invalid".equals(result)) {
                    if (payChannel != null) {
                        if ("".equals(payChannel)) {
                            UtilsManager.toast(context, "");
                        } else if ("alipay".equals(payChannel)) {
                            UtilsManager.toast(context, "");
                        } else if ("qpay".equals(payChannel)) {
                            UtilsManager.toast(context, "");
                        }
                    }
                } else if ("unknown".equals(result)) {
                    UtilsManager.toast(context, "");
                }
            }

        }
    }

    /**
     * Routes every click registered in initView by view id; the two privilege views open the same
     * privilege page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_pay_channel) {
            if (payChannel != null) {
                // Maps the stored channel to the dialog's row index: "alipay" to 1, "qpay" to 2,
                // and everything else, including the default literal, to 0, so the dialog opens
                // with the current choice marked.
                int selectedIndex = 0;
                if ("".equals(payChannel)) {
                    selectedIndex = 0;
                } else if ("alipay".equals(payChannel)) {
                    selectedIndex = 1;
                } else if ("qpay".equals(payChannel)) {
                    selectedIndex = 2;
                }
                new PayChannelDialog(activity, new PayChannelDialog.ClickListener() {
                    @Override
                    public void buttonClick(int channel) {
                        // The dialog reports back the same index scheme: 1 sets "alipay", 0 the
                        // default channel with the wcpay icon, 2 "qpay"; each branch also sets the
                        // channel icon on the left and the gray arrow on the right with 10 px
                        // padding, mirroring updatePayChannelView. Any other index leaves
                        // payChannel unchanged.
                        if (channel == 1) {
                            tvPayChannel.setText("");
                            Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_alipayicon);
                            Drawable right_drawable = activity.getResources()
                                    .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                            tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                            tvPayChannel.setCompoundDrawablePadding(10);
                            payChannel = "alipay";
                        } else if (channel == 0) {
                            tvPayChannel.setText("");
                            Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_wcpayicon);
                            Drawable right_drawable = activity.getResources()
                                    .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                            tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                            tvPayChannel.setCompoundDrawablePadding(10);
                            payChannel = "";
                        } else if (channel == 2) {
                            tvPayChannel.setText("");
                            Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_qpayicon);
                            Drawable right_drawable = activity.getResources()
                                    .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                            tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                            tvPayChannel.setCompoundDrawablePadding(10);
                            payChannel = "qpay";
                        }
                    }
                }, selectedIndex).show();
            }
        } else if (v.getId() == R.id.tv_pay) {
            // Pay button uses whatever goods and channel are currently selected.
            pay(payChannel);
        } else if (v.getId() == R.id.vip_privilege_layout) {
            WebViewActivity.open(activity, UrlBuilder.buildUrl(context, "https://static.reader.example/static/vipPrivilege"));
        } else if (v.getId() == R.id.rl_vip_privilege_entry) {
            WebViewActivity.open(activity, UrlBuilder.buildUrl(context, "https://static.reader.example/static/vipPrivilege"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context outlives this Activity, so network listeners and toasts holding
        // it do not depend on the screen still being open.
        context = getApplicationContext();
        setContentView(R.layout.activity_vip_ui);
        userManager = AccountPreference.getInstance(context);
        // Status bar colour depends on whether switching the status bar theme succeeded: black
        // when it reports false, otherwise colour 0.
        Boolean mode = StatusBarUtil.setStatusBarDarkTheme(this, false);
        if (!mode) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        } else {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
        // initView has to come before loadVipGoods because the goods callback updates views and
        // the adapter created there.
        initView();
        loadVipGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Membership status is refreshed on every resume, so returning to this screen, for example
     * after a payment, shows the current expiry; then a page view and a view event are logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        StatisticUtils.onSimplePageView("70005", "-3", "", "");
        StatisticUtils.onSimpleView("70005", "-1006", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Loads goods and the server's default payment channel. A non-null bean.data replaces
     * payChannel and redraws the channel row even when the goods list is null.
     */
    private void loadVipGoods() {
        new MemberModel().getVipGoods(new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object data) {
            }

            @Override
            public void onSuccess(Object data) {
                VipGoodsBean bean = (VipGoodsBean) data;
                if (bean != null && bean.data != null) {
                    payChannel = bean.data.default_pay_channel;
                    updatePayChannelView();
                }
                if (bean != null && bean.data != null && bean.data.goods != null) {
                    goodsList = bean.data.goods;
                    if (goodsList != null && goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            // Every recommended item is marked selected, but selectedGoods and the
                            // price end up as the last recommended one; with none recommended
                            // nothing is selected and the price text is left unchanged.
                            if (goodsList.get(i).recommend) {
                                selectedGoods = goodsList.get(i);
                                goodsList.get(i).isSelect = true;
                                goodsList.get(i).recommend = true;
                                if (selectedGoods != null) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    tvPrice.setText("" + df.format((selectedGoods.price / (float) 100)));
                                }
                            }
                        }
                    }
                    // After the grid is filled the page is scrolled to y = 20 and made focusable.
                    goodsAdapter.setNewData(goodsList);
                    scrollView.smoothScrollTo(0, 20);
                    scrollView.setFocusable(true);
                }
            }

            @Override
            public void onFail(Object data) {

            }
        });
    }


    /**
     * Required by the scroll listener registered in initView; scroll positions are ignored here.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Splits a seconds count into whole days and the remaining whole hours, e.g. 183600 gives day
     * 2 (172800 s) and hour 3 (10800 s left).
     */
    public static String formatLeftDays(long left_seconds) {
        String left_date_str = "";
        long day = left_seconds / 86400L;
        long hour = left_seconds % 86400L / 3600L;

        // A positive day count yields the day number whatever the hours are; with zero days a
        // positive hour count yields the hour number, e.g. 7200 gives "2"; under one hour the
        // string keeps its starting value. Negative input gives negative or zero parts and falls
        // through to the last branch.
        if (day > 0) {
            if (hour > 0) {
                left_date_str = day + "";
            } else {
                left_date_str = day + "";
            }
        } else {
            if (hour > 0) {
                left_date_str = hour + "";
            } else {
                left_date_str = "";
            }
        }
        return left_date_str;
    }


    /**
     * Redraws the channel row from payChannel using the same three channel keys as the dialog
     * callback; a null or unrecognized key leaves the row unchanged.
     */
    public void updatePayChannelView() {
        if (payChannel != null) {
            if (payChannel.equals("")) {
                tvPayChannel.setText("");
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_wcpayicon);
                Drawable right_drawable = activity.getResources()
                        .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                tvPayChannel.setCompoundDrawablePadding(10);
            } else if (payChannel.equals("alipay")) {
                tvPayChannel.setText("");
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_alipayicon);
                Drawable right_drawable = activity.getResources()
                        .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                tvPayChannel.setCompoundDrawablePadding(10);
            } else if (payChannel.equals("qpay")) {
                tvPayChannel.setText("");
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.pay_channel_qpayicon);
                Drawable right_drawable = activity.getResources()
                        .getDrawable(com.netease.nim.uikit.R.mipmap.nim_icon_arrow_gray);
                tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, right_drawable, null);
                tvPayChannel.setCompoundDrawablePadding(10);
            }
        }
    }

    /**
     * Takes the channel as a parameter, so callers pass the current field value at call time.
     */
    private void pay(String payChannel) {
        // Does nothing until a goods item with a non-zero goods_id has been selected.
        if (selectedGoods != null && selectedGoods.goods_id != 0) {
            new MemberModel().joinMemberShip(selectedGoods.goods_id, payChannel, null, null, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object data) {
                }

                @Override
                public void onSuccess(Object data) {
                    RechargeBean bean = (RechargeBean) data;
                    // The server's charge object is passed to Pingpp with the Activity, and the
                    // outcome arrives in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(activity, bean.data.charge);
                }

                @Override
                public void onFail(Object data) {
                    BaseData error = (BaseData) data;
                    // Shows the server's error desc when present, otherwise a generic "network
                    // error, please retry" message.
                    if (error != null && !TextUtils.isEmpty(error.desc)) {
                        UtilsManager.toast(context, error.desc);
                    } else {
                        UtilsManager.toast(context, "网络出错，请重试");
                    }
                }

            });
        }
    }
}
