package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (no push server is reachable here): it starts the app's push
 * service and intent service, hands the intent service a client id derived from the device once registered, and
 * keeps the alias and tags that the app binds, answering as the SDK does.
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
        // registered (after the app's calls that follow): the SDK starts the intent service with the client id
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mIntentService != null) {
                app.startService(new Intent(app, mIntentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(app)));
            }
        });
    }

    /** The client id: stable for one device and app, 32 hex digits like the SDK's. */
    private static String clientId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "getui" + (androidId == null ? "" : androidId) + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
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

    /**
     * Does what the SDK does when a pass-through message arrives from the push server: creates the registered
     * intent service and hands it the message. Returns false when no intent service is registered.
     */
    public boolean deliverTransmitMessage(Context context, String taskId, String messageId, byte[] payload) {
        if (mIntentService == null) {
            return false;
        }
        try {
            mIntentService.newInstance().onReceiveMessageData(context.getApplicationContext(),
                    new GTTransmitMessage("", taskId, messageId, payload, context.getPackageName(), ""));
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
