package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Getui push SDK's PushManager (no push server is reachable here): it starts the app's push
 * service and intent service, and keeps the alias and tags that the app binds, answering as the SDK does.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> mIntentService;
    private String mAlias;
    private final Set<String> mTags = new LinkedHashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        GTServiceManager.context = context.getApplicationContext();
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
    }

    public boolean bindAlias(Context context, String alias) {
        mAlias = alias;
        return alias != null && !alias.isEmpty();
    }

    /** Returns 0 (accepted) as the SDK does, or 20006 for no tags. */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (tags == null || tags.length == 0) {
            return 20006;
        }
        mTags.clear();
        for (Tag tag : tags) {
            mTags.add(tag.getName());
        }
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
