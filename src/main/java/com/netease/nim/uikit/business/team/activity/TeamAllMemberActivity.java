/*
 * Reads the team id from the launching intent and closes at once if it is missing. Otherwise it
 * builds an adapter whose view holders render each TeamMember with a badge based on the member's
 * cached user info, an avatar and a team display name. It lays the items out in a five-column grid
 * and then asks the team provider for the member list, which it hands to the adapter. The adapter
 * must exist before the fetch starts, because the fetch callback writes straight into it.
 */
package com.netease.nim.uikit.business.team.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.team.adapter.BaseAdapter;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NimStatusBarUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Date;
import java.util.List;

/**
 * Shows every member of the team in "teamId" as a five-column grid with avatar, name and VIP
 * badge.
 */
public class TeamAllMemberActivity extends UI {
    private TextView tv_back;
    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    /**
     * Set once from the "teamId" extra in onCreate and read by init() to choose which team's
     * members to fetch.
     */
    private String teamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_all);
        tv_back = (TextView) findViewById(R.id.tv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NimStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        teamId = getIntent().getStringExtra("teamId");
        // A team id is required; without it the screen closes before any adapter or fetch is set
        // up.
        if (null == teamId) {
            finish();
            return;
        }

        // Each cell inflates item_group_number and binds through the callbacks below; the adapter
        // holds whatever list init() later supplies.
        adapter = new BaseAdapter(this) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(TeamAllMemberActivity.this).inflate(R.layout.item_group_number, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        // Items that are not TeamMember instances are skipped, so their cells keep
                        // whatever the inflated layout or a recycled view already shows.
                        if (obj instanceof TeamMember) {
                            TeamMember data = (TeamMember) obj;
                            HeadImageView iv_head = (HeadImageView) holder.getView(R.id.team_head_image);
                            // A synchronous per-member lookup; a null result falls through to the
                            // outer else and hides the badge.
                            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(data.getAccount());
                            // The badge is hidden unless the user's extension JSON holds
                            // "vipExpiredMillis".
                            if (null != user && null != user.getExtension() && !TextUtils.isEmpty(user.getExtension())) {
                                JSONObject jsonObject = JSON.parseObject(user.getExtension());
                                if (jsonObject.containsKey("vipExpiredMillis")) {
                                    String vip_timer = jsonObject.getString("vipExpiredMillis");
                                    // For example, with vipExpiredMillis "2000" and a current time
                                    // of 1000, 1000 < 2000 makes the badge visible; at 2000 or
                                    // later it is hidden.
                                    long client = new Date().getTime();
                                    // The expiry is an epoch-millisecond timestamp. The badge
                                    // shows only while the current time is still before it.
                                    if (client < Long.parseLong(vip_timer)) {
                                        holder.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.img_vip).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.getView(R.id.img_vip).setVisibility(View.GONE);
                                }
                            } else {
                                holder.getView(R.id.img_vip).setVisibility(View.GONE);
                            }
                            // Avatar and name are both keyed on the member's account, with the
                            // name resolved against the member's own team id.
                            iv_head.loadBuddyAvatar(data.getAccount());
                            holder.setText(R.id.tv_name, TeamHelper.getTeamMemberDisplayName(data.getTid(), data.getAccount()));
                        }
                    }

                    // Taps on a member cell have no effect on this screen.
                    @Override
                    public void onItemClick(View v, int pos) {

                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        // Five cells per row, so twelve members fill three rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Runs last so the adapter already exists when the fetch result arrives.
        init();

    }

    private void init() {
        NimUIKit.getTeamProvider().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> data, int code) {
                // A failed or empty fetch leaves the adapter as it was, with no error shown.
                if (success && null != data && !data.isEmpty()) {
                    // Replaces the adapter's contents with the full fetched list in one step.
                    adapter.setData(data);

                }
            }
        });
    }
}
