// Stand-in for the NIM IM SDK (not served by any registry here): teams.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Teams of the logged-in account. */
public interface TeamService {
    /** The teams the logged-in account belongs to. */
    InvocationFuture<List<Team>> queryTeamList();

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /** The team with this id, or null. */
    Team queryTeamBlock(String teamId);

    /** Joins the team (made on first join); 1001 when logged out. */
    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);
}
