/*
 * Attaches BuyChapterFragment's view fields and click handlers to its inflated content view. The
 * constructor finds each required view by id, fills the fragment's fields and sets debouncing
 * listeners on the VIP entry, buy button and recharge button, which call onVipContainerClicked,
 * onBuyBtnClicked and onRechargeBtnClicked. unbind reverses this by nulling the fields and
 * removing the three listeners.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class BuyChapterFragment_ViewBinding implements Unbinder {
    private BuyChapterFragment target;

    private View vipContainerClickView;
    private View buyButtonClickView;
    private View rechargeBtnClickView;

    @UiThread
    public BuyChapterFragment_ViewBinding(final BuyChapterFragment target, View source) {
        this.target = target;

        target.mStartChapterTxt = Utils.findRequiredViewAsType(source, R.id.start_chapter_txt, "field 'mStartChapterTxt'", TextView.class);
        View view;
        // The VIP container is both a field and a click target, so one lookup feeds the cast and
        // the stored click view.
        view = Utils.findRequiredView(source, R.id.vip_container, "field 'mJoinMemberContainer' and method 'onVipContainerClicked'");
        target.mJoinMemberContainer = Utils.castView(view, R.id.vip_container, "field 'mJoinMemberContainer'", ConstraintLayout.class);
        vipContainerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVipContainerClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mAccountTxt = Utils.findRequiredViewAsType(source, R.id.account_txt, "field 'mAccountTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_button, "field 'mBuyButton' and method 'onBuyBtnClicked'");
        target.mBuyButton = Utils.castView(view, R.id.buy_button, "field 'mBuyButton'", Button.class);
        buyButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyBtnClicked();
            }
        });

        // The recharge button has no field on the fragment; it is looked up only to attach its
        // click handler.
        view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onRechargeBtnClicked'");
        rechargeBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRechargeBtnClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BuyChapterFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartChapterTxt = null;
        target.mJoinMemberContainer = null;
        target.mRecyclerView = null;
        target.mAccountTxt = null;
        target.mBuyButton = null;

        // Removing listeners stops the views from calling back into a fragment whose bindings are
        // cleared.
        vipContainerClickView.setOnClickListener(null);
        vipContainerClickView = null;
        buyButtonClickView.setOnClickListener(null);
        buyButtonClickView = null;

        rechargeBtnClickView.setOnClickListener(null);
        rechargeBtnClickView = null;
    }
}
