/*
 * Plays book audio chapters through XmlyPlayer as a foreground service. It is driven by
 * PlayCommand events, by broadcasts from its notification buttons and by the audio-becoming-noisy
 * broadcast. Before commands arrive, setCatalog stores the book, its chapter list and the current
 * chapter in static fields. loadChapter then asks AudioApi whether the current chapter can play
 * and either hands one track to the player or only reports the chapter's pay details. Each state
 * change is posted as a PlayStateEvent or AudioChapterListEvent and redrawn in the notification.
 * Finished PauseEvents, from TimerService or from the completion listener here, pause playback.
 */
package cn.lannenia.wlreader.module.audio.xmly;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.common.event.AudioChapterListEvent;
import cn.lannenia.wlreader.common.event.PauseEvent;
import cn.lannenia.wlreader.common.event.PlayCommand;
import cn.lannenia.wlreader.common.event.PlayStateEvent;
import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.module.audio.media.MediaPlayer2;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;

import com.netease.nim.uikit.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XmlyPlayerService extends BaseService {
    /**
     * Static so that setCatalog can set it before a service instance exists; playNext and
     * playPrevious match it against the ids in the catalog list.
     */
    private static int chapterId;
    private XmlyPlayer player;
    private PlayStateEvent progressEvent = new PlayStateEvent();
    private AudioChapterListEvent chapterEvent = new AudioChapterListEvent();
    private String chapterName;
    private long chapterDuration;
    private static String bookId;
    private List<Track> tracks;
    /**
     * Chapter list and book info set by setCatalog. loadCover, showNotification and the progress
     * posts read audio_book_dto from it, so it must be set before playlist or chapter commands.
     */
    private static AudioCatalogBean.AudioCatalogBeans catalog;
    /**
     * True when the latest setCatalog call named the book that was already stored in bookId.
     */
    private static boolean sameBook;
    /**
     * The process id doubles as the notification id, both for the startForeground call in
     * showNotification and for the cancel in onDestroy.
     */
    public static final int processId = android.os.Process.myPid();
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Bitmap coverBitmap = null;
    private RemoteViews notificationViews = null;
    private PauseEvent stateEvent = new PauseEvent();
    /**
     * Applies the stored playback speed on message 10000, and only on API 23 or higher. A stored
     * speed of 0 is taken as 0.5.
     */
    Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                float speed = ReaderPreference.getInstance(getApplicationContext()).getSpeed();
                if (speed == 0) speed = 0.5f;
                setSpeed(speed);
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d("MusicService", "onCreate()");
        super.onCreate();
        // The service goes foreground right away with a bare notification under id 2147483644;
        // showNotification later posts the full notification under processId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW));
        startForeground(2147483644, new NotificationCompat.Builder(this, "channel_001").setSmallIcon(getApplicationInfo().icon).build());
        player = XmlyPlayer.getInstance(getApplicationContext());
        // On chapter completion the stored timer type decides what follows. Type 5 resets the type
        // to 0 and posts a finished PauseEvent, which this service's own PauseEvent subscriber
        // turns into a pause. Type 6 lowers the type to 5, posts the event with type 6 and still
        // plays the next chapter, so the type-5 stop happens when that chapter ends. Any other
        // type just plays the next chapter.
        player.setOnCompleteListener(new PlayCompleteListener() {
            @Override
            public void onComplete() {
                if (ReaderPreference.getInstance(getApplicationContext()).getTimerType() == 5) {
                    ReaderPreference.getInstance(getApplicationContext()).setTimerType(0);
                    stateEvent.finished = true;
                    stateEvent.type = 5;
                    EventBus.getDefault().post(stateEvent);
                } else if (ReaderPreference.getInstance(getApplicationContext()).getTimerType() == 6) {
                    ReaderPreference.getInstance(getApplicationContext()).setTimerType(5);
                    stateEvent.finished = true;
                    stateEvent.type = 6;
                    EventBus.getDefault().post(stateEvent);
                    playNext();
                } else {
                    playNext();
                }
            }
        });
        // Registration is needed for the PlayCommand and PauseEvent subscribers below.
        EventBus.getDefault().register(this);
        if (intentFilter == null) {
            // Listens for the custom previous, play, next and close actions, plus the system
            // broadcast sent when audio output is about to become noisy, such as headphones being
            // unplugged.
            intentFilter = new IntentFilter();
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.NEXT");
            intentFilter.addAction("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.CANCLE");
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(controlReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("MusicService", "onDestroy()");
        if (intentFilter != null) intentFilter = null;
        // Once the static catalog is cleared, playNext and playPrevious do nothing until
        // setCatalog is called again.
        if (catalog != null) catalog = null;
        try {
            unregisterReceiver(controlReceiver);
            // Removes the notification posted under processId.
            if (notificationManager != null) notificationManager.cancel(processId);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only commands flagged isXmly are handled. Action codes: 0 toggles by player state, 1 plays
     * the next chapter, 2 the previous one, 3 sets a playlist, 4 seeks, 5 applies the stored
     * speed, 7 stores tracks without playing, and 8 loads the given chapter.
     */
    @Subscribe public void onEvent(PlayCommand command) {
        if (command == null || !command.isXmly) return;
        if (command.action == 0) {
            // Action 0 pauses while playing or loading, loads the current chapter when idle, and
            // resumes when paused. When playback has ended, it loads the chapter carried in the
            // command.
            if (player.getState() == MediaPlayer2.STATE_PLAYING
                    || player.getState() == MediaPlayer2.STATE_LOADING) {
                pausePlayback();
            } else if (player.getState() == MediaPlayer2.STATE_IDLE) {
                loadChapter();
                return;
            } else if (player.getState() == MediaPlayer2.STATE_PAUSED) {
                resumePlayback();
                return;
            } else if (player.getState() == MediaPlayer2.STATE_END) {
                chapterId = command.chapterId;
                loadChapter();
                return;
            }
        } else if (command.action == 1) {
            playNext();
        } else if (command.action == 2) {
            playPrevious();
        } else if (command.action == 8) {
            if (command.isXmly) {
                chapterId = command.chapterId;
                loadChapter();
                // After loading, listeners get the chosen chapter with payType -1, and the cover
                // is fetched again for the notification.
                chapterEvent.chapterId = chapterId;
                chapterEvent.payType = -1;
                EventBus.getDefault().post(chapterEvent);
                loadCover();
            }
        } else if (command.action == 3) {
            // Action 3 sets the tracks as given when either book id is empty, or when the
            // command's book differs from the stored one. For the same book, the first command
            // after a same-book setCatalog (needsRefresh still true) only re-posts the player
            // state, so the chapter already playing is kept. Other same-book commands replace both
            // tracks and chapter.
            if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(command.bookId)) {
                tracks = command.tracks;
                setPlaylist(tracks);
            } else if (bookId.equals(command.bookId)) {
                if (sameBook) {
                    if (needsRefresh) {
                        progressEvent.state = player.getState();
                        progressEvent.isXmly = true;
                        EventBus.getDefault().post(progressEvent);
                        needsRefresh = false;
                    } else {
                        tracks = command.tracks;
                        chapterId = command.chapterId;
                        setPlaylist(tracks);
                    }
                } else {
                    tracks = command.tracks;
                    chapterId = command.chapterId;
                    setPlaylist(tracks);
                }
            } else {
                tracks = command.tracks;
                chapterId = command.chapterId;
                setPlaylist(tracks);
            }
            // Every branch of action 3 ends here: the chapter goes to listeners with payType -1,
            // and loadCover starts, which reads the catalog.
            chapterEvent.chapterId = chapterId;
            chapterEvent.payType = -1;
            EventBus.getDefault().post(chapterEvent);
            loadCover();
        } else if (command.action == 4) {
            seekTo(command.position);
        } else if (command.action == 5) {
            speedHandler.sendEmptyMessage(10000);
        } else if (command.action == 7) {
            // Action 7 plays nothing. When setCatalog reported the same book and needsRefresh is
            // still set, the player is released and the current chapterId is kept. Otherwise the
            // command's chapter becomes current.
            if (sameBook) {
                if (needsRefresh) {
                    tracks = command.tracks;
                    releasePlayer();
                    needsRefresh = false;
                } else {
                    chapterId = command.chapterId;
                    tracks = command.tracks;
                }
            } else {
                chapterId = command.chapterId;
                tracks = command.tracks;
            }
        }
    }

    /**
     * Requests the current chapterId of bookId, and the reply's pay_type decides the outcome. With
     * -1, a one-track playlist is built from chapterName and chapterDuration, which playNext and
     * playPrevious take from the catalog. Any other value stops the SDK player and only posts the
     * chapter's price, balance and tips, so listeners can ask for payment. Both paths then post
     * the player state. Failures and empty replies post nothing.
     */
    private void loadChapter() {
        AudioApi.getAudioChapter(getApplicationContext(), bookId, "", chapterId + "", new StateRequestListener() {
            @Override
            public void onStart(Object obj) {

            }

            @Override
            public void onSuccess(Object obj) {
                AudioChapterBean tokenBean = (AudioChapterBean) obj;
                if (tokenBean != null && tokenBean.data != null) {
                    if (tokenBean.data.pay_type == -1) {
                        Track track = new Track();
                        track.setKind("track");
                        track.setTrackTitle(chapterName);
                        // The SDK track is identified by the merchant chapter id from the reply,
                        // not by this app's chapterId.
                        track.setDataId(Long.valueOf(tokenBean.data.merchant_chapter_id));
                        track.setDuration((int) chapterDuration);
                        track.setAuthorized(true);
                        //1已购买
                        if (tokenBean.data.is_paid == 1) {
                            track.setKind("paid_track");
                            track.setPaid(true);
                        } else {
                            track.setPaid(false);
                        }
                        List<Track> list = new ArrayList<>();
                        list.add(track);
                        player.setTracks(list);
                        showNotification();
                        //播放器提示变化通知
                        chapterEvent.chapterId = chapterId;
                        chapterEvent.payType = -1;
                        chapterEvent.filePath = tokenBean.data.file_path;
                        chapterEvent.balance = tokenBean.data.balance;
                        chapterEvent.merchantChapterId = tokenBean.data.merchant_chapter_id;
                        chapterEvent.price = tokenBean.data.price;
                        chapterEvent.tips = tokenBean.data.tips;
                        chapterEvent.id = tokenBean.data.id;
                        chapterEvent.voucherBalance = tokenBean.data.voucher_balance;
                        chapterEvent.payment = tokenBean.data.payment;
                        EventBus.getDefault().post(chapterEvent);
                    } else {
                        XmPlayerManager.getInstance(getApplicationContext()).stop();
                        //播放器提示变化通知
                        chapterEvent.chapterId = chapterId;
                        chapterEvent.payType = tokenBean.data.pay_type;
                        chapterEvent.filePath = tokenBean.data.file_path;
                        chapterEvent.balance = tokenBean.data.balance;
                        chapterEvent.merchantChapterId = tokenBean.data.merchant_chapter_id;
                        chapterEvent.price = tokenBean.data.price;
                        chapterEvent.tips = tokenBean.data.tips;
                        chapterEvent.id = tokenBean.data.id;
                        chapterEvent.voucherBalance = tokenBean.data.voucher_balance;
                        chapterEvent.payment = tokenBean.data.payment;
                        EventBus.getDefault().post(chapterEvent);
                    }
                    progressEvent.state = player.getState();
                    progressEvent.isXmly = true;
                    EventBus.getDefault().post(progressEvent);
                }
            }

            @Override
            public void onFail(Object obj) {

            }
        });
    }

    /**
     * Finds chapterId in the catalog list and loads the entry after it. For example, with ids [11,
     * 12, 13], chapterId 12 loads 13. With chapterId 13, the last entry, or with an id that is not
     * in the list, nothing happens.
     */
    private void playNext() {
        if (catalog != null && catalog.audio_chapter_dto_list != null) {
            for (int i = 0; i < catalog.audio_chapter_dto_list.size(); i++) {
                if (chapterId == catalog.audio_chapter_dto_list.get(i).id) {
                    if (i + 1 < catalog.audio_chapter_dto_list.size()) {
                        chapterId = catalog.audio_chapter_dto_list.get(i + 1).id;
                        chapterName = catalog.audio_chapter_dto_list.get(i + 1).name;
                        chapterDuration = catalog.audio_chapter_dto_list.get(i + 1).duration;
                        loadChapter();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mirror of playNext: with ids [11, 12, 13], chapterId 12 loads 11. The first entry, or an id
     * that is not in the list, loads nothing.
     */
    private void playPrevious() {
        if (catalog != null && catalog.audio_chapter_dto_list != null) {
            for (int i = 0; i < catalog.audio_chapter_dto_list.size(); i++) {
                if (chapterId == catalog.audio_chapter_dto_list.get(i).id) {
                    if (i > 0) {
                        chapterId = catalog.audio_chapter_dto_list.get(i - 1).id;
                        chapterName = catalog.audio_chapter_dto_list.get(i - 1).name;
                        chapterDuration = catalog.audio_chapter_dto_list.get(i - 1).duration;
                        loadChapter();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any exception from release is swallowed, and nothing is reported.
     */
    public void releasePlayer() {
        Log.i("XmlyPlayerService", "mediaplayer release");
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Downloads the book cover from catalog.audio_book_dto.cover on a background thread and then
     * redraws the notification with it. Only a 200 response is decoded. Any other code, a
     * malformed URL or an I/O error yields null, and the notification then shows the app icon.
     */
    public void loadCover() {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(6000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            return BitmapFactory.decodeStream(inputStream);
                        } finally {
                            // The stream is closed even when decoding throws, and the connection
                            // is disconnected in the outer finally.
                            inputStream.close();
                        }
                    }
                    return null;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // onPostExecute runs on the main thread, so the cover field and the notification
                // are updated there.
                coverBitmap = bitmap;
                showNotification();
            }
        }.execute(catalog.audio_book_dto.cover);
    }

    /**
     * Rebuilds the whole notification from the current state each time. It uses a custom view
     * showing the book name, a play button whose image follows the player state, and close,
     * previous and play buttons that send the broadcasts controlReceiver handles. Tapping the body
     * opens SplashActivity with book_id, chapter_id and towhere extras. Any exception is only
     * logged.
     */
    public void showNotification() {
        Log.i("XmlyPlayerService", "mediaplayer showNotification");
        try {
            String channelId = "channel_001";
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "name", NotificationManager.IMPORTANCE_LOW);

                notificationManager.createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setChannelId(channelId)
                        .setSmallIcon(getApplicationContext().getApplicationInfo().icon)
                        .setContentTitle("示例阅读")
                        .setContentText("示例阅读通知栏");
            } else {
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(getApplicationContext().getApplicationInfo().icon)
                        .setContentTitle("示例阅读")
                        .setContentText("示例阅读通知栏");
            }

            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            notificationBuilder.setGroup("cn.lannenia.novel notification");
            Intent start = new Intent(this, SplashActivity.class);
            start.putExtra("book_id", bookId);
            start.putExtra("chapter_id", chapterId);
            start.putExtra("towhere", "AudioPlayActivity");
            // A time-based action keeps each built Intent distinct under Intent equality, so each
            // build gets a PendingIntent that carries the current extras.
            start.setAction(System.currentTimeMillis() + "");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, start, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationViews = new RemoteViews(getPackageName(), 2131427610);
            // Playing and loading both count as running for the play button image.
            if (player.getState() == MediaPlayer2.STATE_PLAYING
                    || player.getState() == MediaPlayer2.STATE_LOADING) {
                notificationViews.setImageViewResource(R.id.play, 2131230917);
            } else {
                notificationViews.setImageViewResource(R.id.play, 2131230916);
            }
            notificationViews.setTextViewText(R.id.text, catalog.audio_book_dto.name);
            notificationViews.setImageViewResource(R.id.close, 2131230915);
            // All three broadcast PendingIntents use request code 0, but their actions differ, so
            // they stay separate.
            PendingIntent nextIntent = PendingIntent.getBroadcast(this, 0, new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.CANCLE"), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.close, nextIntent);
            notificationViews.setImageViewResource(R.id.pre, 2131230914);
            PendingIntent preIntent = PendingIntent.getBroadcast(this, 0, new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE"), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.pre, preIntent);
            PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY"), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.play, playIntent);
            if (coverBitmap != null) {
                notificationViews.setImageViewBitmap(R.id.image, coverBitmap);
            } else {
                notificationViews.setImageViewResource(R.id.image, getApplicationContext().getApplicationInfo().icon);
            }
            notificationBuilder.setContent(notificationViews);

            notificationBuilder.setCustomContentView(notificationViews);
            // On API 21 and 22 startForeground is not called here, so the full notification is not
            // posted on those levels.
            if (android.os.Build.VERSION.SDK_INT <= 20 || android.os.Build.VERSION.SDK_INT >= 23) {
                startForeground(processId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes, posts the new state together with the book, cover and chapter, then redraws the
     * notification's play button. The cover is read from catalog, so catalog must already be set.
     */
    public void resumePlayback() {
        try {
            if (player != null) {
                player.resume();
                progressEvent.state = player.getState();
                progressEvent.bookId = bookId;
                progressEvent.cover = catalog.audio_book_dto.cover;
                progressEvent.chapterId = chapterId;
                progressEvent.isXmly = true;
                EventBus.getDefault().post(progressEvent);
                showNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that prepares the book before play commands. It compares the new book id
     * with the stored bookId to set sameBook; a different or unknown book makes position the
     * current chapterId, while the same book keeps it. It then stores the catalog, takes the book
     * id when present, and sets needsRefresh. Example: with bookId "A", data for "A" gives
     * sameBook true and leaves chapterId alone. Data for "B" gives sameBook false, chapterId =
     * position and bookId "B".
     */
    public static void setCatalog(AudioCatalogBean.AudioCatalogBeans data, int position) {
        if (data != null && data.audio_book_dto != null) {
            if (!TextUtils.isEmpty(data.audio_book_dto.id) && !TextUtils.isEmpty(bookId)) {
                if (bookId.equals(data.audio_book_dto.id)) {
                    sameBook = true;
                } else {
                    sameBook = false;
                    chapterId = position;
                }
            } else {
                sameBook = false;
                chapterId = position;
            }
        } else {
            sameBook = false;
            chapterId = position;
        }
        catalog = data;
        if (data != null && data.audio_book_dto != null) {
            bookId = data.audio_book_dto.id;
        }
        needsRefresh = true;
    }

    /**
     * Hands the tracks to the player, posts its state with book, cover and chapter, and redraws
     * the notification. Exceptions, including an unset catalog, are only logged.
     */
    public void setPlaylist(List<Track> audios) {
        Log.i("XmlyPlayerService", "XmlyPlayer setDataSource");
        try {
            player.setTracks(audios);
            progressEvent.state = player.getState();
            progressEvent.bookId = bookId;
            progressEvent.cover = catalog.audio_book_dto.cover;
            progressEvent.chapterId = chapterId;
            progressEvent.isXmly = true;
            EventBus.getDefault().post(progressEvent);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses, posts the state and redraws the notification. It is used by action 0, by the play
     * and close broadcasts, by audio becoming noisy and by finished PauseEvents.
     */
    public void pausePlayback() {
        Log.i("XmlyPlayerService", "mediaplayer pause");
        try {
            player.pause();
            progressEvent.state = player.getState();
            progressEvent.bookId = bookId;
            progressEvent.cover = catalog.audio_book_dto.cover;
            progressEvent.chapterId = chapterId;
            progressEvent.isXmly = true;
            EventBus.getDefault().post(progressEvent);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reached through speedHandler, which limits it to API 23 and higher.
     */
    private void setSpeed(float speed) {
        Log.i("XmlyPlayerService", "mediaplayer setSpeed");
        player.setSpeed(speed);
    }

    public void seekTo(int position) {
        Log.i("XmlyPlayerService", "mediaplayer seekToPos");
        player.seekTo(position);
    }

    /**
     * Reacts only to finished events, such as the end of TimerService's countdown or the type 5
     * and 6 posts from the completion listener. Per-second ticks carry finished false and are
     * ignored.
     */
    @Subscribe public void onEvent(PauseEvent event) {
        if (event != null && event.finished) {
            pausePlayback();
        }
    }

    private IntentFilter intentFilter;
    /**
     * Set by setCatalog. Cleared by the first same-book action 3 or 7 that sees it set.
     */
    private static boolean needsRefresh;
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这里接收到广播
            Log.d("XmlyPlayerService", "收到广播:" + intent.getAction());
            try {
                // PLAY acts as a toggle: it resumes when paused and pauses while playing or
                // loading. Idle or ended players ignore it.
                if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PLAY")) {
                    if (player.getState() == MediaPlayer2.STATE_PAUSED) {
                        resumePlayback();
                    } else if (player.getState() == MediaPlayer2.STATE_PLAYING
                            || player.getState() == MediaPlayer2.STATE_LOADING) {
                        pausePlayback();
                    }
                } else if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.NEXT")) {
                    playNext();
                } else if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.PRE")) {
                    playPrevious();
                } else if (intent.getAction().equals("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.CANCLE")) {
                    // the notification's close button: playback stops and the service with its notification goes
                    pausePlayback();
                    stopSelf();
                } else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if (player == null) return;
                    if (player.getState() != MediaPlayer2.STATE_PAUSED) pausePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
