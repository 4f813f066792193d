// Stand-in for the NIM IM SDK (not served by any registry here): a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/** A team: id, name, icon, member count, server extension and a local extension. */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    int getMemberCount();

    /** Extension set by the app server (JSON). */
    String getExtServer();

    /** Local extension, kept on this device only. */
    String getExtension();

    void setExtension(String extension);

    /** Whether the logged-in account is a member. */
    boolean isMyTeam();
}
