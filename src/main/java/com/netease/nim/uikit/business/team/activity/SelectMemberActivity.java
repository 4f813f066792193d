/*
 * Lists a team's members page by page from a network API and returns the tapped member to the
 * caller as an activity result. start() launches it for result with the team id, onCreate reads
 * that id, builds the list and requests page 1. getData converts each response through fastjson
 * into GroupMemberBean, replacing the adapter data on page 1 and appending on later pages. A
 * scroll listener advances page and calls getData when the count of visible rows reaches pageSize
 * times page, and canLoad gates the requests. Tapping a row sets a result carrying type 2, the
 * account and the name, and finishes.
 */
package com.netease.nim.uikit.business.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.adapter.BaseAdapter;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;
import com.netease.nim.uikit.business.team.model.GroupMemberBean;
import com.netease.nim.uikit.business.team.model.ListBean;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NimStatusBarUtil;
import com.lannenia.novel.netpluginlibrary.ResponseCallback;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

public class SelectMemberActivity extends UI {
    private ImageView tv_back;
    private RecyclerView recycleview;
    private String teamId;
    private BaseAdapter adapter;
    public static final int REQUEST_CODE = 16;
    private static final String EXTRA_ID = "EXTRA_ID";
    /**
     * 1-based page number sent to the API, incremented by the scroll listener before each further
     * request.
     */
    private int page = 1;
    /**
     * Page size reported by the server; it stays 0 until a response with a list arrives, which
     * keeps the scroll listener from paging.
     */
    private int pageSize = 0;
    /**
     * Set by each non-null response and cleared right after a scroll-triggered request, so
     * scrolling starts no second fetch before the first answers.
     */
    private boolean canLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectteammember);
        parseIntent();
        NimStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initView();
        getData();

    }

    private void getData() {
        // Asks for 25 rows per page of the team in teamId.
        NetPluginHelper.getInstance().getApi().getTeamMembers(teamId, page, 25, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null response returns before canLoad is set, so scrolling triggers no further
                // requests after it.
                if (null == obj) {
                    return;
                }
                // Set before parsing, so paging can resume even when this response fails to parse.
                canLoad = true;
                try {
                    // The response object is serialized back to JSON text and re-parsed to map it
                    // onto GroupMemberBean.
                    String str = JSON.toJSONString(obj);
                    GroupMemberBean head = JSON.parseObject(str, new TypeReference<GroupMemberBean>() {});
                    if (null != head&&null!=head.data&&null!=head.data.list) {
                        // The scroll check uses page_size from the response, not the 25 requested.
                        pageSize=head.data.page_size;
                        // Page 1 replaces the adapter contents and later pages append at the end.
                        if (page == 1) {
                            adapter.setData(head.data.list);
                        } else {
                            adapter.addData(BaseAdapter.AddType.LASE, head.data.list);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object obj) {

            }

            public void onTaskCancel() {

            }

            @Override
            public void onStart(Object object) {

            }


        }, this);
    }

    private void initView() {
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Turned into a 1-based count of rows up to the last visible one; for example,
                    // with pageSize 25 on page 1, showing row 25 gives 25 == 25 * 1, so page
                    // becomes 2 and page 2 is requested.
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() + 1;

                    // Equality is exact, so after page becomes 2 the check waits for row 50, and
                    // scrolling back to row 25 does not fire again.
                    if (pageSize > 0 && lastVisibleItemPosition == (pageSize * page)) {
                        page++;
                        if (canLoad) {
                            getData();
                            // Cleared after the request is issued, and the success callback sets
                            // it again.
                            canLoad = false;
                        }
                    }
                }
            }
        });

        // Each row inflates layout_teammember, bind fills it from a ListBean, and onItemClick
        // returns that member.
        adapter = new BaseAdapter(this) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(SelectMemberActivity.this).inflate(R.layout.layout_teammember, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(final BaseViewHolder holder, final Object obj) {
                        if (null != obj) {
                            if (obj instanceof ListBean) {
                                ListBean data = (ListBean) obj;
                                ImageView img_vip = (ImageView) holder.getView(R.id.img_vip);
                                String vip = data.vip;
                                // vip is a string, and any value containing "1" shows the badge.
                                if (null != vip && vip.contains("1")) {
                                    img_vip.setVisibility(View.VISIBLE);
                                } else {
                                    img_vip.setVisibility(View.GONE);
                                }
                                HeadImageView iv_head = (HeadImageView) holder.getView(R.id.imageViewHeader);
                                iv_head.loadAvatar(data.avatar);
                                // Rows whose member_type contains "owner" show the type label.
                                if (data.member_type.contains("owner")) {
                                    holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.tv_type).setVisibility(View.GONE);
                                }
                                holder.setText(R.id.textViewName, data.nickname);
                                holder.setText(R.id.tv_online_time, data.last_active_time_desc);
                                TextView position_num = (TextView) holder.getView(R.id.tv_online_time);
                                // Rows whose activity text contains "在线" get one colour and all
                                // others another.
                                if (data.last_active_time_desc.contains("在线")) {
                                    position_num.setTextColor(Color.parseColor("#AA9985"));
                                } else {
                                    position_num.setTextColor(Color.parseColor("#DADADA"));
                                }


                            }
                        }
                    }

                    @Override
                    public void onItemClick(View v, int pos) {
                        // The tapped row is read straight from the adapter data by position.
                        ListBean data = (ListBean) getData().get(pos);
                        Intent intent = new Intent();
                        intent.putExtra("type", 2);
                        // accid is concatenated with "" so it is sent as a string.
                        intent.putExtra("account", data.accid + "");
                        intent.putExtra("name", data.nickname);
                        // -1 equals Activity.RESULT_OK, so the caller receives type 2 with the
                        // member's account and name.
                        setResult(-1, intent);
                        finish();
                    }
                });
            }
        };
        recycleview.setAdapter(adapter);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void parseIntent() {
        teamId = this.getIntent().getStringExtra(EXTRA_ID);
    }

    /**
     * The context must be an Activity because it is cast to launch for result; a null tid leaves
     * EXTRA_ID unset, so teamId is null in the launched screen.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        if (tid != null) {
            intent.putExtra(EXTRA_ID, tid);
        }
        intent.setClass(context, SelectMemberActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }


}
