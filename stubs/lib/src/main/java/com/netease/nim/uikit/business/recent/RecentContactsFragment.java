// Stand-in for the NIM UIKit (not served by any registry here): the list of recent chats: the user's teams with their last message; a tap opens the chat.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/** Recent team chats of the logged-in account. */
public class RecentContactsFragment extends Fragment {
    private final List<Team> teams = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> NimUIKit.startTeamSession(getActivity(), teams.get(position).getId()));
        refreshData();
        return list;
    }

    /** Reloads the teams and their last messages. */
    public void refreshData() {
        if (adapter == null) return;
        // This stub lists only the user's teams from the team list, each row being the team name
        // plus its latest message once that query answers. The UIKit's fragment lists recent
        // contacts of every session type, not just teams.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int code, List<Team> result, Throwable exception) {
                teams.clear();
                adapter.clear();
                if (result == null) return;
                teams.addAll(result);
                for (Team team : result) {
                    adapter.add(team.getName());
                    final int row = adapter.getCount() - 1;
                    NIMClient.getService(MsgService.class).queryMessageList(team.getId(), SessionTypeEnum.Team, 0, 1).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> last, Throwable exception) {
                            if (last == null || last.isEmpty() || row >= adapter.getCount()) return;
                            String name = adapter.getItem(row);
                            adapter.remove(name);
                            adapter.insert(name + "\n" + last.get(0).getContent(), row);
                        }
                    });
                }
            }
        });
    }
}
