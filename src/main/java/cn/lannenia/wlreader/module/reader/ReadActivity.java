/*
 * Runs the book reader. onCreate takes the book, chapter and source from the intent and prefers a
 * saved bookmark position stored as JSON in ReaderSettings. It then builds the views and requests
 * client control settings and the chapter directory. Chapters go through loadChapter, which first
 * looks for a downloaded copy in the greenDAO table for this book and user and otherwise asks the
 * server. The ReadPageView adapter calls back for purchases, neighbour loads and shelf adds, while
 * page changes keep chapterId, the neighbour ids and the progress bar in step. EventBus events are
 * routed through the Handler, and onPause saves the position.
 */
package cn.lannenia.wlreader.module.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lannenia.wlreader.api.BookDownloadApi;
import cn.lannenia.wlreader.api.BookRequest;
import cn.lannenia.wlreader.api.CommentApi;
import cn.lannenia.wlreader.api.OperateApi;
import cn.lannenia.wlreader.api.ParagraphApi;
import cn.lannenia.wlreader.api.ReadRewardApi;
import cn.lannenia.wlreader.api.ReadingReportApi;
import cn.lannenia.wlreader.api.event.AccountChangedEvent;
import cn.lannenia.wlreader.api.event.AddToShelfEvent;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.api.event.DownloadClearedEvent;
import cn.lannenia.wlreader.api.event.DownloadProgressEvent;
import cn.lannenia.wlreader.api.event.DownloadRequestEvent;
import cn.lannenia.wlreader.api.event.OrderChangeEvent;
import cn.lannenia.wlreader.api.event.PaymentResultEvent;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.Logger;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtils;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback;
import cn.lannenia.wlreader.basecomponent.preference.AccountManager;
import cn.lannenia.wlreader.basecomponent.preference.AppPreferences;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.module.bookdetail.BookDetailActivity;
import cn.lannenia.wlreader.module.community.CommentDialog;
import cn.lannenia.wlreader.module.community.CommentGuideDialog;
import cn.lannenia.wlreader.module.community.InvitationActivity;
import cn.lannenia.wlreader.module.greendao.GreenDaoManager;
import cn.lannenia.wlreader.module.greendao.bean.BookChapterDBBean;
import cn.lannenia.wlreader.module.greendao.db.BookChapterDBBeanDao;
import cn.lannenia.wlreader.module.mine.BindPhoneActivity;
import cn.lannenia.wlreader.module.reader.page.ReadPageView;
import cn.lannenia.wlreader.module.reader.page.model.ChapterPageData;
import cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview.ChapterListView;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BaseSlidingLayout;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.CurlPageAnimation;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.NonePageAnimation;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.SlidePageAnimation;
import cn.lannenia.wlreader.module.video.RewardVideoActivity;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.module.withdraw.BalanceWithdrawActivity;
import cn.lannenia.wlreader.netunit.bean.AdsFreeStatusBean;
import cn.lannenia.wlreader.netunit.bean.AudioPaymentBean;
import cn.lannenia.wlreader.netunit.bean.BookMarkBean;
import cn.lannenia.wlreader.netunit.bean.CanLoadBookBean;
import cn.lannenia.wlreader.netunit.bean.ChapterAd;
import cn.lannenia.wlreader.netunit.bean.ChapterDetail;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ChapterUser;
import cn.lannenia.wlreader.netunit.bean.ClientControlBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;
import cn.lannenia.wlreader.netunit.bean.ReadReportBean;
import cn.lannenia.wlreader.netunit.bean.ShareInfoBean;
import cn.lannenia.wlreader.util.BrightnessUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadActivity extends EFragmentActivity implements View.OnClickListener {

    private Animation slideInAnim;

    private LinearLayout layoutPanel;

    private Animation slideOutAnim;

    private LinearLayout fontPanel;

    private Animation bottomInAnim;

    private TextView themeText2;

    private Animation bottomOutAnim;

    private TextView themeText0;

    private View menuMask;

    private TextView themeText1;

    private ChapterListView chapterListView;

    private TextView themeText3;

    ImageView addShelfIcon;

    private TextView fontStyleText1;

    private ImageView nextChapterIcon;

    private TextView fontStyleText2;

    private ImageView prevChapterIcon;

    private TextView directoryText;

    private TextView fontSizeLabelText;

    private ImageView redPacketIcon;

    private TextView brightnessLabelText;

    private ImageView commentIcon;

    private TextView lineSpacingText;

    private LinearLayout settingsPanel;

    private TextView pageModeText;

    private LinearLayout bookDetailLayout;

    private TextView coverModeText;

    private RelativeLayout shareLayout;

    private TextView slideModeText;

    private RelativeLayout autoBuyLayout;

    private TextView nightModeLabelText;

    private RelativeLayout topLayout;

    private TextView chapterProgressText;

    private RelativeLayout topBarLayout;

    private SeekBar brightnessSeekBar;

    private RelativeLayout sharePrivacyLayout;

    private SeekBar progressSeekBar;

    private TextView autoBuyText;

    private ImageView fontDecreaseIcon;

    private TextView shelfText;

    private ImageView fontIncreaseIcon;

    private CustomETImageView coverImage;

    private ImageView textSizeSmallIcon;

    private TextView bookNameText;

    private ImageView textSizeMediumIcon;

    private TextView authorText;

    private ImageView textSizeLargeIcon;

    private TextView redPacketTipText;

    private RelativeLayout adBanner;

    private TextView privateModeText;

    private TextView adDescText;

    /**
     * Application context set in onCreate. Requests, toasts, settings and database queries use it,
     * while dialogs and started screens use activity instead.
     */
    Context context;

    private TextView adTimerText;

    Activity activity;

    private AdCountDownTimer adCountDownTimer;

    /**
     * Shared ReaderSettings instance. It holds the font and title sizes, line space, page mode,
     * theme, brightness, auto buy, guide flags, last book and chapter, and the bookmark JSON that
     * onCreate and onPause read and write.
     */
    ReaderSettings settingsManager;

    LinearLayout redPacketLayout;

    private RelativeLayout vipLayout;

    /**
     * Read from the "fromLoaction" extra as spelled there. It is passed to each chapter content
     * request and to the launch tracking call, where null becomes an empty string.
     */
    private String fromLocation;

    TextView tipText;

    TextView pageInfoText;

    /**
     * From the "rec_id" extra, which only startWithRecId sets. It is sent with chapter content
     * requests, purchases, shelf adds and the reading report, in the last case as "" when null.
     */
    private String recId;

    private View divider1;

    private LinearLayout invitationLayout;

    /**
     * The book being read, from the "bookid" extra. Both database queries and most requests filter
     * on it, and onPause saves nothing when it is empty.
     */
    String bookId;

    private View divider2;

    private LinearLayout commentGuideLayout;

    /**
     * The chapter shown or being loaded. It starts from the bookmark or the extra and becomes "0"
     * when empty. Page turns, purchases and font increases change it. Payment results,
     * OrderChangeEvent and the line space buttons reload it, and onPause stores it as the last
     * chapter.
     */
    private String chapterId;

    private View divider3;

    private LinearLayout downloadLayout;

    /**
     * Previous chapter id of the page last reported by onPageChanged. The previous-chapter button
     * prefers it over currentChapter.previous_chapter_id.
     */
    private String prevChapterId;

    private View divider4;

    private LinearLayout moreLayout;

    /**
     * Next chapter id of the page last reported by onPageChanged. The next-chapter button prefers
     * it over currentChapter.next_chapter_id.
     */
    private String nextChapterId;

    private View statusBarView;

    private TextView invitationText;

    /**
     * Formats reading percentages with at most two decimals; for example, chapter 1 of 3 gives
     * 33.33. It is set up in onCreate before any callback can use it.
     */
    private NumberFormat percentFormat;

    private View navBarView;

    private TextView commentGuideText;

    private FrameLayout rootLayout;

    /**
     * Server list of guide entries for leaving the reader. When it has entries, handleExitDialog
     * uses only them and never the read report prompt. A failed request leaves it as it was.
     */
    private ClientControlBean clientControl;

    private TextView downloadPercentText;

    private RelativeLayout overlayLayout;

    private ChapterListBean chapterListBean;

    private TextView moreText;

    private LinearLayout menuLayout;

    /**
     * The directory given to the chapter list and the download service. It is either the server
     * list or rows rebuilt from downloaded chapters when that request fails. The directory button
     * requests it again while it is null or empty.
     */
    private List<ChapterListBean.ChapterBean> chapters;

    private LinearLayout bottomMenuLayout;

    /**
     * Details of the loaded chapter. Purchase, comment and chapter buttons read its sell mode,
     * title, order and neighbour ids, and they treat null as no chapter loaded yet.
     */
    ChapterDetail currentChapter;

    private LinearLayout toolbarLayout;

    /**
     * The guide dialog built by handleGuideDialogs. finish, onPause and onDestroy dismiss it, so
     * it is closed before the window goes.
     */
    private ConfirmDialog activeDialog;

    TextView toolbarTitleText;

    private RelativeLayout dimLayout;

    LoadingDialog loadingDialog;

    private RelativeLayout readerShareLayout;

    private ImageView backButton;

    private ImageView fontIcon;

    private ImageView lightIcon;

    private BaseSlidingLayout slidingLayout;

    private ImageView nightIcon;

    List<ChapterPageData> pages;

    private ImageView downloadStatusIcon;

    /**
     * Page last reported by the sliding layout. It supplies the bookmark chapter and index in
     * onPause and the text the comment dialog opens with.
     */
    ChapterPageData currentPage;

    private ImageView postCommentIcon;

    /**
     * Book card and privacy state from loadShareInfo. The more and privacy buttons wait for it,
     * and applyTheme sets the privacy label only once it has data.
     */
    private ShareInfoBean shareInfo;

    TextView titleText;

    /**
     * Latest reading report, requested each time a chapter is shown. It decides the red packet
     * entry and whether leaving asks for confirmation.
     */
    private ReadReportBean readReport;

    private TextView nightModeText;

    ReadPageView pageLoader;

    private LinearLayout themePanel;

    /**
     * Whether the settings panel is open. The more button, loadShareInfo, the close actions and
     * the slide-out animation flip or reset it together with the panel's visibility.
     */
    private boolean settingsVisible = false;

    private int redPacketAmount = 0;

    /**
     * Starts at -1 and becomes 1 once the book is known to be on the shelf: after an add, a
     * download progress event, an offline directory or a chapter found in local storage. At 1 the
     * shelf tip stays hidden, onPause writes a bookmark and the shelf guide is skipped. The value
     * is also sent with content requests.
     */
    int shelfState = -1;

    private int pageSourceState = -1;

    /**
     * Sent unchanged with every chapter content request.
     */
    int pageType = 1;

    /**
     * Taken from the saved bookmark index on start, and set to 1 before each explicit chapter jump
     * from the buttons or the directory.
     */
    int jumpFlag = 0;

    /**
     * Tab of the bottom settings: 0 shows the layout panel and 1 the font panel in
     * updateChapterTabs.
     */
    private int fontTabIndex = 0;

    /**
     * Set by loadChapter from the local lookup; applyTheme redraws the download icon from it after
     * each restyle.
     */
    private boolean isDownloaded = false;

    /**
     * Copy of the server directory that maps chapters to seek bar positions. Only a successful
     * directory request fills it, so the offline fallback leaves it as it was.
     */
    private List<ChapterListBean.ChapterBean> allChapters = new ArrayList<>();

    /**
     * Taken from the first payment of a rewarded video result just before the chapter is reloaded.
     */
    int unlockAmount = 0;

    /**
     * Main-thread handler. Message 100001 carries a download progress event in its bundle, and
     * 100002 opens the dialog for cancelling the download. The handler also runs this screen's
     * delayed tasks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only events for this book count; status 0 is progress, any other status a
                // failure. updateDownloadState(false) runs first because it clears the percent
                // text that is written next. Example: 37 of 120 chapters gives 30.83, shown as 31%
                // with no decimals. A total of 0, or equal counts, switches to the downloaded
                // state, which clears the text again. Progress also marks the book as shelved and
                // hides the shelf tip and icon.
                case 100001: {
                    DownloadProgressEvent downloadProgressEvent = (DownloadProgressEvent) msg.getData()
                            .get("RefreshDownloadProgressBean");
                    if (downloadProgressEvent.bookId.equals(bookId)) {
                        if (downloadProgressEvent.status == 0) {
                            updateDownloadState(false);
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            numberFormat.setMaximumFractionDigits(0);
                            int totalCount = downloadProgressEvent.totalCount;
                            if (totalCount != 0) {
                                String result = numberFormat.format((float) downloadProgressEvent.downloadedCount / totalCount * 100.0F);
                                downloadPercentText.setText(result + "%");
                            } else {
                                updateDownloadState(true);
                            }
                            if (downloadProgressEvent.downloadedCount == downloadProgressEvent.totalCount) {
                                updateDownloadState(true);
                            }
                            shelfState = 1;
                            tipText.setVisibility(View.GONE);
                            addShelfIcon.setVisibility(View.GONE);
                        } else {
                            // On failure the percentage is cleared and a network toast is shown,
                            // and the download icon keeps its state.
                            downloadPercentText.setText("");
                            ToastUtils.show(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                    break;
                }
                case 100002:
                    // Confirming cancels requests tagged DownloadChapter and deletes every stored
                    // chapter of this book for the current user. It then resets the download
                    // button and posts DownloadClearedEvent. A database error is swallowed, so the
                    // dialog still closes and the event is still posted.
                    new ConfirmDialog(activity, "\u662f\u5426\u53d6\u6d88\u4e0b\u8f7d", "", "", "\u53d6\u6d88\u4e0b\u8f7d\u540e\uff0c\u65e0\u6cd5\u518d\u79bb\u7ebf\u9605\u8bfb") {

                        @Override
                        public void ok() {
                            downloadPercentText.setText("");
                            updateDownloadState(false);
                            UrlBuilder.cancelByTag("DownloadChapter", ReadActivity.this.context);
                            try {
                                GreenDaoManager
                                        .getInstance()
                                        .getSession()
                                        .getBookChapterDBBeanDao()
                                        .queryBuilder()
                                        .where(BookChapterDBBeanDao.Properties.Book_id.eq(ReadActivity.this.bookId),
                                                BookChapterDBBeanDao.Properties.User_id.eq(AccountManager.getInstance(ReadActivity.this.context).getUserId()))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                            } catch (Exception e) {
                            }
                            EventBus.getDefault().post(new DownloadClearedEvent());
                            dismiss();
                            DmpStatistics.track("", "", "", "");
                        }

                        @Override
                        public void onCancel() {
                            dismiss();
                        }
                    }.show();
                    DmpStatistics.trackEvent("70008", "-1255", "", "");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy unregisters. The onEvent methods below receive order changes, account changes
        // and download progress while registered.
        EventBus.getDefault().register(this);
        setContentView(2131427381);

        rootLayout = (FrameLayout) findViewById(2131297122);
        // The application context is kept for requests and settings, and activity stays the host
        // for dialogs and started screens.
        context = getApplicationContext();
        activity = this;
        settingsManager = ReaderSettings.getInstance(context);

        percentFormat = NumberFormat.getInstance();
        percentFormat.setMaximumFractionDigits(2);

        // A non-empty auth_token extra replaces the stored token before any request here is made,
        // so the requests below carry it.
        if (getIntent().getStringExtra("auth_token") != null && !"".equals(getIntent().getStringExtra("auth_token"))) {
            AccountManager.getInstance(context).setAuthToken(getIntent().getStringExtra("auth_token"));
        }

        fromLocation = getIntent().getStringExtra("fromLoaction");
        recId = getIntent().getStringExtra("rec_id");
        bookId = getIntent().getStringExtra("bookid");
        chapterId = getIntent().getStringExtra("chapterid");

        // A saved bookmark for this book overrides the chapter extra and also sets jumpFlag to the
        // saved page index.
        boolean hasHistory = restoreLastReadPosition();

        if (!hasHistory) {
            chapterId = getIntent().getStringExtra("chapterid");
        }

        // An empty id becomes "0", which loadChapterDirectory treats as the first position of the
        // seek bar.
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "0";
        }

        // initView must run before the requests below, because their callbacks write to the views
        // it looks up.
        initView();
        loadClientControl();
        loadChapterDirectory(false);

        // initView leaves the overlay visible. It stays visible here only the first time, and the
        // flag is saved at once so later launches hide it.
        if (!settingsManager.isReadGuideShown()) {
            overlayLayout.setVisibility(View.VISIBLE);
            settingsManager.setReadGuideShown(true);
        } else {
            overlayLayout.setVisibility(View.GONE);
        }

        // The ads-free status request runs 200 ms later on the main handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdsFreeStatus();
            }
        }, 200);

        // A null fromLocation is sent as an empty string. bookId and fromLocation go into the JSON
        // text as they are, without quotes.
        DmpStatistics.trackLaunch("70008", "-1", "",
                String.format("{\"novel_id\":%1s,\"from\":%2s}", bookId, fromLocation == null ? "" : fromLocation));
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        toolbarTitleText = (TextView) findViewById(2131297800);
        invitationLayout = (LinearLayout) findViewById(2131296816);
        commentGuideLayout = (LinearLayout) findViewById(2131296794);
        downloadLayout = (LinearLayout) findViewById(2131296824);
        moreLayout = (LinearLayout) findViewById(2131296844);

        backButton = (ImageView) findViewById(2131296660);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(2131297645);

        fontIcon = (ImageView) findViewById(2131296665);
        downloadStatusIcon = (ImageView) findViewById(2131296666);
        nightIcon = (ImageView) findViewById(2131296649);
        invitationLayout.setOnClickListener(this);
        commentGuideLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        invitationText = (TextView) findViewById(2131297937);
        commentGuideText = (TextView) findViewById(2131297595);
        downloadPercentText = (TextView) findViewById(2131297729);
        moreText = (TextView) findViewById(2131297814);

        readerShareLayout = (RelativeLayout) findViewById(2131297220);
        readerShareLayout.setOnClickListener(this);

        // The shelf tip starts hidden and empty. onChapterShown shows it for five seconds while
        // the book is not on the shelf, and a tap on it adds the book.
        tipText = (TextView) findViewById(2131297590);
        tipText.setText(Html.fromHtml(""));
        tipText.setVisibility(View.GONE);
        tipText.setOnClickListener(this);

        addShelfIcon = (ImageView) findViewById(2131296646);
        addShelfIcon.setOnClickListener(this);

        // The tip and the ad banner both sit 5 dp below the status bar: top margin = status bar
        // height + dp2px(5).
        FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) tipText
                .getLayoutParams();
        rl.topMargin = StatusBarUtils.getStatusBarHeight(context) + DensityUtil.dp2px(5.0F);

        // One loading dialog serves chapter jumps and the directory request. loadChapter, onPause
        // and onDestroy dismiss it.
        loadingDialog = new LoadingDialog(activity, true);

        // 顶部菜单留出状态栏高度
        topLayout = (RelativeLayout) findViewById(2131297164);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout
                .getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(context);
        overlayLayout = (RelativeLayout) findViewById(2131296522);
        menuLayout = (LinearLayout) findViewById(2131296878);
        topBarLayout = (RelativeLayout) findViewById(com.netease.nim.uikit.R.id.rl_top);
        statusBarView = findViewById(2131298015);
        navBarView = findViewById(2131298024);
        dimLayout = (RelativeLayout) findViewById(2131297098);
        // Tapping the dimmed area or the mask hides both menus by starting the out animations.
        // slideOutAnim's end listener then hides the overlay.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.startAnimation(slideOutAnim);
                bottomMenuLayout.startAnimation(bottomOutAnim);
            }
        });
        bottomMenuLayout = (LinearLayout) findViewById(2131296804);
        toolbarLayout = (LinearLayout) findViewById(2131296805);

        menuMask = findViewById(2131298020);
        menuMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.startAnimation(slideOutAnim);
                bottomMenuLayout.startAnimation(bottomOutAnim);
            }
        });

        // The overlay is made visible here, and onCreate hides it again unless the reading guide
        // has not been shown yet.
        overlayLayout.setVisibility(View.VISIBLE);
        slideInAnim = AnimationUtils.loadAnimation(this, 2130771985);
        // When the menu finishes sliding in, the mask's click listener is installed again, since
        // slideOutAnim removes it as it starts.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DmpStatistics.trackEvent("70008", "-1058", "", "");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuLayout.startAnimation(slideOutAnim);
                        bottomMenuLayout.startAnimation(bottomOutAnim);
                    }
                });

                DmpStatistics.trackEvent("70008", "-1055", "", "");
                DmpStatistics.trackEvent("70008", "-1014", "", "");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomInAnim = AnimationUtils.loadAnimation(this, 2130771983);

        slideOutAnim = AnimationUtils.loadAnimation(this, 2130771986);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // With the listener removed, a tap on the mask during the slide-out does nothing
                // instead of starting the animation again.
                menuMask.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After sliding out, the overlay goes invisible, the settings panel closes, and
                // the bottom panels return to the theme panel, so the next opening starts there.
                overlayLayout.setVisibility(View.INVISIBLE);
                settingsVisible = false;
                settingsPanel.setVisibility(View.GONE);
                themePanel.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                layoutPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomOutAnim = AnimationUtils.loadAnimation(this, 2130771984);

        slidingLayout = (BaseSlidingLayout) findViewById(2131297343);
        // Taps are split by position. Example on a 1080 x 1920 screen: x above 756 turns forward
        // and x up to 324 turns back. In the middle band, y above 1632 turns forward and y up to
        // 288 turns back. Anything else shows the overlay and slides both menus in.
        slidingLayout.setOnTouchZoneListener(new BaseSlidingLayout.TouchZoneListener() {
            @Override
            public void onTouchZone(MotionEvent e) {
                int windowWith = getResources().getDisplayMetrics().widthPixels;
                int windowHeight = getResources().getDisplayMetrics().heightPixels;
                int x = (int) e.getX();
                int y = (int) e.getY();
                // 右侧和中下部翻到下一页，左侧和中上部翻到上一页，其余区域打开菜单
                if (x > windowWith * 7 / 10) {
                    slidingLayout.slideNext();
                    DmpStatistics.track("", "", "", "");
                } else if (x <= windowWith * 3 / 10) {
                    slidingLayout.slidePrevious();
                    DmpStatistics.track("", "", "", "");
                } else {
                    if (x > windowWith * 3 / 10 && x <= windowWith * 7 / 10 && y > windowHeight * 85 / 100) {
                        slidingLayout.slideNext();
                        DmpStatistics.track("", "", "", "");
                    } else if (x > windowWith * 3 / 10 && x <= windowWith * 7 / 10 && y <= windowHeight * 15 / 100) {
                        slidingLayout.slidePrevious();
                        DmpStatistics.track("", "", "", "");
                    } else {
                        overlayLayout.setVisibility(View.VISIBLE);
                        menuLayout.startAnimation(slideInAnim);
                        bottomMenuLayout.startAnimation(bottomInAnim);
                        DmpStatistics.trackEvent("70008", "-1039", "", "");
                    }

                }
            }
        });
        slidingLayout.setPageChangeListener(new BaseSlidingLayout.PageChangeListener() {
            @Override
            public void onPageStateChanged(int state) {

            }

            @Override
            public void onPageChanged(Object o) {
                // A page change updates chapterId, the neighbour ids and currentPage, then
                // searches allChapters for its chapter. Example: index 4 of 200 sets seek progress
                // 4 and the label 2.5%. Pages of type 1 or 2 then clear the label, and the page
                // view is told the current page. Any exception, such as a failed cast, is
                // swallowed.
                try {

                    ChapterPageData chapterPageData = (ChapterPageData) o;
                    if (chapterPageData != null) {
                        chapterId = chapterPageData.chapterId;
                        currentPage = chapterPageData;
                        prevChapterId = chapterPageData.prevChapterId;
                        nextChapterId = chapterPageData.nextChapterId;

                    }

                    if (chapterPageData != null && allChapters != null) {
                        int count = allChapters.size();
                        for (int i = 0; i < count; i++) {
                            if (chapterPageData.chapterId != null && chapterPageData.chapterId.equals(allChapters.get(i).mask_chapter_id)) {
                                if (progressSeekBar != null) {
                                    progressSeekBar.setProgress(i);
                                }
                                chapterProgressText.setText(allChapters.get(i).chapter_name + " " + percentFormat.format((float) (i + 1) / count * 100.0F) + "%");

                            }
                        }
                    }

                    if (chapterPageData != null) {
                        if (chapterPageData.type == 1) {
                            chapterProgressText.setText("");
                        } else if (chapterPageData.type == 2) {
                            chapterProgressText.setText("");
                        }
                    }

                    if (pageLoader != null) {
                        pageLoader.setCurrentPage(chapterPageData);
                    }

                } catch (Exception e) {

                }
            }
        });
        // The anonymous ReadPageView is the sliding layout's adapter. Its overrides send
        // purchases, neighbour loads, shelf adds and chapter-shown events back into this activity.
        pageLoader = new ReadPageView(activity, null) {
            @Override
            public void onPurchase(String itemId, String source) {
                if (ReadActivity.this.currentChapter != null) {
                    ReadActivity.this.chapterId = itemId;
                    String buyItemId;
                    String itemType;
                    // sell_mode 0 buys the single chapter by its id, and any other mode buys the
                    // whole book by bookId. itemId becomes chapterId first, so the reload after
                    // success opens the bought chapter.
                    if (ReadActivity.this.currentChapter.sell_mode == 0) {
                        buyItemId = ReadActivity.this.chapterId;
                        itemType = "buy_chapter";
                    } else {
                        buyItemId = ReadActivity.this.bookId;
                        itemType = "buy_book";
                    }
                    BookRequest.buyItem(ReadActivity.this.context, itemType, buyItemId, ReadActivity.this.recId,
                            ReadActivity.this.bookId, source, new RequestCallback() {
                        @Override
                        public void onStart(Object o) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            ToastUtils.show(ReadActivity.this.context, "");
                            ReadActivity.this.loadChapter(ReadActivity.this.chapterId, true, false, false);
                            EventBus.getDefault().post(new BookUnlockedEvent());
                        }

                        @Override
                        public void onFail(Object o) {
                            // A null error, meaning no parsed reply, shows a network toast. An
                            // error without desc shows nothing.
                            ApiError error = (ApiError) o;
                            if (error != null) {
                                if (error.desc != null) {
                                    ToastUtils.show(ReadActivity.this.context, error.desc);
                                }
                            } else {
                                ToastUtils.show(ReadActivity.this.context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            }
                        }
                    });
                }
                // The purchase tracking call runs even when currentChapter is null and no purchase
                // was sent.
                JSONObject overJson = new JSONObject();
                try {
                    overJson.put("novel_id", ReadActivity.this.bookId);
                    DmpStatistics.track("", "", "", overJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadNext(String nextId) {
                // An empty next id reloads the current chapter instead; the same rule holds for
                // the previous id below.
                if (!TextUtils.isEmpty(nextId)) {
                    ReadActivity.this.loadChapter(nextId, true, true, false);
                } else {
                    ReadActivity.this.loadChapter(ReadActivity.this.chapterId, true, false, false);
                }
            }

            @Override
            public void onLoadPrevious(String previousId) {
                if (!TextUtils.isEmpty(previousId)) {
                    ReadActivity.this.loadChapter(previousId, false, true, false);
                } else {
                    ReadActivity.this.loadChapter(ReadActivity.this.chapterId, true, false, false);
                }
            }

            @Override
            public void onAddToShelf() {
                ReadActivity.this.addToShelf();
            }

            @Override
            public void onHideRedPacketTip() {
                ReadActivity.this.redPacketTipText.setVisibility(View.GONE);
            }

            @Override
            public void onChapterShown(String shownChapterId) {
                // Off the shelf, the tip shows and a delayed task hides it 5 seconds later; on the
                // shelf it stays hidden. Either way a read report is requested for the shown
                // chapter, and that report drives the red packet entry.
                if (ReadActivity.this.shelfState == 1) {
                    ReadActivity.this.tipText.setVisibility(View.GONE);
                } else {
                    ReadActivity.this.tipText.setVisibility(View.VISIBLE);
                    ReadActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ReadActivity.this.tipText.setVisibility(View.GONE);
                        }
                    }, 5000);
                    DmpStatistics.trackEvent("70008", "-1027", "",
                            String.format("{\"novel_id\":%1s}", ReadActivity.this.bookId == null ? "" : ReadActivity.this.bookId));
                }
                ReadActivity.this.loadReadReport(ReadActivity.this.bookId, shownChapterId);
            }

            @Override
            public void onPageShown(String shownChapterId, ChapterPageData chapterPageData) {

            }
        };

        // The book id is given to the page view before it becomes the sliding layout's adapter.
        if (!TextUtils.isEmpty(bookId) && pageLoader != null) {
            pageLoader.setBookId(bookId);
        }

        slidingLayout.setAdapter(pageLoader);

        // Stored page mode 2 selects the curl animation, 0 none and 1 slide. Any other value
        // leaves the slider the layout already has.
        if (settingsManager.getPageMode() == 2) {
            slidingLayout.setSlider(new CurlPageAnimation());
        } else if (settingsManager.getPageMode() == 0) {
            slidingLayout.setSlider(new NonePageAnimation());
        } else if (settingsManager.getPageMode() == 1) {
            slidingLayout.setSlider(new SlidePageAnimation());
        }

        vipLayout = (RelativeLayout) findViewById(2131297139);
        lightIcon = (ImageView) findViewById(2131296680);
        pageInfoText = (TextView) findViewById(2131297687);

        prevChapterIcon = (ImageView) findViewById(2131296732);
        prevChapterIcon.setOnClickListener(this);
        directoryText = (TextView) findViewById(2131297726);
        directoryText.setOnClickListener(this);
        nextChapterIcon = (ImageView) findViewById(2131296726);
        nextChapterIcon.setOnClickListener(this);

        chapterListView = (ChapterListView) findViewById(2131296390);

        postCommentIcon = (ImageView) findViewById(2131296693);
        postCommentIcon.setOnClickListener(this);

        redPacketIcon = (ImageView) findViewById(2131296736);
        commentIcon = (ImageView) findViewById(2131296683);
        commentIcon.setOnClickListener(this);

        // The comment entry icon shows until the user has opened comments once. VIP users have it
        // hidden further down.
        if (settingsManager.isCommentGuideShown()) {
            commentIcon.setVisibility(View.GONE);
        } else {
            commentIcon.setVisibility(View.VISIBLE);
        }

        redPacketLayout = (LinearLayout) findViewById(2131296860);
        redPacketLayout.setVisibility(View.GONE);
        redPacketLayout.setOnClickListener(this);

        settingsPanel = (LinearLayout) findViewById(2131296857);
        bookDetailLayout = (LinearLayout) findViewById(2131296801);
        bookDetailLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(2131297170);
        shareLayout.setOnClickListener(this);

        autoBuyLayout = (RelativeLayout) findViewById(2131297108);
        autoBuyLayout.setOnClickListener(this);
        autoBuyText = (TextView) findViewById(2131297621);
        nightModeText = (TextView) findViewById(2131297933);
        shelfText = (TextView) findViewById(2131297777);
        coverImage = (CustomETImageView) findViewById(2131296612);

        bookNameText = (TextView) findViewById(2131297641);
        authorText = (TextView) findViewById(2131297620);
        privateModeText = (TextView) findViewById(2131297880);

        sharePrivacyLayout = (RelativeLayout) findViewById(2131297197);
        sharePrivacyLayout.setOnClickListener(this);
        if (settingsVisible) {
            settingsPanel.setVisibility(View.VISIBLE);
        } else {
            settingsPanel.setVisibility(View.GONE);
        }

        divider1 = findViewById(2131298041);
        divider2 = findViewById(2131298042);
        divider3 = findViewById(2131298043);
        divider4 = findViewById(2131298044);

        redPacketTipText = (TextView) findViewById(2131297900);

        themePanel = (LinearLayout) findViewById(2131296810);
        fontPanel = (LinearLayout) findViewById(2131296867);
        layoutPanel = (LinearLayout) findViewById(2131296800);
        fontDecreaseIcon = (ImageView) findViewById(2131296696);
        fontDecreaseIcon.setOnClickListener(this);
        fontIncreaseIcon = (ImageView) findViewById(2131296697);
        fontIncreaseIcon.setOnClickListener(this);

        themeText2 = (TextView) findViewById(2131297882);
        themeText2.setOnClickListener(this);
        themeText0 = (TextView) findViewById(2131297947);
        themeText0.setOnClickListener(this);
        themeText3 = (TextView) findViewById(2131297841);
        themeText3.setOnClickListener(this);
        themeText1 = (TextView) findViewById(2131297826);
        themeText1.setOnClickListener(this);
        fontStyleText1 = (TextView) findViewById(2131297940);
        fontStyleText1.setOnClickListener(this);
        fontStyleText2 = (TextView) findViewById(2131297931);
        fontStyleText2.setOnClickListener(this);

        chapterProgressText = (TextView) findViewById(2131297671);

        fontSizeLabelText = (TextView) findViewById(2131297787);
        brightnessLabelText = (TextView) findViewById(2131297955);
        lineSpacingText = (TextView) findViewById(2131297981);

        pageModeText = (TextView) findViewById(2131297833);
        pageModeText.setOnClickListener(this);
        coverModeText = (TextView) findViewById(2131297855);
        coverModeText.setOnClickListener(this);
        slideModeText = (TextView) findViewById(2131297852);
        slideModeText.setOnClickListener(this);
        nightModeLabelText = (TextView) findViewById(2131297790);

        brightnessSeekBar = (SeekBar) findViewById(2131296776);
        brightnessSeekBar.setMax(255);
        // A stored brightness of 0 means none chosen yet, so the value from
        // BrightnessUtils.getBrightness is saved first. The bar (0 to 255) and the window then use
        // the stored value.
        if (settingsManager.getBrightness() == 0) {
            settingsManager.setBrightness(BrightnessUtils.getBrightness(activity));
        }
        brightnessSeekBar.setProgress(settingsManager.getBrightness());
        BrightnessUtils.setBrightness(settingsManager.getBrightness(), activity);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 0 is stored and applied as 5, so the saved brightness never
                // becomes 0 and is not taken as unset on the next launch. The bar itself may still
                // show 0.
                if (progress == 0) {
                    progress += 5;
                }
                settingsManager.setBrightness(progress);
                BrightnessUtils.setBrightness(progress, activity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        progressSeekBar = (SeekBar) findViewById(2131296378);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Releasing the bar at position p, from 1 to the chapter count, loads allChapters[p -
            // 1]. Position 0 loads the first chapter. Example: with 200 chapters, p = 50 loads
            // index 49. Nothing loads while allChapters is empty.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (allChapters != null && allChapters.size() > 0) {
                    if (seekBar.getProgress() <= allChapters.size()) {
                        if (seekBar.getProgress() - 1 >= 0) {
                            loadChapter(allChapters.get(seekBar.getProgress() - 1).mask_chapter_id, true, false, false);
                        } else {
                            loadChapter(allChapters.get(0).mask_chapter_id, true, false, false);
                        }

                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // While dragging, the label shows the chapter at p - 1 and p / count as a percent; for
            // example, p = 50 of 200 gives 25%. Position 0 shows the first chapter at 0%, and
            // pages of type 1 or 2 clear the label. At p equal to the count the label is not
            // changed.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (allChapters != null && allChapters.size() > 0) {
                    if (seekBar.getProgress() < allChapters.size()) {
                        if (currentPage != null) {
                            if (currentPage.type == 1) {
                                chapterProgressText.setText("");
                            } else if (currentPage.type == 2) {
                                chapterProgressText.setText("");
                            } else {
                                if (progress >= 1) {
                                    chapterProgressText.setText(allChapters.get(progress - 1).chapter_name + " " + percentFormat.format((float) progress / allChapters.size() * 100.0F) + "%");
                                } else {
                                    chapterProgressText.setText(allChapters.get(0).chapter_name + " " + percentFormat.format(0.0F / allChapters.size() * 100.0F) + "%");
                                }
                            }
                        } else {
                            if (progress >= 1) {
                                chapterProgressText.setText(allChapters.get(progress - 1).chapter_name + " " + percentFormat.format((float) progress / allChapters.size() * 100.0F) + "%");
                            } else {
                                chapterProgressText.setText(allChapters.get(0).chapter_name + " " + percentFormat.format(0.0F / allChapters.size() * 100.0F) + "%");
                            }
                        }
                    }
                }
            }
        });
        // These lookups return the same views as before, and the click listeners set earlier stay
        // attached.
        fontDecreaseIcon = (ImageView) findViewById(2131296696);
        fontIncreaseIcon = (ImageView) findViewById(2131296697);

        // The three line space icons; onClick maps the large one to 30, medium to 20 and small to
        // 10.
        textSizeSmallIcon = (ImageView) findViewById(2131296713);
        textSizeSmallIcon.setOnClickListener(this);
        textSizeMediumIcon = (ImageView) findViewById(2131296712);
        textSizeMediumIcon.setOnClickListener(this);
        textSizeLargeIcon = (ImageView) findViewById(2131296711);
        textSizeLargeIcon.setOnClickListener(this);

        adBanner = (RelativeLayout) findViewById(2131297102);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adBanner.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(context) + DensityUtil.dp2px(5.0F);
        adBanner.setVisibility(View.GONE);
        adDescText = (TextView) findViewById(2131297605);
        adTimerText = (TextView) findViewById(2131297925);

        // VIP users get the VIP entry, the font icon and the comment entry hidden. Others get the
        // VIP entry and font icon shown, and the comment icon follows the guide flag above.
        if (AccountManager.getInstance(context).isVip()) {
            vipLayout.setVisibility(View.GONE);
            fontIcon.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            fontIcon.setVisibility(View.VISIBLE);
        }
        // applyTheme touches nearly every view looked up above, so it runs last.
        applyTheme(settingsManager.getTheme());
    }

    @Override
    public void finish() {
        Log.d("finish===>", "ReadActivity finish");
        // The guide dialog is dismissed before super.finish, because its own buttons also call
        // finish.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, so a payment, red packet or video screen that returns
        // none changes nothing.
        if (data == null) {
            return;
        }

        // Every Ping++ payment result reloads the current chapter. pay_result maps to a code:
        // success 1000, which also posts BookUnlockedEvent; fail 1001; onCancel 1002; invalid
        // 1003; unknown 1004. Another string posts the event with the code left unset.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                PaymentResultEvent paymentResultEvent1 = new PaymentResultEvent();
                loadChapter(chapterId, true, false, false);
                if ("success".equals(result)) {
                    paymentResultEvent1.code = 1000;
                    paymentResultEvent1.message = "";
                    EventBus.getDefault().post(new BookUnlockedEvent());
                    DmpStatistics.trackEvent("70005", "-1017", "", "");

                } else if ("fail".equals(result)) {
                    paymentResultEvent1.code = 1001;
                    paymentResultEvent1.message = "";
                } else if ("onCancel".equals(result)) {
                    paymentResultEvent1.code = 1002;
                    paymentResultEvent1.message = "";
                } else if ("invalid".equals(result)) {
                    paymentResultEvent1.code = 1003;
                    paymentResultEvent1.message = "";
                } else if ("unknown".equals(result)) {
                    paymentResultEvent1.code = 1004;
                    paymentResultEvent1.message = "";
                }
                EventBus.getDefault().post(paymentResultEvent1);
            }
        } else if (requestCode == 1005) {
            // Request 1005 is the red packet screen. Its amount, tip and type fill a
            // RedPacketDialog and the red packet entry is hidden, unless this screen is finishing.
            int packetAmount = data.getIntExtra("packet_amount", 0);
            data.getStringExtra("packet_desc");
            String packetType = data.getStringExtra("packet_type");
            String packetTip = data.getStringExtra("red_packet_tip");
            if (!isFinishing()) {
                new RedPacketDialog(activity, packetAmount, packetTip, packetType).show();
                redPacketLayout.setVisibility(View.GONE);
            }
            DmpStatistics.track("", "", "", "");

        } else if (requestCode == RewardVideoActivity.requestCode && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK from the reward video counts. The first payment's unlock_amount is
            // kept and the current chapter reloaded.
            List<AudioPaymentBean> payments = (List<AudioPaymentBean>) data.getSerializableExtra("payment");
            unlockAmount = payments.get(0).unlock_amount;
            loadChapter(chapterId, true, false, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Cases are raw view ids, and each matches the id passed to findViewById for the named
        // field in initView.
        switch (v.getId()) {
            // The shelf icon and the shelf tip both add the book. LoginChecker.check lets through
            // only one tap per 500 ms.
            case 2131296646:
            case 2131297590:
                if (LoginChecker.check()) {
                    addToShelf();
                }
                break;
            case 2131296660:// 返回
                // The top bar's back button finishes unless handleExitDialog shows a dialog, which
                // then decides whether to leave.
                if (!handleExitDialog()) {
                    finish();
                }
                break;
            case 2131296683:
                // Opening comments marks the guide as seen and hides its icon. With a loaded
                // chapter, the comment screen gets the display name, title, id and order.
                // Otherwise it gets bookId and chapterId with empty strings for the rest.
                settingsManager.setCommentGuideShown(true);
                commentIcon.setVisibility(View.GONE);
                if (currentChapter != null && currentChapter.display_name != null) {
                    ReaderCommentActivity.start(activity, currentChapter.display_name, bookId, "book", currentChapter.chapter_title, chapterId, "" + currentChapter.chapter_order);
                } else {
                    ReaderCommentActivity.start(activity, "", bookId, "book", chapterId, "", "");
                }
                DmpStatistics.track("", "", "", "");
                break;
            case 2131296693:
                // Posting needs a bound phone. Without one, a dialog offers BindPhoneActivity and
                // no comment dialog opens.
                if (!AccountManager.getInstance(context).isPhoneBound()) {
                    new ConfirmDialog(activity, "\u53d1\u8868\u8bc4\u8bba\u9700\u7ed1\u5b9a\u624b\u673a\u53f7", "", "", "") {
                        @Override
                        public void ok() {
                            super.ok();
                            BindPhoneActivity.start(ReadActivity.this.activity);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }
                    }.show();
                    break;
                }
                // The dialog opens with the current page's text. After a successful post it
                // closes, and the page view refreshes 500 ms later; a failure shows the server's
                // desc or a generic toast.
                CommentDialog commentDialog = new CommentDialog(activity, currentPage != null ? currentPage.text : "") {
                    @Override
                    public void onSubmit(String content) {
                        CommentApi.postComment(ReadActivity.this.context, ReadActivity.this.bookId, "book", content,
                                ReadActivity.this.chapterId, new RequestCallback() {
                            @Override
                            public void onStart(Object o) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                dismiss();
                                if (ReadActivity.this.pageLoader != null) {
                                    ReadActivity.this.handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ReadActivity.this.pageLoader.refresh();
                                        }
                                    }, 500);
                                }
                                ToastUtils.show(ReadActivity.this.context, "");
                            }

                            @Override
                            public void onFail(Object o) {
                                ApiError error = (ApiError) o;
                                if (error != null && !TextUtils.isEmpty(error.desc)) {
                                    ToastUtils.show(ReadActivity.this.context, error.desc);
                                } else {
                                    ToastUtils.show(ReadActivity.this.context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                                }
                            }
                        });
                    }
                };
                if (!isFinishing()) {
                    commentDialog.show();
                }
                DmpStatistics.track("", "", "", "");
                break;
            case 2131296696:// 减小字体
                if (LoginChecker.check()) {
                    // Font size moves in steps of 2 between 18 and 28, and the title size moves
                    // with it. Example: 20 becomes 18, and at 18 a toast refuses. Pages are
                    // cleared and the current page's chapter reloaded with isUpdateTextSize true.
                    // chapterId is used when that page has no chapter id.
                    int fontSize = ReaderSettings.getInstance(context).getFontSize();
                    int titleSize = ReaderSettings.getInstance(context).getTitleSize();
                    if (fontSize > 18) {
                        ReaderSettings.getInstance(context).setFontSize(fontSize - 2);
                        ReaderSettings.getInstance(context).setTitleSize(titleSize - 2);
                        if (pageLoader != null) {
                            pageLoader.clearPages();
                            if (TextUtils.isEmpty(pageLoader.getCurrentPage().chapterId)) {
                                loadChapter(chapterId, true, false, true);
                            } else {
                                loadChapter(pageLoader.getCurrentPage().chapterId, true, false, true);
                            }

                        }
                    } else {
                        ToastUtils.show(context, "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u5c0f\u5b57\u4f53");
                    }
                }
                break;
            case 2131296697:// 增加字体
                if (LoginChecker.check()) {
                    // Same as decreasing, but upward to 28: 26 becomes 28, and at 28 a toast
                    // refuses. Here chapterId is also moved to the current page's chapter before
                    // the reload.
                    int fontSize = ReaderSettings.getInstance(context).getFontSize();
                    int titleSize = ReaderSettings.getInstance(context).getTitleSize();
                    if (fontSize < 28) {
                        ReaderSettings.getInstance(context).setTitleSize(titleSize + 2);
                        ReaderSettings.getInstance(context).setFontSize(fontSize + 2);
                        if (pageLoader != null) {
                            pageLoader.clearPages();
                            if (TextUtils.isEmpty(pageLoader.getCurrentPage().chapterId)) {
                                loadChapter(chapterId, true, false, true);
                            } else {
                                chapterId = pageLoader.getCurrentPage().chapterId;
                                loadChapter(pageLoader.getCurrentPage().chapterId, true, false, true);
                            }
                        }
                    } else {
                        ToastUtils.show(context, "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u5927\u5b57\u4f53");
                    }
                }
                break;
            // The three spacing icons store 30, 20 or 10, drop the laid-out pages and reload
            // chapterId. They then re-run applyTheme to move the highlight to the chosen icon.
            case 2131296711:
                settingsManager.setLineSpace(30);
                pageLoader.clearPages();
                loadChapter(chapterId, true, false, true);
                applyTheme(settingsManager.getTheme());
                break;
            case 2131296712:
                settingsManager.setLineSpace(20);
                pageLoader.clearPages();
                loadChapter(chapterId, true, false, true);
                applyTheme(settingsManager.getTheme());
                break;
            case 2131296713:
                settingsManager.setLineSpace(10);
                pageLoader.clearPages();
                loadChapter(chapterId, true, false, true);
                applyTheme(settingsManager.getTheme());
                break;
            case 2131296726:// 下一章
                // Next chapter prefers the id from the current page and falls back to the loaded
                // chapter's next_chapter_id. jumpFlag is set to 1 and the loading dialog shown
                // before loading. With neither id, a toast reports the last chapter, but only once
                // a chapter has loaded.
                if (LoginChecker.check()) {
                    if (!TextUtils.isEmpty(nextChapterId)) {
                        jumpFlag = 1;
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        loadChapter(nextChapterId, true, false, false);
                    } else {
                        if (currentChapter != null && !TextUtils.isEmpty(currentChapter.next_chapter_id)) {
                            jumpFlag = 1;
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            loadChapter(currentChapter.next_chapter_id, true, false, false);
                        } else {
                            if (currentChapter != null) {
                                ToastUtils.show(context, "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u7ae0");
                            }
                        }
                    }
                }
                break;
            case 2131296732:// 上一章
                // Previous chapter uses the same order of sources. At the first chapter nothing
                // happens and no toast is shown.
                if (LoginChecker.check()) {
                    if (!TextUtils.isEmpty(prevChapterId)) {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        jumpFlag = 1;
                        loadChapter(prevChapterId, true, false, false);
                    } else {
                        if (currentChapter != null && !TextUtils.isEmpty(currentChapter.previous_chapter_id)) {
                            jumpFlag = 1;
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            loadChapter(currentChapter.previous_chapter_id, true, false, false);
                        }
                    }
                }
                break;
            case 2131296794:
                // The comment guide dialog refreshes the page view through its onRefresh.
                new CommentGuideDialog(activity, true) {
                    @Override
                    public void onRefresh() {
                        if (ReadActivity.this.pageLoader != null) {
                            ReadActivity.this.pageLoader.refresh();
                        }
                    }
                }.show();
                DmpStatistics.trackEvent("70008", "-1075", "", "");
                break;
            case 2131296801:
                // Opening book details also closes the settings panel.
                BookDetailActivity.start(activity, bookId);
                settingsVisible = false;
                settingsPanel.setVisibility(View.GONE);
                DmpStatistics.track("", "", "", "");
                break;
            case 2131296816:
                // Opening the book's posts also counts as seeing the comment guide, so its icon is
                // hidden for good.
                settingsManager.setCommentGuideShown(true);
                commentIcon.setVisibility(View.GONE);
                InvitationActivity.start(activity, bookId, true);
                DmpStatistics.track("", "", "", "");
                break;
            case 2131296824:// 下载
                // Download first asks the server whether this user may download; downloadChapters
                // handles the answer.
                if (LoginChecker.check()) {
                    Log.e("ll_download onclick", "");
                    downloadChapters();

                    try {
                        JSONObject dJson = new JSONObject();
                        dJson.put("novel_id", bookId);
                        DmpStatistics.track("", "", "", dJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2131296844:
                // The more button toggles the settings panel once share info has data. Before that
                // it requests share info, and loadShareInfo's success does the toggle.
                if (LoginChecker.check()) {
                    if (shareInfo != null && shareInfo.data != null) {
                        if (settingsVisible) {
                            settingsVisible = false;
                            settingsPanel.setVisibility(View.GONE);
                        } else {
                            settingsVisible = true;
                            settingsPanel.setVisibility(View.VISIBLE);
                            DmpStatistics.trackEvent("70008", "-1024", "", "");
                        }
                    } else {
                        loadShareInfo();
                    }
                    DmpStatistics.track("", "", "", "");
                }
                break;
            case 2131296860://红包
                // The red packet screen is started for result 1005, which onActivityResult turns
                // into a RedPacketDialog.
                if (LoginChecker.check()) {
                    Intent intent = new Intent(activity, ReaderSharePopActivity.class);
                    intent.putExtra("item_id", bookId);
                    activity.startActivityForResult(intent, 1005);
                    DmpStatistics.track("", "", "", "");
                }
                break;
            case 2131297108://自动购买
                // The toast is chosen from the state before the flip. applyTheme then redraws the
                // auto-buy label and icon from the new state, and the panel closes.
                if (settingsManager.isAutoBuy()) {
                    ToastUtils.show(context, "\u5173\u95ed\u81ea\u52a8\u8d2d\u4e70\u6210\u529f");
                } else {
                    ToastUtils.show(context, "\u6253\u5f00\u81ea\u52a8\u8d2d\u4e70\u6210\u529f");
                }
                settingsManager.setAutoBuy(!settingsManager.isAutoBuy());
                applyTheme(settingsManager.getTheme());
                settingsVisible = false;
                settingsPanel.setVisibility(View.GONE);
                break;
            case 2131297170:// 分享
                // Sharing opens the share dialog for this book and chapter and closes the settings
                // panel.
                new ShareDialog(activity, true, bookId, chapterId, "book").show();
                settingsVisible = false;
                settingsPanel.setVisibility(View.GONE);
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297197:// 隐私
                // Privacy sends status 0 while reading is private and 1 otherwise, with one book
                // entry: {"status":1,"books":[{"item_id":book_id,"item_type":"book"}]}. On success
                // AddToShelfEvent is posted, and the toast and tracking type follow the old
                // private_status (2 if it was private, 1 if not). loadShareInfo then reloads the
                // state, which also toggles the panel.
                if (LoginChecker.check()) {
                    if (shareInfo != null && shareInfo.data != null) {
                        try {
                            JSONObject params = new JSONObject();
                            JSONArray books = new JSONArray();
                            params.put("status", shareInfo.data.private_status ? 0 : 1);
                            JSONObject book = new JSONObject();
                            book.put("item_id", shareInfo.data.book_id);
                            book.put("item_type", "book");
                            books.put(0, book);
                            params.put("books", books);
                            if (!TextUtils.isEmpty(params.toString())) {
                                OperateApi.setPrivateStatus(context, params.toString(),
                                        new RequestCallback() {
                                            @Override
                                            public void onStart(Object o) {

                                            }

                                            @Override
                                            public void onSuccess(Object o) {
                                                EventBus.getDefault().post(new AddToShelfEvent());
                                                if (shareInfo.data.private_status) {
                                                    ToastUtils.show(context, "\u5df2\u5173\u95ed\u79c1\u5bc6\u9605\u8bfb");
                                                    try {
                                                        JSONObject json = new JSONObject();
                                                        json.put("novel_id", bookId);
                                                        json.put("type", 2);
                                                        DmpStatistics.track("", "", "", json.toString());
                                                    } catch (Exception e) {
                                                    }
                                                } else {
                                                    ToastUtils.show(context, "\u5df2\u5f00\u542f\u79c1\u5bc6\u9605\u8bfb\uff0c\u9605\u8bfb\u8bb0\u5f55\u4e0d\u518d\u516c\u5f00");
                                                    try {
                                                        JSONObject json = new JSONObject();
                                                        json.put("novel_id", bookId);
                                                        json.put("type", 1);
                                                        DmpStatistics.track("", "", "", json.toString());
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                loadShareInfo();
                                            }

                                            @Override
                                            public void onFail(Object o) {
                                                ApiError error = (ApiError) o;
                                                if (error != null && !TextUtils.isEmpty(error.desc)) {
                                                    ToastUtils.show(context, error.desc);
                                                } else {
                                                    ToastUtils.show(context, "");
                                                }
                                            }

                                        });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2131297220:
                // Opens the reader share screen for this book and chapter.
                ReaderShareActivity.start(activity, bookId, chapterId);
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297726:
                // With a directory loaded, the menus slide out and the chapter list opens after
                // the slide-out duration. Otherwise the directory is requested with showList true,
                // which opens the list when it arrives.
                if (LoginChecker.check()) {
                    if (chapters != null && chapters.size() > 0) {
                        menuLayout.startAnimation(slideOutAnim);
                        bottomMenuLayout.startAnimation(bottomOutAnim);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chapterListView.show(chapterId);
                            }
                        }, slideOutAnim.getDuration());
                    } else {
                        loadChapterDirectory(true);
                    }
                }
                break;
            case 2131297826:
                // Each theme button stores its theme (0 to 3), restyles the screen and refreshes
                // the page view. Theme 1 is the one applyTheme pairs with night mode.
                settingsManager.setTheme(1);
                applyTheme(1);
                if (pageLoader != null) {
                    pageLoader.refresh();
                }
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297833:
                // Page mode buttons store 2 for curl, 1 for slide or 0 for none, swap the slider
                // at once and re-run applyTheme to move the highlight.
                settingsManager.setPageMode(2);
                slidingLayout.setSlider(new CurlPageAnimation());
                applyTheme(settingsManager.getTheme());
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297841:
                settingsManager.setTheme(3);
                applyTheme(3);
                if (pageLoader != null) {
                    pageLoader.refresh();
                }
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297852:
                settingsManager.setPageMode(1);
                slidingLayout.setSlider(new SlidePageAnimation());
                applyTheme(settingsManager.getTheme());
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297855:
                settingsManager.setPageMode(0);
                slidingLayout.setSlider(new NonePageAnimation());
                applyTheme(settingsManager.getTheme());
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297882:
                settingsManager.setTheme(2);
                applyTheme(2);
                if (pageLoader != null) {
                    pageLoader.refresh();
                }
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297931:
                // These two buttons choose the tab shown by updateChapterTabs: 1 the font panel, 0
                // the layout panel.
                fontTabIndex = 1;
                updateChapterTabs();
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297940:
                fontTabIndex = 0;
                updateChapterTabs();
                DmpStatistics.track("", "", "", "");
                break;
            case 2131297947:
                settingsManager.setTheme(0);
                applyTheme(0);
                if (pageLoader != null) {
                    pageLoader.refresh();
                }
                DmpStatistics.track("", "", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Dialogs are dismissed and the page helper stopped and released before EventBus
        // unregisters and all BookRequest calls for this context are cancelled. Errors from the
        // helper are ignored.
        Log.d("onDestroy===>", "ReadActivity onDestroy");
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            if (pageLoader != null && pageLoader.getPageHelper() != null) {
                pageLoader.getPageHelper().stop();
                pageLoader.getPageHelper().release();
            }
        } catch (Exception e) {

        }

        EventBus.getDefault().unregister(this);
        BookRequest.cancelAll(context);
        super.onDestroy();
    }

    public void onEvent(OrderChangeEvent ev) {
        // A changed order reloads the current chapter, unless the screen is finishing.
        Logger.log("RefreshAccount");
        if (!isFinishing()) {
            loadChapter(chapterId, true, false, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first open layer: the menus when the overlay is visible, then the
        // chapter list. Only after that may it leave through handleExitDialog. Back always returns
        // true, so the system never handles it directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            menuLayout.startAnimation(slideOutAnim);
            bottomMenuLayout.startAnimation(bottomOutAnim);
            return true;
        }
        if (chapterListView.dismiss()) {
            return true;
        }
        if (!handleExitDialog()) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        Log.d("onPause===>", "ReadActivity onPause");
        super.onPause();

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        // The last book and chapter are saved on every pause. Only shelved books get a bookmark:
        // an existing entry is updated, otherwise a new one is added. For a new entry, pages of
        // type 9 or 6 store index - 1, so index 5 is saved as 4. Other pages store index as is.
        if (!TextUtils.isEmpty(bookId)) {
            settingsManager.setLastBookId(bookId);
            if (!TextUtils.isEmpty(chapterId)) {
                settingsManager.setLastChapterId(chapterId);
                if (shelfState == 1) {
                    List<BookMarkBean> list = new Gson().fromJson(settingsManager.getBookMarks(),
                            new TypeToken<List<BookMarkBean>>() {
                            }.getType());

                    if (!updateBookmark(list)) {
                        BookMarkBean book = new BookMarkBean();
                        book.bookId = bookId;
                        if (currentPage != null) {
                            book.chapterId = currentPage.chapterId;
                            if (currentPage.type != 9 && currentPage.type != 6) {
                                book.index = currentPage.index;
                            } else {
                                book.index = currentPage.index - 1;
                            }
                        }
                        if (list == null) {
                            list = new ArrayList<BookMarkBean>();
                        }
                        list.add(book);
                        String marks = new Gson().toJson(list);
                        settingsManager.setBookMarks(marks);
                    }
                }
            }
        }

        // The loading dialog is dismissed on pause whether or not a load is still running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        Log.d("onResume===>", "ReadActivity onResume");
        // The page view resumes before super.onResume.
        if (pageLoader != null) {
            pageLoader.resume();
        }
        super.onResume();

    }

    private void loadClientControl() {
        // A null bookId skips the request. A failure leaves clientControl as it was.
        if (bookId != null) {
            BookRequest.getClientControl(context, bookId, new RequestCallback() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    clientControl = (ClientControlBean) o;
                }

                @Override
                public void onFail(Object o) {

                }
            });
        }
    }

    /**
     * Scans the bookmark JSON for the first entry of this book. If that entry has no chapter id,
     * it returns false without looking further. A match sets chapterId and jumpFlag from the
     * entry. Missing JSON, a null bookId or no match also return false.
     */
    private boolean restoreLastReadPosition() {
        List<BookMarkBean> list = new Gson().fromJson(settingsManager.getBookMarks(),
                new TypeToken<List<BookMarkBean>>() {
                }.getType());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (bookId == null || !bookId.equals(list.get(i).bookId)) {
                    continue;
                }
                if (TextUtils.isEmpty(list.get(i).chapterId)) {
                    return false;
                }
                chapterId = list.get(i).chapterId;
                jumpFlag = list.get(i).index;
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the first entry of this book with the current page's chapter and index, unadjusted,
     * and saves the whole list. It returns false when the list is null, no entry matches or
     * currentPage is null, and onPause then appends an entry.
     */
    private boolean updateBookmark(List<BookMarkBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (bookId.equals(list.get(i).bookId) && currentPage != null) {
                    list.get(i).chapterId = currentPage.chapterId;
                    list.get(i).index = currentPage.index;
                    String marks = new Gson().toJson(list);
                    settingsManager.setBookMarks(marks);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success this fills the book card and loads the cover in display mode 4. It re-runs
     * applyTheme so the privacy label matches. The settings panel toggles even when data is
     * missing, and a failure does nothing.
     */
    private void loadShareInfo() {
        BookRequest.getShareInfo(context, bookId, "book", new RequestCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                shareInfo = (ShareInfoBean) o;
                if (shareInfo != null && shareInfo.data != null) {
                    bookNameText.setText(shareInfo.data.display_name);
                    authorText.setText(shareInfo.data.author);
                    coverImage.loadImage(shareInfo.data.cover, 2131558943);
                    coverImage.setDisplayMode(4);
                    applyTheme(settingsManager.getTheme());
                }
                if (settingsVisible) {
                    settingsVisible = false;
                    settingsPanel.setVisibility(View.GONE);
                } else {
                    settingsVisible = true;
                    settingsPanel.setVisibility(View.VISIBLE);
                    DmpStatistics.trackEvent("70008", "-1024", "", "");
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Sends {"item_id":bookId,"rec_id":recId or "","type":"reading"} through ReadingReportApi. A
     * JSON error only prints the stack trace.
     */
    final void reportReadingTime() {
        JSONObject params = new JSONObject();
        try {
            params.put("item_id", bookId);
            params.put("rec_id", recId == null ? "" : recId);
            params.put("type", "reading");
            final String paramsString = params.toString();
            ReadingReportApi.report(context, paramsString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three bottom panels, then shows the layout panel for tab 0 or the font panel for
     * tab 1. The theme panel stays hidden until slideOutAnim restores it.
     */
    private void updateChapterTabs() {
        themePanel.setVisibility(View.GONE);
        layoutPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        int index = fontTabIndex;
        if (index == 0) {
            layoutPanel.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            fontPanel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true when a dialog takes over leaving. With client control entries, each is tried in
     * order and the first handled one wins, and the read report prompt is then never used. Without
     * them, a report with confirm_when_exit 1 shows a dialog where ok only closes it and cancel
     * finishes.
     */
    private boolean handleExitDialog() {
        ConfirmDialog dialog;
        if (clientControl != null && clientControl.data != null && clientControl.data.size() > 0) {
            for (int i = 0; i < clientControl.data.size(); i++) {
                if (handleGuideDialogs(clientControl.data.get(i))) {
                    return true;
                }
            }
            return false;

        } else if (readReport != null && readReport.data != null && readReport.data.confirm_when_exit == 1) {
            dialog = new ConfirmDialog(activity, readReport.data.title,
                    readReport.data.ok_text, readReport.data.cancel_text,
                    readReport.data.sub_title) {
                @Override
                public void ok() {
                    super.ok();
                    dismiss();
                    DmpStatistics.track("", "", "", "");
                }

                @Override
                public void onCancel() {
                    super.cancel();
                    DmpStatistics.track("", "", "", "");
                    dismiss();
                    ReadActivity.this.finish();
                }
            };
            DmpStatistics.trackEvent("70008", "-1051", "", "");
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Needs both ids. A positive amount shows the red packet icon and hides the tip. Otherwise a
     * non-empty tip is shown without the icon; otherwise the entry hides. A failure keeps the
     * previous state.
     */
    private void loadReadReport(String itemId, String chapterItemId) {
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(chapterItemId)) {
            ReadRewardApi.getReadReport(context, itemId, chapterItemId, new RequestCallback() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    readReport = (ReadReportBean) o;
                    if (readReport != null && readReport.data != null) {
                        redPacketAmount = readReport.data.amount;
                        if (redPacketAmount > 0) {
                            redPacketLayout.bringToFront();
                            redPacketLayout.setVisibility(View.VISIBLE);
                            redPacketIcon.setVisibility(View.VISIBLE);
                            redPacketTipText.setVisibility(View.GONE);
                            DmpStatistics.trackEvent("70008", "-1031", "", "");
                        } else if (!TextUtils.isEmpty(readReport.data.red_packet_tip)) {
                            redPacketTipText.setText(readReport.data.red_packet_tip);
                            redPacketTipText.bringToFront();
                            redPacketLayout.setVisibility(View.VISIBLE);
                            redPacketIcon.setVisibility(View.GONE);
                        } else {
                            redPacketLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFail(Object o) {

                }
            });
        }
    }

    /**
     * A reply with a non-empty desc shows the ad-free banner for 6 seconds, counting down once a
     * second. Any other reply leaves it hidden.
     */
    private void loadAdsFreeStatus() {
        BookRequest.getAdsFreeStatus(context, new RequestCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                AdsFreeStatusBean adsFreeStatusBean = (AdsFreeStatusBean) o;
                if (adsFreeStatusBean != null && adsFreeStatusBean.data != null && !TextUtils.isEmpty(adsFreeStatusBean.data.desc)) {
                    adBanner.setVisibility(View.VISIBLE);
                    DmpStatistics.trackEvent("70008", "-1071", "", "");
                    adDescText.setText(adsFreeStatusBean.data.desc);
                    adTimerText.setText("");
                    adCountDownTimer = new AdCountDownTimer(6000, 1000);
                    adCountDownTimer.start();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Counts the ad-free banner down in its timer text and hides the banner when time runs out.
     */
    class AdCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4200 ms left shows 4.
            adTimerText.setText(Html.fromHtml("(" + millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            adBanner.setVisibility(View.GONE);
        }
    }

    /**
     * An account change posts message 100002, whose confirm dialog can drop this book's downloaded
     * chapters.
     */
    public void onEvent(AccountChangedEvent accountChangedEvent) {
        Logger.log("RefreshAccount");
        if (!isFinishing()) {
            handler.sendEmptyMessage(100002);
        }
    }

    /**
     * true marks the book as downloaded and makes the download button unclickable; false makes it
     * clickable again. Both clear the percent text and pick the icon and text color by theme. A
     * theme outside 0 to 3 leaves the icon and color as they were.
     */
    private void updateDownloadState(boolean download) {
        if (download) {
            downloadLayout.setClickable(false);
            downloadPercentText.setText("");
            if (settingsManager.getTheme() == 0) {
                downloadStatusIcon.setImageResource(2131558788);
                downloadPercentText.setTextColor(getResources().getColor(2131099935));
            } else if (settingsManager.getTheme() == 1) {
                downloadStatusIcon.setImageResource(2131558786);
                downloadPercentText.setTextColor(getResources().getColor(2131099929));
            } else if (settingsManager.getTheme() == 2) {
                downloadStatusIcon.setImageResource(2131558784);
                downloadPercentText.setTextColor(getResources().getColor(2131099931));
            } else if (settingsManager.getTheme() == 3) {
                downloadStatusIcon.setImageResource(2131558788);
                downloadPercentText.setTextColor(getResources().getColor(2131099933));
            }
        } else {
            downloadLayout.setClickable(true);
            downloadPercentText.setText("");
            if (settingsManager.getTheme() == 0) {
                downloadStatusIcon.setImageResource(2131558787);
                downloadPercentText.setTextColor(getResources().getColor(2131099934));
            } else if (settingsManager.getTheme() == 1) {
                downloadStatusIcon.setImageResource(2131558785);
                downloadPercentText.setTextColor(getResources().getColor(2131099928));
            } else if (settingsManager.getTheme() == 2) {
                downloadStatusIcon.setImageResource(2131558783);
                downloadPercentText.setTextColor(getResources().getColor(2131099930));
            } else if (settingsManager.getTheme() == 3) {
                downloadStatusIcon.setImageResource(2131558787);
                downloadPercentText.setTextColor(getResources().getColor(2131099932));
            }
        }
    }

    /**
     * Looks for the chapter in the downloaded table by book, chapter and current user, and a query
     * error counts as not found. A hit marks the book downloaded and shelved and builds a
     * ChapterInfoV3Bean from the row with free unlock mode, in_shelf 1 and an empty ad. It then
     * sizes the toolbar title and posts ChapterLayoutTask. A miss goes to the server.
     */
    private void loadChapter(final String bookChapterId, final boolean isDirectionNext, final boolean bfirst,
                             final boolean isUpdateTextSize) {
        List<BookChapterDBBean> chapterbean = null;
        try {
            QueryBuilder<BookChapterDBBean> qb = GreenDaoManager.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder();
            qb.where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId), BookChapterDBBeanDao.Properties.Chapter_id.eq(bookChapterId),
                    BookChapterDBBeanDao.Properties.User_id.eq(AccountManager.getInstance(context).getUserId()));
            chapterbean = qb.list();
        } catch (Exception e) {

        }
        if (chapterbean != null && chapterbean.size() > 0) {
            if (chapterbean.size() > 0) {
                isDownloaded = true;
                shelfState = 1;
                updateDownloadState(true);
            } else {
                isDownloaded = false;
                updateDownloadState(false);
            }

            // For a local hit the loading dialog is closed here, unless the activity is finishing.
            if (!activity.isFinishing() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ChapterInfoV3Bean chapterInfoBean = new ChapterInfoV3Bean();
            ChapterDetail chapterDetail = new ChapterDetail();
            chapterDetail.chapter_content = chapterbean.get(0).getContent();
            chapterDetail.next_chapter_id = chapterbean.get(0).getNext_chapter_id();
            chapterDetail.previous_chapter_id = chapterbean.get(0).getPrev_chapter_id();
            chapterDetail.chapter_order = chapterbean.get(0).getChapter_order();
            chapterDetail.chapter_id = chapterbean.get(0).getChapter_id();
            chapterDetail.chapter_title = chapterbean.get(0).getChapter_title();
            ChapterInfoV3Bean.ChapterInfoV3Beans dataBean = new ChapterInfoV3Bean.ChapterInfoV3Beans();
            dataBean.chapter_detail = chapterDetail;
            dataBean.chapter_unlock_mode = "free";
            ChapterUser chapterUser = new ChapterUser();
            chapterUser.in_shelf = 1;
            dataBean.chapter_user = chapterUser;
            dataBean.chapter_ad = new ChapterAd();
            chapterInfoBean.data = dataBean;
            toolbarTitleText.setTextSize(settingsManager.getTitleSize());
            toolbarTitleText.setLineSpacing(DensityUtil.dp2px(16.0F), 1.0F);
            toolbarTitleText.setText(chapterDetail.chapter_title);
            // Posting on the title view runs the layout task later on the UI thread, after the
            // title's new size and text are set.
            toolbarTitleText.post(new ChapterLayoutTask(this, chapterInfoBean, isUpdateTextSize, isDirectionNext, bfirst, bookChapterId));
        } else {
            loadChapterContent(bookChapterId, isDirectionNext, bfirst, isUpdateTextSize);
        }
    }

    /**
     * onEvent runs on the posting thread, so the event travels in a Bundle to the handler and is
     * applied on the main thread as message 100001.
     */
    public void onEvent(DownloadProgressEvent downloadProgressEvent) {
        Logger.log("RefreshAccount");
        if (!isFinishing()) {
            Message msg = new Message();
            msg.what = 100001;
            Bundle bundle = new Bundle();
            bundle.putSerializable("RefreshDownloadProgressBean", downloadProgressEvent);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * The extra keys must match those read in onCreate, including the spelling "fromLoaction".
     */
    public static void start(String authToken, String bookId, String chapterId, String orderId, Activity activity, String fromLoaction) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("auth_token", authToken);
        intent.putExtra("orderid", orderId);
        intent.putExtra("fromLoaction", fromLoaction);
        activity.startActivity(intent);
    }

    /**
     * Same as start, plus the rec_id extra that onCreate stores in recId.
     */
    public static void startWithRecId(String authToken, String bookId, String chapterId, String orderId, Activity activity, String fromLoaction, String recId) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("auth_token", authToken);
        intent.putExtra("orderid", orderId);
        intent.putExtra("rec_id", recId);
        intent.putExtra("fromLoaction", fromLoaction);
        activity.startActivity(intent);
    }

    /**
     * The loading dialog shows while the request runs. On success the list gets neighbour ids and
     * bookId and is copied into allChapters and the chapter list. The seek bar max becomes the
     * count. Chapter "0" puts the bar at 1, and a known id at index i puts it at i + 1 with a
     * label; for example, index 9 of 40 gives 10 and 25%.
     */
    private void loadChapterDirectory(final boolean showList) {
        BookRequest.getChapterList(this.context, this.bookId, new RequestCallback() {
            @Override
            public void onStart(Object o) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                chapterListBean = (ChapterListBean) o;
                // A reply without data closes the dialog but leaves the directory as it was.
                if (chapterListBean.data != null) {
                    chapters = chapterListBean.data;
                    Log.e("getDirectory", "" + chapters.size());
                    linkChapterNeighbors();
                    for (int i = 0; i < chapters.size(); i++) {
                        chapters.get(i).book_id = bookId;
                    }
                    allChapters.clear();
                    allChapters.addAll(chapters);
                    setupChapterDirectory(showList);

                    progressSeekBar.setMax(chapters.size());
                    if (chapterId != null) {
                        if (chapterId.equals("0")) {
                            progressSeekBar.setProgress(1);
                        } else {
                            int count = chapters.size();
                            for (int i = 0; i < count; i++) {
                                if (chapterId.equals(chapters.get(i).mask_chapter_id)) {
                                    chapterProgressText.setText(chapters.get(i).chapter_name + " " + percentFormat.format((float) (i + 1) / count * 100.0F) + "%");
                                    progressSeekBar.setProgress(i + 1);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ApiError error = (ApiError) o;
                if (error != null && error.desc != null) {
                    ToastUtils.show(context, error.desc);
                }

                // On failure the directory is rebuilt from downloaded rows of this book and user
                // in chapter order, and the book counts as shelved. allChapters is not refreshed
                // on this path. With no rows, a toast reports bad data.
                List<BookChapterDBBean> chapterbean = null;
                try {
                    QueryBuilder<BookChapterDBBean> qb = GreenDaoManager.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder();
                    qb.where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId),
                            BookChapterDBBeanDao.Properties.User_id.eq(AccountManager.getInstance(context).getUserId()))
                            .orderAsc(BookChapterDBBeanDao.Properties.Chapter_order);
                    chapterbean = qb.list();
                } catch (Exception e) {

                }

                if (chapterbean != null && chapterbean.size() > 0) {
                    chapters = new ArrayList<>();
                    Log.e("getDirectory", "");
                    shelfState = 1;
                    for (int i = 0; i < chapterbean.size(); i++) {
                        ChapterListBean.ChapterBean chapterBean = new ChapterListBean.ChapterBean();
                        chapterBean.prev_chapter_id = chapterbean.get(i).getPrev_chapter_id();
                        chapterBean.next_chapter_id = chapterbean.get(i).getNext_chapter_id();
                        chapterBean.book_id = chapterbean.get(i).getBook_id();
                        chapterBean.chapter_order = chapterbean.get(i).getChapter_order();
                        chapterBean.chapter_name = chapterbean.get(i).getChapter_title();
                        chapterBean.mask_chapter_id = chapterbean.get(i).getChapter_id();
                        chapterBean.next_chapter_id = chapterbean.get(i).getNext_chapter_id();
                        chapters.add(chapterBean);
                    }
                    setupChapterDirectory(showList);

                    progressSeekBar.setMax(chapters.size());
                    if (chapterId != null) {
                        if (chapterId.equals("0")) {
                            progressSeekBar.setProgress(1);
                        } else {
                            int count = chapters.size();
                            for (int i = 0; i < count; i++) {
                                if (chapterId.equals(chapters.get(i).mask_chapter_id)) {
                                    chapterProgressText.setText(chapters.get(i).chapter_name + " " + percentFormat.format((float) (i + 1) / count * 100.0F) + "%");
                                    progressSeekBar.setProgress(i + 1);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.show(context, "\u6570\u636e\u8fd4\u56de\u6709\u8bef");
                }

            }

        });
    }

    /**
     * An empty id sends nothing. Otherwise the request carries pageType, fromLocation, recId,
     * shelfState and pageSourceState, and ChapterLoadCallback gets this activity with the text
     * size, direction and first-load flags.
     */
    private void loadChapterContent(String chapterId, boolean isDirectionNext, boolean bfirst, boolean updateTextSize) {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        BookRequest.getChapterContent(this.context, this.bookId, chapterId, pageType, fromLocation, recId, shelfState, pageSourceState,
                new ChapterLoadCallback(this, updateTextSize, isDirectionNext, bfirst, chapterId));
    }

    /**
     * Fills neighbour ids from list order and picks the case by chapter_order. Example with orders
     * 1, 2, 3: order 1 gets next = id of element 1, order 3 gets prev = id of element 1, and order
     * 2 gets both. An exception ends the pass and is ignored.
     */
    public void linkChapterNeighbors() {
        try {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).chapter_order == 1) {
                    if (chapters.size() > 1) {
                        chapters.get(i).next_chapter_id = chapters.get(i + 1).mask_chapter_id;
                    }
                } else if (chapters.get(i).chapter_order == chapters.size()) {
                    if (chapters.size() > 1) {
                        chapters.get(i).prev_chapter_id = chapters.get(i - 1).mask_chapter_id;
                    }
                } else if (chapters.get(i).chapter_order > 1 && chapters.get(i).chapter_order < chapters.size()) {
                    chapters.get(i).next_chapter_id = chapters.get(i + 1).mask_chapter_id;
                    chapters.get(i).prev_chapter_id = chapters.get(i - 1).mask_chapter_id;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resets the four theme buttons, then restyles every menu view for theme 1, 0, 2 or 3; other
     * values only reset the buttons. Theme 1 switches AppCompat to night mode and all others turn
     * it off. Line space and page mode highlights follow the stored settings, and the privacy
     * label needs shareInfo. The download icon is redrawn last from isDownloaded.
     */
    private void applyTheme(int theme) {
        AppCompatDelegate.setDefaultNightMode(theme == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        themeText0.setBackground(getResources().getDrawable(2131231192));
        themeText1.setBackground(getResources().getDrawable(2131231184));
        themeText2.setBackground(getResources().getDrawable(2131231189));
        themeText3.setBackground(getResources().getDrawable(2131231187));

        // Theme 1 branch. Each view gets this theme's color or drawable, and any view a branch
        // does not set keeps what the previous theme gave it.
        if (theme == 1) {
            themeText1.setBackground(getResources().getDrawable(2131231186));
            rootLayout.setBackground(context.getResources().getDrawable(2131099911));
            topBarLayout.setBackground(getResources().getDrawable(2131099916));
            statusBarView.setBackground(getResources().getDrawable(2131099920));
            navBarView.setBackground(getResources().getDrawable(2131099920));
            backButton.setImageResource(2131558483);
            titleText.setTextColor(getResources().getColor(2131099928));
            fontIcon.setImageResource(2131558803);
            nightIcon.setImageResource(2131558778);
            lightIcon.setImageResource(2131559090);
            Drawable top = getResources().getDrawable(2131558726);
            directoryText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            directoryText.setTextColor(getResources().getColor(2131099928));
            Drawable top1 = getResources().getDrawable(2131558733);
            fontStyleText1.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            fontStyleText1.setTextColor(getResources().getColor(2131099928));
            Drawable top2 = getResources().getDrawable(2131558729);
            fontStyleText2.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            fontStyleText2.setTextColor(getResources().getColor(2131099928));
            toolbarLayout.setBackground(getResources().getDrawable(2131099916));
            redPacketIcon.setImageResource(2131558450);
            addShelfIcon.setImageResource(2131558441);
            postCommentIcon.setImageResource(2131558824);
            fontDecreaseIcon.setImageResource(2131558459);
            fontIncreaseIcon.setImageResource(2131558457);
            fontDecreaseIcon.setBackground(getResources().getDrawable(2131231413));
            fontIncreaseIcon.setBackground(getResources().getDrawable(2131231413));
            settingsPanel.setBackground(getResources().getDrawable(2131558426));
            bookNameText.setTextColor(getResources().getColor(2131099928));
            authorText.setTextColor(getResources().getColor(2131099928));
            autoBuyText.setTextColor(getResources().getColor(2131099928));
            shelfText.setTextColor(getResources().getColor(2131099928));
            nightModeText.setTextColor(getResources().getColor(2131099928));
            Drawable top3 = activity.getResources().getDrawable(2131558816);
            // 设置图标的位置分别为上下左右
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(top3, null, null, null);
            // 设置文字和图标的间距
            nightModeText.setCompoundDrawablePadding(10);
            Drawable top4 = activity.getResources().getDrawable(2131558668);
            shelfText.setCompoundDrawablesWithIntrinsicBounds(top4, null, null, null);
            shelfText.setCompoundDrawablePadding(10);
            Drawable top5;
            // The auto-buy label and icon follow the stored setting, which is how the toggle in
            // onClick becomes visible.
            if (ReaderSettings.getInstance(context).isAutoBuy()) {
                top5 = activity.getResources().getDrawable(2131558664);
                autoBuyText.setText("\u5173\u95ed\u81ea\u52a8\u8d2d\u4e70");
            } else {
                top5 = activity.getResources().getDrawable(2131558672);
                autoBuyText.setText("\u6253\u5f00\u81ea\u52a8\u8d2d\u4e70");
            }

            autoBuyText.setCompoundDrawablesWithIntrinsicBounds(top5, null, null, null);
            autoBuyText.setCompoundDrawablePadding(10);
            privateModeText.setTextColor(getResources().getColor(2131099928));

            // The privacy label and icon are set only after share info has loaded; before that
            // they keep their earlier state.
            if (shareInfo != null && shareInfo.data != null) {
                Drawable top6;
                if (shareInfo.data.private_status) {
                    top6 = activity.getResources().getDrawable(2131558793);
                    privateModeText.setText("");
                } else {
                    top6 = activity.getResources().getDrawable(2131558805);
                    privateModeText.setText("\u5f00\u542f\u79c1\u5bc6\u9605\u8bfb");
                }

                privateModeText.setCompoundDrawablesWithIntrinsicBounds(top6, null, null, null);
                privateModeText.setCompoundDrawablePadding(10);
            }

            divider1.setBackground(getResources().getDrawable(2131099920));
            divider2.setBackground(getResources().getDrawable(2131099920));
            divider3.setBackground(getResources().getDrawable(2131099920));
            divider4.setBackground(getResources().getDrawable(2131099920));
            redPacketTipText.setTextColor(getResources().getColor(2131099928));
            tipText.setTextColor(getResources().getColor(2131099928));
            fontSizeLabelText.setTextColor(getResources().getColor(2131099928));
            brightnessLabelText.setTextColor(getResources().getColor(2131099928));
            lineSpacingText.setTextColor(getResources().getColor(2131099928));
            pageModeText.setTextColor(getResources().getColor(2131099928));
            pageModeText.setBackground(getResources().getDrawable(2131231403));
            coverModeText.setTextColor(getResources().getColor(2131099928));
            coverModeText.setBackground(getResources().getDrawable(2131231403));
            slideModeText.setTextColor(getResources().getColor(2131099928));
            slideModeText.setBackground(getResources().getDrawable(2131231403));

            nightModeLabelText.setTextColor(getResources().getColor(2131099928));

            brightnessSeekBar.setProgressDrawable(getResources().getDrawable(2131231174));
            brightnessSeekBar.setThumb(getResources().getDrawable(2131558767));
            progressSeekBar.setProgressDrawable(getResources().getDrawable(2131231174));
            progressSeekBar.setThumb(getResources().getDrawable(2131558767));

            textSizeSmallIcon.setImageResource(2131558638);
            textSizeSmallIcon.setBackground(getResources().getDrawable(2131231403));
            textSizeMediumIcon.setImageResource(2131558641);
            textSizeMediumIcon.setBackground(getResources().getDrawable(2131231403));
            textSizeLargeIcon.setImageResource(2131558644);
            textSizeLargeIcon.setBackground(getResources().getDrawable(2131231403));
            prevChapterIcon.setImageResource(2131558651);
            nextChapterIcon.setImageResource(2131558724);

            // The active line space (30, 20 or 10) and page mode (2, 0 or 1) get the highlighted
            // background over the plain one set above. Other stored values highlight nothing.
            if (settingsManager.getLineSpace() == 30) {
                textSizeLargeIcon.setBackground(getResources().getDrawable(2131231405));
            } else if (settingsManager.getLineSpace() == 20) {
                textSizeMediumIcon.setBackground(getResources().getDrawable(2131231405));
            } else if (settingsManager.getLineSpace() == 10) {
                textSizeSmallIcon.setBackground(getResources().getDrawable(2131231405));
            }
            if (settingsManager.getPageMode() == 2) {
                pageModeText.setBackground(getResources().getDrawable(2131231405));
            } else if (settingsManager.getPageMode() == 0) {
                coverModeText.setBackground(getResources().getDrawable(2131231405));
            } else if (settingsManager.getPageMode() == 1) {
                slideModeText.setBackground(getResources().getDrawable(2131231405));
            }

            chapterProgressText.setTextColor(getResources().getColor(2131099928));
            adBanner.setBackground(getResources().getDrawable(2131099936));
            adDescText.setTextColor(getResources().getColor(2131099928));
            adTimerText.setTextColor(getResources().getColor(2131099928));
            pageInfoText.setTextColor(getResources().getColor(2131099928));
            pageInfoText.setBackground(getResources().getDrawable(2131099916));
            invitationText.setTextColor(getResources().getColor(2131099928));
            commentGuideText.setTextColor(getResources().getColor(2131099928));
            moreText.setTextColor(getResources().getColor(2131099928));
        } else if (theme == 0) {
            themeText0.setBackground(getResources().getDrawable(2131231193));
            rootLayout.setBackground(context.getResources().getDrawable(2131099914));
            topBarLayout.setBackground(getResources().getDrawable(2131099919));
            statusBarView.setBackground(getResources().getDrawable(2131099926));
            navBarView.setBackground(getResources().getDrawable(2131099926));
            backButton.setImageResource(2131559016);
            titleText.setTextColor(getResources().getColor(2131099934));
            nightIcon.setImageResource(2131558776);
            lightIcon.setImageResource(2131559089);
            prevChapterIcon.setImageResource(2131558649);
            nextChapterIcon.setImageResource(2131558722);
            Drawable top = getResources().getDrawable(2131558587);
            directoryText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            directoryText.setTextColor(getResources().getColor(2131099934));
            Drawable top1 = getResources().getDrawable(2131558594);
            fontStyleText1.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            fontStyleText1.setTextColor(getResources().getColor(2131099934));
            Drawable top2 = getResources().getDrawable(2131558590);
            fontStyleText2.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            fontStyleText2.setTextColor(getResources().getColor(2131099934));
            toolbarLayout.setBackground(getResources().getDrawable(2131099919));

            redPacketIcon.setImageResource(2131558448);
            addShelfIcon.setImageResource(2131558439);
            postCommentIcon.setImageResource(2131558822);
            settingsPanel.setBackground(getResources().getDrawable(2131558424));
            bookNameText.setTextColor(getResources().getColor(2131099934));
            authorText.setTextColor(getResources().getColor(2131099934));
            autoBuyText.setTextColor(getResources().getColor(2131099934));
            shelfText.setTextColor(getResources().getColor(2131099934));
            nightModeText.setTextColor(getResources().getColor(2131099934));
            Drawable top3 = activity.getResources().getDrawable(2131558817);
            // 设置图标的位置分别为上下左右
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(top3, null, null, null);
            // 设置文字和图标的间距
            nightModeText.setCompoundDrawablePadding(10);
            redPacketTipText.setTextColor(getResources().getColor(2131099934));
            Drawable top4 = activity.getResources().getDrawable(2131558666);
            shelfText.setCompoundDrawablesWithIntrinsicBounds(top4, null, null, null);
            shelfText.setCompoundDrawablePadding(10);

            privateModeText.setTextColor(getResources().getColor(2131099934));
            if (shareInfo != null && shareInfo.data != null) {
                Drawable top6;
                if (shareInfo.data.private_status) {
                    top6 = activity.getResources().getDrawable(2131558794);
                    privateModeText.setText("");
                } else {
                    top6 = activity.getResources().getDrawable(2131558806);
                    privateModeText.setText("\u5f00\u542f\u79c1\u5bc6\u9605\u8bfb");
                }
                privateModeText.setCompoundDrawablesWithIntrinsicBounds(top6, null, null, null);
                privateModeText.setCompoundDrawablePadding(10);
            }
            Drawable top5;
            if (ReaderSettings.getInstance(context).isAutoBuy()) {
                top5 = activity.getResources().getDrawable(2131558665);
                autoBuyText.setText("\u5173\u95ed\u81ea\u52a8\u8d2d\u4e70");
            } else {
                top5 = activity.getResources().getDrawable(2131558673);
                autoBuyText.setText("\u6253\u5f00\u81ea\u52a8\u8d2d\u4e70");
            }

            autoBuyText.setCompoundDrawablesWithIntrinsicBounds(top5, null, null, null);
            autoBuyText.setCompoundDrawablePadding(10);
            divider1.setBackground(getResources().getDrawable(2131099926));
            divider2.setBackground(getResources().getDrawable(2131099926));
            divider3.setBackground(getResources().getDrawable(2131099926));
            divider4.setBackground(getResources().getDrawable(2131099926));
            tipText.setTextColor(getResources().getColor(2131099934));

            fontSizeLabelText.setTextColor(getResources().getColor(2131099934));
            brightnessLabelText.setTextColor(getResources().getColor(2131099934));
            lineSpacingText.setTextColor(getResources().getColor(2131099934));
            pageModeText.setTextColor(getResources().getColor(2131099934));
            pageModeText.setBackground(getResources().getDrawable(2131231410));
            coverModeText.setTextColor(getResources().getColor(2131099934));
            coverModeText.setBackground(getResources().getDrawable(2131231410));
            slideModeText.setTextColor(getResources().getColor(2131099934));
            slideModeText.setBackground(getResources().getDrawable(2131231410));

            nightModeLabelText.setTextColor(getResources().getColor(2131099934));

            brightnessSeekBar.setProgressDrawable(getResources().getDrawable(2131231177));
            brightnessSeekBar.setThumb(getResources().getDrawable(2131558765));
            progressSeekBar.setProgressDrawable(getResources().getDrawable(2131231177));
            progressSeekBar.setThumb(getResources().getDrawable(2131558765));

            textSizeSmallIcon.setImageResource(2131558636);
            textSizeSmallIcon.setBackground(getResources().getDrawable(2131231410));
            textSizeMediumIcon.setImageResource(2131558639);
            textSizeMediumIcon.setBackground(getResources().getDrawable(2131231410));
            textSizeLargeIcon.setImageResource(2131558642);
            textSizeLargeIcon.setBackground(getResources().getDrawable(2131231410));
            prevChapterIcon.setImageResource(2131558649);
            nextChapterIcon.setImageResource(2131558722);
            fontDecreaseIcon.setImageResource(2131558458);
            fontIncreaseIcon.setImageResource(2131558456);
            fontDecreaseIcon.setBackground(getResources().getDrawable(2131231411));
            fontIncreaseIcon.setBackground(getResources().getDrawable(2131231411));

            if (settingsManager.getLineSpace() == 30) {
                textSizeLargeIcon.setBackground(getResources().getDrawable(2131231408));
            } else if (settingsManager.getLineSpace() == 20) {
                textSizeMediumIcon.setBackground(getResources().getDrawable(2131231408));
            } else if (settingsManager.getLineSpace() == 10) {
                textSizeSmallIcon.setBackground(getResources().getDrawable(2131231408));
            }
            if (settingsManager.getPageMode() == 2) {
                pageModeText.setBackground(getResources().getDrawable(2131231408));
            } else if (settingsManager.getPageMode() == 0) {
                coverModeText.setBackground(getResources().getDrawable(2131231408));
            } else if (settingsManager.getPageMode() == 1) {
                slideModeText.setBackground(getResources().getDrawable(2131231408));
            }

            chapterProgressText.setTextColor(getResources().getColor(2131099934));
            adBanner.setBackground(getResources().getDrawable(2131099938));
            adDescText.setTextColor(getResources().getColor(2131099934));
            adTimerText.setTextColor(getResources().getColor(2131099934));
            pageInfoText.setTextColor(getResources().getColor(2131099934));
            pageInfoText.setBackground(getResources().getDrawable(2131099919));
            invitationText.setTextColor(getResources().getColor(2131099934));
            commentGuideText.setTextColor(getResources().getColor(2131099934));
            moreText.setTextColor(getResources().getColor(2131099934));
        } else if (theme == 2) {
            themeText2.setBackground(getResources().getDrawable(2131231191));
            rootLayout.setBackground(context.getResources().getDrawable(2131099912));
            topBarLayout.setBackground(getResources().getDrawable(2131099917));
            statusBarView.setBackground(getResources().getDrawable(2131099922));
            navBarView.setBackground(getResources().getDrawable(2131099922));
            backButton.setImageResource(2131558602);
            titleText.setTextColor(getResources().getColor(2131099930));
            fontIcon.setImageResource(2131558802);
            nightIcon.setImageResource(2131558777);
            lightIcon.setImageResource(2131558606);
            prevChapterIcon.setImageResource(2131558650);
            nextChapterIcon.setImageResource(2131558723);
            Drawable top = getResources().getDrawable(2131558603);
            directoryText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            directoryText.setTextColor(getResources().getColor(2131099930));
            Drawable top1 = getResources().getDrawable(2131558619);
            fontStyleText1.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            fontStyleText1.setTextColor(getResources().getColor(2131099930));
            Drawable top2 = getResources().getDrawable(2131558608);
            fontStyleText2.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            fontStyleText2.setTextColor(getResources().getColor(2131099930));
            toolbarLayout.setBackground(getResources().getDrawable(2131099917));
            redPacketIcon.setImageResource(2131558449);
            addShelfIcon.setImageResource(2131558440);
            postCommentIcon.setImageResource(2131558823);
            settingsPanel.setBackground(getResources().getDrawable(2131558425));
            bookNameText.setTextColor(getResources().getColor(2131099930));
            authorText.setTextColor(getResources().getColor(2131099930));
            autoBuyText.setTextColor(getResources().getColor(2131099930));
            shelfText.setTextColor(getResources().getColor(2131099930));
            nightModeText.setTextColor(getResources().getColor(2131099930));
            Drawable top3 = activity.getResources().getDrawable(2131558815);
            // 设置图标的位置分别为上下左右
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(top3, null, null, null);
            // 设置文字和图标的间距
            nightModeText.setCompoundDrawablePadding(10);
            redPacketTipText.setTextColor(getResources().getColor(2131099930));
            Drawable top4 = activity.getResources().getDrawable(2131558622);
            shelfText.setCompoundDrawablesWithIntrinsicBounds(top4, null, null, null);
            shelfText.setCompoundDrawablePadding(10);
            privateModeText.setTextColor(getResources().getColor(2131099930));
            if (shareInfo != null && shareInfo.data != null) {
                Drawable top6;
                if (shareInfo.data.private_status) {
                    top6 = activity.getResources().getDrawable(2131558792);
                    privateModeText.setText("");
                } else {
                    top6 = activity.getResources().getDrawable(2131558804);
                    privateModeText.setText("\u5f00\u542f\u79c1\u5bc6\u9605\u8bfb");
                }
                privateModeText.setCompoundDrawablesWithIntrinsicBounds(top6, null, null, null);
                privateModeText.setCompoundDrawablePadding(10);
            }
            Drawable top5;
            if (ReaderSettings.getInstance(context).isAutoBuy()) {
                top5 = activity.getResources().getDrawable(2131558605);
                autoBuyText.setText("\u5173\u95ed\u81ea\u52a8\u8d2d\u4e70");
            } else {
                top5 = activity.getResources().getDrawable(2131558613);
                autoBuyText.setText("\u6253\u5f00\u81ea\u52a8\u8d2d\u4e70");
            }

            autoBuyText.setCompoundDrawablesWithIntrinsicBounds(top5, null, null, null);
            autoBuyText.setCompoundDrawablePadding(10);
            divider1.setBackground(getResources().getDrawable(2131099922));
            divider2.setBackground(getResources().getDrawable(2131099922));
            divider3.setBackground(getResources().getDrawable(2131099922));
            divider4.setBackground(getResources().getDrawable(2131099922));
            tipText.setTextColor(getResources().getColor(2131099930));

            fontSizeLabelText.setTextColor(getResources().getColor(2131099930));
            brightnessLabelText.setTextColor(getResources().getColor(2131099930));
            lineSpacingText.setTextColor(getResources().getColor(2131099930));
            pageModeText.setTextColor(getResources().getColor(2131099930));
            pageModeText.setBackground(getResources().getDrawable(2131231404));
            coverModeText.setTextColor(getResources().getColor(2131099930));
            coverModeText.setBackground(getResources().getDrawable(2131231404));
            slideModeText.setTextColor(getResources().getColor(2131099930));
            slideModeText.setBackground(getResources().getDrawable(2131231404));

            nightModeLabelText.setTextColor(getResources().getColor(2131099930));

            brightnessSeekBar.setProgressDrawable(getResources().getDrawable(2131231176));
            brightnessSeekBar.setThumb(getResources().getDrawable(2131558766));
            progressSeekBar.setProgressDrawable(getResources().getDrawable(2131231176));
            progressSeekBar.setThumb(getResources().getDrawable(2131558766));

            textSizeSmallIcon.setImageResource(2131558637);
            textSizeSmallIcon.setBackground(getResources().getDrawable(2131231404));
            textSizeMediumIcon.setImageResource(2131558640);
            textSizeMediumIcon.setBackground(getResources().getDrawable(2131231404));
            textSizeLargeIcon.setImageResource(2131558643);
            textSizeLargeIcon.setBackground(getResources().getDrawable(2131231404));
            prevChapterIcon.setImageResource(2131558650);
            nextChapterIcon.setImageResource(2131558723);

            fontDecreaseIcon.setBackground(getResources().getDrawable(2131231412));
            fontIncreaseIcon.setBackground(getResources().getDrawable(2131231412));
            fontDecreaseIcon.setImageResource(2131558611);
            fontIncreaseIcon.setImageResource(2131558609);

            if (settingsManager.getLineSpace() == 30) {
                textSizeLargeIcon.setBackground(getResources().getDrawable(2131231406));
            } else if (settingsManager.getLineSpace() == 20) {
                textSizeMediumIcon.setBackground(getResources().getDrawable(2131231406));
            } else if (settingsManager.getLineSpace() == 10) {
                textSizeSmallIcon.setBackground(getResources().getDrawable(2131231406));
            }
            if (settingsManager.getPageMode() == 2) {
                pageModeText.setBackground(getResources().getDrawable(2131231406));
            } else if (settingsManager.getPageMode() == 0) {
                coverModeText.setBackground(getResources().getDrawable(2131231406));
            } else if (settingsManager.getPageMode() == 1) {
                slideModeText.setBackground(getResources().getDrawable(2131231406));
            }

            chapterProgressText.setTextColor(getResources().getColor(2131099930));
            adBanner.setBackground(getResources().getDrawable(2131099937));
            adDescText.setTextColor(getResources().getColor(2131099930));
            adTimerText.setTextColor(getResources().getColor(2131099930));
            pageInfoText.setTextColor(getResources().getColor(2131099930));
            pageInfoText.setBackground(getResources().getDrawable(2131099917));
            invitationText.setTextColor(getResources().getColor(2131099930));
            commentGuideText.setTextColor(getResources().getColor(2131099930));
            moreText.setTextColor(getResources().getColor(2131099930));
        } else if (theme == 3) {
            themeText3.setBackground(getResources().getDrawable(2131231188));
            rootLayout.setBackground(context.getResources().getDrawable(2131558435));
            topBarLayout.setBackground(getResources().getDrawable(2131099918));
            statusBarView.setBackground(getResources().getDrawable(2131099924));
            navBarView.setBackground(getResources().getDrawable(2131099924));
            backButton.setImageResource(2131559016);
            titleText.setTextColor(getResources().getColor(2131099932));
            fontIcon.setImageResource(2131558801);
            nightIcon.setImageResource(2131558776);
            lightIcon.setImageResource(2131559089);
            prevChapterIcon.setImageResource(2131558649);
            nextChapterIcon.setImageResource(2131558722);
            Drawable top = getResources().getDrawable(2131558587);
            directoryText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            directoryText.setTextColor(getResources().getColor(2131099932));
            Drawable top1 = getResources().getDrawable(2131558594);
            fontStyleText1.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            fontStyleText1.setTextColor(getResources().getColor(2131099932));
            Drawable top2 = getResources().getDrawable(2131558590);
            fontStyleText2.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            fontStyleText2.setTextColor(getResources().getColor(2131099932));

            fontDecreaseIcon.setImageResource(2131558458);
            fontIncreaseIcon.setImageResource(2131558456);

            fontDecreaseIcon.setBackground(getResources().getDrawable(2131231414));
            fontIncreaseIcon.setBackground(getResources().getDrawable(2131231414));

            toolbarLayout.setBackground(getResources().getDrawable(2131099918));
            redPacketIcon.setImageResource(2131558448);
            addShelfIcon.setImageResource(2131558439);
            postCommentIcon.setImageResource(2131558822);
            settingsPanel.setBackground(getResources().getDrawable(2131558427));
            bookNameText.setTextColor(getResources().getColor(2131099932));
            authorText.setTextColor(getResources().getColor(2131099932));
            autoBuyText.setTextColor(getResources().getColor(2131099932));
            shelfText.setTextColor(getResources().getColor(2131099932));
            nightModeText.setTextColor(getResources().getColor(2131099932));
            Drawable top3 = activity.getResources().getDrawable(2131558817);
            // 设置图标的位置分别为上下左右
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(top3, null, null, null);
            // 设置文字和图标的间距
            nightModeText.setCompoundDrawablePadding(10);
            redPacketTipText.setTextColor(getResources().getColor(2131099932));
            Drawable top4 = activity.getResources().getDrawable(2131558666);
            shelfText.setCompoundDrawablesWithIntrinsicBounds(top4, null, null, null);
            shelfText.setCompoundDrawablePadding(10);
            privateModeText.setTextColor(getResources().getColor(2131099932));
            if (shareInfo != null && shareInfo.data != null) {
                Drawable top6;
                if (shareInfo.data.private_status) {
                    top6 = activity.getResources().getDrawable(2131558794);
                    privateModeText.setText("");
                } else {
                    top6 = activity.getResources().getDrawable(2131558806);
                    privateModeText.setText("\u5f00\u542f\u79c1\u5bc6\u9605\u8bfb");
                }
                privateModeText.setCompoundDrawablesWithIntrinsicBounds(top6, null, null, null);
                privateModeText.setCompoundDrawablePadding(10);
            }
            Drawable top5;
            if (ReaderSettings.getInstance(context).isAutoBuy()) {
                top5 = activity.getResources().getDrawable(2131558665);
                autoBuyText.setText("\u5173\u95ed\u81ea\u52a8\u8d2d\u4e70");
            } else {
                top5 = activity.getResources().getDrawable(2131558673);
                autoBuyText.setText("\u6253\u5f00\u81ea\u52a8\u8d2d\u4e70");
            }

            autoBuyText.setCompoundDrawablesWithIntrinsicBounds(top5, null, null, null);
            autoBuyText.setCompoundDrawablePadding(10);
            divider1.setBackground(getResources().getDrawable(2131099924));
            divider2.setBackground(getResources().getDrawable(2131099924));
            divider3.setBackground(getResources().getDrawable(2131099924));
            divider4.setBackground(getResources().getDrawable(2131099924));
            tipText.setTextColor(getResources().getColor(2131099932));

            fontSizeLabelText.setTextColor(getResources().getColor(2131099932));
            brightnessLabelText.setTextColor(getResources().getColor(2131099932));
            lineSpacingText.setTextColor(getResources().getColor(2131099932));
            pageModeText.setTextColor(getResources().getColor(2131099932));
            pageModeText.setBackground(getResources().getDrawable(2131231409));
            coverModeText.setTextColor(getResources().getColor(2131099932));
            coverModeText.setBackground(getResources().getDrawable(2131231409));
            slideModeText.setTextColor(getResources().getColor(2131099932));
            slideModeText.setBackground(getResources().getDrawable(2131231409));

            nightModeLabelText.setTextColor(getResources().getColor(2131099932));

            brightnessSeekBar.setProgressDrawable(getResources().getDrawable(2131231175));
            brightnessSeekBar.setThumb(getResources().getDrawable(2131558765));
            progressSeekBar.setProgressDrawable(getResources().getDrawable(2131231175));
            progressSeekBar.setThumb(getResources().getDrawable(2131558765));

            textSizeSmallIcon.setImageResource(2131558636);
            textSizeSmallIcon.setBackground(getResources().getDrawable(2131231409));
            textSizeMediumIcon.setImageResource(2131558639);
            textSizeMediumIcon.setBackground(getResources().getDrawable(2131231409));
            textSizeLargeIcon.setImageResource(2131558642);
            textSizeLargeIcon.setBackground(getResources().getDrawable(2131231409));
            prevChapterIcon.setImageResource(2131558649);
            nextChapterIcon.setImageResource(2131558722);
            if (settingsManager.getLineSpace() == 30) {
                textSizeLargeIcon.setBackground(getResources().getDrawable(2131231407));
            } else if (settingsManager.getLineSpace() == 20) {
                textSizeMediumIcon.setBackground(getResources().getDrawable(2131231407));
            } else if (settingsManager.getLineSpace() == 10) {
                textSizeSmallIcon.setBackground(getResources().getDrawable(2131231407));
            }
            if (settingsManager.getPageMode() == 2) {
                pageModeText.setBackground(getResources().getDrawable(2131231407));
            } else if (settingsManager.getPageMode() == 0) {
                coverModeText.setBackground(getResources().getDrawable(2131231407));
            } else if (settingsManager.getPageMode() == 1) {
                slideModeText.setBackground(getResources().getDrawable(2131231407));
            }

            chapterProgressText.setTextColor(getResources().getColor(2131099932));
            adBanner.setBackground(getResources().getDrawable(2131099939));
            adDescText.setTextColor(getResources().getColor(2131099932));
            adTimerText.setTextColor(getResources().getColor(2131099932));
            pageInfoText.setTextColor(getResources().getColor(2131099932));
            pageInfoText.setBackground(getResources().getDrawable(2131099918));
            invitationText.setTextColor(getResources().getColor(2131099932));
            commentGuideText.setTextColor(getResources().getColor(2131099932));
            moreText.setTextColor(getResources().getColor(2131099932));
        }

        // 设置下载的图标
        updateDownloadState(isDownloaded);
    }

    /**
     * On success this toasts, posts AddToShelfEvent, hides the shelf icon, and tells the page view
     * the book is shelved before refreshing it. shelfState becomes 1. A failure shows the server's
     * desc or a generic toast.
     */
    private void addToShelf() {
        BookRequest.addToShelf(context, bookId, recId, "book", new RequestCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(context, "\u52a0\u5165\u4e66\u67b6\u6210\u529f");
                EventBus.getDefault().post(new AddToShelfEvent());
                addShelfIcon.setVisibility(View.GONE);
                if (pageLoader != null) {
                    pageLoader.setInShelf(true);
                    pageLoader.refresh();
                }
                shelfState = 1;
            }

            @Override
            public void onFail(Object o) {
                ApiError error = (ApiError) o;
                if (error != null && error.desc != null) {
                    ToastUtils.show(context, error.desc);
                } else {
                    ToastUtils.show(context, "");
                }
            }
        });
    }

    /**
     * A picked chapter closes the list and loads 200 ms later with jumpFlag 1. With showList, the
     * list opens after the slide-out duration while both menus slide out.
     */
    private void setupChapterDirectory(final boolean showList) {

        chapterListView.setChapters(chapters, new ChapterListView.ChapterSelectListener() {
            @Override
            public void onChapterSelected(final ChapterListBean.ChapterBean selectedChapter) {
                chapterListView.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpFlag = 1;
                        loadChapter(selectedChapter.mask_chapter_id, true, false, false);

                    }
                }, 200);
            }
        });

        if (showList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterListView.show(chapterId);
                    menuLayout.startAnimation(slideOutAnim);
                    bottomMenuLayout.startAnimation(bottomOutAnim);
                }
            }, slideOutAnim.getDuration());
        }

    }

    /**
     * Handles one client control entry by its key. Unknown keys and null keys return false, so
     * handleExitDialog moves on to the next entry.
     */
    private boolean handleGuideDialogs(ClientControlBean.ClientControlBeans bean) {
        if (bean.key != null && "bind_phone_guide".equals(bean.key)) {
            // (now - last shown) / 86400000 drops to whole days: 30 hours ago gives 1 and the
            // dialog appears, 20 hours ago gives 0. The time is saved when the dialog is built, so
            // it appears at most once a day. Both of its buttons finish the reader.
            boolean needBind = (System.currentTimeMillis() - AppPreferences.getInstance(context).getBindPhoneGuideTime()) / 86400000L >= 1L;
            if (needBind) {
                activeDialog = new ConfirmDialog(activity, bean.body, bean.ok_text, bean.cancel_text, "") {
                    @Override
                    public void ok() {
                        super.ok();
                        DmpStatistics.track("", "", "", "");
                        BindPhoneActivity.start(ReadActivity.this.activity);
                        dismiss();
                        ReadActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        DmpStatistics.track("", "", "", "");
                        super.onCancel();
                        dismiss();
                        ReadActivity.this.finish();
                    }
                };
                if (!isFinishing()) {
                    activeDialog.show();
                }
                DmpStatistics.trackEvent("70008", "-1048", "", "");
                AppPreferences.getInstance(context).setBindPhoneGuideTime(System.currentTimeMillis());
                return true;
            }
            return false;
        } else if (bean.key != null && "recharge_guide".equals(bean.key)) {
            boolean needRecharge = (System.currentTimeMillis() - AppPreferences.getInstance(context).getRechargeGuideTime()) / 86400000L >= 1L;
            if (needRecharge) {
                activeDialog = new ConfirmDialog(activity, bean.body, bean.ok_text, bean.cancel_text, "") {
                    @Override
                    public void ok() {
                        super.ok();
                        // ok opens the native balance screen when the stored recharge type is
                        // "native", otherwise the web recharge centre with channel and package
                        // parameters. The screen then finishes.
                        if (AccountManager.getInstance(ReadActivity.this.activity.getApplicationContext()).getRechargeType() != null
                                && "native".equals(AccountManager.getInstance(ReadActivity.this.activity.getApplicationContext()).getRechargeType())) {
                            BalanceWithdrawActivity.start(ReadActivity.this.activity);
                        } else {
                            WebViewActivity.open(ReadActivity.this.activity,
                                    UrlBuilder.build(ReadActivity.this.context, "https://static.novel.example/static/rechargeCenter/0")
                                            + "from=" + ChannelUtil.getChannel(ReadActivity.this.context) + "&wlnovel_pkg=cn.lannenia.novel");
                        }
                        dismiss();
                        ReadActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        dismiss();
                        ReadActivity.this.finish();
                    }
                };
                if (!isFinishing()) {
                    activeDialog.show();
                }
                AppPreferences.getInstance(context).setRechargeGuideTime(System.currentTimeMillis());
                return true;
            }
            return false;
        } else if (bean.key != null && "shelf_guide".equals(bean.key)) {
            // The shelf guide appears only while the book is not shelved. ok adds it to the shelf
            // and finishes, and cancel just finishes.
            if (shelfState != 1) {
                activeDialog = new ConfirmDialog(activity, bean.body, bean.ok_text, bean.cancel_text, "") {
                    @Override
                    public void ok() {
                        super.ok();
                        ReadActivity.this.addToShelf();
                        dismiss();
                        ReadActivity.this.finish();
                        DmpStatistics.track("", "", "", String.format("{\"novel_id\":%1s}", ReadActivity.this.bookId));
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        DmpStatistics.track("", "", "", "");
                        dismiss();
                        ReadActivity.this.finish();
                    }
                };
                if (!isFinishing()) {
                    activeDialog.show();
                }
                DmpStatistics.trackEvent("70008", "-1046", "", String.format("{\"novel_id\":%1s}", bookId));
                return true;
            }
            // Already shelved: finish is called here and false returned, so handleExitDialog goes
            // on to the remaining entries.
            finish();
            return false;
        }
        return false;
    }

    /**
     * The server says whether the user is a VIP and has downloads left. No VIP shows
     * VipRequiredDialog, and no count left shows a toast. Failures show the server's desc or a
     * generic toast.
     */
    private void downloadChapters() {
        BookDownloadApi.checkCanDownload(context, bookId, new RequestCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                CanLoadBookBean response = (CanLoadBookBean) o;
                if (response != null && response.data != null) {
                    if (response.data.has_vip) {
                        if (response.data.has_count) {
                            // A copy of the directory goes to the download service. On Android 8.0
                            // and later the service is started with startForegroundService, as the
                            // platform requires, and the list travels in a DownloadRequestEvent.
                            // An empty directory starts nothing.
                            final List<ChapterListBean.ChapterBean> chapterTreeList = new ArrayList<>();
                            if (chapters != null) {
                                chapterTreeList.addAll(chapters);
                            }
                            if (chapterTreeList.size() > 0) {
                                Intent downloadIntent = new Intent(ReadActivity.this, DownloadChapterService.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(downloadIntent);
                                } else {
                                    startService(downloadIntent);
                                }
                                DownloadRequestEvent downloadRequestEvent = new DownloadRequestEvent();
                                downloadRequestEvent.bookId = bookId;
                                downloadRequestEvent.chapters = chapterTreeList;

                                EventBus.getDefault().post(downloadRequestEvent);

                            }
                        } else {
                            ToastUtils.show(context, "\u4e0b\u8f7d\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u8bf7\u660e\u5929\u518d\u8bd5");
                        }
                    } else {
                        if (!isFinishing()) {
                            new VipRequiredDialog(activity).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                ApiError error = (ApiError) o;
                if (error != null && !TextUtils.isEmpty(error.desc)) {
                    ToastUtils.show(context, error.desc);
                } else {
                    ToastUtils.show(context, "");
                }
            }

        });
    }

    /**
     * Each count is stamped with this chapter and book before the whole response goes to the page
     * view with the refresh flag. Empty lists, null replies and failures change nothing.
     */
    public void loadParagraphCounts(final String chapterId, final boolean refresh) {
        ParagraphApi.getParagraphCommentCounts(context, bookId, chapterId, new RequestCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                Log.e("initParagrap", "");
                ParagraphCommitCountBean response = (ParagraphCommitCountBean) o;
                if (pageLoader != null && response != null) {
                    List<ParagraphCommitCountBean.ParagraphCommitCountBeans> counts = response.data;
                    if (counts != null && counts.size() > 0) {
                        int count = response.data.size();
                        for (int i = 0; i < count; i++) {
                            response.data.get(i).chapter_id = chapterId;
                            response.data.get(i).book_id = bookId;
                        }
                        pageLoader.setParagraphCounts(response, refresh);
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }

        });
    }

    /**
     * This screen returns false for the base activity's gesture view option.
     */
    @Override
    public boolean isUseGestureView() {
        return false;
    }
}
