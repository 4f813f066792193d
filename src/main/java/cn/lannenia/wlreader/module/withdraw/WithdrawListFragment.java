/*
 * Builds its grid in code, and one goods list is shared by the fragment and BalanceAdapter. The
 * list is reloaded when the view is created and whenever the page is selected. loadGoods also
 * stores the server's default channel in payChannel, which recharge later sends with the tapped
 * goods id. A tap updates the selection flags and starts the order immediately.
 */
package cn.lannenia.wlreader.module.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.setting.component.adapter.BalanceAdapter;
import cn.lannenia.wlreader.netunit.GoodsNetUnit;
import cn.lannenia.wlreader.netunit.bean.Goods;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;

import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值商品列表页：列出充值商品，点选后用默认支付渠道下单并调起支付，支付结果回到宿主页面
 */
public class WithdrawListFragment extends BookRecordFragment {
    private BalanceAdapter adapter;
    /**
     * The adapter holds this same instance, so loads clear and refill it in place instead of
     * replacing it.
     */
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Stays null until a load succeeds; by then the list can hold items to tap.
     */
    private String payChannel;

    public static WithdrawListFragment newInstance() {
        return new WithdrawListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        adapter = new BalanceAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        // A null item at the tapped position is ignored.
        adapter.setOnItemClickListener((a, view, position) -> {
            Goods goods = (Goods) a.getItem(position);
            if (goods == null) {
                return;
            }
            // Exactly the items whose goods_id equals the tapped one end up selected; all others
            // are cleared.
            for (Goods item : goodsList) {
                item.isSelect = item.goods_id == goods.goods_id;
            }
            adapter.notifyDataSetChanged();
            // Tapping orders at once with the current default channel; there is no separate
            // confirm step.
            recharge(goods);
        });
        loadGoods();
        return recyclerView;
    }

    /**
     * The adapter is null until onCreateView runs, so a page selected before its view exists skips
     * the reload.
     */
    @Override
    public void onPageSelected() {
        if (adapter != null) {
            loadGoods();
        }
    }

    private void loadGoods() {
        GoodsNetUnit.getGoods(getContext(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                GoodsBean bean = (GoodsBean) object;
                // isAdded guards against writing into a fragment that has been detached while the
                // request was in flight.
                if (bean != null && bean.data != null && isAdded()) {
                    payChannel = bean.data.default_pay_channel;
                    goodsList.clear();
                    if (bean.data.goods != null) {
                        goodsList.addAll(bean.data.goods);
                    }
                    // A full refresh is needed because the list contents were replaced in place.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Object object) {
            }
        });
    }

    private void recharge(Goods goods) {
        // Only the goods id and the stored channel are sent; the two remaining arguments are null.
        GoodsNetUnit.recharge(goods.goods_id, payChannel, null, null, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                RechargeBean bean = (RechargeBean) object;
                // A detached fragment has no Activity, so the payment is not started in that case.
                if (bean != null && bean.data != null && getActivity() != null) {
                    // 支付结果由宿主页面的 onActivityResult 处理
                    Pingpp.createPayment(getActivity(), bean.data.charge);
                }
            }

            @Override
            public void onFail(Object object) {
                if (getContext() != null) {
                    // Any failure object that is not BaseData, or has a null desc, falls back to
                    // the fixed network-error message.
                    BaseData error = object instanceof BaseData ? (BaseData) object : null;
                    UtilsManager.toast(getContext(), error != null && error.desc != null ? error.desc : "网络出错，请重试");
                }
            }
        });
    }
}
