/*
 * Shows a bottom sheet that lists membership goods in a three-column grid. Tapping a good starts a
 * payment for it, and the sheet closes or reports an error when a result event arrives. The book
 * id and origin given to newInstance travel through the fragment arguments into the presenter's
 * payment request. The presenter is created in onActivityCreated and asked for goods, and it
 * answers through initGoodsList, initDefaultPaymentType and handlePayGoods. Result events arrive
 * over the default EventBus, which this fragment joins in onViewCreated and leaves in
 * onDestroyView.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;
import cn.lannenia.wlreader.common.widget.dialog.CommonBottomSheetDialogFragment;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.reader.adater.MemberGoodsAdapter;
import cn.lannenia.wlreader.module.reader.presenter.JoinMemberPresenter;
import cn.lannenia.wlreader.module.reader.view.IJoinMemberView;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;
import cn.lannenia.wlreader.netunit.eventbean.WithdrawResultBean;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.decoration.VerticalDividerItemDecoration;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加入会员的dialog
 */
public class JoinMemberFragment extends CommonBottomSheetDialogFragment implements IJoinMemberView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.agree_protocol_txt)
    TextView mAgreeProtocolTxt;
    @BindView(R.id.select_payment)
    SelectPaymentView mSelectPayment;

    /**
     * Built in onViewCreated, which the fragment lifecycle runs before onActivityCreated starts
     * the goods request, so initGoodsList finds it set.
     */
    private MemberGoodsAdapter mGoodsAdapter;

    /**
     * Read from the arguments in onActivityCreated. They stay null when no arguments were set, and
     * are passed as they are to payMembership.
     */
    private String mBookId;
    private String mFromLocation;

    private JoinMemberPresenter mPresenter;

    /**
     * The keys here must match those read in onActivityCreated, or the fields stay null. Keeping
     * the values in arguments lets them survive the fragment being recreated.
     */
    public static JoinMemberFragment newInstance(String bookId, String fromLocation) {
        JoinMemberFragment joinMemberFragment = new JoinMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("book_id", bookId);
        bundle.putString("from_location", fromLocation);
        joinMemberFragment.setArguments(bundle);
        return joinMemberFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_member, container, false);
        // Keeps this fragment instance and its fields across configuration changes, while the
        // layout is still inflated again each time.
        setRetainInstance(true);
        // Fills the three bound view fields from rootView; onViewCreated and initProtocolLinks use
        // them, so this must come first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mBookId = bundle.getString("book_id");
            mFromLocation = bundle.getString("from_location");
        }
        mPresenter = new JoinMemberPresenter(this);
        //请求数据
        mPresenter.getMemberGoods();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        mGoodsAdapter = new MemberGoodsAdapter(R.layout.item_member_goods);
        //选择不同会员商品
        mGoodsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            VipGoodBean vipGoodBean = mGoodsAdapter.getItem(position);
            if (vipGoodBean == null) {
                return;
            }
            mPresenter.payMembership(vipGoodBean.goods_id, mSelectPayment.getPaymentType(), mFromLocation, mBookId);
            mGoodsAdapter.setSelectPosition(position);
            // Redraws every cell, so the old highlight is cleared as well as the new one drawn.
            mGoodsAdapter.notifyDataSetChanged();
        });
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.div_trans_10dp).build());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Three columns, so for example five goods fill one full row and two cells of the next.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mGoodsAdapter);
        initProtocolLinks(); //协议内容
        // 365 dp is converted to pixels for the screen density, so the sheet keeps the same
        // physical height on different devices.
        setMaxHeight(DensityUtil.dp2px(365)); //最大高度
        setPeekHeight(DensityUtil.dp2px(365)); //默认展开高度
    }

    /**
     * Turns the two protocol phrases inside the text already set in the layout into clickable
     * spans. A phrase that does not appear in that text gets no link. Each link opens the matching
     * web page, with the auth token added to its URL.
     */
    private void initProtocolLinks() {
        //设置协议点击事件
        Link userAgreement = new Link(getString(R.string.common_user_protocol))
                .setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.text_color_4d6c91))
                .setUnderlined(false)
                .setOnClickListener(clickedText -> WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_USER_AGREEMENT)));
        Link privacyPolicy = new Link(getString(R.string.common_privacy_protocol))
                .setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.text_color_4d6c91))
                .setUnderlined(false)
                .setOnClickListener(clickedText -> WebViewActivity.startActivity(getActivity(), ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_POLICY)));
        CharSequence sequence = LinkBuilder.from(WLReaderAppInfo.sContext, mAgreeProtocolTxt.getText().toString())
                .addLink(userAgreement)
                .addLink(privacyPolicy)
                .build();
        mAgreeProtocolTxt.setText(sequence);
        // Without this movement method the spans would show, but taps on them would not fire.
        mAgreeProtocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initMemberInfo(MemberShipBean.MemberShipBeans memberShipBeans) {
    }

    @Override
    public void initGoodsList(List<VipGoodBean> goodBeans, final int defaultIndex) {
        // A null or empty list leaves the adapter and its selection unchanged.
        if (CollectionsUtil.isNullOrEmpty(goodBeans)) {
            return;
        }
        // The selection is set first, so any redraw caused by replacing the data already shows
        // defaultIndex as chosen.
        mGoodsAdapter.setSelectPosition(defaultIndex);
        mGoodsAdapter.replaceData(goodBeans);
    }

    @Override
    public void initDefaultPaymentType(String type) {
        mSelectPayment.setPaymentType(type);
    }

    @Override
    public void handlePayGoods(String charge) {
        // The charge string comes from the presenter and is passed unchanged to Pingpp together
        // with the host activity.
        Pingpp.createPayment(getActivity(), charge);
    }

    /**
     * Runs on the main thread because it may dismiss the dialog or show a toast. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawResultBean pay) {
        if (null != pay) {
            switch (pay.status) {
                case 1000:
                    //支付成功
                    dismiss();
                    break;
                // Shows one of two fixed messages, chosen by whether the selected payment type
                // equals BusinessConst.Payment.WeChat.type. Any other status shows the event's
                // errorMsg.
                case 1003:
                    showToast(StringUtil.equals(mSelectPayment.getPaymentType(), BusinessConst.Payment.WeChat.type)
                            ? "\u5fae\u4fe1\u672a\u5b89\u88c5"
                            : "QQ\u672a\u5b89\u88c5");
                    break;
                default:
                    showToast(pay.errorMsg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated, so a view created again can register
        // without EventBus rejecting the same subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
