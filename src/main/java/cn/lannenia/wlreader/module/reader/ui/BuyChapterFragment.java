/*
 * Bottom-sheet dialog for buying a batch of chapters. onActivityCreated reads the book and
 * starting chapter from the arguments, creates BuyChapterPresenter and asks it for the purchasable
 * packages; the presenter calls back initGoodsList and initAccountBalance. Picking a package in
 * the two-column grid stores it in mSelectChapterItem and relabels the buy button against the
 * balance in mRemainBeans. The buy button then either asks the presenter to buy that many chapters
 * or opens the recharge page. While the view exists, the fragment listens on EventBus for
 * WithdrawResultBean and reloads the packages on status 1000.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.widget.dialog.CommonBottomSheetDialogFragment;
import cn.lannenia.wlreader.module.mine.ui.RechargeBeansActivity;
import cn.lannenia.wlreader.module.reader.adater.ChapterGoodsAdapter;
import cn.lannenia.wlreader.module.reader.presenter.BuyChapterPresenter;
import cn.lannenia.wlreader.module.reader.view.IBuyChapterView;
import cn.lannenia.wlreader.netunit.bean.ChapterItemsBean;
import cn.lannenia.wlreader.netunit.eventbean.WithdrawResultBean;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.decoration.GridSpaceDecoration;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买章节dialog
 *
 */
public class BuyChapterFragment extends CommonBottomSheetDialogFragment implements IBuyChapterView {
    @BindView(R.id.start_chapter_txt)
    TextView mStartChapterTxt;
    @BindView(R.id.vip_container)
    ConstraintLayout mJoinMemberContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.account_txt)
    TextView mAccountTxt;
    @BindView(R.id.buy_button)
    Button mBuyButton;

    private ChapterGoodsAdapter mGoodsAdapter;
    private BuyChapterPresenter mPresenter;
    private JoinMemberFragment mMemberFragment;

    private String mBookId;
    private int mRemainBeans;//剩余阅币
    /**
     * The package last picked in the grid or preselected by initGoodsList; it stays null until
     * packages arrive, and while null the buy button does nothing.
     */
    private ChapterItemsBean mSelectChapterItem;

    public static BuyChapterFragment newInstance(Bundle bundle) {
        BuyChapterFragment fragment = new BuyChapterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_buy_chapter, container, false);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView, so each view lifetime
        // registers once.
        EventBus.getDefault().register(this);

        mGoodsAdapter = new ChapterGoodsAdapter(new ArrayList<>());
        // A null item at the tapped position is ignored; otherwise the price label is updated
        // before the adapter marks the new selection.
        mGoodsAdapter.setOnItemClickListener((adapter, view1, adapterPosition) -> {
            //选择套餐
            ChapterItemsBean lessonItemsBean = mGoodsAdapter.getItem(adapterPosition);
            if (lessonItemsBean == null) return;
            //设置阅币数
            initSelectChapterPrice(lessonItemsBean);
            mGoodsAdapter.setSelectPosition(adapterPosition);
        });
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(DensityUtil.dp2px(20f), DensityUtil.dp2px(20f)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mGoodsAdapter);

        // The join-member entry is hidden for accounts already marked VIP in the stored
        // preferences.
        boolean vip = AccountPreference.getInstance(WLReaderAppInfo.sContext).getIsVip();
        mJoinMemberContainer.setVisibility(vip ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the discounted price when the balance covers it and the recharge label otherwise: a
     * balance of 30 with discount_coin 50 shows the recharge text, while 50 or more shows the
     * price. onBuyBtnClicked uses the same comparison.
     */
    private void initSelectChapterPrice(ChapterItemsBean lessonItemsBean) {
        mSelectChapterItem = lessonItemsBean;
        String price = mRemainBeans >= lessonItemsBean.discount_coin ? getString(R.string.book_chapter_buy_price, lessonItemsBean.discount_coin) : getString(R.string.book_chapter_buy_recharge);
        mBuyButton.setText(price);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the presenter is not created and no packages are requested.
        if (bundle == null) return;
        mBookId = bundle.getString("book_id");
        int chapterOrder = bundle.getInt("chapter_order");
        String startChapterId = bundle.getString("start_chapter_id");
        String startRecId = bundle.getString("rec_id");
        String startChapterName = bundle.getString("chapter_name");

        mPresenter = new BuyChapterPresenter(this);
        mPresenter.attachKey(startChapterId, startRecId, chapterOrder);
        mPresenter.getChapterItemGoods(mBookId);

        mStartChapterTxt.setText(getString(R.string.book_chapter_start_name, StringUtil.avoidEmpty(startChapterName)));
        StatisticsAgent.view(getContext(), -1054L, 88, "",
                StatisticsUtils.getArgs("novel_id", mBookId));
    }

    @Override
    public void initGoodsList(List<ChapterItemsBean> goodsList) {
        // A null or empty list leaves the grid and current selection untouched; otherwise the
        // first package is preselected and priced.
        if (CollectionsUtil.isNullOrEmpty(goodsList)) return;
        mGoodsAdapter.replaceData(goodsList);
        mGoodsAdapter.setSelectPosition(0);
        initSelectChapterPrice(goodsList.get(0));
    }

    @Override
    public void initAccountBalance(int remainBeans, int totalRemainBeans) {
        // Only remainBeans feeds the affordability checks; the total appears in the account text
        // alone.
        mRemainBeans = remainBeans;
        mAccountTxt.setText(getString(R.string.book_chapter_account_balance, remainBeans, totalRemainBeans));
    }

    @Override
    public void showBuyChapterSuccess() {
        showToast(getString(R.string.login_success));
        // State-loss dismissal lets the sheet close even when the callback comes after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.get_net_err));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnClick(R.id.vip_container)
    public void onVipContainerClicked() {//开通vip
        String stringParam = StatisticsUtils.getArgs("novel_id", mBookId);
        StatisticsAgent.click(getContext(), -1057L, 88, "", stringParam, "");
        StatisticsAgent.view(getContext(), -1058L, 88, "", stringParam);
        // The member sheet is created once and reused on later taps; it is shown only while this
        // fragment is attached to an activity, and this sheet closes either way.
        if (mMemberFragment == null) {
            mMemberFragment = JoinMemberFragment.newInstance(mBookId, "reader_book_batch");
        }
        if (getActivity() != null && isAdded()) {
            mMemberFragment.show(getActivity().getSupportFragmentManager(), "member_fragment");
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.buy_button)
    public void onBuyBtnClicked() {
        // Nothing happens until a package is selected.
        if (mSelectChapterItem == null) return;
        StatisticsAgent.view(getContext(), -1055L, 88, "",
                StatisticsUtils.getArgs("size", mSelectChapterItem.chapter_num));
        // Balance 50 with discount_coin 50 buys directly; balance 49 opens recharge and closes
        // this sheet.
        boolean naturalBuy = mRemainBeans >= mSelectChapterItem.discount_coin;
        if (naturalBuy) {//余额足够，直接购买
            mPresenter.batchBuyChapter(mBookId, mSelectChapterItem.chapter_num);
        } else {//去充值
            RechargeBeansActivity.actionStart(getActivity(), "reader_book_batch", mBookId);
            dismissAllowingStateLoss();
        }
    }

    @OnClick(R.id.recharge_btn)
    public void onRechargeBtnClicked() {//去充值
        RechargeBeansActivity.actionStart(getActivity(), "reader_book_batch", mBookId);
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawResultBean resultData) {
        // Events arriving after detach are ignored; status 1000 reloads the packages and with them
        // the preselection, and any other status shows errorMsg.
        if (!isAdded()) return;
        if (resultData != null) {
            if (resultData.status == 1000) {
                mPresenter.getChapterItemGoods(mBookId);
            } else {
                showToast(resultData.errorMsg);
            }
        }
    }
}
