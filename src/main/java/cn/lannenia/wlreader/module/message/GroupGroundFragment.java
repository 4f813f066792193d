/*
 * Shows a "group square" screen with a list of chat groups, a "change" button that pages through
 * them, and a horizontal strip of circles, all reloaded by pull-to-refresh. onCreateView builds
 * the views in initView, then starts the group request (initData) and the circle request
 * (initCircle). Group results are cut by ListUtils.split into the mSquares chunks, and only the
 * chunk at position is handed to the adapter. Tapping a group calls doJoinGroup and logs a
 * statistics click, while the join control on a circle calls joinCircle. A successful join opens
 * the team chat through NimUIKit.
 */
package cn.lannenia.wlreader.module.message;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.api.CircleApi;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.CircleListBean;
import cn.lannenia.wlreader.netunit.bean.GroupSuqarBean;
import cn.lannenia.wlreader.netunit.bean.JoinCircleBean;
import cn.lannenia.wlreader.netunit.bean.JoinTeamBean;
import cn.lannenia.wlreader.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONObject;

public class GroupGroundFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to GroupApi.getGroupSquare as the category argument; nothing in this class reassigns
     * it, so every request sends 0.
     */
    private int cate_id = 0;
    private ViewGroup rootView;
    private RelativeLayout rl_parent;
    private GroupGroundAdapter adapter;
    private RecyclerView recyclerView;
    private Activity act;
    private Context ctx;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_change;
    /**
     * Index into mSquares of the chunk currently shown; it survives refreshes and is pulled back
     * to 0 in initData when a new split has fewer chunks.
     */
    private int position = 0;
    /**
     * Null until a load returns a non-empty list; while null or empty, the change button does
     * nothing.
     */
    private List<List<GroupSuqarBean.DataBean.ListBean>> mSquares;
    /**
     * Holds the last non-null list returned; an empty list is stored here but leaves mSquares and
     * the adapter untouched.
     */
    private List<GroupSuqarBean.DataBean.ListBean> mSquareList;
    private LinearLayout ll_circle;
    private RecyclerView rv_cricle;
    private CircleAdapter circleAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                if (adapter == null)
                    return;
                // Cycles through the chunks and wraps around: with 3 chunks, position goes 0 → 1 →
                // 2, then 3 > 2+1 is false, so it returns to 0.
                if (mSquares != null && mSquares.size() > 0) {
                    if (mSquares.size() > position + 1) {
                        adapter.setNewData(mSquares.get(position + 1));
                        position = position + 1;
                    } else {
                        position = 0;
                        adapter.setNewData(mSquares.get(0));
                    }
                }


                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // The application context serves requests and toasts, while act is kept because
        // NimUIKit.startTeamSession is given it to open the chat screen.
        ctx = act.getApplicationContext();
        StatisticUtils.onSimplePageView("70016", "-1002", "",
                "");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_message_ground, container, false);
        // initView must run first so that adapter, refreshLayout and the circle views exist before
        // the requests start, since the callbacks write to them.
        initView();
        initData();
        initCircle();
        return rootView;

    }

    private void initData() {
        // Asks for page 1 with 30 groups; each refresh repeats this exact request instead of
        // loading further pages.
        GroupApi.getGroupSquare(ctx, 1, 30, cate_id, true, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                GroupSuqarBean squarlist = (GroupSuqarBean) o;
                if (squarlist != null && squarlist.data != null) {
                    List<GroupSuqarBean.DataBean.ListBean> list = squarlist.data.list;
                    if (list != null) {
                        mSquareList = list;
                        // Only a non-empty result replaces the chunks, so an empty reply keeps the
                        // groups already on screen.
                        if (adapter != null && mSquareList != null && mSquareList.size() > 0) {
                            mSquares = ListUtils.split(mSquareList, 5);
                            // a refresh with fewer groups starts again at the first chunk
                            if (position >= mSquares.size()) {
                                position = 0;
                            }
                            adapter.setNewData(mSquares.get(position));
                        }
                    }

                }

                // Reached on every successful reply, even one with no data, so the refresh header
                // never stays spinning after success.
                refreshLayout.finishRefresh();

            }

            @Override
            public void onFail(Object o) {
                BaseData error = (BaseData) o;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(ctx, error.desc);
                } else {
                    // With no description from the server, an empty-text toast is shown.
                    UtilsManager.toast(ctx, "");
                }
                // The load-more state is also ended as failed, alongside the refresh.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);

            }

            public void onTaskCancel() {
                refreshLayout.finishRefresh(false);

            }
        });

    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        ll_circle = rootView.findViewById(R.id.ll_circle);
        ll_circle.setVisibility(View.GONE);
        // A pull reloads both the group chunks and the circle strip.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                initCircle();
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setHeaderHeight(80.0F);//顶部刷新的高度
        refreshLayout.setFooterHeight(80.0F);//设置触发加载距离

        recyclerView = rootView.findViewById(R.id.recyclerview);
        rl_parent = rootView.findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(this);
        // Starts with no data; the first chunk arrives in initData.
        adapter = new GroupGroundAdapter(ctx, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) return;
                final TextView tv_msg = view.findViewById(R.id.tv_msg);
                // The handler's own parameter is also named adapter, so the fragment's field is
                // named explicitly to read the tapped group.
                final GroupSuqarBean.DataBean.ListBean item = (GroupSuqarBean.DataBean.ListBean) GroupGroundFragment.this.adapter.getItem(position);
                // The join request is sent before the click is logged, and logging does not wait
                // for its result.
                doJoinGroup(item, tv_msg);

                try {
                    JSONObject jObj = new JSONObject();

                    jObj.put("project", "example_app");
                    jObj.put("table", "im_group");
                    jObj.put("", item.group_id);
                    jObj.put("", "70016");
                    // The try block exists because JSONObject.put declares JSONException.
                    StatisticUtils.onSimpleClick(
                            "", "", position + "", jObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //circle
        rv_cricle = rootView.findViewById(R.id.rv_circle);
        LinearLayoutManager ircLayoutManager = new LinearLayoutManager(ctx);
        // Circles scroll sideways, unlike the vertical group list.
        ircLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circleAdapter = new CircleAdapter(ctx, null);
        rv_cricle.setLayoutManager(ircLayoutManager);
        rv_cricle.setAdapter(circleAdapter);
        rv_cricle.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                final CircleListBean.CircleBean item = (CircleListBean.CircleBean) baseQuickAdapter.getItem(position);
                // A join is requested only when the tapped child carries the "joinClick" tag.
                if ("joinClick".equals(view.getTag())) {
                    joinCircle(item.item_id, item.item_type);
                }

                try {
                    JSONObject jObj = new JSONObject();

                    jObj.put("circle_id", item.item_id);
                    // The statistics click with the circle id is sent for every child click,
                    // whether or not it asked to join.
                    StatisticUtils.onSimpleClick(
                            "", "", "", jObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_change = rootView.findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);

    }


    private void initCircle() {
        CircleApi.getCircleList(ctx, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                CircleListBean circleListBean = (CircleListBean) o;
                if (circleListBean != null) {
                    List<CircleListBean.CircleBean> data = circleListBean.data;
                    // An empty or missing list leaves the strip hidden, or leaves the previous
                    // circles in place on refresh.
                    if (data != null && data.size() > 0) {
                        circleAdapter.setNewData(circleListBean.data);
                        ll_circle.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFail(Object o) {

            }

            public void onTaskCancel() {

            }
        });
    }

    private void doJoinGroup(final GroupSuqarBean.DataBean.ListBean item, final TextView tv_msg) {

        GroupApi.joinTeam(ctx, item.nim_tid, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                JoinTeamBean joinTeamBean = (JoinTeamBean) o;
                // Opens the chat using the team id from the reply, not the nim_tid that was sent.
                NimUIKit.startTeamSession(act, joinTeamBean.data.team_id + "");
                // Success gives the item the same 110003 status as the "already joined" failure
                // below, so the row is redrawn the same way in both cases.
                item.status = 110003;
                // The row index is found by searching the adapter's current data for this item,
                // and only that row is redrawn.
                adapter.notifyItemChanged(adapter.getData().indexOf(item));

            }

            @Override
            public void onFail(Object o) {
                BaseData error = (BaseData) o;
                if (error == null)
                    return;
                // Two server statuses are handled by setting them on the item; every other status
                // only shows its description.
                if (error.status == 110002) {
                    UtilsManager.toast(ctx, "");

                    // isAdded keeps the row from being updated once the fragment is no longer
                    // attached to its activity.
                    if (isAdded()) {
                        item.status = 110002;
                        adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    }

                } else if (error.status == 110003) {
                    UtilsManager.toast(ctx, "您已加入该群");
                    if (isAdded()) {
                        item.status = 110003;
                        adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    }
                } else {
                    // Any other status only shows the server's description in a toast, and the
                    // item keeps its status.
                    UtilsManager.toast(ctx, error.desc + "");
                }
            }

            public void onTaskCancel() {

            }
        });

    }

    private void joinCircle(String id, String mPageType) {
        CircleApi.joinCircle(ctx, id, mPageType, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                JoinCircleBean joinCircleBean = (JoinCircleBean) o;
                if (joinCircleBean != null && joinCircleBean.data != null) {
                    // The chat opens only when the reply carries a non-empty team id; otherwise a
                    // successful reply does nothing visible.
                    if (!TextUtils.isEmpty(joinCircleBean.data.team_id)) {
                        NimUIKit.startTeamSession(act, "" + joinCircleBean.data.team_id);
                        // Reloads the circle strip so it reflects the join.
                        initCircle();
                    }
                }

            }

            @Override
            public void onFail(Object o) {
                BaseData error = (BaseData) o;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(ctx, error.desc);
                } else {
                    // Without a server description, a generic "network request failed, please try
                    // again later" message is shown.
                    UtilsManager.toast(ctx, "网络请求出错，请稍后重试");
                }

            }

            public void onTaskCancel() {

            }
        });
    }
}
