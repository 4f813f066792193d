/*
 * Plays book chapters in the background. It takes PlayCommand events from EventBus and broadcast
 * actions from its notification buttons, fetches chapter audio paths through AudioApi, and plays
 * them with a MediaPlayer. It posts PlayStateEvent, AudioChapterListEvent and PlayProgress events
 * back to the screens. playState is a small state machine (1 init, 2 buffering, 3 playing, 4
 * paused, 5 stopped, 6 end of buffering) that every control path checks before it acts. Only
 * playMusic creates the MediaPlayer, so play, pause and seekTo have an effect only after it has
 * run; preparation is asynchronous, and onPrepared starts the progress timer and then playback.
 */
package cn.lannenia.wlreader.module.audio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.common.event.AudioChapterListEvent;
import cn.lannenia.wlreader.common.event.PlayCommand;
import cn.lannenia.wlreader.common.event.PlayProgress;
import cn.lannenia.wlreader.common.event.PlayStateEvent;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;

import com.netease.nim.uikit.R;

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
 * Plays one chapter at a time and reports its state through EventBus events. Book id, chapter id,
 * catalog, playState and the session flags are static, so all instances of the service share them.
 */
public class MusicService extends BaseService {

    private static final String TAG = "MusicService";
    private String currentPath;
    private static String currentBookId;
    /**
     * A value of zero is treated as no chapter by getCurrentChapterName. playNext and playPrevious
     * find the position in the catalog by matching this id, not by keeping an index.
     */
    private static int currentChapterId;

    /**
     * Starts at 1, the init state. The values follow the playerState constants declared further
     * down, although the receiver, onEvent and updateNotification compare against the bare numbers
     * 3 and 4.
     */
    private static int playState = 1;
    /**
     * Set when a ringing or off-hook call pauses the player. The idle call state restarts playback
     * only while this is set and playState is still 3.
     */
    private boolean pausedByCall = false;
    /**
     * A fresh instance is made for every chapter in playMusic, and it is released in releasePlayer
     * and onDestroy. Most methods reach it inside try blocks, so a null player ends in a caught
     * exception rather than a crash.
     */
    private MediaPlayer player = null;
    private static AudioCatalogBean.AudioCatalogBeans currentCatalog; // 当前书籍的所有章节

    /**
     * 1.0为正常倍速，2.0为加速一倍
     */
    private float playbackSpeed = 1.0f;

    private static boolean hasSession; // 是否已有播放会话

    /**
     * Action 3 and action 7 test this flag together with hasSession. When both hold, the existing
     * session is kept (action 3 only re-posts the state), and the flag is cleared so this happens
     * only once.
     */
    private static boolean awaitingResume; // 是否等待恢复播放界面

    /**
     * 发送的播放状态
     */
    private PlayStateEvent playerStateEvent = new PlayStateEvent();

    /**
     * 通知当前章节
     */
    private AudioChapterListEvent chapterIndexEvent = new AudioChapterListEvent();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so callers drive the service only through EventBus commands and
        // broadcasts.
        return null;
    }

    /**
     * This is a linear scan of the catalog; if ids repeated, the last match would win. It returns
     * "" when the chapter id is 0 or no catalog is loaded. updateNotification uses it for the
     * notification text.
     */
    private String getCurrentChapterName() {
        String name = "";
        if (currentChapterId == 0) {
            return name;
        }
        if (currentCatalog == null || currentCatalog.audio_chapter_dto_list == null) {
            return name;
        }
        for (int i = 0; i < currentCatalog.audio_chapter_dto_list.size(); i++) {
            if (currentChapterId == currentCatalog.audio_chapter_dto_list.get(i).id) {
                name = currentCatalog.audio_chapter_dto_list.get(i).name;
            }
        }
        return name;
    }

    /**
     * 获取章节内容，并播放
     */
    private void loadChapterAndPlay() {
        // Requests the chapter for currentBookId and currentChapterId; the id is sent as a string
        // and the third argument is passed empty. Callers set currentChapterId before they call
        // this.
        AudioApi.getAudioChapter(getApplicationContext(), currentBookId, "", "" + currentChapterId, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                AudioChapterBean bean = (AudioChapterBean) o;
                if (bean == null) {
                    return;
                }
                AudioChapterBean.AudioChapterBeans acb = bean.data;
                if (acb == null) {
                    return;
                }
                // Only a pay_type of -1 leads to playback and to the chapter event. Any other
                // value, a null body or a failed request leaves the player as it was, without
                // posting anything.
                if (acb.pay_type == -1) {
                    currentPath = acb.file_path;
                    playMusic(currentPath);
                    chapterIndexEvent.chapterId = currentChapterId;
                    EventBus.getDefault().post(chapterIndexEvent);
                }

            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        // "play" toggles the player: paused (4) resumes and playing (3) pauses, and every other
        // state is ignored. A noisy-audio event pauses whenever a player exists and is not already
        // paused. Any exception, including one from a null action, is printed and swallowed.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MusicService", "收到广播:" + intent.getAction());
            try {
                if (intent.getAction().equals("play")) {// 播放控制
                    if (playState == 4) {
                        play();
                    } else if (playState == 3) {
                        pause();
                    }
                } else if (intent.getAction().equals("next")) {// 下一章
                    playNext();

                } else if (intent.getAction().equals("pre")) {// 前一章
                    playPrevious();

                } else if (intent.getAction().equals(
                        android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if (player != null && playState != 4) {
                        pause();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves to the chapter after the current one. Example: with ids [11, 12, 13] and current 12,
     * currentChapterId becomes 13 before loadChapterAndPlay reads it. At 13, or when the id is not
     * in the list, nothing happens. The completion listener also calls this, so auto-advance stops
     * after the last chapter.
     */
    private void playNext() {
        if (currentCatalog == null || currentCatalog.audio_chapter_dto_list == null) {
            return;
        }
        for (int i = 0; i < currentCatalog.audio_chapter_dto_list.size(); i++) {
            if (currentChapterId == currentCatalog.audio_chapter_dto_list.get(i).id) {
                if (i + 1 < currentCatalog.audio_chapter_dto_list.size()) {
                    currentChapterId = currentCatalog.audio_chapter_dto_list.get(i + 1).id;
                    loadChapterAndPlay();
                }
                return;
            }
        }
    }

    /**
     * Mirrors playNext. With ids [11, 12, 13] and current 12 it loads 11. At the first chapter, or
     * when the id is not found, it does nothing.
     */
    private void playPrevious() {
        if (currentCatalog == null || currentCatalog.audio_chapter_dto_list == null) {
            return;
        }
        for (int i = 0; i < currentCatalog.audio_chapter_dto_list.size(); i++) {
            if (currentChapterId == currentCatalog.audio_chapter_dto_list.get(i).id) {
                if (i > 0) {
                    currentChapterId = currentCatalog.audio_chapter_dto_list.get(i - 1).id;
                    loadChapterAndPlay();
                }
                return;
            }
        }
    }

    /**
     * 进度
     */
    private Timer progressTimer;
    private PlayProgress progressEvent;
    private TimerTask progressTask;

    private void startProgressTimer() {
        // The duration is read once. This is valid because onPrepared is the only caller, so the
        // player is already prepared here.
        final int duration = player.getDuration();
        progressEvent = new PlayProgress();
        progressEvent.duration = duration;
        if (progressTimer == null)
            progressTimer = new Timer();
        // The task runs on the Timer's own thread, so an exception from the player there is caught
        // and printed instead of ending the timer thread. The same PlayProgress object is posted
        // each time, with only position changed.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (isPlaying()) {
                        int position = player.getCurrentPosition();
                        progressEvent.position = position;
                        EventBus.getDefault().post(progressEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First run is immediate, then every 1000 ms. Progress is posted only while isPlaying
        // holds, which means states 3 and 4.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    private IntentFilter intentFilter;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate()");
        super.onCreate();
        // Registering with EventBus is what routes PlayCommand events into onEvent.
        EventBus.getDefault().register(this);
        // The null checks mean the receiver and the call listener are each registered at most once
        // for this instance. The actions match the Intents that showNotification attaches to its
        // buttons.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("pre");
            intentFilter.addAction("play");
            intentFilter.addAction("next");
            intentFilter.addAction("cancle");
            intentFilter.addAction(
                    android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(controlReceiver, intentFilter);
        }
        // Wrapped in try so that a failure to get or listen to telephony leaves the service
        // running without call handling.
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                phoneListener = new PhoneCallListener();
                telephonyManager.listen(phoneListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (intentFilter != null) {
            intentFilter = null;
        }
        // The catalog is static, so clearing it here means a later instance starts with no
        // chapters until one is set again.
        if (currentCatalog != null) {
            currentCatalog = null;
        }
        try {
            unregisterReceiver(controlReceiver);
            // The notification id 1 is the one used by startForeground and updateNotification.
            notificationManager.cancel(1);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (telephonyManager != null) {
            if (phoneListener != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            telephonyManager = null;
        }
        // If unregisterReceiver or cancel threw above (cancel does when showNotification never ran
        // and notificationManager is still null), the unregister in that block was skipped; this
        // separate try makes sure EventBus still lets go of the service.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        stopSelf();
        super.onDestroy();
    }

    /**
     * 处理播放控制事件
     */
    @Subscribe public void onEvent(PlayCommand command) {
        if (command == null) {
            return;
        }
        // Action codes: 0 toggles, 1 goes to the next chapter, 2 to the previous one, 3 plays a
        // given chapter, 4 seeks, 5 reloads the speed, 6 stops, and 7 stores a chapter and path
        // without starting it.
        int action = command.action;
        if (action == 0) {// 播放/暂停
            if (playState == 3) {
                pause();
            } else if (playState == 2 || playState == 1 || playState == 6 || playState == 5) {
                currentPath = command.filePath;
                playMusic(currentPath);
            } else if (playState == 4) {
                play();
            }
        } else if (action == 1) {// 下一章
            playNext();
        } else if (action == 2) {// 前一章
            playPrevious();
        } else if (action == 3) {// 播放指定章节
            // Runs before loadCover on purpose: updateNotification, reached from loadCover's
            // onPostExecute, needs the builder and manager that only showNotification creates.
            showNotification();
            if (!TextUtils.isEmpty(currentBookId) && !TextUtils.isEmpty(command.bookId)) {
                // Same book with a pending resume: the current state is re-posted so the screen
                // can sync, and the player is left as it is. Any other case, including an empty
                // currentBookId or command.bookId, switches to the command's chapter and path.
                if (currentBookId.equals(command.bookId) && hasSession && awaitingResume) {
                    playerStateEvent.state = playState;
                    EventBus.getDefault().post(playerStateEvent);
                    awaitingResume = false;
                } else {
                    currentChapterId = command.chapterId;
                    currentPath = command.filePath;
                    playMusic(currentPath);
                }
            } else {
                currentChapterId = command.chapterId;
                currentPath = command.filePath;
                playMusic(currentPath);
            }
            // The chapter event is posted on both branches, so the screen always learns which
            // chapter is current.
            chapterIndexEvent.chapterId = currentChapterId;
            EventBus.getDefault().post(chapterIndexEvent);
            loadCover();
        } else if (action == 6) {// 停止
            // isPlaying is true only for states 3 and 4, so a stop sent while buffering or idle is
            // ignored.
            if (isPlaying()) {
                stopPlayback();
            }
        } else if (action == 4) {// 拖动进度
            if (isPlaying()) {
                seekTo(command.position);
            }
        } else if (action == 5) {// 倍速
            // The speed is read from ReaderPreference and is applied through the handler. Message
            // 10000 is the value handleMessage matches as 100 * 100.
            playbackSpeed = cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference.getInstance(getApplicationContext()).getSpeed();
            handler.sendEmptyMessage(10000);
        } else if (action == 7) {
            // With a pending resume, the old player is released and state 1 is posted, but nothing
            // new is played. Otherwise only the chapter and path are recorded for a later action 0
            // or 3.
            if (hasSession && awaitingResume) {
                currentPath = command.filePath;
                releasePlayer();
                awaitingResume = false;
            } else {
                currentChapterId = command.chapterId;
                currentPath = command.filePath;
            }
        }
    }


    /**
     * Pauses the player directly for calls, without changing playState or posting events. A
     * chapter that was playing therefore still reads 3 when the call ends, which is what the idle
     * branch checks to resume.
     */
    private class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (player == null) {
                return;
            }
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    // If the chapter was already paused (4), it is paused again and pausedByCall
                    // is set, but the idle branch will not restart it because the state is 4 and
                    // not 3.
                    if (playState != 1) {
                        pausedByCall = true;
                        player.pause();
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (playState != 1) {
                        pausedByCall = true;
                        player.pause();
                    }
                    break;
                //电话结束
                case TelephonyManager.CALL_STATE_IDLE:
                    // 若之前使用了电话暂停了音频，那么此时应该继续播放音频。
                    if (pausedByCall == true && playState == playerStateContinuePlay) {
                        pausedByCall = false;
                        player.start();
                    }
                    break;
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        // No work happens here; all control arrives through EventBus and the registered receiver.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The player is released and nulled before the event fields are filled, so a null catalog
     * suppresses only the state-1 event and the player is still freed. Any exception here is
     * ignored without being printed.
     */
    public void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                playState = 1;
                player = null;
                playerStateEvent.state = playState;
                playerStateEvent.bookId = currentBookId;
                playerStateEvent.cover = currentCatalog.audio_book_dto.cover;
                playerStateEvent.chapterId = currentChapterId;
                EventBus.getDefault().post(playerStateEvent);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the player to idle so setDataSource can follow, and posts state 1. playMusic calls
     * it on a freshly created player, and the error listener calls it after a failure.
     */
    public void resetPlayer() {
        try {
            player.reset();
            if (playState != playerStateInit) {
                playState = playerStateInit;
            }
            playerStateEvent.state = playState;
            playerStateEvent.bookId = currentBookId;
            playerStateEvent.cover = currentCatalog.audio_book_dto.cover;
            playerStateEvent.chapterId = currentChapterId;
            EventBus.getDefault().post(playerStateEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap coverBitmap = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews = null;

    /**
     * 加载通知栏封面
     */
    public void loadCover() {
        // Runs on a background thread and hands the result back on the main thread. That result is
        // stored in coverBitmap and pushed to the notification, so any failure, or a response
        // other than 200, yields null and clears the cover image.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(params[0]);
                    // 通过url的方式可以获得httpurlconnection
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    // 设置请求超时时间
                    urlConnection.setConnectTimeout(6000);
                    // 可以从网络获取图片
                    urlConnection.setDoInput(true);
                    // 不使用缓存
                    urlConnection.setUseCaches(false);
                    // 链接网络
                    urlConnection.connect();
                    // 获取网络访问后对应的相应码
                    // 并判断访问是否成功
                    if (urlConnection.getResponseCode() == 200) {
                        // 如果访问成功,则将图片的流
                        // 转换成bitmap图片
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            // The inner finally closes the stream even if decoding throws, and the
                            // outer finally disconnects either way.
                            return BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } else {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                coverBitmap = bitmap;
                updateNotification(bitmap);
            }

        }.execute(currentCatalog.audio_book_dto.cover);
    }

    /**
     * Builds an ongoing custom-layout notification and makes the service a foreground service
     * under id 1. Each button sends a broadcast whose action controlReceiver listens for. The book
     * name falls back to null when no catalog is loaded, and updateNotification later replaces
     * that text with the chapter name.
     */
    public void showNotification() {
        try {
            notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(2131558512)
                    .setContentTitle("鲤读小说")
                    .setContentText("鲤读小说通知栏");
            // 设置不可清除
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            // 设置是否在锁屏页显示
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // 设置通知分组
            notificationBuilder.setGroup("cn.lannenia.novel notification");
            Intent resultIntent = new Intent(this, AudioPlayActivity.class);
            resultIntent.putExtra("book_id", currentBookId);
            resultIntent.putExtra("chapter_id", currentChapterId);
            // An action based on the current time makes this Intent differ from earlier ones under
            // Intent.filterEquals, so a fresh PendingIntent is made each time instead of an older
            // one being reused.
            resultIntent.setAction("" + System.currentTimeMillis());
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);

            // 通知样式定制
            remoteViews = new RemoteViews(getPackageName(),
                    R.layout.item_notification);
            notificationBuilder.setContent(remoteViews);
            notificationBuilder.setCustomBigContentView(remoteViews);
            remoteViews.setTextViewText(R.id.tv_audio_book_name, currentCatalog != null ? currentCatalog.audio_book_dto.name : null);

            // 设置下一首按钮
            remoteViews.setImageViewResource(R.id.iv_play_next, R.drawable.ic_play_next);
            // All three broadcast PendingIntents use request code 0; their different actions keep
            // them apart.
            Intent nextIntent = new Intent("next");
            PendingIntent pendingIntentPlayNext = PendingIntent
                    .getBroadcast(this, 0, nextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play_next, pendingIntentPlayNext);

            // 设置上一首按钮
            remoteViews.setImageViewResource(R.id.iv_play_previous, R.drawable.ic_last);
            Intent preIntent = new Intent("pre");
            PendingIntent pendingIntentPlayPre = PendingIntent.getBroadcast(this, 0, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play_previous, pendingIntentPlayPre);

            //设置播放/暂停按钮
            remoteViews.setImageViewResource(R.id.iv_play_pause,
                    (playState == playerStateBeginBuffer || playState == playerStateContinuePlay) ? R.drawable.ic_pause : R.drawable.ic_play);
            // The icon chosen above shows pause while buffering (2) or playing (3), and play in
            // every other state.
            Intent playIntent = new Intent("play");
            PendingIntent pendingIntentPlayPause = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, pendingIntentPlayPause);

            // 设置大图
            remoteViews.setImageViewBitmap(R.id.image, coverBitmap);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Running in the foreground keeps playback going while the app's screens are not
            // visible.
            startForeground(1, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        try {
            // An early return keeps a repeated play from re-posting the state or restarting the
            // player.
            if (playState == playerStateContinuePlay) {
                return;
            }
            // The state, the event and the notification are updated before player.start(), so
            // listeners see 3 even when start then throws and the exception is caught.
            playState = playerStateContinuePlay;
            playerStateEvent.state = playState;
            playerStateEvent.bookId = currentBookId;
            playerStateEvent.cover = currentCatalog != null ? currentCatalog.audio_book_dto.cover : null;
            playerStateEvent.chapterId = currentChapterId;
            EventBus.getDefault().post(playerStateEvent);
            updateNotification(coverBitmap);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Acts only in states 3 or 4. After stop the MediaPlayer must be prepared again, so a
        // later toggle in state 5 goes through playMusic with a path, not through play.
        Log.i(TAG, "stopMusic: enter");
        try {
            if (player != null && isPlaying()) {
                playState = playerStateStop;
                playerStateEvent.state = playState;
                playerStateEvent.bookId = currentBookId;
                playerStateEvent.cover = currentCatalog.audio_book_dto.cover;
                playerStateEvent.chapterId = currentChapterId;
                EventBus.getDefault().post(playerStateEvent);

                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停
     */
    public void pause() {
        try {
            // No state guard: callers decide when to pause, and here the state is set to 4 before
            // the player is paused and the event is posted.
            playState = playerStateStopPlay;
            player.pause();
            playerStateEvent.state = playState;
            playerStateEvent.bookId = currentBookId;
            playerStateEvent.cover = currentCatalog.audio_book_dto.cover;
            playerStateEvent.chapterId = currentChapterId;
            EventBus.getDefault().post(playerStateEvent);

            updateNotification(coverBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拖动到某个位置
     *
     * @param time 毫秒
     */
    public void seekTo(int time) {
        // Because isPlaying counts state 4, seeking works while paused as well as while playing.
        if (isPlaying()) {
            player.seekTo(time);
        }
    }

    public boolean isPlaying() {
        // Given the constants below, this is true only when a player exists and the state is 3 or
        // 4.
        if (player != null
                && playState != playerStateInit
                && playState != playerStateBeginBuffer
                && playState != playerStateStop
                && playState != playerStateEndBuffer) {
            return true;
        } else
            return false;

    }

    /**
     * State codes for playState; the transitions are set by playMusic, play, pause, stopPlayback
     * and releasePlayer.
     */
    private static final int playerStateInit = 1; // 初始状态
    private static final int playerStateBeginBuffer = 2;
    private static final int playerStateContinuePlay = 3; // 播放ing
    private static final int playerStateStopPlay = 4; // 暂停播放
    private static final int playerStateStop = 5; // 停止播放
    private static final int playerStateEndBuffer = 6;

    /**
     * 播放指定地址的音频
     *
     * @param path
     */

    public void playMusic(String path) {
        // Releases any earlier player and builds a new one, resets it (posting 1), sets the source
        // and starts asynchronous preparation (posting 2). onPrepared starts the timer and calls
        // play, completion moves to playNext, and errors reset the player.
        Log.i(TAG, "playMusic");
        try {
            if (player != null) {
                // Setting state 1 first makes isPlaying false for the timer thread while the old
                // player is released.
                playState = playerStateInit;
                player.release();
                player = null;
                player = new MediaPlayer();
            } else {
                player = new MediaPlayer();
            }
            resetPlayer();
            player.setDataSource(path);
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setLooping(false);
            playState = playerStateBeginBuffer;
            playerStateEvent.state = playState;
            playerStateEvent.bookId = currentBookId;
            playerStateEvent.cover = currentCatalog != null ? currentCatalog.audio_book_dto.cover : null;
            playerStateEvent.chapterId = currentChapterId;
            EventBus.getDefault().post(playerStateEvent);

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    playNext();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    Log.d(TAG, "OnError - Error code: " + what + " Extra code: "
                            + extra);
                    resetPlayer();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener, which would skip to the next chapter.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    startProgressTimer();
                    play();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlaybackSpeed(float speed) {
        // PlaybackParams exists only from API 23 (M); older devices keep normal speed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            if (player != null
            ) {
                if (player.isPlaying()) {
                    player.setPlaybackParams(player.getPlaybackParams()
                            .setSpeed(speed));
                } else {
                    player.setPlaybackParams(player.getPlaybackParams()
                            .setSpeed(speed));
                    // The pause right after setting the params keeps a player that was not playing
                    // from ending up playing because the speed changed.
                    player.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the text with the chapter name and sets the cover image. It picks ic_pause for
     * state 3 and ic_play otherwise, then re-posts under id 1. notificationManager and
     * notificationBuilder must already exist, so showNotification must have run first.
     */
    private void updateNotification(Bitmap bitmap) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.tv_audio_book_name, getCurrentChapterName());
            remoteViews.setImageViewBitmap(R.id.image, bitmap);
            if (playState != 3) {
                remoteViews.setImageViewResource(2131296730, R.drawable.ic_play);
            } else {
                remoteViews.setImageViewResource(2131296730, R.drawable.ic_pause);
            }
        }
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * service, so speed changes run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100 * 100) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                // A stored speed of 0 is replaced by 0.5 before it is applied.
                if (playbackSpeed == 0) {
                    playbackSpeed = 0.5f;
                }
                setPlaybackSpeed(playbackSpeed);
            }
        }
    };
}
