/*
 * Shows a full-screen popup that holds a three-column grid of categories, drawn by CateGoryAdapter
 * from the list passed to the constructor. The constructor runs initView, which builds the content
 * and the ll_head reference that both animation paths need. showPopupWindow works as a toggle: it
 * opens the popup below an anchor and plays the entry animation, or closes it at once if it is
 * already showing. The overridden dismiss plays the exit animation first and closes the window
 * only when that animation ends, through dismissPopup.
 */
package cn.lannenia.wlreader.module.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.PopupAnimator;
import cn.lannenia.wlreader.module.bookcity.ChannelTouchCallback;
import cn.lannenia.wlreader.netunit.bean.GroupCateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class CategoryPopwindow extends PopupWindow {
    Context ctx;

    private Activity act;
    private View view;

    private RecyclerView lv_category;
    private CateGoryAdapter addedAdapter;
    private LinearLayout ll_head;
    private List<GroupCateBean.DataBean> mList;

    public CategoryPopwindow(Activity act, List<GroupCateBean.DataBean> mList) {
        super();
        this.act = act;
        // The application context is used only for the grid's layout manager; the Activity itself
        // is used for inflation and for the adapter's resource lookups.
        this.ctx = act.getApplicationContext();
        this.mList = mList;
        initView();
    }

    @Override
    public void dismiss() {
        // Any dismissal routed through this method is delayed until the exit animation reports its
        // end. Here the real window removal happens in dismissPopup.
        PopupAnimator.playAnimation(false, view, ll_head, new PopupAnimator.AnimationEndListener() {
            @Override
            public void animEnd() {
                dismissPopup();
            }
        });
    }

    public void dismissPopup() {
        // Calls the platform dismissal directly and skips the exit animation, so the animation
        // callback can close the window without calling the overridden dismiss again.
        super.dismiss();
    }

    public void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置高度

        view = LayoutInflater.from(act).inflate(R.layout.layout_category_select, null);

        // A tap on the root layout, outside the category grid, closes the popup with the exit
        // animation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(view);
        // A transparent background keeps the window itself invisible, so only the inflated layout
        // is drawn.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.DownAniamStyles);
        this.setOutsideTouchable(true);
        // A focusable popup takes key and touch focus, so touches outside it and the back key go
        // to the popup rather than the screen beneath.
        this.setFocusable(true);

        ll_head = view.findViewById(R.id.ll_head);

        lv_category = view.findViewById(R.id.lv_category);

        GridLayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);
        lv_category.setLayoutManager(mLayoutManager);
        ChannelTouchCallback callback = new ChannelTouchCallback();
        // Touch gestures on grid items are passed to ChannelTouchCallback through an
        // ItemTouchHelper attached to the list.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(lv_category);
        addedAdapter = new CateGoryAdapter(act, mList);

        lv_category.setAdapter(addedAdapter);

        // A tap on a grid cell is passed on as its adapter position to onItemclick.
        lv_category.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int

                    position) {
                onItemclick(position);
            }
        });


    }


    @Override
    public void showAsDropDown(View parent) {
        // On API 24 and later, the popup height becomes the screen space below the anchor instead
        // of MATCH_PARENT. For example, a 1920-pixel-high screen with the anchor's bottom at 300
        // gives a height of 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int residue = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(residue);
        }
        super.showAsDropDown(parent);
    }

    public void onItemclick(int position) {


    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
            PopupAnimator.playAnimation(true, this.view, ll_head, null);
        } else {
            // Closing through the toggle skips the exit animation, unlike a tap on the background.
            dismissPopup();
        }
    }


}
