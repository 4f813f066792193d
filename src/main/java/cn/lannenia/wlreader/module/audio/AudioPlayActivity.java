/*
 * Runs the audio-book player screen. It loads a book's catalog and the current chapter through
 * AudioApi, then tells the playback services what to do by posting one reused PlayCommand on
 * EventBus. It redraws itself from the PlayProgress, PlayStateEvent, AudioChapterListEvent and
 * PauseEvent events posted back: each subscriber stores its event in a field and queues Handler
 * message 1001, 1002 or 1003, and the handler draws from the stored value on the main thread. The
 * catalog's merchant code decides whether MediaPlayerService or XmlyPlayerService gets the catalog
 * and plays, and playChapter stops the other one. A chapter that is not free opens a
 * BuyChapterDialog, and both a purchase and a watched reward video end in the chapter being
 * requested for playback again.
 */
package cn.lannenia.wlreader.module.audio;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.module.reader.ui.NodataRecomentActivity;
import cn.lannenia.wlreader.common.event.AddToShelfEvent;
import cn.lannenia.wlreader.common.event.AudioChapterListEvent;
import cn.lannenia.wlreader.common.event.PauseEvent;
import cn.lannenia.wlreader.common.event.PlayCommand;
import cn.lannenia.wlreader.common.event.PlayProgress;
import cn.lannenia.wlreader.common.event.PlayStateEvent;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.module.audio.media.MediaPlayer2;
import cn.lannenia.wlreader.module.audio.media.MediaPlayerService;
import cn.lannenia.wlreader.module.audio.media.TimerService;
import cn.lannenia.wlreader.module.audio.xmly.XmlyPlayer;
import cn.lannenia.wlreader.module.audio.xmly.XmlyPlayerService;
import cn.lannenia.wlreader.module.bookself.MessageResender;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.module.reader.ErrorActivity;
import cn.lannenia.wlreader.module.reader.LoginChecker;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.reader.ShareDialog2;
import cn.lannenia.wlreader.module.video.RewardVideoActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.setting.ui.BalanceWithdrawActivity;
import cn.lannenia.wlreader.netunit.bean.AudioBookChapterBean;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;
import cn.lannenia.wlreader.netunit.bean.BookShareInfoBean;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.List;

import org.json.JSONObject;

/**
 * 播放Activity
 */

public class AudioPlayActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Application context taken in onCreate. Preferences, toasts, service setters and API requests
     * use it, while dialogs and screen launches use the activity field below.
     */
    private Context context;
    private Activity activity;

    private RelativeLayout titleBar;
    private CustomETImageView backButton;
    private CustomETImageView shareButton;
    private CustomETImageView bookCover;
    private CustomETImageView circleCover;
    private RelativeLayout discLayout;
    private ObjectAnimator rotateAnimator;
    private TextView bookNameText;
    private TextView chapterNameText;
    private TextView authorText;
    private SeekBar progressBar;
    private LinearLayout addShelfLayout;
    private ImageView shelfIcon;
    private LinearLayout catalogLayout;
    private LinearLayout playModeLayout;
    private ImageView playModeIcon;
    private LinearLayout timerLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private TextView timerText;
    private TextView chapterCountText;
    private TextView shelfHintText;
    private FrameLayout shareContainer;
    /**
     * Values 0 to 3 select the random, desc, asc and single icons in initView and onModeSelected.
     * It is read from ReaderPreference in onCreate, before initView draws the icon, and written
     * back each time the user picks a mode.
     */
    private int playMode = 1;//播放模式

    /**
     * Data part of the last successful catalog response. It stays null until initData succeeds,
     * and every method here that reads chapters returns early or skips its work while it is null.
     */
    private AudioCatalogBean.AudioCatalogBeans catalog;
    private LoadingDialog loadingDialog;
    private XmlyPlayer xmlyPlayer;
    private String bookId;
    /**
     * Id of the chapter shown and played. 0 means unset and is replaced by the first catalog
     * chapter's id in initData and refreshChapterButtons; it is also overwritten by chapter
     * selection and by each AudioChapterListEvent.
     */
    private int chapterId;
    /**
     * Copied from in_shelf of the catalog and set to 1 when addToShelf succeeds. The back button
     * offers the add-to-shelf dialog only while it is not 1.
     */
    private int inShelf = 0; //是否加入书架：0-否，1-是
    /**
     * A single instance is reused for every command. Each post sets only the fields its action
     * needs, so the other fields (bookId, chapterId, isXmly, filePath, tracks) keep whatever an
     * earlier action wrote into them.
     */
    private PlayCommand playCommand = new PlayCommand();
    /**
     * Latest progress and play state from EventBus. The onEvent methods replace these objects and
     * the handler reads them when its message runs, so a message always draws the newest stored
     * event, not the one that queued it.
     */
    private PlayProgress progressEvent = new PlayProgress();
    private PlayStateEvent playState = new PlayStateEvent();
    /**
     * Null until the first AudioChapterListEvent arrives; message 1003 does nothing while it is
     * null.
     */
    private AudioChapterListEvent chapterEvent;
    /**
     * Filled by refreshChapterButtons from the catalog entry whose id equals chapterId, and read
     * by playChapter to title the Track and set its duration.
     */
    private String chapterName = "";
    private long chapterDuration = 0;
    /**
     * Set in initData: true when the catalog's merchant_code is "XMLY". It picks which player
     * service gets the catalog, which branch playChapter takes, and which PlayStateEvents may
     * redraw the play button.
     */
    private boolean isXmly = false;

    /**
     * Holds at most one purchase dialog. Every place that builds a new one first dismisses a
     * showing predecessor and drops the reference, and onDestroy dismisses whatever is left.
     */
    private BuyChapterDialog payDialog = null;

    /**
     * Result of the last successful loadChapter, kept even when its data is null. The play button
     * reads its pay_type to choose between resuming with filePath and fetching the chapter again.
     */
    private AudioChapterBean chapterBean;

    /**
     * file_path of the last chapter that came back with pay_type -1; sent with play actions 0 and
     * 3 on the non-XMLY path.
     */
    private String filePath;

    /**
     * Taken from unlock_amount of the first payment option whenever message 1003 builds a purchase
     * dialog.
     */
    private int unlockAmount;

    //定时显示
    private int timerMinutes;

    /**
     * @param activity 上下文
     * @param bookId   书本ID
     */
    public static void start(Activity activity, String bookId, int chapterId) {
        // The extras "book_id" and "chapter_id" are the keys onCreate and onNewIntent read. A
        // chapterId of 0 makes the screen start at the first chapter of the loaded catalog.
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        activity.startActivity(intent);
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);

        // EventBus registration above runs before any request or service start, so events the
        // services post while the screen loads reach the subscribers; onDestroy undoes it.
        activity = this;
        context = this.getApplicationContext();

        playMode = ReaderPreference.getInstance(context).getPlayMode();

        // bookId may be null if the extra is absent; initData then returns without sending any
        // request and the screen stays empty.
        bookId = getIntent().getStringExtra("book_id");
        chapterId = getIntent().getIntExtra("chapter_id", 0);

        setContentView(R.layout.activity_audio_play);

        // Shared by the catalog and chapter requests; each request's callbacks dismiss it on
        // success and failure.
        loadingDialog = new LoadingDialog(activity, true);

        //加载喜马拉雅SDK
        xmlyPlayer = XmlyPlayer.getInstance(context);
        //启动媒体服务
        Intent service = new Intent(this, MediaPlayerService.class);
        // Both playback services are started when the screen opens: as foreground services from
        // Android O on, as plain services below. playChapter later stops whichever one the loaded
        // book does not use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        Intent service1 = new Intent(this, XmlyPlayerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service1);
        } else {
            startService(service1);
        }

        StatusBarUtil.setStatusBarColor(activity, 0);
        // initView must run before initData, because the request callbacks write into the views it
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from RewardVideoActivity counts. A closed or cancelled video leaves the
        // chapter locked and sends no request.
        if (requestCode == RewardVideoActivity.requestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("audio_id", bookId);
                    obj.put("chapter_id", chapterId);
                    StatisticUtils.onSimpleClick("", "", "", obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Claims the reward first; on success reloadChapter confirms the unlock for the
                // current chapterId and then loads the chapter with autoplay. A failure at either
                // step only shows a toast.
                AudioApi.claimReward(context, new StateRequestListener() {

                    @Override
                    public void onStart(Object params) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        reloadChapter();
                    }

                    @Override
                    public void onFail(Object result) {
                        // onFail may receive null or a BaseData without desc; both fall back to
                        // the fixed network message.
                        BaseData error = (BaseData) result;
                        if (error != null && error.desc != null) {
                            UtilsManager.toast(context, error.desc);
                        } else {
                            UtilsManager.toast(context, "当前网络不可用，请检查网络！");
                        }
                    }
                });
            }
        }

    }

    private void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.bar_title);
        // The title bar's top margin is set to the status bar height so the bar starts below the
        // status bar.
        RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        pr.topMargin = StatusBarUtil.getStatusBarHeight(context);

        shareContainer = (FrameLayout) findViewById(R.id.share_layout);
        timerText = (TextView) findViewById(R.id.timer_txt);
        backButton = (CustomETImageView) findViewById(R.id.btn_back);
        chapterCountText = (TextView) findViewById(R.id.chapter_count_txt);
        shelfHintText = (TextView) findViewById(R.id.shelf_hint_txt);
        backButton.setOnClickListener(this);
        shareButton = (CustomETImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        bookCover = (CustomETImageView) findViewById(R.id.img_cover);

        circleCover = (CustomETImageView) findViewById(R.id.img_circle_cover);
        circleCover.setShape(ETImageView.ImageShape.CIRCLE); ///设置成圆形图片

        discLayout = (RelativeLayout) findViewById(R.id.layout_disc);
        circleCover.setOnClickListener(this);
        // Rotates the disc one full turn every 20000 ms at constant speed, with no end. It starts
        // spinning here, message 1002 pauses or resumes it with the play state, and onDestroy
        // cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(discLayout, "rotation", 0f, 360f);
        rotateAnimator.setDuration(20000);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimator.setInterpolator(interpolator);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();

        bookNameText = (TextView) findViewById(R.id.txt_book_name);
        chapterNameText = (TextView) findViewById(R.id.txt_chapter_name);
        authorText = (TextView) findViewById(R.id.txt_author_name);

        progressBar = (SeekBar) findViewById(R.id.sb_play_progress);
        progressBar.setProgress(0);

        addShelfLayout = (LinearLayout) findViewById(R.id.layout_add_shelf);
        addShelfLayout.setOnClickListener(this);
        shelfIcon = (ImageView) findViewById(R.id.icon_add_shelf);

        catalogLayout = (LinearLayout) findViewById(R.id.layout_catalog);
        catalogLayout.setOnClickListener(this);

        playModeIcon = (ImageView) findViewById(R.id.icon_play_mode);
        playModeLayout = (LinearLayout) findViewById(R.id.layout_play_mode);
        // A playMode outside 0 to 3 leaves the layout's default icon in place.
        if (playMode == 0) {
            playModeIcon.setImageResource(R.drawable.ic_play_random);
        } else if (playMode == 1) {
            playModeIcon.setImageResource(R.drawable.ic_play_desc);
        } else if (playMode == 2) {
            playModeIcon.setImageResource(R.drawable.ic_play_asc);
        } else if (playMode == 3) {
            playModeIcon.setImageResource(R.drawable.ic_play_single);
        }
        playModeLayout.setOnClickListener(this);

        timerLayout = (LinearLayout) findViewById(R.id.layout_timer);
        timerLayout.setOnClickListener(this);
        currentTimeText = (TextView) findViewById(R.id.txt_progress_left);
        currentTimeText.setText("00:00");
        totalTimeText = (TextView) findViewById(R.id.txt_progress_right);
        totalTimeText.setText("00:00");

        previousButton = (ImageView) findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        // The first icon follows the night setting; from then on message 1002 swaps it as the play
        // state changes.
        if (ReaderPreference.getInstance(context).getIsNight()) {
            playButton.setImageResource(R.drawable.ic_play_night);
        } else {
            playButton.setImageResource(R.drawable.ic_play_day);
        }
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the thumb is released. Action 4 carries the SeekBar
            // progress, which message 1001 keeps in the same units as the duration and position of
            // PlayProgress.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playCommand.action = 4;
                playCommand.position = seekBar.getProgress();
                playCommand.isXmly = isXmly;
                EventBus.getDefault().post(playCommand);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                // With no book loaded there is nothing to add to the shelf, so back works as
                // usual.
                if (catalog == null || catalog.audio_book_dto == null) {
                    onBackPressed();
                } else {
                    if (inShelf == 1) {
                        onBackPressed();
                    } else {
                        // Both answers close the screen. ok also sends the shelf request, which
                        // completes asynchronously after finish() has been called.
                        CancelOrOkDialog dialog = new CancelOrOkDialog(activity, "加入书架，方便下次播放", "", "", "") {
                            @Override
                            public void ok() {
                                super.ok();
                                if (catalog != null && catalog.audio_book_dto != null) {
                                    addToShelf(catalog.audio_book_dto.id + "");
                                    StatisticUtils.onSimpleClick("", "", "", "");
                                }

                                dismiss();

                                finish();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                dismiss();

                                finish();
                            }
                        };
                        dialog.show();
                        StatisticUtils.onSimpleClick("70015", "-1008", "", "");
                    }
                }
                break;
            case R.id.btn_share://分享
                shareBook();
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.layout_add_shelf://加入书架
                // Uses bookId from the intent, while the back-button dialog uses the id from the
                // catalog's book.
                addToShelf(bookId);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("", "", "", obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_catalog://目录
                // Opens nothing until the catalog has at least a book or a chapter list.
                if (catalog == null || (catalog.audio_book_dto == null && catalog.audio_chapter_dto_list == null)) {
                    return;
                }
                //设置锁定
                if (catalog != null && catalog.audio_book_dto != null && catalog.audio_chapter_dto_list != null) {
                    markLockedChapters();
                }
                ChapterListDialog dialog = new ChapterListDialog(activity, catalog.audio_chapter_dto_list, chapterId) {
                    @Override
                    public void onChapterSelected(AudioBookChapterBean bean) {
                        // The title changes at once; action 8 then asks the service to play
                        // chapterId of bookId, and the next AudioChapterListEvent or play state
                        // brings the rest of the screen in line.
                        chapterId = bean.id;
                        chapterName = bean.name;
                        chapterNameText.setText(chapterName);

                        //播放选中的章节
                        playCommand.action = 8;
                        playCommand.isXmly = isXmly;
                        playCommand.chapterId = chapterId;
                        playCommand.bookId = bookId;
                        EventBus.getDefault().post(playCommand);

                        dismiss();
                    }
                };
                dialog.show();
                break;
            case R.id.layout_play_mode://播放模式
                PlayModeDialog modeDialog = new PlayModeDialog(activity, true, playMode) {
                    @Override
                    public void onModeSelected(int mode) {
                        // A mode outside 0 to 3 changes neither playMode nor the icon, but the
                        // unchanged playMode is still saved and sent.
                        if (mode == 0) {
                            playMode = 0;
                            playModeIcon.setImageResource(R.drawable.ic_play_random);
                        } else if (mode == 1) {
                            playMode = 1;
                            playModeIcon.setImageResource(R.drawable.ic_play_desc);
                        } else if (mode == 2) {
                            playMode = 2;
                            playModeIcon.setImageResource(R.drawable.ic_play_asc);
                        } else if (mode == 3) {
                            playMode = 3;
                            playModeIcon.setImageResource(R.drawable.ic_play_single);
                        }

                        // The mode is saved before action 5 is posted, so the preference and the
                        // service receive the same value.
                        ReaderPreference.getInstance(context).setPlayMode(playMode);

                        //告诉Service
                        playCommand.action = 5;
                        playCommand.isXmly = isXmly;
                        playCommand.playMode = playMode;
                        EventBus.getDefault().post(playCommand);

                        dismiss();
                    }
                };
                modeDialog.show();
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.layout_timer://定时播放
                // The dialog opens on the saved timer type. onTimerSelected receives a choice
                // index, not minutes: 1, 2 and 3 become 10, 30 and 60, 0 clears the timer, and 5
                // and 6 are stored as they are. Each of these branches stores the type and then
                // starts TimerService with an intent that has no extras. Any other index only
                // dismisses the dialog.
                SleepTimerDialog timerDialog = new SleepTimerDialog(activity, true, ReaderPreference.getInstance(context).getTimerType()) {
                    @Override
                    public void onTimerSelected(int minutes) {
                        Intent intent = new Intent(activity, TimerService.class);

                        // Choice 0 stores type 0, sets timerMinutes to 0 and clears the countdown
                        // text.
                        if (minutes == 0) {
                            timerMinutes = 0;

                            ReaderPreference.getInstance(context).setTimerType(0);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            timerText.setText("");
                        } else if (minutes == 1) {
                            timerMinutes = 10;

                            ReaderPreference.getInstance(context).setTimerType(10);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("audio_id", bookId);
                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (minutes == 2) {
                            timerMinutes = 30;

                            ReaderPreference.getInstance(context).setTimerType(30);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("audio_id", bookId);
                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (minutes == 3) {
                            timerMinutes = 60;

                            ReaderPreference.getInstance(context).setTimerType(60);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("audio_id", bookId);
                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (minutes == 5) {
                            ReaderPreference.getInstance(context).setTimerType(5);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            timerText.setText("");
                        } else if (minutes == 6) {
                            ReaderPreference.getInstance(context).setTimerType(6);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            timerText.setText("");
                        }

                        dismiss();
                    }
                };
                timerDialog.show();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("", "", "", obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_circle_cover:
            case R.id.btn_play://播放或暂停
                // The play, next and previous controls do nothing while no user is logged in.
                if (LoginChecker.isLoggedIn()) {
                    // A chapter already loaded as playable (pay_type -1) gets action 0 with its
                    // filePath. Anything else, including no chapter loaded yet, goes back through
                    // loadChapter, which either shows a purchase dialog or starts playback.
                    if (chapterBean != null && chapterBean.data != null && chapterBean.data.pay_type == -1) {
                        //播放状态
                        playCommand.action = 0;
                        playCommand.filePath = filePath;
                        playCommand.isXmly = isXmly;
                        EventBus.getDefault().post(playCommand);
                    } else {
                        loadChapter(true);
                    }
                }
                break;
            case R.id.btn_next://下一章
                if (LoginChecker.isLoggedIn()) {
                    // Next and previous set only the action, so these commands carry the bookId,
                    // chapterId and isXmly left by the last command that set them.
                    playCommand.action = 1;
                    EventBus.getDefault().post(playCommand);
                }
                break;
            case R.id.btn_previous://上一章
                if (LoginChecker.isLoggedIn()) {
                    playCommand.action = 2;
                    EventBus.getDefault().post(playCommand);
                }
                break;
        }
    }

    /**
     * 处理播放进度、播放状态和章节状态的变化
     */
    Handler handler = new Handler() {
        // Messages come from the onEvent subscribers further down; each case reads the field its
        // event was stored in, not msg.obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1001 enables the SeekBar and copies duration, position and buffered amount into
                // max, progress and secondary progress; formatTime reads the same values as
                // milliseconds for the two time labels.
                case 1001:
                    progressBar.setEnabled(true);
                    progressBar.setMax((int) progressEvent.duration);
                    progressBar.setProgress((int) progressEvent.position);
                    progressBar.setSecondaryProgress((int) progressEvent.buffered);

                    totalTimeText.setText(formatTime(progressEvent.duration));
                    currentTimeText.setText(formatTime(progressEvent.position));
                    break;
                case 1002://播放状态发生变化
                    // IDLE and PAUSED show the day or night play icon and stop the disc; LOADING
                    // and PLAYING show the pause icon and spin it. Any other state changes
                    // nothing.
                    if (playState.state == MediaPlayer2.STATE_IDLE) {
                        if (ReaderPreference.getInstance(context).getIsNight()) {
                            playButton.setImageResource(R.drawable.ic_play_night);
                        } else {
                            playButton.setImageResource(R.drawable.ic_play_day);
                        }
                        rotateAnimator.pause();
                    } else if (playState.state == MediaPlayer2.STATE_LOADING) {
                        playButton.setImageResource(R.drawable.ic_pause_night);
                        rotateAnimator.resume();
                    } else if (playState.state == MediaPlayer2.STATE_PLAYING) {
                        playButton.setImageResource(R.drawable.ic_pause_night);
                        rotateAnimator.resume();
                    } else if (playState.state == MediaPlayer2.STATE_PAUSED) {
                        if (ReaderPreference.getInstance(context).getIsNight()) {
                            playButton.setImageResource(R.drawable.ic_play_night);
                        } else {
                            playButton.setImageResource(R.drawable.ic_play_day);
                        }
                        rotateAnimator.pause();
                    } else if (playState.state == MediaPlayer2.STATE_END) {
                        // END resets both labels and the bars and disables the SeekBar, which
                        // stays disabled until the next 1001 enables it.
                        playButton.setImageResource(R.drawable.ic_play_night);
                        totalTimeText.setText("00:00");
                        currentTimeText.setText("00:00");
                        progressBar.setProgress(0);
                        progressBar.setSecondaryProgress(0);
                        progressBar.setEnabled(false);

                        rotateAnimator.pause();
                    }
                    break;
                case 1003://章节，权限等播放状态发生变化
                    // 1003 moves chapterId to the event's chapter, so buttons and title match what
                    // the service is on. payType -1 only refreshes; payType 1 and 0 also open a
                    // whole-book or a per-chapter purchase dialog.
                    if (chapterEvent != null) {
                        chapterId = chapterEvent.chapterId;
                        if (chapterEvent.payType == -1) {
                            refreshChapterButtons();
                        } else {
                            refreshChapterButtons();

                            // Whole-book purchase needs at least one payment option; without one
                            // the message ends with the buttons refreshed and no dialog.
                            if (chapterEvent.payType == 1) {
                                //按整本付费
                                if (chapterEvent.payment == null || chapterEvent.payment.size() == 0) {
                                    return;
                                }
                                unlockAmount = chapterEvent.payment.get(0).unlock_amount;
                                if (payDialog != null && payDialog.isShowing()) {
                                    payDialog.dismiss();
                                    payDialog = null;
                                }
                                // The 1 passed here marks the whole-book dialog; its price,
                                // balances and payment options come from the event, not from
                                // chapterBean.
                                payDialog = new BuyChapterDialog(activity, chapterEvent.price, 1, chapterEvent.balance, chapterEvent.voucherBalance, chapterEvent.payment) {
                                    @Override
                                    public void onRecharge() {
                                        // Login mode "native" opens the in-app balance screen. Any
                                        // other mode, null included, opens the recharge page in
                                        // WebViewActivity with the channel appended as the from
                                        // parameter, followed by the package parameter.
                                        if (AccountPreference.getInstance(context).getLoginMode() != null && "native".equals(AccountPreference.getInstance(context).getLoginMode())) {
                                            BalanceWithdrawActivity.start(activity);
                                        } else {
                                            String rechargeUrl = UrlBuilder.buildUrl(context, "https://static.books.example/static/rechargeCenter/0");
                                            rechargeUrl += "from=" + ChannelUtil.getChannel(context);
                                            rechargeUrl += "&wlnovel_pkg=cn.lannenia.novel";
                                            WebViewActivity.open(activity, rechargeUrl);
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onPay(String prizeId) {
                                        // Buys the whole book: purchaseChapter sends bookId with
                                        // type "buy_book", and on success replays the current
                                        // chapter.
                                        purchaseChapter(bookId + "", "buy_book", prizeId);
                                        if ("COIN".equals(prizeId)) {
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("audio_id", bookId);
                                                obj.put("chapter_id", chapterId);
                                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("audio_id", bookId);
                                                obj.put("chapter_id", chapterId);
                                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        dismiss();
                                        StatisticUtils.onSimpleClick("", "", "", "");
                                    }
                                };
                                payDialog.show();
                            } else if (chapterEvent.payType == 0) {
                                unlockAmount = chapterEvent.payment.get(0).unlock_amount;
                                if (payDialog != null && payDialog.isShowing()) {
                                    payDialog.dismiss();
                                    payDialog = null;
                                }
                                // The 0 passed here marks the per-chapter dialog, with values
                                // taken from the event.
                                payDialog = new BuyChapterDialog(activity, chapterEvent.price, 0, chapterEvent.balance, chapterEvent.voucherBalance, chapterEvent.payment) {
                                    @Override
                                    public void onRecharge() {
                                        if (AccountPreference.getInstance(context).getLoginMode() != null && "native".equals(AccountPreference.getInstance(context).getLoginMode())) {
                                            BalanceWithdrawActivity.start(activity);
                                        } else {
                                            String rechargeUrl = UrlBuilder.buildUrl(context, "https://static.books.example/static/rechargeCenter/0");
                                            rechargeUrl += "from=" + ChannelUtil.getChannel(context);
                                            rechargeUrl += "&wlnovel_pkg=cn.lannenia.novel";
                                            WebViewActivity.open(activity, rechargeUrl);
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onPay(String prizeId) {
                                        // Buys only the current chapter with type "buy_chapter";
                                        // the dialog is dismissed right after the request is sent,
                                        // before its result arrives.
                                        purchaseChapter(chapterId + "", "buy_chapter", prizeId);
                                        dismiss();
                                        if ("COIN".equals(prizeId)) {
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("audio_id", bookId);
                                                obj.put("chapter_id", chapterId);
                                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("audio_id", bookId);
                                                obj.put("chapter_id", chapterId);
                                                StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                if (payDialog.isShowing()) {
                                    payDialog.dismiss();
                                } else {
                                    payDialog.show();
                                }
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("audio_id", chapterEvent.bookId);
                                    obj.put("chapter_id", chapterEvent.chapterId);
                                    StatisticUtils.onSimpleClick("70015", "-1004", "", obj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view and click events are reported on every resume, not only on the first.
        StatisticUtils.onSimplePageView("70015", "-1", "", "");

        try {
            JSONObject obj = new JSONObject();
            obj.put("audio_id", bookId);
            StatisticUtils.onSimpleClick("70015", "-1002", "", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticUtils.onSimpleClick("70015", "-1009", "", "");
        StatisticUtils.onSimpleClick("70015", "-1003", "", "");
    }

    @Override
    protected void onDestroy() {
        // The purchase dialog is dismissed before super.onDestroy so its window is not left
        // attached to the destroyed Activity.
        if (payDialog != null) {
            payDialog.dismiss();
        }

        super.onDestroy();

        //注销事件总线
        EventBus.getDefault().unregister(this);

        // Cancelling stops the endless rotation; pause in message 1002 only halts it.
        rotateAnimator.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onNewIntent", "AudioPlayActivity");

        String id = intent.getStringExtra("book_id");
        // A new intent for the same book, or one without book_id, keeps the current screen. A
        // different book reloads the catalog with the new chapter_id, and an absent chapter_id (0)
        // starts at its first chapter.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(bookId) && !id.equals(bookId)) {
            bookId = id;
            chapterId = intent.getIntExtra("chapter_id", 0);
            initData();
        }
    }

    /**
     * 加载分集信息
     */
    private void initData() {
        // Loads the book's catalog, fills the header, picks the player service and then loads the
        // current chapter; without a bookId no request is made.
        if (bookId == null) {
            return;
        }

        AudioApi.getAudioCatalog(context, bookId, new StateRequestListener() {
            @Override
            public void onStart(Object params) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                AudioCatalogBean tempCatalog = (AudioCatalogBean) result;
                if (tempCatalog != null && tempCatalog.data != null) {
                    catalog = tempCatalog.data;
                    if (catalog.audio_book_dto != null) {
                        // Both covers show the default image while loading or when the cover is
                        // missing.
                        circleCover.load(catalog.audio_book_dto.cover, R.drawable.ic_cover_default);
                        bookCover.load(catalog.audio_book_dto.cover, R.drawable.ic_cover_default);
                        bookNameText.setText(catalog.audio_book_dto.name);
                        // The author line is merchant_name, plus counter_reader_desc after three
                        // spaces when that is present; the "" + concatenation turns a null name
                        // into the text "null".
                        if (TextUtils.isEmpty(catalog.audio_book_dto.counter_reader_desc)) {
                            authorText.setText("" + catalog.audio_book_dto.merchant_name);
                        } else {
                            authorText.setText("" + catalog.audio_book_dto.merchant_name + "   " + catalog.audio_book_dto.counter_reader_desc);
                        }

                        // Shelf state decides whether the add-to-shelf button shows and whether
                        // back asks before leaving.
                        inShelf = catalog.audio_book_dto.in_shelf;
                        if (inShelf == 1) {
                            addShelfLayout.setVisibility(View.GONE);
                        } else {
                            addShelfLayout.setVisibility(View.VISIBLE);
                        }

                        if (catalog.audio_chapter_dto_list != null) {
                            // An unset chapter becomes the first listed one: with chapter ids 101
                            // and 102 and chapterId 0, chapterId becomes 101. An empty list leaves
                            // 0.
                            if (chapterId == 0 && catalog.audio_chapter_dto_list.size() > 0) {
                                chapterId = catalog.audio_chapter_dto_list.get(0).id;
                            }
                            // Shows the title of the matching chapter; if no entry matches, the
                            // title keeps its previous text.
                            for (int k = 0; k < catalog.audio_chapter_dto_list.size(); k++) {
                                if (chapterId == catalog.audio_chapter_dto_list.get(k).id) {
                                    chapterNameText.setText(catalog.audio_chapter_dto_list.get(k).name);
                                }
                            }
                            // The count is the size of the chapter list, not the largest id or
                            // section.
                            chapterCountText.setText(catalog.audio_chapter_dto_list.size() + "");

                            // merchant_code "XMLY" sends the catalog and chapterId to
                            // XmlyPlayerService; any other or empty code sends it to
                            // MediaPlayerService. isXmly is set before loadChapter because
                            // playChapter branches on it.
                            if (!TextUtils.isEmpty(catalog.audio_book_dto.merchant_code)) {
                                if ("XMLY".equals(catalog.audio_book_dto.merchant_code)) {
                                    isXmly = true;

                                    //设置播放列表
                                    XmlyPlayerService.setCatalog(catalog, chapterId);
                                } else {
                                    MediaPlayerService.setCatalog(catalog, chapterId);
                                    isXmly = false;
                                }
                            } else {
                                MediaPlayerService.setCatalog(catalog, chapterId);
                                isXmly = false;
                            }

                            //加载播放章节
                            loadChapter(true);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                loadingDialog.dismiss();
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    // Status 7000 with a description redirects to NodataRecomentActivity and
                    // closes this screen; other described errors only toast. A failure without a
                    // description opens ErrorActivity and closes.
                    if (error.status == 7000) {
                        NodataRecomentActivity.start(activity, bookId, "audio", "70008");
                        activity.finish();
                    } else {
                        UtilsManager.toast(context, error.desc);
                    }
                } else {
                    ErrorActivity.start(activity);
                    finish();
                }
            }
        });
    }

    /**
     * 加载当前章节(需要先有Catalog)
     */
    private void loadChapter(final boolean autoPlay) {
        // Fetches chapterId of bookId and acts on its pay_type. It relies on the catalog:
        // playChapter returns early without one, and refreshChapterButtons takes names and
        // durations from it.
        AudioApi.getAudioChapter(context, bookId, "", chapterId + "", new StateRequestListener() {
            @Override
            public void onStart(Object params) {
                //显示加载动画
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Dismissed on every success, before the result is checked.
                loadingDialog.dismiss();

                // Stored even when data is null, so a later play tap fetches the chapter again.
                chapterBean = (AudioChapterBean) result;
                if (chapterBean != null && chapterBean.data != null) {
                    //判断是否可以播放
                    if (chapterBean.data.pay_type == -1) {
                        // pay_type -1 is playable: the file path is kept and playChapter receives
                        // merchant_chapter_id, which only the XMLY path uses as the Track id. 0
                        // opens a per-chapter dialog and 1 a whole-book dialog; any other value
                        // shows nothing.
                        filePath = chapterBean.data.file_path;

                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("audio_id", bookId);
                            obj.put("chapter_id", chapterId);
                            StatisticUtils.onSimpleClick("70015", "-1001", "", obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //尝试播放当前章节
                        playChapter(chapterBean.data.merchant_chapter_id, autoPlay);
                    } else if (chapterBean.data.pay_type == 0) {
                        //按章购买
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.dismiss();
                            payDialog = null;
                        }
                        // Per-chapter dialog built from the chapter response itself: its price,
                        // balance, voucher balance and payment options.
                        payDialog = new BuyChapterDialog(activity, chapterBean.data.price, 0, chapterBean.data.balance, chapterBean.data.voucher_balance, chapterBean.data.payment) {
                            @Override
                            public void onRecharge() {
                                if (AccountPreference.getInstance(context).getLoginMode() != null && "native".equals(AccountPreference.getInstance(context).getLoginMode())) {
                                    BalanceWithdrawActivity.start(activity);
                                } else {
                                    String rechargeUrl = UrlBuilder.buildUrl(context, "https://static.books.example/static/rechargeCenter/0");
                                    rechargeUrl += "from=" + ChannelUtil.getChannel(context);
                                    rechargeUrl += "&wlnovel_pkg=cn.lannenia.novel";
                                    WebViewActivity.open(activity, rechargeUrl);
                                }
                                dismiss();
                            }

                            @Override
                            public void onPay(String prizeId) {
                                // Buys the current chapterId with "buy_chapter" and closes the
                                // dialog without waiting for the result.
                                purchaseChapter(chapterId + "", "buy_chapter", prizeId);
                                dismiss();

                                if ("COIN".equals(prizeId)) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("audio_id", bookId);
                                        obj.put("chapter_id", chapterId);
                                        StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("audio_id", bookId);
                                        obj.put("chapter_id", chapterId);
                                        StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        payDialog.show();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("audio_id", bookId);
                            obj.put("chapter_id", chapterId);
                            StatisticUtils.onSimpleClick("70015", "-1004", "", obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (chapterBean.data.pay_type == 1) {
                        //按整本购买
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.dismiss();
                            payDialog = null;
                        }
                        // Whole-book dialog built from the same chapter response; the 1 selects
                        // the whole-book form.
                        payDialog = new BuyChapterDialog(activity, chapterBean.data.price, 1, chapterBean.data.balance, chapterBean.data.voucher_balance, chapterBean.data.payment) {
                            @Override
                            public void onRecharge() {
                                if (AccountPreference.getInstance(context).getLoginMode() != null && "native".equals(AccountPreference.getInstance(context).getLoginMode())) {
                                    BalanceWithdrawActivity.start(activity);
                                } else {
                                    String rechargeUrl = UrlBuilder.buildUrl(context, "https://static.books.example/static/rechargeCenter/0");
                                    rechargeUrl += "from=" + ChannelUtil.getChannel(context);
                                    rechargeUrl += "&wlnovel_pkg=cn.lannenia.novel";
                                    WebViewActivity.open(activity, rechargeUrl);
                                }
                                dismiss();
                            }

                            @Override
                            public void onPay(String prizeId) {
                                // Buys the whole book by bookId with "buy_book".
                                purchaseChapter(bookId + "", "buy_book", prizeId);
                                dismiss();
                                if ("COIN".equals(prizeId)) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("audio_id", bookId);
                                        obj.put("chapter_id", chapterId);
                                        StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("audio_id", bookId);
                                        obj.put("chapter_id", chapterId);
                                        StatisticUtils.onSimpleClick("", "", "", obj.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        payDialog.show();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("audio_id", bookId);
                            obj.put("chapter_id", chapterId);
                            StatisticUtils.onSimpleClick("70015", "-1004", "", obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                // onFail may get null or a BaseData without desc; both fall back to the fixed
                // message.
                loadingDialog.dismiss();
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "当前网络不好，请稍后重试");
                }
            }
        });
    }

    private void shareBook() {
        // Fetches share info for the book as type "audio"; onFail is empty, so a failed request
        // simply shows no dialog.
        BookNetUnit.getShareInfo(context, bookId, "audio", new StateRequestListener() {
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onSuccess(Object result) {
                BookShareInfoBean shareInfo = (BookShareInfoBean) result;
                //显示分享对话框
                ShareDialog2 dialog = new ShareDialog2(activity, shareInfo, chapterId + "", "audio");
                // The listener reports the share once the user shares from the dialog, using the
                // info that was fetched above.
                dialog.setShareListener(new ShareDialog2.ShareDialogListener() {
                    @Override
                    public void onShare() {
                        //上报分享信息
                        ShareCompatBean shareCompatBean = new ShareCompatBean();
                        shareCompatBean.itemId = bookId;
                        // Author falls back to the announcer when the author is empty or null.
                        if (!TextUtils.isEmpty(shareInfo.data.author)) {
                            shareCompatBean.ItemAuthor = shareInfo.data.author;
                        } else {
                            shareCompatBean.ItemAuthor = shareInfo.data.announcer;
                        }
                        shareCompatBean.ItemCover = shareInfo.data.cover;
                        shareCompatBean.ItemName = shareInfo.data.display_name;
                        shareCompatBean.read_chapter_id = chapterId + "";
                        shareCompatBean.ItemType = "audio";
                        // The report is sent with shareContainer, the layout found in initView.
                        MessageResender messageResender = new MessageResender(shareCompatBean, activity, shareContainer);
                        messageResender.send();

                        StatisticUtils.onSimpleClick("", "", "", "");
                    }
                });
                dialog.show();
            }

            @Override
            public void onFail(Object result) {

            }
        });
    }

    /**
     * 添加书籍到书架
     */
    public void addToShelf(String bookId) {
        // The parameter shadows the bookId field, so callers choose which id is added: the back
        // dialog passes the catalog's id and the shelf button the intent's id.
        BookNetUnit.addBookShelf(context, bookId, "", "audio", new StateRequestListener() {
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onSuccess(Object result) {
                UtilsManager.toast(context, "添加书架成功");
                // Posts AddToShelfEvent for other subscribers, and sets inShelf to 1 so the back
                // button no longer asks.
                EventBus.getDefault().post(new AddToShelfEvent());
                inShelf = 1;
                shelfIcon.setImageResource(R.drawable.ic_add_shelf_day);
                shelfHintText.setText("");
            }

            @Override
            public void onFail(Object result) {
                // Falls back to a fixed toast when no description comes back.
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }
        });
    }

    /**
     * 标记所有锁定的章节
     */
    private void markLockedChapters() {
        // Sets isLock on each catalog chapter from the book's free_sections. Everything runs
        // inside one try, so a part of free_sections that is not a number stops the marking, and
        // chapters not yet reached keep their earlier flags.
        try {
            if (catalog == null || catalog.audio_book_dto == null || catalog.audio_book_dto.free_sections == null) {
                return;
            }
            // A book with pay_type -1 changes no flags.
            if (catalog.audio_book_dto.pay_type == -1) {
                return;
            } else {
                if (!TextUtils.isEmpty(catalog.audio_book_dto.free_sections)) {
                    // free_sections is a comma-separated list of section numbers; parts are not
                    // trimmed, so "1, 2" fails to parse at " 2".
                    String[] sections = catalog.audio_book_dto.free_sections.split(",");
                    // The inner loop sets isLock to true at each non-matching section and to
                    // false, then breaks, at a match. The net result is that a chapter is unlocked
                    // only if its section is listed: with "1,2,3", section 2 ends unlocked and
                    // section 5 ends locked.
                    for (int j = 0; j < catalog.audio_chapter_dto_list.size(); j++) {
                        for (int i = 0; i < sections.length; i++) {
                            if (Integer.parseInt(sections[i]) == catalog.audio_chapter_dto_list.get(j).section) {
                                catalog.audio_chapter_dto_list.get(j).isLock = false;
                                break;
                            }
                            catalog.audio_chapter_dto_list.get(j).isLock = true;
                        }
                    }
                } else {
                    // Empty free_sections locks every chapter.
                    for (int i = 0; i < catalog.audio_chapter_dto_list.size(); i++) {
                        catalog.audio_chapter_dto_list.get(i).isLock = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取播放进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PlayProgress event) {
        // Each progress event queues its own 1001 message and none are removed, so several queued
        // messages all draw the latest stored progress.
        progressEvent = event;

        handler.sendEmptyMessage(1001);
    }

    /**
     * 获取播放状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PlayStateEvent event) {
        if (event != null) {
            // The state is stored even when it comes from the other player type, but only a state
            // whose isXmly matches the current book redraws the button and disc.
            playState = event;
            if (isXmly == event.isXmly) {
                Log.d("", "" + event.state);
                handler.sendEmptyMessage(1002);
            }
        }
    }

    /**
     * 章节及付费状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(AudioChapterListEvent event) {
        chapterEvent = event;
        // A pending 1003 is removed before a new one is queued, so a burst of chapter events is
        // handled once, using the last event.
        handler.removeMessages(1003);
        handler.sendEmptyMessage(1003);
    }

    /**
     * 刷新按钮
     */
    private void refreshChapterButtons() {
        // Updates the title, chapterName and chapterDuration from the catalog entry for chapterId,
        // and enables or disables previous and next at the two ends of the list.
        if (catalog == null || catalog.audio_chapter_dto_list == null) {
            return;
        }
        // Same rule as initData: an unset chapterId becomes the first listed chapter.
        if (chapterId == 0 && catalog.audio_chapter_dto_list.size() > 0) {
            chapterId = catalog.audio_chapter_dto_list.get(0).id;
        }
        for (int i = 0; i < catalog.audio_chapter_dto_list.size(); i++) {
            if (chapterId == catalog.audio_chapter_dto_list.get(i).id) {
                chapterName = catalog.audio_chapter_dto_list.get(i).name;
                chapterDuration = catalog.audio_chapter_dto_list.get(i).duration;

                chapterNameText.setText(catalog.audio_chapter_dto_list.get(i).name);

                AudioBookChapterBean bean = catalog.audio_chapter_dto_list.get(i);
            }

            // Previous is greyed and unclickable on the first chapter, next on the last. With ids
            // 11, 12 and 13, chapterId 11 disables previous only, 13 disables next only, and 12
            // enables both.
            if (chapterId == catalog.audio_chapter_dto_list.get(0).id) {
                previousButton.setImageResource(R.drawable.ic_previous_disabled_day);
                previousButton.setClickable(false);
            } else {
                previousButton.setImageResource(R.drawable.ic_previous_day);
                previousButton.setClickable(true);
            }

            if (catalog.audio_chapter_dto_list.size() > 0) {
                if (chapterId == catalog.audio_chapter_dto_list.get(catalog.audio_chapter_dto_list.size() - 1).id) {
                    nextButton.setImageResource(R.drawable.ic_next_disabled_day);
                    nextButton.setClickable(false);
                } else {
                    nextButton.setImageResource(R.drawable.ic_next_day);
                    nextButton.setClickable(true);
                }
            }
        }
    }

    /**
     * 定时播放状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PauseEvent event) {
        // Type 0 carries the countdown text on each update and reports the end once finished is
        // set; types 5 and 6 correspond to timer choices 5 and 6 and each only report their end.
        if (event != null) {
            if (event.type == 0) {
                if (event.finished) {
                    UtilsManager.toast(context, "定时播放已结束");
                    timerText.setText("");
                } else {
                    timerText.setText(event.timeText);
                }
            } else if (event.type == 5) {
                UtilsManager.toast(context, "定时播放已结束");
                timerText.setText("");
            } else if (event.type == 6) {
                UtilsManager.toast(context, "已播放一集结束");
                timerText.setText("");
            }
        }
    }

    /**
     * 购买章节或整本
     */
    private void purchaseChapter(String id, String type, String method) {
        // id is bookId for "buy_book" or chapterId for "buy_chapter", and method is the option
        // chosen in the dialog, such as "COIN"; the request itself is always sent with this
        // screen's bookId.
        AudioApi.payChapter(context, bookId, id, type, method, new StateRequestListener() {
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onSuccess(Object result) {
                UtilsManager.toast(context, "");
                // After a purchase succeeds, action 8 asks the service to play the current
                // chapterId of bookId again, now that it is paid.
                playCommand.action = 8;
                playCommand.isXmly = isXmly;
                playCommand.chapterId = chapterId;
                playCommand.bookId = bookId;
                EventBus.getDefault().post(playCommand);
            }

            @Override
            public void onFail(Object result) {
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "当前网络不可用，请检查网络");
                }
            }
        });
    }

    /**
     * 观看激励视频后解锁并重新加载当前章节
     */
    private void reloadChapter() {
        // Confirms the unlock of the current chapter after the reward claim, then loads it with
        // autoplay; success from the load still depends on the returned pay_type being -1.
        AudioApi.confirmUnlock(context, bookId, chapterId + "", new StateRequestListener() {
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onSuccess(Object result) {
                loadChapter(true);
            }

            @Override
            public void onFail(Object result) {
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "当前网络不可用，请检查网络！");
                }
            }
        });
    }

    /**
     * 播放
     */
    private void playChapter(String merchantChapterId, boolean autoPlay) {
        // Needs a book and a non-empty chapter list; otherwise nothing is stopped, refreshed or
        // played.
        if (catalog == null || catalog.audio_book_dto == null) {
            return;
        }
        if (catalog.audio_chapter_dto_list == null || catalog.audio_chapter_dto_list.size() == 0) {
            return;
        }
        // XMLY path: stops MediaPlayerService, then refreshes the buttons first, because that sets
        // chapterName and chapterDuration for the Track built next.
        if (isXmly) {
            Intent intent = new Intent(this, MediaPlayerService.class);
            stopService(intent);

            refreshChapterButtons();

            //构造Track
            Track track = new Track();
            track.setKind("track");
            track.setTrackTitle(chapterName);
            // merchantChapterId must be a decimal number; Long.valueOf throws
            // NumberFormatException for null or other text.
            track.setDataId(Long.valueOf(merchantChapterId));
            track.setAuthorized(true);
            // chapterDuration comes from the catalog entry and is cast to int for the Track.
            track.setDuration((int) chapterDuration);//在播放前取出章节信息设置
            // is_paid equal to 1 marks the Track paid and changes its kind to "paid_track"; any
            // other value keeps the kind "track".
            if (chapterBean != null && chapterBean.data != null && 1 == chapterBean.data.is_paid) {
                track.setPaid(true);
                track.setKind("paid_track");
            } else {
                track.setPaid(false);
            }
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);
            // With autoPlay false only the buttons and title change; every call shown here passes
            // true. The one-item list is sent with action 3.
            if (autoPlay) {
                //播放状态
                playCommand.action = 3;
                playCommand.tracks = tracks;
                playCommand.bookId = bookId;
                playCommand.chapterId = chapterId;
                playCommand.isXmly = isXmly;
                EventBus.getDefault().post(playCommand);
            }
        } else {
            // Non-XMLY path: stops the XmlyPlayer and its service, then sends action 3 with the
            // file path kept by loadChapter.
            xmlyPlayer.stop();
            Intent intent = new Intent(this, XmlyPlayerService.class);
            stopService(intent);

            refreshChapterButtons();
            if (autoPlay) {
                //播放状态
                playCommand.action = 3;
                playCommand.filePath = filePath;
                playCommand.bookId = bookId;
                playCommand.chapterId = chapterId;
                playCommand.isXmly = isXmly;
                EventBus.getDefault().post(playCommand);
            }
        }
    }

    /**
     * 格式化时间
     */
    private static String formatTime(long milliseconds) {
        // Zero or negative input gives "00:00". Otherwise whole seconds are split into minutes and
        // seconds, each padded to two digits: 125000 ms is 125 s, giving "02:05", and 754000 ms
        // gives "12:34".
        if (milliseconds <= 0) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds % 60);
        String timeString = "";
        // Minutes are not wrapped into hours, so 3723000 ms (3723 s) gives "62:03", and three or
        // more digits are written in full.
        if (minutes >= 10) {
            timeString += String.valueOf(minutes);
        } else {
            timeString += "0" + String.valueOf(minutes);
        }
        timeString += ":";
        if (seconds >= 10) {
            timeString += String.valueOf(seconds);
        } else {
            timeString += "0" + String.valueOf(seconds);
        }

        return timeString;
    }
}
