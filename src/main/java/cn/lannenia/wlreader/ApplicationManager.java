/*
 * Sets up the app when its process starts. onCreate first publishes the instance and its
 * application context in static fields, then sets up the preference and cache stores and writes
 * the screen width and the temp and exit-page folder paths into MidData. After that it sets up app
 * info, the device (with its channel), the IM client, LinkedME and the crash handler. Once
 * created, the class hands work to a shared background pool or to the main thread.
 */
package cn.lannenia.wlreader;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.common.help.CrashHandlerHelper;
import cn.lannenia.wlreader.module.main.ui.MiddleActivity;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.module.message.customer.BookShareAttachment;
import cn.lannenia.wlreader.module.message.customer.BookUpdateAttachment;
import cn.lannenia.wlreader.module.message.customer.CommentAttachment;
import cn.lannenia.wlreader.module.message.customer.CustomAttachParser;
import cn.lannenia.wlreader.module.message.customer.ImgAndTextAttachment;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderBookShare;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderBookUpdate;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderComments;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderImgAndText;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderRedPacket;
import cn.lannenia.wlreader.module.message.customer.MsgViewHolderSeachBook;
import cn.lannenia.wlreader.module.message.customer.RedPacketAction;
import cn.lannenia.wlreader.module.message.customer.RedPacketAttachment;
import cn.lannenia.wlreader.module.message.customer.SeachBookAttachment;
import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.device.WlDevice;

import com.lannenia.baselib.utils.SharePrefUtil;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The app's Application: sets up what the rest of the app reads at start.
 */
public class ApplicationManager extends Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static ApplicationManager sInstance;
    public static Context appContext;
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes a new thread whenever no idle one is free, so the number of tasks
     * running at once has no bound here; the pool is never shut down.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ApplicationManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set before any other setup step, so they already hold values while the
        // later calls run.
        sInstance = this;
        appContext = getApplicationContext();
        SharePrefUtil.init(this);
        CacheManager.init(this);
        // Read once at startup in pixels; nothing here updates it after a rotation or a display
        // change.
        MidData.main_screenWidth = getResources().getDisplayMetrics().widthPixels;
        File temp = new File(getCacheDir(), "temp");
        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        temp.mkdirs();
        // The trailing separator lets callers append a file name directly, e.g. cacheDir/temp/
        // plus a.jpg gives cacheDir/temp/a.jpg.
        MidData.tempDir = temp.getAbsolutePath() + File.separator;
        // Only the path is stored; this folder is not created here.
        MidData.exitPageDir = new File(getFilesDir(), "exitpage").getAbsolutePath();
        WLReaderAppInfo.getInstance().init(this, this);
        // The channel is read from the app first and passed into the device setup.
        WlDevice.initDevice(this, ChannelUtil.getChannel(this));
        initIm();
        // a LinkedME link opens the app's page through MiddleActivity
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
        // a crash is written to a file, then the app restarts at the splash
        CrashHandlerHelper.getInstance().init(this, null, PendingIntent.getActivity(this, 0,
                new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE));
    }

    /** The IM client, the app's custom chat messages and the team chat's red-packet action. */
    private void initIm() {
        // getService on the next line runs only after this init call.
        NIMClient.init(this, null);
        // The parser turns the payload of a custom message into one of the attachment classes that
        // are mapped below.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Each attachment class is paired with the view holder that draws it in a chat list; there
        // are six pairs.
        NimUIKit.registerMsgItemViewHolder(BookShareAttachment.class, MsgViewHolderBookShare.class);
        NimUIKit.registerMsgItemViewHolder(BookUpdateAttachment.class, MsgViewHolderBookUpdate.class);
        NimUIKit.registerMsgItemViewHolder(CommentAttachment.class, MsgViewHolderComments.class);
        NimUIKit.registerMsgItemViewHolder(ImgAndTextAttachment.class, MsgViewHolderImgAndText.class);
        NimUIKit.registerMsgItemViewHolder(SeachBookAttachment.class, MsgViewHolderSeachBook.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        SessionCustomization team = new SessionCustomization();
        // The single action is wrapped in an ArrayList, so the list can still be changed later.
        team.actions = new ArrayList<>(Collections.singletonList(new RedPacketAction()));
        NimUIKit.setCommonTeamSessionCustomization(team);
    }

    /** Runs the work on a background thread. */
    public void execute(Runnable runnable) {
        // The pool reuses an idle thread if one is free; otherwise it starts a new one.
        mExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is queued, not run at once, even when the caller is already on the main
        // thread.
        MAIN_HANDLER.post(runnable);
    }
}
