/*
 * Adds one team to the share selection or removes it when its row's checkbox frame is tapped. It
 * updates the activity's selectedTeamIds and selectedTeams and marks the Team's extension for the
 * binder. It then rewrites the count label and asks the adapter to rebind that row, so the
 * checkbox redraws from the new extension.
 */
package cn.lannenia.wlreader.module.reader;

import android.view.View;
import android.widget.CheckBox;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.team.model.Team;

class TeamCheckListener implements View.OnClickListener {
    private final ShareGroupBinder binder;
    private final CheckBox checkBox;
    private final Team team;

    TeamCheckListener(ShareGroupBinder binder, CheckBox checkBox, Team team) {
        this.binder = binder;
        this.checkBox = checkBox;
        this.team = team;
    }

    @Override
    public void onClick(View view) {
        ShareGroupAdapter shareGroupAdapter = binder.adapter;
        // The box's current state decides the direction: a checked box means remove, an unchecked
        // one means add. The box is not toggled here; the rebind below updates it.
        if (checkBox.isChecked()) {
            if (shareGroupAdapter.activity.selectedTeamIds.contains(team.getId())) {
                shareGroupAdapter.activity.selectedTeamIds.remove(team.getId());
                if (shareGroupAdapter.activity.selectedTeams.contains(team)) {
                    shareGroupAdapter.activity.selectedTeams.remove(team);
                }
                team.setExtension("none");
                // One colour resource is used while any group is chosen and another when none is.
                // The label then reads, for example, 3/10.
                if (shareGroupAdapter.activity.selectedTeamIds.size() > 0) {
                    shareGroupAdapter.countView.setTextColor(shareGroupAdapter.activity.appContext.getResources().getColor(R.color.ffd6b242));
                } else {
                    shareGroupAdapter.countView.setTextColor(shareGroupAdapter.activity.appContext.getResources().getColor(R.color.color_999999));
                }
                shareGroupAdapter.countView.setText("最多选择10个群，已选择" + shareGroupAdapter.activity.selectedTeamIds.size() + "/10");
            }

        } else if (!shareGroupAdapter.activity.selectedTeamIds.contains(team.getId())
                && (shareGroupAdapter.activity.selectedTeamIds.size() < 10)) {
            // Adding is refused silently once 10 ids are chosen, so the eleventh tap leaves the
            // box unchecked and the label unchanged.
            shareGroupAdapter.activity.selectedTeamIds.add(team.getId());
            if (!shareGroupAdapter.activity.selectedTeams.contains(team)) {
                shareGroupAdapter.activity.selectedTeams.add(team);
            }
            team.setExtension("selected");
            if (shareGroupAdapter.activity.selectedTeamIds.size() > 0) {
                shareGroupAdapter.countView.setTextColor(shareGroupAdapter.activity.appContext.getResources().getColor(R.color.ffd6b242));
            } else {
                shareGroupAdapter.countView.setTextColor(shareGroupAdapter.activity.appContext.getResources().getColor(R.color.color_999999));
            }
            shareGroupAdapter.countView.setText("最多选择10个群，已选择" + shareGroupAdapter.activity.selectedTeamIds.size() + "/10");
        }

        // The indices of joinedTeams match adapter positions, so every index whose team id matches
        // is rebound. A team listed twice gets both rows refreshed.
        if (shareGroupAdapter.activity.joinedTeams != null && shareGroupAdapter.activity.joinedTeams.size() > 0) {
            for (int i = 0; i < shareGroupAdapter.activity.joinedTeams.size(); i++) {
                try {
                    if (team.getId().equals(shareGroupAdapter.activity.joinedTeams.get(i).getId())) {
                        shareGroupAdapter.notifyItemChanged(i);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
