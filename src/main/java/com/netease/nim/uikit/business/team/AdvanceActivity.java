/*
 * Screen that shows the text passed as the "Announcement" extra together with the avatar and
 * display name of the member passed as "manager". onCreate inflates the layout and sets the status
 * bar, then initView looks up the views before initData fills them. That order matters because
 * initData writes into the views that initView found. If either extra is missing, or the
 * announcement is empty, the views are left as the layout defines them.
 */
package com.netease.nim.uikit.business.team;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.team.model.TeamMemberBean;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NimStatusBarUtil;

public class AdvanceActivity extends UI {

    private TextView tv_back;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_rules;
    private HeadImageView team_head_image;
    private String Announcement;
    private TeamMemberBean manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance);
        NimStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        NimStatusBarUtil.setStatusBarColor(this, Color.WHITE);
        initView();
        initData();
    }



    private void initData() {
        Announcement=getIntent().getStringExtra("Announcement");
        // The manager extra is taken from the extras bundle and cast to TeamMemberBean.
        manager=(TeamMemberBean)getIntent().getExtras().get("manager");
        if(manager==null){
           return;
        }
        // Both checks return before any view is set, so a manager without announcement text shows
        // neither the avatar nor the name.
        if(Announcement==null||TextUtils.isEmpty(Announcement)){
           return;
        }
        tv_rules.setText(Announcement);
        team_head_image.loadBuddyAvatar(manager.getAccount());
        // The shown name is looked up from the member's tid and account rather than read from the
        // bean itself.
        tv_name.setText(TeamHelper.getTeamMemberDisplayName(manager.getTid(),manager.getAccount()));
    }

    private void initView() {
        tv_back=(TextView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_rules=(TextView)findViewById(R.id.tv_rules);
        team_head_image=(HeadImageView)findViewById(R.id.team_head_image);
    }

}
