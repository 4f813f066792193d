// Stand-in for the NIM UIKit (not served by any registry here): the team chat activity; it hosts the app's TeamMessageFragment for the team in extra "account".
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/** Shows one team's chat. */
public class TeamMessageActivity extends UI {
    public static final String EXTRA_ACCOUNT = "account";
    private TeamMessageFragment fragment;
    private boolean teamSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        Bundle args = new Bundle();
        args.putString(MessageFragment.EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
        args.putSerializable(MessageFragment.EXTRA_TYPE, SessionTypeEnum.Team);
        fragment = new TeamMessageFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commit();
    }

    /** Hands a result to the team action whose index is in the request code's high byte. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.netease.nim.uikit.api.model.SessionCustomization custom = NimUIKit.getCommonTeamSessionCustomization();
        int index = (requestCode >> 8) - 1;
        if (custom != null && custom.actions != null && index >= 0 && index < custom.actions.size()) {
            custom.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /** Hands the team to the fragment once its views exist. */
    @Override
    protected void onStart() {
        super.onStart();
        Team team = NimUIKit.getTeamProvider().getTeamById(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (!teamSet && team != null && fragment.getView() != null) {
            teamSet = true;
            fragment.setTeam(team);
        }
    }
}
