// Stand-in for the NIM IM SDK (not served by any registry here): a member of a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/** A member's account and team id. */
public interface TeamMember extends Serializable {
    String getAccount();

    String getTid();
}
