/*
 * Plays audiobook chapters through the MediaPlayer2 instance and reports player state, chapter
 * purchase details and progress on EventBus. Commands come in several ways: PlayCommand and
 * PauseEvent events, the notification's broadcast actions handled by controlReceiver, headphone
 * unplugging, and call-state changes. They lead to resume, pause, loadChapter or a chapter step.
 * The book, chapter and catalog are kept in static fields that the static setCatalog fills, and a
 * later PlayCommand compares against them. loadChapter fetches one chapter through AudioApi and
 * then either passes its file to setDataSource or posts its purchase details. setDataSource starts
 * a one-second progress timer, and the notification is rebuilt after each state change so its
 * button and cover match.
 */
package cn.lannenia.wlreader.module.audio.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.common.event.AudioChapterListEvent;
import cn.lannenia.wlreader.common.event.PauseEvent;
import cn.lannenia.wlreader.common.event.PlayCommand;
import cn.lannenia.wlreader.common.event.PlayProgress;
import cn.lannenia.wlreader.common.event.PlayStateEvent;
import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;

import com.netease.nim.uikit.R;
import com.ximalaya.ting.android.opensdk.player.receive.WireControlReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that drives MediaPlayer2 from PlayCommand events, notification buttons, media
 * buttons and call state. It reports state through EventBus.getDefault().post(...).
 */
public class MediaPlayerService extends BaseService {
    /**
     * Takes the process id, so it stays the same for the life of the process; showNotification
     * posts under it and onDestroy cancels it.
     */
    public static final int NOTIFICATION_ID = android.os.Process.myPid();
    /**
     * Catalog of the current book, set by setCatalog and cleared in onDestroy; chapter stepping
     * walks its audio_chapter_dto_list, and events and the notification read the cover and name
     * from audio_book_dto.
     */
    private static AudioCatalogBean.AudioCatalogBeans currentCatalog;
    /**
     * Chapter being played or requested; loadChapter sends it to AudioApi, and chapter stepping
     * replaces it with a neighbouring id from the catalog.
     */
    private static int chapterId;
    /**
     * Comes from the catalog's book id in setCatalog or from a PlayCommand with action 8; incoming
     * commands are compared against it to tell whether they are for the same book.
     */
    private static String bookId;
    // true when the catalog set last belongs to the book already playing
    private static boolean sameBook = false;
    /**
     * Set on every setCatalog call. When sameBook is true, the first action 3 or 7 command clears
     * it and keeps the current playback instead of loading the command's chapter.
     */
    private static boolean pendingRestore = false;
    private MediaPlayer2 player;
    private String currentFilePath;
    /**
     * Set only when a ringing or off-hook call pauses playback, so CallStateListener resumes at
     * idle only playback that it paused.
     */
    private boolean pausedByCall = false;
    /**
     * Also works as a marker that controlReceiver is registered; onDestroy nulls it.
     */
    private IntentFilter intentFilter;
    /**
     * The three event objects below are reused for every post; their fields are overwritten before
     * each post, so subscribers always receive the same instance holding the latest values.
     */
    private PlayProgress progress = new PlayProgress();
    private PlayStateEvent playbackEvent = new PlayStateEvent();
    private AudioChapterListEvent chapterPurchaseEvent = new AudioChapterListEvent();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Filled by loadCover; while it is null, showNotification shows the app icon instead.
     */
    private Bitmap cover = null;
    private RemoteViews remoteViews = null;
    /**
     * Created once by startProgressTimer; each call of that method schedules one more task on it,
     * and the newest task is kept in timerTask.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    /**
     * Posted by onCompletion when a sleep timer fires; this service's own PauseEvent subscriber
     * then pauses the player.
     */
    private PauseEvent pauseEvent = new PauseEvent();
    /**
     * Recreated on every onPrepared by registerMediaControls; released in onDestroy.
     */
    private MediaSession mediaSession;
    private BroadcastReceiver mediaButtonReceiver;

    /**
     * Runs these steps in order: notification channel and a bare foreground notification, player
     * callbacks, EventBus registration, the control broadcast receiver, then the call-state
     * listener.
     */
    @Override
    public void onCreate() {
        // Android 8 and later need the channel before anything can be posted on it;
        // showNotification uses the same channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW));
        // Enters the foreground at once with a bare notification under its own fixed id;
        // showNotification later calls startForeground again with NOTIFICATION_ID and the full
        // layout.
        startForeground(2147483645, new NotificationCompat.Builder(this, "channel_001").setSmallIcon(getApplicationInfo().icon).build());
        player = MediaPlayer2.getInstance();
        player.setListener(new PlayerListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onCompletion() {
                // sleep timer: 5 stops after this chapter, 6 after the next one
                if (ReaderPreference.getInstance(getApplicationContext()).getTimerType() == 5) {
                    // Resetting to 0 before posting means this timer fires only once.
                    ReaderPreference.getInstance(getApplicationContext()).setTimerType(0);
                    // finished=true is the flag that makes onEvent(PauseEvent) call pause; type
                    // records which timer fired.
                    pauseEvent.finished = true;
                    pauseEvent.type = 5;
                    EventBus.getDefault().post(pauseEvent);
                } else if (ReaderPreference.getInstance(getApplicationContext()).getTimerType() == 6) {
                    // Example: with timer type 6 at the end of a chapter, the type becomes 5 and
                    // the next chapter starts; when that chapter ends, type 5 becomes 0 and a
                    // PauseEvent is posted instead of advancing.
                    ReaderPreference.getInstance(getApplicationContext()).setTimerType(5);
                    pauseEvent.finished = true;
                    pauseEvent.type = 6;
                    EventBus.getDefault().post(pauseEvent);
                    // EventBus delivers the post above to onEvent(PauseEvent) on this thread, so
                    // pause runs before playNextChapter requests the next chapter.
                    playNextChapter();
                } else {
                    // With no sleep timer, playback moves on by itself; at the last chapter
                    // playNextChapter finds no successor and nothing more plays.
                    playNextChapter();
                }
            }

            @Override
            public void onPrepared() {
                // Runs on every prepare, so the media session and button receiver are replaced
                // once for each chapter loaded.
                registerMediaControls();
            }
        });
        Log.d("MusicService", "onCreate()");
        super.onCreate();
        EventBus.getDefault().register(this);
        // A new service instance starts with intentFilter null, so the receiver is registered once
        // per instance and unregistered in onDestroy.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            // Each of these actions matches an Intent that showNotification builds for a
            // notification button.
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.NEXT");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.CANCLE");
            // Sent by the system when audio output is about to become noisy, for example when
            // headphones are unplugged; controlReceiver pauses on it.
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(controlReceiver, intentFilter);
        }
        // If call-state setup throws, the exception is printed and the service runs on without
        // call handling.
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                phoneListener = new CallStateListener();
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tears down the receivers, notification, EventBus registration, call listener, player, media
     * session, media-button receiver and progress timer.
     */
    @Override
    public void onDestroy() {
        Log.d("MusicService", "onDestroy()");
        if (intentFilter != null) {
            intentFilter = null;
        }
        // currentCatalog is static, so clearing it also leaves chapter stepping doing nothing
        // until setCatalog runs again; bookId and chapterId are kept.
        if (currentCatalog != null) {
            currentCatalog = null;
        }
        // If unregisterReceiver throws, the rest of this block is skipped; the second EventBus
        // unregister below runs either way.
        try {
            unregisterReceiver(controlReceiver);
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (telephonyManager != null) {
            if (phoneListener != null) {
                // LISTEN_NONE stops any further callbacks to the listener.
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            telephonyManager = null;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (mediaButtonReceiver != null) {
            getApplicationContext().unregisterReceiver(mediaButtonReceiver);
            mediaButtonReceiver = null;
        }
        stopSelf();
        // Cancelling the Timer ends its thread and drops every task scheduled on it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches on info.action and ignores commands flagged isXmly; the case comments give each
     * action's meaning.
     */
    @Subscribe public void onEvent(final PlayCommand info) {
        if (info == null || info.isXmly) return;
        switch (info.action) {
            case 0: // toggle play / pause
                // An idle player has nothing loaded, so a toggle fetches the current chapter
                // instead of starting the player; any state not listed here does nothing.
                if (player.getState() == MediaPlayer2.STATE_PAUSED) {
                    resume();
                } else if (player.getState() == MediaPlayer2.STATE_IDLE) {
                    loadChapter();
                } else if (player.getState() == MediaPlayer2.STATE_LOADING || player.getState() == MediaPlayer2.STATE_PLAYING) {
                    pause();
                }
                break;
            case 1: // next chapter
                playNextChapter();
                break;
            case 2: // previous chapter
                playPreviousChapter();
                break;
            case 8: // play a given chapter
                if (info.isXmly) return;
                // Takes the book and chapter from the command, so later next and previous steps
                // count from this chapter.
                chapterId = info.chapterId;
                bookId = info.bookId;
                loadChapter();
                // Posts payType -1 straight away; when loadChapter's response arrives it posts
                // again with the real pay type.
                chapterPurchaseEvent.chapterId = chapterId;
                chapterPurchaseEvent.payType = -1;
                EventBus.getDefault().post(chapterPurchaseEvent);
                // loadCover reads the cover URL from currentCatalog.
                loadCover();
                break;
            case 3: // play a file
                // Shown before the source changes, so the play button shows the old state until
                // the cover download refreshes the notification.
                showNotification();

                // If either book id is unknown, the file plays at once and chapterId is left as it
                // is.
                if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(info.bookId)) {
                    currentFilePath = info.filePath;
                    setDataSource(currentFilePath);
                } else {
                    // Example: setCatalog for book B while B is playing sets sameBook and
                    // pendingRestore; the next action 3 command for B only reposts the player's
                    // state and keeps the current file, and the one after it loads its file.
                    if (bookId.equals(info.bookId)) {
                        if (sameBook) {
                            if (pendingRestore) {
                                pendingRestore = false;
                                playbackEvent.state = player.getState();
                                playbackEvent.loading = false;
                                EventBus.getDefault().post(playbackEvent);
                            } else {
                                chapterId = info.chapterId;
                                currentFilePath = info.filePath;
                                setDataSource(currentFilePath);
                            }
                        } else {
                            chapterId = info.chapterId;
                            currentFilePath = info.filePath;
                            setDataSource(currentFilePath);
                        }
                    } else {
                        chapterId = info.chapterId;
                        currentFilePath = info.filePath;
                        setDataSource(currentFilePath);
                    }
                }
                // In the restore branch chapterId is unchanged, so this posts the chapter already
                // playing.
                chapterPurchaseEvent.chapterId = chapterId;
                chapterPurchaseEvent.payType = -1;
                EventBus.getDefault().post(chapterPurchaseEvent);
                loadCover();
                break;
            case 6: // stop
                stop();
                break;
            case 4: // seek
                seekTo(info.position);
                break;
            case 5: // apply playback speed
                // Goes through the handler so setSpeed runs on the handler's looper thread, not on
                // the thread that posted the event.
                handler.sendEmptyMessage(CHANGE_AUDIO_SPEED);
                break;
            // Stores the file and chapter without calling setDataSource, under the same sameBook
            // and pendingRestore rules as action 3.
            case 7:
                if (sameBook) {
                    if (pendingRestore) {
                        currentFilePath = info.filePath;
                        pendingRestore = false;
                    } else {
                        chapterId = info.chapterId;
                        currentFilePath = info.filePath;
                    }
                } else {
                    chapterId = info.chapterId;
                    currentFilePath = info.filePath;
                }
                break;
        }
    }

    // Takes over media buttons and lock screen controls
    private void registerMediaControls() {
        // One receiver instance is used both by the session callback and by the broadcast
        // registration at the end of this method.
        final CustomMediaButtonReceiver receiver = new CustomMediaButtonReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The previous session is released before the new one is made, so only one session is
            // active even though this runs on every prepare.
            if (mediaSession != null) {
                mediaSession.release();
            }
            MediaSession session = new MediaSession(getApplicationContext(), "MusicService");
            mediaSession = session;
            session.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                    // After forwarding, the default handling maps the key to onPlay, onPause and
                    // similar callbacks, none of which are overridden here.
                    receiver.onReceive(getApplicationContext(), mediaButtonIntent);
                    return super.onMediaButtonEvent(mediaButtonIntent);
                }
            });
            session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
            i.setComponent(new ComponentName(getApplicationContext(), WireControlReceiver.class));
            PendingIntent p = PendingIntent.getBroadcast(getApplicationContext().getApplicationContext(), 0, i, 0);
            // This PendingIntent sends media buttons to WireControlReceiver when the session is
            // not active.
            session.setMediaButtonReceiver(p);
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            session.setPlaybackToLocal(builder.build());
            session.setActive(true);

            // Always reports PLAYING at position 0 and speed 1, whatever the player's real state
            // is; the action mask tells controllers which buttons to offer.
            PlaybackState state = (new PlaybackState.Builder()).setActions(PlaybackState.ACTION_PAUSE |
                    PlaybackState.ACTION_PLAY |
                    PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackState.ACTION_SKIP_TO_NEXT |
                    PlaybackState.ACTION_PLAY_PAUSE |
                    PlaybackState.ACTION_PLAY_FROM_MEDIA_ID).setState(PlaybackState.STATE_PLAYING, 0, (float) 1.0,
                    SystemClock.elapsedRealtime()).build();
            session.setPlaybackState(state);
        }
        // The older AudioManager registration below runs on every version, including those that
        // also got a session above.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ComponentName name = new ComponentName(getPackageName(),
                CustomMediaButtonReceiver.class.getName());

        audioManager.registerMediaButtonEventReceiver(name);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(name);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, mediaButtonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        @SuppressWarnings("deprecation")
        RemoteControlClient remote = new RemoteControlClient(pendingIntent);
        audioManager.registerRemoteControlClient(remote);
        remote.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                        | RemoteControlClient.FLAG_KEY_MEDIA_RATING);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Priority 10000 puts this receiver ahead of receivers with lower priority for ordered
        // ACTION_MEDIA_BUTTON broadcasts.
        intentFilter.setPriority(10000);
        // The earlier receiver is unregistered first, since this method runs once per prepared
        // chapter.
        if (mediaButtonReceiver != null) {
            getApplicationContext().unregisterReceiver(mediaButtonReceiver);
        }
        mediaButtonReceiver = receiver;
        getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    // Requests the current chapter; plays it if it is available, otherwise reports its purchase info
    private void loadChapter() {
        // chapterId goes as a decimal string and the second id argument is empty; the callback
        // reads chapterId again when the response arrives.
        AudioApi.getAudioChapter(getApplicationContext(), bookId, "", chapterId + "", new StateRequestListener() {
            @Override
            public void onStart(Object obj) {

            }

            @Override
            public void onSuccess(Object obj) {
                AudioChapterBean bean = (AudioChapterBean) obj;
                // An empty response is dropped without posting any state.
                if (bean == null || bean.data == null) {
                    return;
                }
                // pay_type -1 marks a chapter that can be played: its file goes to the player and
                // the notification is refreshed.
                if (bean.data.pay_type == -1) {
                    currentFilePath = bean.data.file_path;
                    setDataSource(currentFilePath);
                    showNotification();
                    chapterPurchaseEvent.chapterId = chapterId;
                    chapterPurchaseEvent.payType = -1;
                    EventBus.getDefault().post(chapterPurchaseEvent);
                } else {
                    // A chapter that has to be paid for stops playback and clears the source, so
                    // the previous chapter does not keep playing; subscribers then receive the
                    // price, balances, payment and tips.
                    player.stop();
                    player.reset();
                    setDataSource((String) null);
                    chapterPurchaseEvent.chapterId = chapterId;
                    chapterPurchaseEvent.payType = bean.data.pay_type;
                    chapterPurchaseEvent.filePath = bean.data.file_path;
                    chapterPurchaseEvent.balance = bean.data.balance;
                    chapterPurchaseEvent.merchantChapterId = bean.data.merchant_chapter_id;
                    chapterPurchaseEvent.price = bean.data.price;
                    chapterPurchaseEvent.tips = bean.data.tips;
                    chapterPurchaseEvent.id = bean.data.id;
                    chapterPurchaseEvent.voucherBalance = bean.data.voucher_balance;
                    chapterPurchaseEvent.payment = bean.data.payment;
                    EventBus.getDefault().post(chapterPurchaseEvent);
                }

                // Both branches finish by posting the player's state with loading false.
                playbackEvent.state = player.getState();
                playbackEvent.loading = false;
                EventBus.getDefault().post(playbackEvent);
            }

            // A failed request posts nothing, so the last state stays in place.
            @Override
            public void onFail(Object obj) {

            }
        });
    }

    /**
     * Finds chapterId in the catalog list and loads the entry after it; nothing happens if the
     * catalog is missing, the id is not listed or it is the last entry. Example: ids [11, 12, 13]
     * with chapterId 12 set chapterId to 13 and call loadChapter; with 13 the loop ends with no
     * change.
     */
    private void playNextChapter() {
        if (currentCatalog == null || currentCatalog.audio_chapter_dto_list == null) {
            return;
        }
        for (int i = 0; i < currentCatalog.audio_chapter_dto_list.size(); i++) {
            if (chapterId == currentCatalog.audio_chapter_dto_list.get(i).id) {
                if (i + 1 < currentCatalog.audio_chapter_dto_list.size()) {
                    chapterId = currentCatalog.audio_chapter_dto_list.get(i + 1).id;

                    loadChapter();
                    return;
                }
            }
        }
    }

    /**
     * Mirror of playNextChapter: the first entry has no predecessor. Example: ids [11, 12, 13]
     * with chapterId 12 load 11, and with 11 nothing loads.
     */
    private void playPreviousChapter() {
        if (currentCatalog == null || currentCatalog.audio_chapter_dto_list == null) {
            return;
        }
        for (int i = 0; i < currentCatalog.audio_chapter_dto_list.size(); i++) {
            if (chapterId == currentCatalog.audio_chapter_dto_list.get(i).id) {
                if (i > 0) {
                    chapterId = currentCatalog.audio_chapter_dto_list.get(i - 1).id;

                    loadChapter();
                    return;
                }
            }
        }
    }

    /**
     * Releases the player, posts its state with the current book, cover and chapter, then drops
     * the reference; any exception is swallowed without logging.
     */
    public void release() {
        Log.i("MediaPlayerService", "mediaplayer release");
        try {
            if (player != null) {
                player.release();

                // State is read after release, so subscribers see whatever state the released
                // player reports.
                playbackEvent.state = player.getState();
                playbackEvent.bookId = bookId;
                playbackEvent.cover = currentCatalog.audio_book_dto.cover;
                playbackEvent.chapterId = chapterId;
                playbackEvent.loading = false;
                EventBus.getDefault().post(playbackEvent);
                player = null;
            }
        } catch (Exception e) {

        }
    }

    // Downloads the book cover for the notification
    public void loadCover() {
        // AsyncTask downloads on a background thread and delivers the result to onPostExecute on
        // the main thread, where the notification is rebuilt.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... url) {
                HttpURLConnection conn = null;
                try {
                    // The URL is the catalog cover read when execute was called; a malformed or
                    // unreachable URL ends in null.
                    URL coverUrl = new URL(url[0]);
                    conn = (HttpURLConnection) coverUrl.openConnection();
                    // Only the connect timeout is set, so reading the body uses the default
                    // timeout.
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    // Any status other than 200 returns null.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        // The stream is closed even if decoding throws; decodeStream returns null
                        // for data it cannot decode.
                        try {
                            return BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // A null result also replaces an earlier cover, so the notification goes back to
                // the app icon.
                cover = result;
                showNotification();
            }
        }.execute(currentCatalog.audio_book_dto.cover);
    }

    /**
     * Rebuilds the whole notification from the player state, catalog and cover on each call and
     * posts it through startForeground; if anything throws, the error is printed and the previous
     * notification stays.
     */
    public void showNotification() {
        Log.i("MediaPlayerService", "mediaplayer showNotification");
        try {
            // Kept in the field so onDestroy can cancel NOTIFICATION_ID.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // createNotificationChannel with an id that already exists does not make a second
                // channel.
                NotificationChannel notificationChannel = new NotificationChannel(
                        "channel_001", "name", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(this).setChannelId("channel_001")
                        .setSmallIcon(getApplicationContext().getApplicationInfo().icon)
                        .setContentTitle("\u9ca4\u8bfb\u5c0f\u8bf4")
                        .setContentText("\u9ca4\u8bfb\u5c0f\u8bf4\u901a\u77e5\u680f");
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getApplicationContext().getApplicationInfo().icon)
                        .setContentTitle("\u9ca4\u8bfb\u5c0f\u8bf4")
                        .setContentText("\u9ca4\u8bfb\u5c0f\u8bf4\u901a\u77e5\u680f");
            }

            // Ongoing and not auto-cancel, so neither a swipe nor a tap removes it.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationBuilder.setGroup("cn.lannenia.novel notification");

            Intent mainIntent = new Intent(this, SplashActivity.class);
            mainIntent.putExtra("book_id", bookId);
            mainIntent.putExtra("chapter_id", chapterId);
            mainIntent.putExtra("towhere", "AudioPlayActivity");
            // A time-based action makes each Intent unequal to the one before, so a fresh
            // PendingIntent carries the current book and chapter extras.
            mainIntent.setAction("" + System.currentTimeMillis());
            PendingIntent pMainIntent = PendingIntent.getActivity(this,
                    0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pMainIntent);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custom_audio_notification);

            // play/pause button shows pause while playing or prepared
            int playOrPause = (player.getState() == MediaPlayer2.STATE_PLAYING || player.getState() == MediaPlayer2.STATE_LOADING)
                    ? R.drawable.ic_pause_white_36dp : R.drawable.ic_white_play_36dp;
            remoteViews.setImageViewResource(R.id.btn_play, playOrPause);

            // The title comes from currentCatalog's book name.
            remoteViews.setTextViewText(R.id.ntf_title, currentCatalog.audio_book_dto.name);

            remoteViews.setImageViewResource(R.id.btn_next, R.drawable.ic_white_next_36dp);
            // Each button broadcasts one of the actions registered in onCreate, which
            // controlReceiver handles; because the actions differ, request code 0 still gives
            // three separate PendingIntents.
            Intent btnNextIntent = new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.NEXT");
            PendingIntent pbtnNextIntent = PendingIntent.getBroadcast(this, 0, btnNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_next, pbtnNextIntent);

            remoteViews.setImageViewResource(R.id.btn_prev, R.drawable.ic_ntf_prev);
            Intent btnPrevIntent = new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE");
            PendingIntent pbtnPrevIntent = PendingIntent.getBroadcast(this, 0, btnPrevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_prev, pbtnPrevIntent);

            Intent broadcastIntent = new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY");
            PendingIntent btn_playPendingIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_play, btn_playPendingIntent);
            if (cover != null) {
                remoteViews.setImageViewBitmap(R.id.image, cover);
            } else {
                remoteViews.setImageViewResource(R.id.image, getApplicationContext().getApplicationInfo().icon);
            }

            // Both calls set the collapsed layout, through the older and the newer builder method.
            notificationBuilder.setContent(remoteViews);

            notificationBuilder.setCustomContentView(remoteViews);
            // On API 21 and 22 (above KITKAT_WATCH and below M) the method returns here without
            // calling startForeground, so the rebuilt notification is not posted on those
            // versions.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH
                    && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return;
            }
            // startForeground with an id already in use replaces that notification in place.
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player unless it is already playing, posts the new state and refreshes the
     * notification so its button shows pause.
     */
    public void resume() {
        try {
            if (player.getState() == MediaPlayer2.STATE_PLAYING) {
                return;
            }
            player.start();

            playbackEvent.state = player.getState();
            playbackEvent.bookId = bookId;
            playbackEvent.cover = currentCatalog.audio_book_dto.cover;
            playbackEvent.chapterId = chapterId;
            playbackEvent.loading = false;
            EventBus.getDefault().post(playbackEvent);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only while isPlaying is true, so a paused player is left as it is; no state event or
     * notification update follows.
     */
    public void stop() {
        Log.i("MediaPlayerService", "mediaplayer stop");
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the new catalog's book id with bookId before overwriting bookId, and replaces
     * chapterId only when the book differs or is unknown. Example: while book "7" plays chapter
     * 30, setCatalog(book "7", 1) keeps chapter 30 and sets sameBook, but setCatalog(book "9", 1)
     * sets chapterId to 1.
     */
    public static void setCatalog(AudioCatalogBean.AudioCatalogBeans catalog, int catalogChapterId) {
        if (catalog == null || catalog.audio_book_dto == null) {
            sameBook = false;
            chapterId = catalogChapterId;
        } else {
            if (TextUtils.isEmpty(catalog.audio_book_dto.id) || TextUtils.isEmpty(bookId)) {
                sameBook = false;
                chapterId = catalogChapterId;
            } else {
                if (bookId.equals(catalog.audio_book_dto.id)) {
                    sameBook = true;
                } else {
                    sameBook = false;
                    chapterId = catalogChapterId;
                }
            }
        }
        currentCatalog = catalog;
        // A null catalog or book leaves bookId as it was.
        if (catalog != null && catalog.audio_book_dto != null) {
            bookId = catalog.audio_book_dto.id;
        }
        // Set on every call, including a null catalog.
        pendingRestore = true;
    }

    /**
     * Passes the path through EcalendarLib's doTheSecrypt with argument 8 before giving it to the
     * player, then posts the state and starts progress reporting; if anything throws, it is
     * printed and nothing is posted.
     */
    public void setDataSource(String filePath) {
        Log.i("MediaPlayerService", "mediaplayer setDataSource");
        try {
            player.setDataSource(EcalendarLib.getInstance().doTheSecrypt(filePath, 8));

            playbackEvent.state = player.getState();
            playbackEvent.bookId = bookId;
            playbackEvent.cover = currentCatalog.audio_book_dto.cover;
            playbackEvent.chapterId = chapterId;
            playbackEvent.loading = false;
            EventBus.getDefault().post(playbackEvent);
            // Each call schedules one more one-second task on the shared timer.
            startProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses, posts the state and refreshes the notification; the sleep timer reaches it through
     * onEvent(PauseEvent), and controlReceiver calls it too.
     */
    public void pause() {
        Log.i("MediaPlayerService", "mediaplayer pause");
        try {
            player.pause();

            playbackEvent.state = player.getState();
            playbackEvent.bookId = bookId;
            playbackEvent.cover = currentCatalog.audio_book_dto.cover;
            playbackEvent.chapterId = chapterId;
            playbackEvent.loading = false;
            EventBus.getDefault().post(playbackEvent);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler acts only on this what-code; any other message is ignored.
     */
    private static final int CHANGE_AUDIO_SPEED = 10000;
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the service.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_AUDIO_SPEED) {
                // Speed is applied only on API 23 and later, where MediaPlayer playback parameters
                // exist; older versions ignore the request.
                if (Build.VERSION.SDK_INT >= 23) {
                    float speed = ReaderPreference.getInstance(getApplicationContext()).getSpeed();
                    // A stored speed of 0 becomes 0.5 instead of being sent to the player.
                    // Example: getSpeed() 0 gives setSpeed(0.5f), and 1.5 goes through unchanged.
                    if (speed == 0) {
                        speed = 0.5f;
                    }
                    setSpeed(speed);
                }
            }
        }
    };

    private void setSpeed(float speed) {
        Log.i("MediaPlayerService", "mediaplayer setSpeed");
        player.setSpeed(speed);
    }

    public void seekTo(int progress) {
        Log.i("MediaPlayerService", "mediaplayer seekToPos");
        // The position goes to the player unchanged, with no range check here.
        player.seekTo(progress);
    }

    /**
     * Handles the notification buttons and the noisy event. PLAY toggles like PlayCommand action
     * 0, except that an idle player is left alone instead of loading a chapter.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MediaPlayerService", "\u6536\u5230\u5e7f\u64ad:" + intent.getAction());
            try {
                if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY")) {
                    if (player.getState() == MediaPlayer2.STATE_PAUSED) {
                        resume();
                    } else if (player.getState() == MediaPlayer2.STATE_PLAYING || player.getState() == MediaPlayer2.STATE_LOADING) {
                        pause();
                    }
                } else if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.NEXT")) {
                    playNextChapter();
                } else if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE")) {
                    playPreviousChapter();
                } else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    // Noisy only pauses; nothing here resumes playback afterwards.
                    if (player != null && player.getState() != MediaPlayer2.STATE_PAUSED)
                        pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Events with finished false are ignored; this also receives the service's own sleep-timer
     * posts from onCompletion.
     */
    @Subscribe public void onEvent(PauseEvent pauseEvent) {
        if (pauseEvent != null && pauseEvent.finished) {
            pause();
        }
    }

    // Posts the playback progress every second
    private void startProgressTimer() {
        // The timer is created on first use and then shared by every task.
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Nothing is posted while paused or stopped, so listeners keep the last
                    // progress they saw.
                    if (player.isPlaying()) {
                        progress.duration = player.getDuration();
                        progress.position = player.getCurrentPosition();
                        // Scales the buffer percentage to the duration's unit. Example: 40 percent
                        // of a 300000 duration gives 120000.
                        progress.buffered = player.getBufferPercent() * progress.duration / 100L;
                        EventBus.getDefault().post(progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs at once and then every 1000 ms on the timer's own thread, so progress events are
        // posted from that thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Pauses on a ringing or active call and resumes at idle only if it did the pausing. Example:
     * while playing, RINGING pauses and sets pausedByCall, OFFHOOK leaves it paused, and IDLE
     * clears the flag and calls resume.
     */
    private class CallStateListener extends PhoneStateListener {

        public void onCallStateChanged(int state, String incomingNumber) {
            // With no player, every call state is ignored.
            if (player == null) {
            } else {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (player.getState() != MediaPlayer2.STATE_PAUSED) {
                            pausedByCall = true;
                            // Calls player.pause directly, so no state event is posted and the
                            // notification is not refreshed until resume runs.
                            player.pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (pausedByCall && player.getState() == MediaPlayer2.STATE_PAUSED) {
                            pausedByCall = false;
                            resume();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (player.getState() != MediaPlayer2.STATE_PAUSED) {
                            pausedByCall = true;
                            player.pause();
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
