// Stand-in for LinkedME deep linking (not served by any registry here): follows the activity lifecycle and the app's jump settings; no link service is reachable, so no link ever opens a page.
package com.microquation.linkedme.android;

import android.app.Activity;

/** Deep-link session kept per process. */
public class LinkedME {
    public static final String TAG = "LinkedME";
    private static final LinkedME INSTANCE = new LinkedME();

    private Activity current;
    private boolean immediate;
    private boolean jumpConstraint;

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
    }

    /** Holds pending links back (e.g. until the user has logged in). */
    public void addJumpConstraint() {
        jumpConstraint = true;
    }

    public void removeJumpConstraint() {
        jumpConstraint = false;
    }

    /** Forgets the link that opened the app. */
    public void clearSessionParams() {
    }
}
