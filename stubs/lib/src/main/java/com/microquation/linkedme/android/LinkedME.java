// Stand-in for LinkedME deep linking (not served by any registry here): follows the activity lifecycle and the app's jump settings; no link service is reachable, so a link comes in through openLink with the action it carries, and is handed to the link page once jumps are allowed.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;

/** Deep-link session kept per process. */
public class LinkedME {
    public static final String TAG = "LinkedME";
    private static final LinkedME INSTANCE = new LinkedME();

    private Activity current;
    private boolean immediate;
    private boolean jumpConstraint;
    private String handleActivity;
    private LinkProperties pendingLink;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void onLMCreated(Activity activity) {
        current = activity;
    }

    public void onLMStarted(Activity activity) {
        current = activity;
    }

    public void onLMResumed(Activity activity) {
        current = activity;
        openPendingLink();
    }

    public void onLMPaused(Activity activity) {
    }

    public void onLMStoped(Activity activity) {
    }

    public void onLMDestoryed(Activity activity) {
        if (current == activity) current = null;
    }

    /** Whether a pending link may open its page at once. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        openPendingLink();
    }

    /** The page that a link's parameters are handed to. */
    public void setHandleActivity(String className) {
        handleActivity = className;
    }

    /**
     * A link the user opened, with the app action it carries (what the link service would resolve it to); handed to
     * the link page once jumps are allowed.
     */
    public void openLink(String action) {
        pendingLink = new LinkProperties();
        pendingLink.getControlParams().put("action", action);
        openPendingLink();
    }

    private void openPendingLink() {
        if (pendingLink == null || current == null || handleActivity == null || !immediate || jumpConstraint) {
            return;
        }
        current.startActivity(new Intent().setClassName(current, handleActivity).putExtra("lmLinkProperties", pendingLink));
        pendingLink = null;
    }

    /** Holds pending links back (e.g. until the user has logged in). */
    public void addJumpConstraint() {
        jumpConstraint = true;
    }

    public void removeJumpConstraint() {
        jumpConstraint = false;
        openPendingLink();
    }

    /** Forgets the link that opened the app. */
    public void clearSessionParams() {
        pendingLink = null;
    }
}
