/*
 * Runs the book reader: it takes a book id and chapter id from the launching Intent or from a
 * saved bookmark list, loads the chapter directory and each chapter's text either from the local
 * greenDAO chapter table or from the network, splits the text into pages with BookUtil, and hands
 * them to a BookContentSliderAdapter shown in a BaseSlidingLayout. A top and bottom overlay menu
 * changes theme, font size, line spacing, page-turn style, brightness and the eye-protection
 * filter; each choice is stored in ReaderPreference and redrawn through changedMode. EventBus
 * events from download and payment flows either go through a main-thread Handler or reload the
 * current chapter. Shared fields such as chapterId, pages, chapters, mInShelf and
 * hasGetChapterFinish tie the loaders, the slide listener, the menus and the bookmark saving in
 * onPause together.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.LoadingDialog;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.DBHelp;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.community.dialog.CloseCommentDialog;
import cn.lannenia.wlreader.module.community.dialog.ParagraphCommentCommitDialog;
import cn.lannenia.wlreader.module.community.ui.BookMomentsActivity;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.mine.ui.RechargeBeansActivity;
import cn.lannenia.wlreader.module.reader.ClickUtils;
import cn.lannenia.wlreader.module.reader.ErrorActivity;
import cn.lannenia.wlreader.module.reader.DownloadChapterService;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBean;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBeanDao;
import cn.lannenia.wlreader.module.reader.readerwidget.BookContentSliderAdapter;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.BookUtil;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview.ChapterListView;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BaseSlidingLayout;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.NoneSlider;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.OverlappedSlider;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.PageSlider;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.module.reader.widget.dialog.OpinionDialog;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.BookShelfNetUnit;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.netunit.DownloadBookNetUnit;
import cn.lannenia.wlreader.netunit.ParagraphNetUnit;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;
import cn.lannenia.wlreader.netunit.RedpacketNetUnit;
import cn.lannenia.wlreader.netunit.bean.BookMarkBean;
import cn.lannenia.wlreader.netunit.bean.BookShareInfoBean;
import cn.lannenia.wlreader.netunit.bean.CanLoadBookBean;
import cn.lannenia.wlreader.netunit.bean.ChapterDetail;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ChapterUser;
import cn.lannenia.wlreader.netunit.bean.ClientControlBean;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;
import cn.lannenia.wlreader.netunit.bean.ReadReportBean;
import cn.lannenia.wlreader.netunit.eventbean.AddDownloadTaskBean;
import cn.lannenia.wlreader.netunit.eventbean.CloseDownloadBean;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshChapterBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshDownloadProgressBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshHistoryBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;
import cn.lannenia.wlreader.netunit.eventbean.StartDownloadBean;
import cn.lannenia.wlreader.netunit.eventbean.WithdrawResultBean;
import cn.lannenia.wlreader.utils.BrightnessUtil;
import cn.lannenia.wlreader.utils.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. Most menu views are registered with
 * setOnClickListener(this) in initView and handled in the single onClick switch. Back, the menu
 * background and the add-to-shelf area use inline lambdas or anonymous listeners instead, so a new
 * button must be wired in one of these two ways.
 */
public class ReadActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * The values of msg.what for the Handler below. The EventBus subscribers only package the
     * event and send one of these codes, so the dialog and text updates for download progress and
     * download cancelling run on the Handler's thread.
     */
    public static final int REFRESH_DOWNLOAD_PROGRESSBEAN = 100001;
    public static final int CLOSE_DOWN_LOAD = 100002;
    private static final int MENU_SKIN = 100;//显示皮肤二级菜单
    private static final int MENU_SETTING = 101;//显示阅读设置二级菜单
    private static final int MENU_NONE = 0;// 不显示二级菜单
    private BaseSlidingLayout slidingLayout;
    private RelativeLayout flMenu;
    /**
     * Holds MENU_NONE, MENU_SKIN or MENU_SETTING. setMenu shows the matching sub-panel,
     * changedMode uses it to pick the highlighted skin or setting icon, and the end of the
     * menuTopOut animation resets it to MENU_NONE.
     */
    private int showMenu = MENU_NONE;
    private LoadingDialog loadingDialog;
    /**
     * Filled asynchronously by getClientControl and read by closeActivity. While it is null or its
     * data list is empty, the exit check falls through to the readReportBean branch instead.
     */
    private ClientControlBean clientControlBean;
    /**
     * Used only for its measured height when a network chapter loads. Before the first layout pass
     * getHeight() returns 0, so the stored title height is then larger by the height this view
     * would have.
     */
    private TextView tv_measure_chapter_title;
    //menu top
    private RelativeLayout rl_top;
    private LinearLayout ll_top;
    private ImageView iv_back;
    private TextView tv_book_title;
    private ImageView iv_book_detail;
    private ImageView iv_book_download;
    private ImageView iv_adjust;
    private LinearLayout ll_adjust;
    private LinearLayout ll_download;
    private LinearLayout ll_more;
    //menu bottom
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom_bottom;
    private ImageView iv_previous_chapter;
    private ImageView iv_night;
    private ImageView iv_directory;
    private ImageView iv_nextChapter;
    private LinearLayout ll_chapter; // 章节目录-阅读进度菜单
    private LinearLayout ll_setting;// 阅读设置页面
    private LinearLayout ll_bg;// 背景设置页面
    private TextView tv_chapter_name_progress; // 目录菜单显示
    private ImageView iv_comment;
    private RelativeLayout rl_comment;
    private TextView tv_comment_num;
    private ImageView iv_editext_comment; // 书籍评论
    /**
     * Mirrors the visibility of ll_pop. It is toggled by the more button, cleared by the pop
     * actions and by the end of the menu-out animation, so the next tap on more always opens the
     * pop.
     */
    private boolean showPop = false;
    private LinearLayout ll_pop; // 阅读页更多弹窗
    private RelativeLayout rl_auto_buy; // 是否自动购买
    private CustomETImageView img_book; // 书籍封面
    private TextView tv_book_name; // 书籍名称
    private TextView tv_author; // 作者名
    private RelativeLayout rl_add_bookself; // 加入书架
    private ImageView mIvAddBookself; // 加入书架按钮
    private TextView tv_auto_buy; // 自动购买状态
    private TextView tv_shuyou_title;
    private TextView tv_adjust; // 调整
    private TextView tv_download; // 下载
    private TextView tv_more; // 更多
    private TextView tv_jubao; // 举报
    private LinearLayout ll_book_detail; // 书籍详情
    private RelativeLayout rl_jubao;
    private View view_2;
    // 更多菜单弹窗控件
    private ImageView iv_fontsize_minus;//减小字号
    private ImageView iv_fontsize_plus;//增大字号
    private ImageView iv_skin;
    private ImageView iv_setting;
    private TextView tv_sun_bg;//白天底色
    private TextView tv_night_bg;//夜间底色
    private TextView tv_protect_eye_bg;//护眼底色
    private TextView tv_old_paper_bg;//仿纸张底色
    private TextView tv_lightness; // 亮度
    private TextView tv_bg; // 背景
    private TextView tv_night_sys; // 跟随系统
    private Switch switch_night; // 跟随系统
    private TextView tv_protect_eye; // 护眼模式
    private Switch switch_eye; // 护眼开关
    private FrameLayout fl_protect_eye; // 护眼颜色
    private TextView tv_textsize; // 字号
    private TextView tv_turn_page; // 翻页
    private TextView tv_lineSpacingExtra; // 行间距
    private ImageView iv_lineSpacingExtra_small; // 小行间距按钮
    private ImageView iv_lineSpacingExtra_middle; // 中行间距按钮
    private ImageView iv_lineSpacingExtra_large; // 大行间距按钮
    // 屏幕亮度控件
    private SeekBar lightness_seek;
    // 屏幕阅读进度控件
    private SeekBar chapter_progress_seek;
    //翻页控件
    private TextView tv_none;
    private TextView tv_pageslider;
    private TextView tv_over;
    // 通知弹窗控件
    private RelativeLayout rl_notice;
    private ImageView iv_img_notice;
    private TextView tv_notice_title;
    private TextView tv_notice_content;
    private TextView tv_seconds_notices;
    private TextView tv_close_notice;

    private Animation menuTopIn;
    private Animation menuTopOut;
    private Animation menuBottomIn;
    private Animation menuBottomOut;
    private View vMenuBg;
    private BookContentSliderAdapter contentAdapter;
    /**
     * Sent with every network chapter request. It starts at 1 and the first successful load sets
     * it to 0, so only the first chapter request after opening this screen carries 1.
     */
    private int out_enter = 1;
    /**
     * act is the Activity itself and is used wherever a window is needed: dialogs, fragments,
     * starting screens and resources for compound drawables. ctx is the application context used
     * for preferences, network units and toasts.
     */
    private Activity act;
    private Context ctx;
    private String bookId;
    private String chapterId;
    private String fromLoaction;
    private String rec_id;
    /**
     * Detail of the last chapter loaded over the network. The offline path never updates it, so
     * buyContent and the previous/next fallbacks may still see the last network chapter while an
     * offline chapter is on screen.
     */
    private ChapterDetail mChapterDetail;
    /**
     * Previous and next chapter ids of the page last selected in the slider. The chapter buttons
     * prefer these and use mChapterDetail only when they are empty.
     */
    private String preChapterId;
    private String nextChapterId;
    /**
     * The most recent guide dialog created by showDialog. onPause, onDestroy and finish dismiss it
     * so it does not outlive the window.
     */
    private CancelOrOkDialog dialog;
    private ReaderPreference preference;
    /**
     * Passed to contentAdapter.initData on every page build. hasCacheBook seeds it from the saved
     * bookmark, and explicit chapter jumps set it to 1.
     */
    private int chapterIndex = 0;
    private int amount = 0;
    /**
     * Shelf state: -1 until known, 1 once the book is in the shelf. Server chapter data, an
     * offline cache hit, a successful add-to-shelf, the offline directory fallback and download
     * progress all set it. onPause saves a bookmark only when it is 1, and the shelf guide checks
     * it.
     */
    private int mInShelf = -1; //是否加入书架
    private ReadReportBean readReportBean;
    /**
     * The full directory, either from getChapterListV2 with prev/next links filled by setChapters,
     * or rebuilt from the offline table when that request fails. Batch buy, the directory view and
     * the download list read it.
     */
    private List<ChapterListBean.ChapterBean> chapters;
    //章节目录
    private ChapterListView chapterListView;
    /**
     * True once getNextChapter found this chapter in the offline table. changedMode ends by
     * passing it to updataDownloadMenuStatus, so a theme change keeps the downloaded label and
     * disabled button.
     */
    private boolean hasCache = false;
    /**
     * Backs the chapter progress seekbar, where progress p stands for seekChapters[p - 1]. It is
     * cleared and refilled only by a successful directory request; the offline directory fallback
     * leaves it unchanged.
     */
    private List<ChapterListBean.ChapterBean> seekChapters = new ArrayList<>();
    private List<PagesBean> listBean;
    private ChapterListBean mChapterListBean;
    private BookShareInfoBean mBookShareInfoBean;
    private NumberFormat numberFormat;
    /**
     * Sent with every chapter request; nothing in this class changes it from -1.
     */
    private int vip = -1;
    private FrameLayout rl_bookread_root;
    /**
     * Countdown that hides the notice popup. initPopupInfo cancels any running one before starting
     * a new one, and onDestroy cancels it so onFinish does not touch views after the screen is
     * gone.
     */
    private TimeCount mCount;
    /**
     * When positive, a chapter whose unlock mode is "pay" is rewritten to "free" and the count
     * drops by one. It starts at 0 and no code here raises it.
     */
    private int unLockTimes = 0;
    /**
     * True while a network chapter request is in flight. getNetChapter returns at once while it is
     * set, so a second request started before the first ends is dropped rather than queued.
     * Success, cancel and a failure with a non-null result clear it.
     */
    private boolean hasGetChapterFinish = false;
    private PagesBean pages;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper. Progress and cancel messages from EventBus are handled here so view work
     * happens on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DOWNLOAD_PROGRESSBEAN:
                    // The event was stored with putSerializable under this key by the
                    // RefreshDownloadProgressBean subscriber. Events for other books are ignored.
                    RefreshDownloadProgressBean bean = (RefreshDownloadProgressBean) msg.getData().get("RefreshDownloadProgressBean");
                    if (bean.bookId.equals(bookId)) {//判断是否为此书
                        // Status 0 is an ordinary progress report. Any other status is treated as
                        // a failed download: the label goes back to the download text and a
                        // network toast is shown.
                        if (bean.status == 0) {
                            // The false call first restores the clickable button and theme
                            // colours, and the percentage written next replaces its label text.
                            updataDownloadMenuStatus(false);
                            // A local formatter with no fraction digits, separate from the
                            // two-digit numberFormat field. For example, progress 37 of 120 gives
                            // 30.83, shown as "31%".
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            numberFormat.setMaximumFractionDigits(0);
                            // A total of 0 would divide by zero, so it is shown as fully
                            // downloaded instead of a percentage.
                            if (bean.total != 0) {
                                String result = numberFormat.format((float) bean.progress / (float) bean.total * 100);
                                tv_download.setText(result + "%");
                            } else {
                                updataDownloadMenuStatus(true);
                            }
                            // Reaching the total replaces the percentage with the downloaded
                            // state, which also disables the download button.
                            if (bean.progress == bean.total) {
                                updataDownloadMenuStatus(true);
                            }
                            // A download in progress is taken to mean the book is in the shelf, so
                            // the add-to-shelf button is hidden and onPause will save a bookmark.
                            mInShelf = 1;
                            mIvAddBookself.setVisibility(View.GONE);
                        } else {//下载失败
                            tv_download.setText("下载");
                            UtilsManager.toast(ctx, "当前网络不可用，请检查网络");
                        }
                    }
                    break;
                case CLOSE_DOWN_LOAD:
                    // Confirming the cancel resets the label, cancels the request tagged
                    // "DownloadChapter", deletes every offline chapter of this book for the
                    // current uid, and posts AddDownloadTaskBean. Closing the dialog only
                    // dismisses it.
                    new CancelOrOkDialog(act, "是否取消下载", "确认", "关闭", "取消下载后，无法再离线阅读") {
                        @Override
                        public void ok() {
                            tv_download.setText("下载");
                            updataDownloadMenuStatus(false);
                            ApiManager.cancelRequest("DownloadChapter", ctx);
                            //清空数据库本书这个用户的章节
                            try {
                                // A bulk delete through greenDAO that does not detach cached
                                // entities from the session. Any database exception is swallowed,
                                // so the dialog still closes and the event is still posted.
                                DBHelp.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder()
                                        .where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId), BookChapterDBBeanDao.Properties.User_id.eq(AccountPreference.getInstance(ctx).getUid()))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                            } catch (Exception e) {

                            }
                            EventBus.getDefault().post(new AddDownloadTaskBean());
                            dismiss();
                            StatisticUtils.onSimpleClick("70008", "-1256", "", "");
                        }

                        @Override
                        public void onCancel() {
                            dismiss();
                        }
                    }.show();
                    StatisticUtils.onSimpleView("70008", "-1255", "", "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts every argument into the Intent under the keys onCreate reads back. The location key is
     * spelled "fromLoaction" on both sides and must stay that way to match. A non-empty token
     * replaces the stored auth token when the reader opens.
     */
    public static void startActivity(String token, String bookid, String chapterid, String orderid, Activity activity, String fromLocation) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("bookid", bookid);
        intent.putExtra("chapterid", chapterid);
        intent.putExtra("auth_token", token);
        intent.putExtra("orderid", orderid);
        intent.putExtra("fromLoaction", fromLocation);
        activity.startActivity(intent);
    }

    /**
     * Same as the shorter overload, plus rec_id. onCreate keeps that value and forwards it to
     * purchases, add-to-shelf, chapter requests and the reading event report.
     */
    public static void startActivity(String token, String bookid, String chapterid, String orderid, Activity activity,
                                     String fromLocation, String rec_id) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("bookid", bookid);
        intent.putExtra("chapterid", chapterid);
        intent.putExtra("auth_token", token);
        intent.putExtra("orderid", orderid);
        intent.putExtra("rec_id", rec_id);
        intent.putExtra("fromLoaction", fromLocation);
        activity.startActivity(intent);
    }

    /** Entry name used by the older screens; same as {@link #startActivity(String, String, String, String, Activity, String)}. */
    public static void start(String authToken, String bookId, String chapterId, String orderId, Activity activity, String fromLoaction) {
        startActivity(authToken, bookId, chapterId, orderId, activity, fromLoaction);
    }

    /** Entry name used by the older screens; same as the rec_id overload of startActivity. */
    public static void startWithRecId(String authToken, String bookId, String chapterId, String orderId, Activity activity, String fromLoaction, String recId) {
        startActivity(authToken, bookId, chapterId, orderId, activity, fromLoaction, recId);
    }

    /** Entry name used by the personal centre; same as {@link #start}. */
    public static void openBook(String authToken, String bookId, String chapterId, String orderId, Activity activity, String fromLoaction) {
        startActivity(authToken, bookId, chapterId, orderId, activity, fromLoaction);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * 切换模式
     *
     * @param mode 0=白天模式，1=夜间模式，2=护眼模式, 3=仿纸张模式
     */
    private void changedMode(int mode) {
        // Sets the app-wide AppCompat night mode first, then resets all four background swatches
        // to their normal shape, so that exactly one branch below re-highlights its own swatch.
        // The night branch runs when mode is 1 or the night flag is set, so the flag wins over
        // modes 2 and 3. A mode outside 0 to 3 changes only the night setting and the swatches.
        AppCompatDelegate.setDefaultNightMode(
                mode == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        tv_sun_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_sun_normal));
        tv_night_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_night_normal));
        tv_protect_eye_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_protect_eye_normal));
        tv_old_paper_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_old_paper_normal));
        if (mode == 1 || preference.getIsNight()) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.reader_color_night_bg));
            tv_night_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_night_selected));
            rl_bookread_root.setBackground(ctx.getResources().getDrawable(R.color.reader_color_night_bg));
            rl_top.setBackground(getResources().getDrawable(R.color.reader_menu_night_bg));
            iv_back.setImageResource(R.mipmap.butt_reader_back_eve);
            tv_book_title.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            iv_book_detail.setImageResource(R.mipmap.icon_reader_more_night);
            iv_adjust.setImageResource(R.mipmap.icon_reader_adjust_night);
            iv_comment.setImageResource(R.mipmap.reader_comment_night);
            iv_book_download.setImageResource(R.mipmap.icon_reader_download_night);
            iv_directory.setImageResource(R.drawable.read_icon_mulu_bai);
            // In every theme the skin and setting icons get the highlighted image only while their
            // sub-panel is open, which is why setMenu calls this method after changing showMenu.
            iv_skin.setImageResource(showMenu == MENU_SKIN ? R.drawable.read_icon_liangdu_huang : R.drawable.read_icon_liangdu_bai);
            iv_setting.setImageResource(showMenu == MENU_SETTING ? R.drawable.read_icon_text_huang : R.drawable.read_icon_text_bai);
            iv_night.setImageResource(R.drawable.read_icon_ri_bai);
            ll_bottom_bottom.setBackground(getResources().getDrawable(R.color.reader_menu_night_bg));
            mIvAddBookself.setImageResource(R.mipmap.bt_reader_add_book_night);
            iv_editext_comment.setImageResource(R.mipmap.icon_reader_write_comment_night);
            iv_fontsize_minus.setImageResource(R.mipmap.butt_font_small_eve);
            iv_fontsize_plus.setImageResource(R.mipmap.butt_font_big_eve);
            iv_fontsize_minus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_night));
            iv_fontsize_plus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_night));
            ll_pop.setBackground(getResources().getDrawable(R.drawable.bg_reader_more_night));
            tv_book_name.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_author.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_auto_buy.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_jubao.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            Drawable drawable3 = act.getResources().getDrawable(R.mipmap.icon_menu_jubao_night);
            tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            tv_jubao.setCompoundDrawablePadding(10);
            // The auto-buy row shows the action it will take next: with auto-buy on, it shows the
            // close icon and text, otherwise the open ones. The same pattern repeats in each theme
            // branch.
            Drawable drawable = null;
            if (ReaderPreference.getInstance(ctx).getIsAutoBuy()) {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_closebuy_night);
                tv_auto_buy.setText("关闭自动购买");
            } else {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_openbuy_night);
                tv_auto_buy.setText("打开自动购买");
            }
            tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_auto_buy.setCompoundDrawablePadding(10);
            view_2.setBackground(getResources().getDrawable(R.color.reader_night_color_line));
            tv_lightness.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_bg.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_night_sys.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_protect_eye.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_textsize.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_turn_page.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_none.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            tv_pageslider.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            tv_over.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            tv_lineSpacingExtra.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            lightness_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_night));
            lightness_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_hei));
            chapter_progress_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_night));
            chapter_progress_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_hei));
            iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_night);
            iv_lineSpacingExtra_small.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_night);
            iv_lineSpacingExtra_middle.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_night);
            iv_lineSpacingExtra_large.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_night));
            // Line spacing 10, 20 and 30 select the small, middle and large button. Any other
            // stored value leaves every button in its normal image. The night theme reuses the day
            // selected images.
            if (preference.getLinespacing() == 30) {
                iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_day_select);
            } else if (preference.getLinespacing() == 20) {
                iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_day_select);
            } else if (preference.getLinespacing() == 10) {
                iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_day_select);// 设置行间距按钮样式
            }
            // Page style 2 is the no-animation slider, 0 the page slider and 1 the overlapped
            // slider, matching the slider that initView and the three page-style buttons install.
            if (preference.getPageStyle() == 2) {
                tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_night));
                tv_none.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 0) {
                tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_night));
                tv_pageslider.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 1) {
                tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_night));
                tv_over.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            tv_chapter_name_progress.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_comment_num.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_comment_num.setBackground(getResources().getDrawable(R.color.reader_menu_night_bg));
            tv_shuyou_title.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_adjust.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_more.setTextColor(getResources().getColor(R.color.reader_text_color_night));
        } else if (mode == 0) {
            // The day branch leaves the download text colour alone; the updataDownloadMenuStatus
            // call at the end of this method sets it for every theme.
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.reader_color_sun_bg));
            tv_sun_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_sun_selected));
            rl_bookread_root.setBackground(ctx.getResources().getDrawable(R.color.reader_color_sun_bg));
            rl_top.setBackground(getResources().getDrawable(R.color.reader_menu_sun_bg));
            iv_back.setImageResource(R.mipmap.iv_back);
            tv_book_title.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            iv_book_detail.setImageResource(R.mipmap.icon_reader_more_day);
            iv_adjust.setImageResource(R.mipmap.icon_reader_adjust_day);
            iv_comment.setImageResource(R.mipmap.reader_comment_day);
            iv_directory.setImageResource(R.drawable.read_icon_mulu);
            iv_skin.setImageResource(showMenu == MENU_SKIN ? R.drawable.read_icon_liangdu_huang : R.drawable.read_icon_liangdu);
            iv_setting.setImageResource(showMenu == MENU_SETTING ? R.drawable.read_icon_text_huang : R.drawable.read_icon_text);
            iv_night.setImageResource(R.drawable.read_icon_ye);
            ll_bottom_bottom.setBackground(getResources().getDrawable(R.color.reader_menu_sun_bg));
            mIvAddBookself.setImageResource(R.mipmap.bt_reader_add_book_day);
            iv_editext_comment.setImageResource(R.mipmap.icon_reader_write_comment_day);
            ll_pop.setBackground(getResources().getDrawable(R.drawable.bg_reader_more_day));
            tv_book_name.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_author.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_auto_buy.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_jubao.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            Drawable drawable3 = act.getResources().getDrawable(R.mipmap.icon_menu_jubao);
            tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            tv_jubao.setCompoundDrawablePadding(10);
            Drawable drawable = null;
            if (ReaderPreference.getInstance(ctx).getIsAutoBuy()) {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_closebuy_sun);
                tv_auto_buy.setText("关闭自动购买");
            } else {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_openbuy_sun);
                tv_auto_buy.setText("打开自动购买");
            }
            tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_auto_buy.setCompoundDrawablePadding(10);
            view_2.setBackground(getResources().getDrawable(R.color.reader_sun_color_line));
            tv_lightness.setTextColor(getResources().getColor(R.color.reader_menu_text_sun));
            tv_bg.setTextColor(getResources().getColor(R.color.reader_menu_text_sun));
            tv_night_sys.setTextColor(getResources().getColor(R.color.reader_menu_text_sun));
            tv_protect_eye.setTextColor(getResources().getColor(R.color.reader_menu_text_sun));
            tv_textsize.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_turn_page.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_none.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));
            tv_pageslider.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));
            tv_over.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));
            tv_lineSpacingExtra.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            lightness_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_sun));
            lightness_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo));
            chapter_progress_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_sun));
            chapter_progress_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo));
            // All three spacing buttons are reset to the unselected image before the check below
            // marks the one in use, so changing the spacing never leaves two buttons highlighted.
            iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_night);
            iv_lineSpacingExtra_small.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));
            iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_night);
            iv_lineSpacingExtra_middle.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));
            iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_night);
            iv_lineSpacingExtra_large.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_sun));

            iv_fontsize_minus.setImageResource(R.mipmap.butt_font_small);
            iv_fontsize_plus.setImageResource(R.mipmap.butt_font_big);
            iv_fontsize_minus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter));
            iv_fontsize_plus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter));
            if (preference.getLinespacing() == 30) {
                iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_day_select);
            } else if (preference.getLinespacing() == 20) {
                iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_day_select);
            } else if (preference.getLinespacing() == 10) {
                iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_day_select);// 设置行间距按钮样式
            }

            if (preference.getPageStyle() == 2) {
                tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_sun));
                tv_none.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 0) {
                tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_sun));
                tv_pageslider.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 1) {
                tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_sun));
                tv_over.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            tv_chapter_name_progress.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_comment_num.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_comment_num.setBackground(getResources().getDrawable(R.color.reader_menu_sun_bg));
            tv_shuyou_title.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_adjust.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_more.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
        } else if (mode == 2) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.reader_color_protect_eye_bg));
            tv_protect_eye_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_protect_eye_selected));
            rl_bookread_root.setBackground(ctx.getResources().getDrawable(R.color.reader_color_protect_eye_bg));
            rl_top.setBackground(getResources().getDrawable(R.color.reader_menu_protect_eye_bg));
            iv_back.setImageResource(R.mipmap.iv_back);
            tv_book_title.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            iv_book_detail.setImageResource(R.mipmap.icon_reader_more_eye);
            iv_adjust.setImageResource(R.mipmap.icon_reader_adjust_eye);
            iv_comment.setImageResource(R.mipmap.icon_eyeshield_comment);
            iv_directory.setImageResource(R.drawable.read_icon_mulu);
            iv_skin.setImageResource(showMenu == MENU_SKIN ? R.drawable.read_icon_liangdu_lv : R.drawable.read_icon_liangdu);
            iv_setting.setImageResource(showMenu == MENU_SETTING ? R.drawable.read_icon_text_lv : R.drawable.read_icon_text);
            iv_night.setImageResource(R.drawable.read_icon_ye);
            ll_bottom_bottom.setBackground(getResources().getDrawable(R.color.reader_menu_protect_eye_bg));
            mIvAddBookself.setImageResource(R.mipmap.bt_reader_add_book_eye);
            iv_editext_comment.setImageResource(R.mipmap.icon_reader_write_comment_eye);
            ll_pop.setBackground(getResources().getDrawable(R.drawable.bg_reader_more_eye));
            tv_book_name.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_author.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_auto_buy.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_jubao.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            Drawable drawable3 = act.getResources().getDrawable(R.mipmap.icon_eyeshield_wrong);
            tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            tv_jubao.setCompoundDrawablePadding(10);
            Drawable drawable = null;
            if (ReaderPreference.getInstance(ctx).getIsAutoBuy()) {
                drawable = act.getResources().getDrawable(R.mipmap.icon_eyeshield_close);
                tv_auto_buy.setText("关闭自动购买");
            } else {
                drawable = act.getResources().getDrawable(R.mipmap.icon_eyeshield_open);
                tv_auto_buy.setText("打开自动购买");
            }
            tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_auto_buy.setCompoundDrawablePadding(10);
            view_2.setBackground(getResources().getDrawable(R.color.reader_protect_eye_color_line));
            tv_lightness.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_bg.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_night_sys.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_protect_eye.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_textsize.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_turn_page.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_none.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));
            tv_pageslider.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));
            tv_over.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));
            tv_lineSpacingExtra.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            lightness_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_protect_eye));
            lightness_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_lv));
            chapter_progress_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_protect_eye));
            chapter_progress_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_lv));
            iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_night);
            iv_lineSpacingExtra_small.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));
            iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_night);
            iv_lineSpacingExtra_middle.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));
            iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_night);
            iv_lineSpacingExtra_large.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_protect_eye));

            iv_fontsize_minus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_eye));
            iv_fontsize_plus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_eye));
            iv_fontsize_minus.setImageResource(R.mipmap.icon_eyeshield_font_small);
            iv_fontsize_plus.setImageResource(R.mipmap.icon_eyeshield_font_big);

            if (preference.getLinespacing() == 30) {
                iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_protect_select);
            } else if (preference.getLinespacing() == 20) {
                iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_protect_select);
            } else if (preference.getLinespacing() == 10) {
                iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_protect_select);// 设置行间距按钮样式
            }

            if (preference.getPageStyle() == 2) {
                tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_protect_eye));
                tv_none.setTextColor(getResources().getColor(R.color.text_color_4a7c3d));
            } else if (preference.getPageStyle() == 0) {
                tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_protect_eye));
                tv_pageslider.setTextColor(getResources().getColor(R.color.text_color_4a7c3d));
            } else if (preference.getPageStyle() == 1) {
                tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_protect_eye));
                tv_over.setTextColor(getResources().getColor(R.color.text_color_4a7c3d));
            }
            tv_chapter_name_progress.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_comment_num.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_comment_num.setBackground(getResources().getDrawable(R.color.reader_menu_protect_eye_bg));
            tv_shuyou_title.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_adjust.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            tv_more.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
        } else if (mode == 3) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.reader_menu_simulation_bg));
            tv_old_paper_bg.setBackground(getResources().getDrawable(R.drawable.reader_shape_old_paper_select));
            // Unlike the other themes, the old-paper theme draws the reader root with an image
            // resource instead of a flat colour.
            rl_bookread_root.setBackground(ctx.getResources().getDrawable(R.mipmap.bj_reader_old));
            rl_top.setBackground(getResources().getDrawable(R.color.reader_menu_simulation_bg));
            iv_back.setImageResource(R.mipmap.iv_back);
            tv_book_title.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            iv_book_detail.setImageResource(R.mipmap.icon_reader_more_day);
            iv_adjust.setImageResource(R.mipmap.icon_reader_adjust_day);
            iv_comment.setImageResource(R.mipmap.reader_comment_day);
            iv_directory.setImageResource(R.drawable.read_icon_mulu);
            iv_skin.setImageResource(showMenu == MENU_SKIN ? R.drawable.read_icon_liangdu_huang : R.drawable.read_icon_liangdu);
            iv_setting.setImageResource(showMenu == MENU_SETTING ? R.drawable.read_icon_text_huang : R.drawable.read_icon_text);
            iv_night.setImageResource(R.drawable.read_icon_ye);
            iv_fontsize_minus.setImageResource(R.mipmap.icon_protect_font_small);
            iv_fontsize_plus.setImageResource(R.mipmap.icon_protect_font_big);
            iv_fontsize_minus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_old_paper));
            iv_fontsize_plus.setBackground(getResources().getDrawable(R.drawable.shape_reader_change_chapter_old_paper));
            ll_bottom_bottom.setBackground(getResources().getDrawable(R.color.reader_menu_simulation_bg));
            mIvAddBookself.setImageResource(R.mipmap.bt_reader_add_book_day);
            iv_editext_comment.setImageResource(R.mipmap.icon_reader_write_comment_day);
            ll_pop.setBackground(getResources().getDrawable(R.drawable.bg_reader_more_old));
            tv_book_name.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_author.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_auto_buy.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_jubao.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            Drawable drawable3 = act.getResources().getDrawable(R.mipmap.icon_menu_jubao);
            tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            tv_jubao.setCompoundDrawablePadding(10);
            Drawable drawable = null;
            if (ReaderPreference.getInstance(ctx).getIsAutoBuy()) {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_closebuy_sun);
                tv_auto_buy.setText("关闭自动购买");
            } else {
                drawable = act.getResources().getDrawable(R.mipmap.icon_menu_openbuy_sun);
                tv_auto_buy.setText("打开自动购买");
            }
            tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_auto_buy.setCompoundDrawablePadding(10);
            view_2.setBackground(getResources().getDrawable(R.color.reader_simulation_color_line));
            tv_lightness.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_bg.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_night_sys.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_protect_eye.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_textsize.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_turn_page.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_none.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            tv_pageslider.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            tv_over.setTextColor(getResources().getColor(R.color.gray_new2));
            tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            tv_lineSpacingExtra.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            lightness_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_old_paper));
            lightness_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_huang));
            chapter_progress_seek.setProgressDrawable(getResources().getDrawable(R.drawable.reader_progress_bar_old_paper));
            chapter_progress_seek.setThumb(getResources().getDrawable(R.drawable.yueduqi_icon_tuo_huang));
            iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_night);
            iv_lineSpacingExtra_small.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_night);
            iv_lineSpacingExtra_middle.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_night);
            iv_lineSpacingExtra_large.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_simulation));
            // Only the old-paper theme also gives the selected spacing button a selected
            // background; the other themes change the icon alone.
            if (preference.getLinespacing() == 30) {
                iv_lineSpacingExtra_large.setImageResource(R.mipmap.icon_interval_60px_old_select);
                iv_lineSpacingExtra_large.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
            } else if (preference.getLinespacing() == 20) {
                iv_lineSpacingExtra_middle.setImageResource(R.mipmap.icon_interval_40px_old_select);
                iv_lineSpacingExtra_middle.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
            } else if (preference.getLinespacing() == 10) {
                iv_lineSpacingExtra_small.setImageResource(R.mipmap.icon_interval_20px_old_select);// 设置行间距按钮样式
                iv_lineSpacingExtra_small.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
            }
            if (preference.getPageStyle() == 2) {
                tv_none.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
                tv_none.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 0) {
                tv_pageslider.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
                tv_pageslider.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (preference.getPageStyle() == 1) {
                tv_over.setBackground(getResources().getDrawable(R.drawable.shape_reader_36_select_simulation));
                tv_over.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            tv_chapter_name_progress.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_comment_num.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_comment_num.setBackground(getResources().getDrawable(R.color.reader_menu_simulation_bg));
            tv_shuyou_title.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_adjust.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_more.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
        }
        // Re-applies the downloaded or not-downloaded state last, because the branches above
        // recolour the download icon and text without knowing whether the book is cached.
        updataDownloadMenuStatus(hasCache);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: EventBus is registered before any request starts so early events are
        // received, the layout is set before any findViewById, and ctx, act and preference are set
        // before initView because initView ends in changedMode, which reads them.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ebook);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.reader_color_sun_bg));
        rl_bookread_root = findViewById(R.id.rl_bookread_root);
        ctx = getApplicationContext();
        act = this;
        preference = ReaderPreference.getInstance(ctx);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // A non-empty token from the Intent replaces the stored auth token before any request
        // below is built.
        if (getIntent().getStringExtra("auth_token") != null && !"".equals(getIntent().getStringExtra("auth_token"))) {
            AccountPreference.getInstance(ctx).setAuthToken(getIntent().getStringExtra("auth_token"));
        }
        fromLoaction = getIntent().getStringExtra("fromLoaction");
        this.rec_id = getIntent().getStringExtra("rec_id");
        this.bookId = getIntent().getStringExtra("bookid");
        this.chapterId = getIntent().getStringExtra("chapterid");
        // 从书签阅读，看是否有本地缓存，没有则使用传递过来的章节
        if (!hasCacheBook()) {
            chapterId = getIntent().getStringExtra("chapterid");
        }
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "0";
        }
        // initView must run first because the directory callbacks write to the seekbar and chapter
        // list it creates. The client control, directory and share-info requests then run in
        // parallel and fill their fields whenever they return.
        initView();
        getClientControl();
        getDirectory(false);
        initShareInfo();
        // On the very first open the menu overlay is shown and the flag is stored, so later opens
        // start with the overlay hidden.
        if (!preference.getIsFirst()) {
            flMenu.setVisibility(View.VISIBLE);
            preference.setIsFirst(true);
        } else {
            flMenu.setVisibility(View.GONE);
        }

        // Page-view statistic for this book and entry point; onDestroy sends the matching page-end
        // with the same two properties.
        JsonObject params = new JsonObject();
        params.addProperty("book_id", bookId);
        params.addProperty("from", fromLoaction == null ? "" : fromLoaction);
        StatisticsAgent.pageView(ReadActivity.this, -1, 88, "", params.toString());
    }

    /**
     * Reads the bookmark list stored as JSON in ReaderPreference. The first entry for this book
     * decides the result: with a non-empty chapterId its chapter and page index are adopted and
     * true is returned; with an empty one false is returned and later entries are not checked. A
     * missing or empty list, or no matching entry, also returns false.
     */
    private boolean hasCacheBook() {
        List<BookMarkBean> readList = new ArrayList<BookMarkBean>();
        Gson gson = new Gson();
        String result = preference.getChapterIndexStr();
        readList = gson.fromJson(result, new TypeToken<List<BookMarkBean>>() {
        }.getType());
        if (readList != null && readList.size() > 0) {
            for (int i = 0; i < readList.size(); i++) {
                if (bookId != null && bookId.equals(readList.get(i).bookId)) {
                    if (!TextUtils.isEmpty(readList.get(i).chapterId)) {
                        this.chapterId = readList.get(i).chapterId;
                        this.chapterIndex = readList.get(i).index;
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Finds every view, installs listeners and animations, then ends with changedMode. That call
     * must stay last because it styles almost every view assigned here. Listeners created early
     * may refer to views assigned later in this method, which is fine because they run only on
     * later user action.
     */
    private void initView() {
        tv_measure_chapter_title = (TextView) findViewById(R.id.tv_measure_chapter_title);
        ll_adjust = findViewById(R.id.ll_adjust);
        ll_download = findViewById(R.id.ll_download);
        ll_more = findViewById(R.id.ll_more);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // closeActivity returns true when a dialog has taken over the exit; otherwise the screen
        // finishes at once.
        iv_back.setOnClickListener(view -> {
            if (!closeActivity()) {
                finish();
            }
        });
        tv_book_title = findViewById(R.id.tv_book_title);
        iv_book_detail = findViewById(R.id.iv_book_detail);
        iv_book_download = findViewById(R.id.iv_book_download);
        iv_adjust = findViewById(R.id.iv_adjust);
        ll_adjust.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        tv_shuyou_title = findViewById(R.id.tv_shuyou_title);
        tv_adjust = findViewById(R.id.tv_adjust);
        tv_download = findViewById(R.id.tv_download);
        tv_more = findViewById(R.id.tv_more);
        mIvAddBookself = findViewById(R.id.iv_add_bookself);
        mIvAddBookself.setOnClickListener(this);
        loadingDialog = new LoadingDialog(act, true);
        flMenu = findViewById(R.id.fl_menu);
        rl_top = findViewById(R.id.rl_top);
        ll_top = findViewById(R.id.ll_top);
        rl_add_bookself = findViewById(R.id.rl_add_bookself);
        // Tapping this area only closes the menu. Adding the book to the shelf is handled by the
        // button inside it, mIvAddBookself.
        rl_add_bookself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_top.startAnimation(menuTopOut);
                ll_bottom.startAnimation(menuBottomOut);
            }
        });
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom_bottom = findViewById(R.id.ll_bottom_bottom);
        vMenuBg = findViewById(R.id.v_menu_bg);
        // A tap on the dimmed background closes the menu. menuTopOut removes this listener when it
        // starts and menuTopIn puts it back when it ends, so taps during an animation cannot start
        // the out-animation again.
        vMenuBg.setOnClickListener(view -> {
            ll_top.startAnimation(menuTopOut);
            ll_bottom.startAnimation(menuBottomOut);
        });

        // Visible while the views are set up; onCreate then decides whether the overlay stays
        // visible on the first open or is hidden.
        flMenu.setVisibility(View.VISIBLE);
        menuTopIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_top_in);
        menuTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Records a menu-open statistic for this book each time the top menu starts
                // sliding in. Any JSON error is only printed.
                try {
                    JSONObject json = new JSONObject();
                    json.put("book_id", bookId);
                    StatisticsAgent.view(act, -1005, 88, "", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vMenuBg.setOnClickListener(view -> {
                    ll_top.startAnimation(menuTopOut);
                    ll_bottom.startAnimation(menuBottomOut);
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuBottomIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_in);
        menuTopOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_top_out);
        menuTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                vMenuBg.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the menu has slid out, the overlay is hidden and the submenu state is
                // reset: the pop closes and the chapter progress panel replaces the skin and
                // setting panels, so the next open always starts on the progress panel.
                flMenu.setVisibility(View.INVISIBLE);
                showPop = false;
                showMenu = MENU_NONE;
                ll_pop.setVisibility(View.GONE);
                ll_chapter.setVisibility(View.VISIBLE);
                ll_setting.setVisibility(View.GONE);
                ll_bg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuBottomOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_out);
        slidingLayout = (BaseSlidingLayout) findViewById(R.id.sliding_container);
        // 右侧及中间底部翻下一页，左侧及中间顶部翻上一页，中间区域弹出菜单
        slidingLayout.setOnTapListener(motionEvent -> {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            if ((x > width * 7 / 10) || ((x > width * 3 / 10) && y > height * 85 / 100
            )) {
                slidingLayout.slideNext();
            } else if ((x <= width * 3 / 10)
                    || (y <= height * 15 / 100)) {
                slidingLayout.slidePrevious();
            } else {
                flMenu.setVisibility(View.VISIBLE);
                changedMode(preference.getReaderTheme());
                ll_top.startAnimation(menuTopIn);
                ll_bottom.startAnimation(menuBottomIn);
            }
        });
        slidingLayout.setOnSlideChangeListener(new BaseSlidingLayout.OnSlideChangeListener() {
            @Override
            public void onSlideSelected(Object object) {
                try {
                    PagesBean page = (PagesBean) object;
                    if (page != null) {
                        chapterId = page.chapter_id;
                        pages = page;
                        preChapterId = page.previous_chapter_id;
                        nextChapterId = page.next_chapter_id;
                    }
                    if (page != null && seekChapters != null) {
                        int size = seekChapters.size();
                        for (int i = 0; i < size; i++) {
                            if (page.chapter_id != null && page.chapter_id.equals(seekChapters.get(i).mask_chapter_id)) {
                                if (chapter_progress_seek != null) {
                                    chapter_progress_seek.setProgress(i + 1);
                                }
                                tv_chapter_name_progress.setText(seekChapters.get(i).chapter_name + " " + numberFormat.format((float) (i + 1) / (float) size * 100) + "%");
                            }
                        }
                    }
                    if (page != null) {
                        iv_editext_comment.setVisibility(View.VISIBLE);
                        if (page.type == 1) {
                            tv_chapter_name_progress.setText("封面");
                        } else if (page.type == 2) {
                            tv_chapter_name_progress.setText("版权");
                        } else if (page.type == 3) {
                            iv_editext_comment.setVisibility(View.GONE);
                        }
                    }
                    if (contentAdapter != null) {
                        contentAdapter.setSelectPages(page);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSlideScrollStateChanged(int state) {
            }
        });

        // The adapter calls back into the activity through these overrides: buying, loading the
        // next or previous chapter, the reading report and batch buying.
        contentAdapter = new BookContentSliderAdapter(act, null) {

            @Override
            public void buyContent() {
                // With sell_mode 0 only the current chapter is bought, with any other mode the
                // whole book, paid with "COIN". Success reloads the current chapter so the
                // unlocked text shows, and refreshes the account balance. Nothing is bought while
                // mChapterDetail is null, but the click statistic is still recorded.
                if (mChapterDetail != null) {
                    String itemId;
                    String type;
                    if (mChapterDetail.sell_mode == 0) {
                        itemId = chapterId;
                        type = "buy_chapter";
                    } else {
                        itemId = bookId;
                        type = "buy_book";
                    }
                    showProgress();
                    BookNetUnit.buyBook(ctx, type, itemId, rec_id, bookId, "COIN", new BaseNetUnit.StateRequestListener() {
                        @Override
                        public void onStart(Object obj) {
                        }

                        @Override
                        public void onFail(Object obj) {
                            hideProgress();
                            BaseData baseData = (BaseData) obj;
                            if (baseData != null) {
                                if (baseData.desc != null) {
                                    UtilsManager.toast(ctx, baseData.desc);
                                }
                            } else {
                                UtilsManager.toast(ctx, "当前网络不可用，请检查网络");
                            }
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            hideProgress();
                            UtilsManager.toast(ctx, "购买成功");
                            getNextChapter(chapterId, true, false, false);
                            EventBus.getDefault().post(new RefreshAccountBean());
                        }

                        @Override
                        public void onTaskCancel() {
                            hideProgress();
                        }
                    });
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("novel_id", bookId);
                    StatisticUtils.onSimpleClick("70008", "-1002", "", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getReadReport(String type) {
                getReadReportRedpacket(bookId, type);
            }

            @Override
            public void initNext(String chapterId) {
                if (!TextUtils.isEmpty(chapterId))
                    getNextChapter(chapterId, true, true, false);
                else
                    getNextChapter(ReadActivity.this.chapterId, true, false, false);
            }

            @Override
            public void initPre(String chapterId) {
                if (!TextUtils.isEmpty(chapterId))
                    getNextChapter(chapterId, false, true, false);
                else
                    getNextChapter(ReadActivity.this.chapterId, true, false, false);
            }

            @Override
            public void hideTips() {

            }

            @Override
            public void setCurrentChapterId(String currentChapterId, PagesBean pages) {
            }

            @Override
            public void batchBuy() {
                //弹起批量购买
                if (chapters != null && chapters.size() > 0) {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).mask_chapter_id.equals(chapterId)) {
                            showBuyChapterFragment(chapters.get(i));
                            break;
                        }
                    }
                }
            }
        };


        // The book id is given to the adapter before it is attached, so the first pages it asks
        // for already belong to this book.
        if (!TextUtils.isEmpty(bookId) && contentAdapter != null) {
            contentAdapter.setBookId(bookId);
        }
        slidingLayout.setAdapter(contentAdapter);
        // Installs the page-turn animation for the stored style; a value other than 0, 1 or 2
        // installs no slider here.
        if (preference.getPageStyle() == 2) {
            slidingLayout.setSlider(new NoneSlider());
        } else if (preference.getPageStyle() == 0) {
            slidingLayout.setSlider(new PageSlider());
        } else if (preference.getPageStyle() == 1) {
            slidingLayout.setSlider(new OverlappedSlider());
        }

        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(this);
        iv_comment = findViewById(R.id.iv_comment);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        iv_previous_chapter = findViewById(R.id.iv_previous_chapter);
        iv_previous_chapter.setOnClickListener(this);
        iv_night = findViewById(R.id.iv_night);
        iv_night.setOnClickListener(this);
        iv_directory = (ImageView) findViewById(R.id.iv_directory);
        iv_directory.setOnClickListener(this);
        iv_nextChapter = findViewById(R.id.iv_nextChapter);
        iv_nextChapter.setOnClickListener(this);
        chapterListView = (ChapterListView) findViewById(R.id.clp_chapterlist);
        // 书籍评论
        iv_editext_comment = findViewById(R.id.iv_editext_comment);
        iv_editext_comment.setOnClickListener(this);
        ll_pop = findViewById(R.id.ll_pop);
        ll_book_detail = findViewById(R.id.ll_book_detail);
        ll_book_detail.setOnClickListener(this);
        rl_jubao = findViewById(R.id.rl_jubao);
        rl_jubao.setOnClickListener(this);
        findViewById(R.id.rl_private).setOnClickListener(this);
        // 自动购买
        rl_auto_buy = findViewById(R.id.rl_auto_buy);
        rl_auto_buy.setOnClickListener(this);
        tv_auto_buy = findViewById(R.id.tv_auto_buy);
        tv_jubao = findViewById(R.id.tv_jubao);
        img_book = findViewById(R.id.img_book);
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_author = findViewById(R.id.tv_author_name);
        if (showPop) {
            ll_pop.setVisibility(View.VISIBLE);
        } else {
            ll_pop.setVisibility(View.GONE);
        }
        view_2 = findViewById(R.id.view_2);
        //目录菜单
        ll_chapter = (LinearLayout) findViewById(R.id.ll_chapter);
        //设置菜单
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        iv_fontsize_minus = (ImageView) findViewById(R.id.iv_fontsize_minus);
        iv_fontsize_minus.setOnClickListener(this);
        iv_fontsize_plus = (ImageView) findViewById(R.id.iv_fontsize_plus);
        iv_fontsize_plus.setOnClickListener(this);
        // 背景选择
        tv_protect_eye_bg = (TextView) findViewById(R.id.tv_protect_eye_bg);
        tv_protect_eye_bg.setOnClickListener(this);
        tv_sun_bg = (TextView) findViewById(R.id.tv_sun_bg);
        tv_sun_bg.setOnClickListener(this);
        tv_old_paper_bg = (TextView) findViewById(R.id.tv_old_paper_bg);
        tv_old_paper_bg.setOnClickListener(this);
        tv_night_bg = (TextView) findViewById(R.id.tv_night_bg);
        tv_night_bg.setOnClickListener(this);
        iv_skin = (ImageView) findViewById(R.id.iv_skin);
        iv_skin.setOnClickListener(this);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        tv_chapter_name_progress = (TextView) findViewById(R.id.tv_chapter_name_progress);

        tv_lightness = (TextView) findViewById(R.id.tv_lightness);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        tv_night_sys = (TextView) findViewById(R.id.tv_night_sys);
        tv_protect_eye = (TextView) findViewById(R.id.tv_protect_eye);
        tv_textsize = (TextView) findViewById(R.id.tv_textsize);
        tv_turn_page = (TextView) findViewById(R.id.tv_turn_page);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_none.setOnClickListener(this);
        tv_pageslider = (TextView) findViewById(R.id.tv_pageslider);
        tv_pageslider.setOnClickListener(this);
        tv_over = (TextView) findViewById(R.id.tv_over);
        tv_over.setOnClickListener(this);
        tv_lineSpacingExtra = (TextView) findViewById(R.id.tv_lineSpacingExtra);
        //亮度控制
        lightness_seek = (SeekBar) findViewById(R.id.lightness_seek);
        // Brightness runs from 0 to 255. When following the system setting, the window takes the
        // system brightness and the seekbar is left where it is. Otherwise a stored value of 0 is
        // treated as unset and replaced by the current system brightness before it is applied.
        lightness_seek.setMax(255);
        if (preference.getSystemLightness()) {
            BrightnessUtil.setWindowBrightness(act, BrightnessUtil.getSystemBrightness(act));
        } else {
            if (preference.getLight() == 0) {
                preference.setLight(BrightnessUtil.getSystemBrightness(act));
            }
            lightness_seek.setProgress(preference.getLight());
            BrightnessUtil.setWindowBrightness(act, preference.getLight());
        }
        // Attached after the initial setProgress, so that start-up value does not run this
        // callback or change the stored settings.
        lightness_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A value of 0 is raised to 5 before it is stored and applied. A drag by the user
                // also turns off follow-system; unchecking the switch runs its own listener with
                // the old value first, then the new value is stored and applied here.
                progress = progress == 0 ? progress + 5 : progress;
                if (fromUser) {
                    preference.setSystemLightness(false);
                    switch_night.setChecked(false);
                }
                preference.setLight(progress);
                changedMode(preference.getReaderTheme());
                BrightnessUtil.setWindowBrightness(act, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        chapter_progress_seek = (SeekBar) findViewById(R.id.chapter_progress_seek);
        chapter_progress_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The chapter is loaded only when the user lets go, so dragging just previews
                // names. Progress p from 1 to size loads seekChapters[p - 1] and progress 0 loads
                // the first chapter; with 40 chapters, p = 10 loads the tenth.
                if (seekChapters != null && seekChapters.size() > 0 && seekBar.getProgress() <= seekChapters.size()) {
                    if (seekBar.getProgress() - 1 >= 0) {
                        getNextChapter(seekChapters.get(seekBar.getProgress() - 1).mask_chapter_id, true, false, false);
                    } else {
                        getNextChapter(seekChapters.get(0).mask_chapter_id, true, false, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekChapters != null && seekChapters.size() > 0 && seekBar.getProgress() <= seekChapters.size()) {
                    if (pages != null) {
                        if (pages.type == 1) {
                            tv_chapter_name_progress.setText("封面");
                        } else if (pages.type == 2) {
                            tv_chapter_name_progress.setText("版权");
                        } else {
                            if (progress >= 1) {
                                tv_chapter_name_progress.setText(seekChapters.get(progress - 1).chapter_name + " " + numberFormat.format((float) progress / (float) seekChapters.size() * 100) + "%");
                            } else {
                                tv_chapter_name_progress.setText(seekChapters.get(0).chapter_name + " " + numberFormat.format((float) 0 / (float) seekChapters.size() * 100) + "%");
                            }
                        }
                    } else {
                        if (progress >= 1) {
                            tv_chapter_name_progress.setText(seekChapters.get(progress - 1).chapter_name + " " + numberFormat.format((float) progress / (float) seekChapters.size() * 100) + "%");
                        } else {
                            tv_chapter_name_progress.setText(seekChapters.get(0).chapter_name + " " + numberFormat.format((float) 0 / (float) seekChapters.size() * 100) + "%");
                        }
                    }
                }
            }
        });

        iv_fontsize_minus = (ImageView) findViewById(R.id.iv_fontsize_minus);
        iv_fontsize_plus = (ImageView) findViewById(R.id.iv_fontsize_plus);
        // 行间距设置
        iv_lineSpacingExtra_small = (ImageView) findViewById(R.id.iv_lineSpacingExtra_small);
        iv_lineSpacingExtra_small.setOnClickListener(this);
        iv_lineSpacingExtra_middle = (ImageView) findViewById(R.id.iv_lineSpacingExtra_middle);
        iv_lineSpacingExtra_middle.setOnClickListener(this);
        iv_lineSpacingExtra_large = (ImageView) findViewById(R.id.iv_lineSpacingExtra_large);
        iv_lineSpacingExtra_large.setOnClickListener(this);
        // Child mode hides commenting, download, more, adjust and the title. The other branch only
        // makes comments and download visible again; more, adjust and the title keep their layout
        // visibility.
        if (AccountPreference.getInstance(ctx).getChildModel()) {  //儿童模式
            rl_comment.setVisibility(View.GONE);
            ll_download.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
            iv_editext_comment.setVisibility(View.GONE);
            ll_adjust.setVisibility(View.GONE);
            tv_shuyou_title.setVisibility(View.GONE);
        } else {
            rl_comment.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.VISIBLE);
        }
        rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
        rl_notice.setVisibility(View.GONE);
        iv_img_notice = (ImageView) findViewById(R.id.iv_img_notice);
        tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        tv_notice_content = (TextView) findViewById(R.id.tv_notice_content);
        tv_seconds_notices = (TextView) findViewById(R.id.tv_seconds_notices);
        tv_close_notice = (TextView) findViewById(R.id.tv_close_notice);
        tv_close_notice.setOnClickListener(this);
        switch_night = (Switch) findViewById(R.id.switch_night);
        // Reflects the follow-system setting before the listener is attached, so the initial state
        // does not fire it. Checking applies the system brightness, unchecking the stored one, and
        // the choice is saved.
        switch_night.setChecked(preference.getSystemLightness() ? true : false);
        switch_night.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                BrightnessUtil.setWindowBrightness(act, BrightnessUtil.getSystemBrightness(act));
            } else {
                BrightnessUtil.setWindowBrightness(act, preference.getLight());
            }
            preference.setSystemLightness(isChecked);
            changedMode(preference.getReaderTheme());
        });

        fl_protect_eye = (FrameLayout) findViewById(R.id.fl_protect_eye);
        switch_eye = (Switch) findViewById(R.id.switch_eye);
        switch_eye.setChecked(preference.getProtectEyeModel() ? true : false);
        if (preference.getProtectEyeModel()) {
            // The eye-protection overlay uses getFilterColor(20) when on and colour 0, which is
            // fully transparent, when off. The switch listener below applies the same rule and
            // stores the flag.
            fl_protect_eye.setBackgroundColor(getFilterColor(20));
        } else {
            fl_protect_eye.setBackgroundColor(0);
        }
        switch_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    fl_protect_eye.setBackgroundColor(getFilterColor(20));
                } else {
                    fl_protect_eye.setBackgroundColor(0);
                }
                preference.setProtectEyeModel(isChecked);
            }
        });
        changedMode(preference.getReaderTheme());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous_chapter:
                // Prefers the previous id taken from the current page and falls back to the last
                // network chapter detail. chapterIndex is set to 1 for the page build, and the
                // loading dialog is shown only if it is not already up.
                if (ClickUtils.isFastClick()) {
                    if (!TextUtils.isEmpty(preChapterId)) {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        chapterIndex = 1;
                        getNextChapter(preChapterId, true, false, false);
                    } else {
                        if (mChapterDetail != null && !TextUtils.isEmpty(mChapterDetail.previous_chapter_id)) {
                            chapterIndex = 1;
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            getNextChapter(mChapterDetail.previous_chapter_id, true, false, false);
                        }
                    }
                }
                break;
            case R.id.iv_night:
                // Theme 1 or the night flag switches to theme 0; anything else switches to theme
                // 1, and the flag is inverted after that. From theme 2 in daylight, for example,
                // the result is theme 1 with the flag on. The adapter is then refreshed so pages
                // redraw in the new colours.
                if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
                    preference.setReaderTheme(0);
                } else {
                    preference.setReaderTheme(1);
                }
                preference.setIsNight(!preference.getIsNight());
                changedMode(preference.getReaderTheme());
                if (contentAdapter != null)
                    contentAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_directory://目录
                if (ClickUtils.isFastClick()) {
                    // Without a directory the list is fetched again with isdown true, and
                    // initTocList opens it once loaded. Otherwise the menu slides out and the list
                    // opens after the out-animation's duration. The progress label is whole-number
                    // maths: progress 12 of 40 gives "30%".
                    if (chapters == null || chapters.size() <= 0) {
                        getDirectory(true);
                        return;
                    }
                    ll_top.startAnimation(menuTopOut);
                    ll_bottom.startAnimation(menuBottomOut);
                    String curProgress = chapter_progress_seek.getProgress() * 100 / chapter_progress_seek.getMax() + "%";
                    chapterListView.postDelayed(() -> {
                        // 显示出章节目录控件
                        chapterListView.show(chapterId, curProgress);
                    }, menuTopOut.getDuration());
                }
                break;
            case R.id.iv_nextChapter://下一章
                if (ClickUtils.isFastClick()) {

                    // Same fallback order as the previous-chapter button. The last-chapter toast
                    // appears only when a network chapter detail is known and it has no next id.
                    if (!TextUtils.isEmpty(nextChapterId)) {
                        chapterIndex = 1;
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        getNextChapter(nextChapterId, true, false, false);
                    } else {
                        if (mChapterDetail != null && !TextUtils.isEmpty(mChapterDetail.next_chapter_id)) {
                            chapterIndex = 1;
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            getNextChapter(mChapterDetail.next_chapter_id, true, false, false);
                        } else {
                            if (mChapterDetail != null) {
                                UtilsManager.toast(ctx, "当前已经是最后一章");
                            }
                        }
                    }
                }
                break;
            case R.id.rl_comment:  //书籍评论
                BookMomentsActivity.actionStart(act, bookId, true);
                JsonObject params = new JsonObject();
                params.addProperty("book_id", bookId);
                StatisticsAgent.click(act, -1006, 88, "", params.toString(), "");
                break;
            case R.id.iv_editext_comment:  //书籍评论内容
                // Accounts in "device" login mode are sent to log in first. Others get a dialog
                // titled with the current page title; the comment is posted for this book and the
                // current chapter, and on success the pages are refreshed after 500 ms through the
                // handler.
                if ("device".equals(AccountPreference.getInstance(ctx).getLoginMode())) {
                    new CancelOrOkDialog(act, "发表评论需登录",
                            "登录", "取消", "根据《网络安全法》社区发言规定") {

                        @Override
                        public void ok() {
                            super.ok();
                            LoginActivity.start(act);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }
                    }.show();
                } else {
                    ParagraphCommentCommitDialog paragraphCommentCommitDialog = new ParagraphCommentCommitDialog(act, pages != null ? pages.title : "") {
                        @Override
                        public void commit(String content) {
                            ChapterCommentNetUnit.commitCommentV2(ctx, bookId, "book", content, chapterId, new BaseNetUnit.StateRequestListener() {

                                @Override
                                public void onStart(Object obj) {

                                }

                                @Override
                                public void onFail(Object obj) {
                                    BaseData data = (BaseData) obj;
                                    if (data != null && !TextUtils.isEmpty(data.desc)) {
                                        UtilsManager.toast(ctx, data.desc);
                                    } else {
                                        UtilsManager.toast(ctx, "网络出错，请重试");
                                    }
                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    dismiss();
                                    EventBus.getDefault().post(new InvitationRefreshBean());
                                    if (contentAdapter != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                contentAdapter.notifyDataSetChanged();
                                            }
                                        }, 500);
                                    }
                                    UtilsManager.toast(ctx, "发表成功");
                                }

                                @Override
                                public void onTaskCancel() {

                                }
                            });
                        }
                    };
                    if (!isFinishing()) {
                        paragraphCommentCommitDialog.show();
                    }
                    StatisticUtils.onSimpleClick("70008", "-1103", "", "");
                }
                break;
            case R.id.ll_download://下载
                if (ClickUtils.isFastClick()) {
                    checkCanload();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("book_id", bookId);
                    StatisticsAgent.click(act, -1008, 88, "", jsonObject.toString(), "");
                }
                break;
            case R.id.ll_adjust://调整界面
                // Opens the comment display settings dialog; its refresh callback redraws the
                // pages so the new setting shows.
                new CloseCommentDialog(act, true) {
                    @Override
                    public void refreshComment() {
                        if (contentAdapter != null)
                            contentAdapter.notifyDataSetChanged();
                    }
                }.show();
                break;
            case R.id.ll_more://点击更多按钮
                if (ClickUtils.isFastClick()) {
                    // The more pop shows book name, author and cover from the share info, so the
                    // button does nothing until initShareInfo has succeeded.
                    if (mBookShareInfoBean == null || mBookShareInfoBean.data == null) {
                        return;
                    }
                    if (showPop) {
                        showPop = false;
                        ll_pop.setVisibility(View.GONE);
                    } else {
                        showPop = true;
                        ll_pop.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_book_detail://书籍详情
                BookDetailsActivity.actionStart(act, bookId);
                showPop = false;
                ll_pop.setVisibility(View.GONE);
                break;
            case R.id.rl_auto_buy://自动购买
                // The toast names the state being switched to, because it is chosen before the
                // flag is inverted. changedMode then redraws the auto-buy icon and text.
                if (preference.getIsAutoBuy()) {
                    UtilsManager.toast(ctx, "关闭自动购买成功");
                } else {
                    UtilsManager.toast(ctx, "打开自动购买成功");
                }
                preference.setIsAutoBuy(!preference.getIsAutoBuy());
                changedMode(preference.getReaderTheme());
                showPop = false;
                ll_pop.setVisibility(View.GONE);
                break;
            case R.id.rl_jubao://举报
                new OpinionDialog(act, true, bookId, chapterId, "book").show();
                showPop = false;
                ll_pop.setVisibility(View.GONE);
                break;
            case R.id.rl_private: //私密阅读
                if (ClickUtils.isFastClick()) {
                    if (mBookShareInfoBean == null || mBookShareInfoBean.data == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        // Asks for the opposite of the current private state: status 0 when the
                        // book is private, 1 when it is not, in a body like
                        // {"status":1,"books":[{"item_id":"<id>","item_type":"book"}]}. On success
                        // the toast is chosen from the old state, the shelf is refreshed, and
                        // share info is fetched again so private_status stays correct for the next
                        // tap.
                        jsonObject.put("status", mBookShareInfoBean.data.private_status ? 0 : 1);
                        JSONObject json = new JSONObject();
                        json.put("item_id", mBookShareInfoBean.data.book_id);
                        json.put("item_type", "book");
                        jsonArray.put(0, json);
                        jsonObject.put("books", jsonArray);
                        if (!TextUtils.isEmpty(jsonObject.toString())) {
                            BookShelfNetUnit.commitPrivateRead(ctx, jsonObject.toString(), new BaseNetUnit.StateRequestListener() {

                                @Override
                                public void onStart(Object obj) {

                                }

                                @Override
                                public void onFail(Object obj) {
                                    BaseData data = (BaseData) obj;
                                    if (data != null && !TextUtils.isEmpty(data.desc)) {
                                        UtilsManager.toast(ctx, data.desc);
                                    } else {
                                        UtilsManager.toast(ctx, "网络异常，请重试");
                                    }
                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    EventBus.getDefault().post(new RefreshShelfBean());
                                    if (mBookShareInfoBean.data.private_status) {
                                        UtilsManager.toast(ctx, "已关闭私密阅读");
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("novel_id", bookId);
                                            json.put("type", 2);
                                            StatisticUtils.onSimpleClick("70008", "-1250", "", json.toString());
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        UtilsManager.toast(ctx, "已开启私密阅读，阅读记录不再公开");
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("novel_id", bookId);
                                            json.put("type", 1);
                                        } catch (Exception e) {
                                        }
                                    }
                                    initShareInfo();
                                }

                                @Override
                                public void onTaskCancel() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_add_bookself: // 加入书架
                // The add is guarded by the fast-click check but the click statistic is recorded
                // on every tap.
                if (ClickUtils.isFastClick()) {
                    addBookshelf();
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("book_id", bookId);
                    StatisticUtils.onSimpleClick("70008", "-1005", "", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_skin://皮肤
                showMenu = MENU_SKIN;
                setMenu();
                break;
            // 白天模式
            case R.id.tv_sun_bg:
                // Each background swatch sets the theme and the night flag together, so the night
                // condition in changedMode agrees with the chosen theme.
                preference.setIsNight(false);
                preference.setReaderTheme(0);
                changedMode(0);
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            // 夜间模式
            case R.id.tv_night_bg:
                preference.setReaderTheme(1);
                preference.setIsNight(true);
                changedMode(1);
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            // 护眼模式
            case R.id.tv_protect_eye_bg:
                preference.setIsNight(false);
                preference.setReaderTheme(2);
                changedMode(2);
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            // 仿纸张模式
            case R.id.tv_old_paper_bg:
                preference.setIsNight(false);
                preference.setReaderTheme(3);
                changedMode(3);
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_none:
                // The page style is saved, the slider is swapped at once, and changedMode restyles
                // the three style buttons to highlight the choice.
                preference.setPageStyle(2);
                slidingLayout.setSlider(new NoneSlider());
                changedMode(preference.getReaderTheme());
                break;
            case R.id.tv_pageslider:
                preference.setPageStyle(0);
                slidingLayout.setSlider(new PageSlider());
                changedMode(preference.getReaderTheme());
                break;
            case R.id.tv_over:
                preference.setPageStyle(1);
                slidingLayout.setSlider(new OverlappedSlider());
                changedMode(preference.getReaderTheme());
                break;
            case R.id.tv_close_notice:
                rl_notice.setVisibility(View.GONE);
                break;
            case R.id.iv_setting:
                showMenu = MENU_SETTING;
                setMenu();
                break;
            case R.id.iv_fontsize_minus:
                if (ClickUtils.isFastClick()) {
                    // Text size stays between 18 and 28 in steps of 2, and the chapter title size
                    // moves with it; minus works only above 18, so 20 becomes 18 and 18 shows a
                    // toast. After initLines the current chapter is reloaded with isButton true so
                    // the relative position is kept, using the adapter's current chapter id when
                    // it has one.
                    int readerTextSize = ReaderPreference.getInstance(ctx).getTextSize();
                    int readerChapterTextSize = ReaderPreference.getInstance(ctx).getChapterTextSize();
                    if (readerTextSize > 18) {
                        ReaderPreference.getInstance(ctx).setTextSize(readerTextSize - 2);
                        ReaderPreference.getInstance(ctx).setChapterTextSize(readerChapterTextSize - 2);
                        if (contentAdapter != null) {
                            contentAdapter.initLines();

                            if (TextUtils.isEmpty(contentAdapter.getCurrent().chapter_id))
                                getNextChapter(chapterId, true, false, true);
                            else
                                getNextChapter(contentAdapter.getCurrent().chapter_id, true, false, true);
                        }
                    } else {
                        UtilsManager.toast(ctx, "当前已经是最小字体");
                    }
                }
                break;
            case R.id.iv_fontsize_plus:
                if (ClickUtils.isFastClick()) {
                    int readerTextSize = ReaderPreference.getInstance(ctx).getTextSize();
                    int readerChapterTextSize = ReaderPreference.getInstance(ctx).getChapterTextSize();
                    // Plus works only below 28, so 26 becomes 28. Unlike minus, this branch also
                    // copies the adapter's current chapter id into chapterId before reloading.
                    if (readerTextSize < 28) {
                        ReaderPreference.getInstance(ctx).setChapterTextSize(readerChapterTextSize + 2);
                        ReaderPreference.getInstance(ctx).setTextSize(readerTextSize + 2);
                        if (contentAdapter != null) {
                            contentAdapter.initLines();
                            if (!TextUtils.isEmpty(contentAdapter.getCurrent().chapter_id)) {
                                chapterId = contentAdapter.getCurrent().chapter_id;
                                getNextChapter(contentAdapter.getCurrent().chapter_id, true, false, true);
                            } else
                                getNextChapter(chapterId, true, false, true);
                        }
                    } else {
                        UtilsManager.toast(ctx, "当前已经是最大字体");
                    }
                }
                break;
            case R.id.iv_lineSpacingExtra_small:
                // Spacing 10, 20 and 30 are the values changedMode looks for to highlight a
                // button. Line layout is recomputed and the current chapter reloaded with isButton
                // true before the buttons are restyled.
                preference.setLinespacing(10);
                contentAdapter.initLines();
                getNextChapter(chapterId, true, false, true);
                changedMode(preference.getReaderTheme());
                break;
            case R.id.iv_lineSpacingExtra_middle:
                preference.setLinespacing(20);
                contentAdapter.initLines();
                getNextChapter(chapterId, true, false, true);
                changedMode(preference.getReaderTheme());
                break;
            case R.id.iv_lineSpacingExtra_large:
                preference.setLinespacing(30);
                contentAdapter.initLines();
                getNextChapter(chapterId, true, false, true);
                changedMode(preference.getReaderTheme());
                break;
            default:
                break;
        }
    }

    /**
     * @param alpha 透明度
     * @return 护眼滤镜颜色
     */
    public int getFilterColor(int alpha) {
        // Clamps alpha to 10 to 80 and scales it to a factor alpha / 80. For alpha 20 the factor
        // is 0.25, giving alpha 45, red 152, green 137 and blue 45 after truncation; at 80 the
        // result is alpha 180 with red 10, green 10 and blue 0.
        if (alpha < 10) {
            alpha = 10;
        } else if (alpha > 80) {
            alpha = 80;
        }

        float eyeFactor = (float) alpha / 80.0f;

        int eyeAlpha = (int) (eyeFactor * 180);
        int red = (int) (200 - eyeFactor * 190);
        int green = (int) (180 - eyeFactor * 170);
        int blue = (int) (60 - eyeFactor * 60);
        return Color.argb(eyeAlpha, red, green, blue);
    }

    /**
     * On success the add button is hidden, pages are redrawn, mInShelf becomes 1 so onPause will
     * save a bookmark, and RefreshShelfBean tells other screens. A failure shows the server
     * message or a fallback toast.
     */
    private void addBookshelf() {
        BookNetUnit.addBookShelf(ctx, bookId, rec_id, "book",
                new BaseNetUnit.StateRequestListener() {

                    @Override
                    public void onStart(Object obj) {

                    }

                    @Override
                    public void onFail(Object obj) {
                        BaseData data = (BaseData) obj;
                        if (data != null && data.desc != null) {
                            UtilsManager.toast(ctx, data.desc);
                        } else {
                            UtilsManager.toast(ctx, "加入书架失败");
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        UtilsManager.toast(ctx, "加入书架成功");
                        EventBus.getDefault().post(new RefreshShelfBean());
                        mIvAddBookself.setVisibility(View.GONE);
                        if (contentAdapter != null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                        mInShelf = 1;
                    }

                    @Override
                    public void onTaskCancel() {

                    }
                });
    }

    @Override
    protected void onPause() {
        Log.d("onPause===>", "ReadActivity onPause");
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(bookId)) {
            preference.setBookId(bookId);
            if (!TextUtils.isEmpty(chapterId)) {
                preference.setChapterId(chapterId);
                List<BookMarkBean> readList = new ArrayList<BookMarkBean>();
                //这部分是记录当前阅读的是哪本书、哪一章节
                if (mInShelf == 1) {
                    Gson gson = new Gson();
                    String result = preference.getChapterIndexStr();
                    readList = gson.fromJson(result, new TypeToken<List<BookMarkBean>>() {
                    }.getType());
                    if (!isMarkAdded(readList)) {
                        BookMarkBean bookMarkBean = new BookMarkBean();
                        bookMarkBean.bookId = bookId;
                        if (pages != null) {
                            bookMarkBean.chapterId = pages.chapter_id;
                            if (pages.type == 9 || pages.type == 6) {
                                bookMarkBean.index = pages.index - 1;
                            } else
                                bookMarkBean.index = pages.index;
                        }
                        if (readList == null) {
                            readList = new ArrayList<BookMarkBean>();
                        }
                        readList.add(bookMarkBean);
                        Gson sonJson = new Gson();
                        String sonJsonStr = sonJson.toJson(readList);
                        preference.setChapterIndexStr(sonJsonStr);
                    }
                }

            }

        }
        // The loading dialog is closed whenever the screen leaves the foreground, so it is not
        // still showing when the user returns.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes dialogs, sends the page-end statistic paired with onCreate's page view, asks the
        // history to refresh, unregisters from EventBus before the base teardown, calls
        // BookNetUnit.clearTime, and cancels the notice countdown so its onFinish does not run on
        // a destroyed screen.
        Log.d("onDestroy===>", "ReadActivity onDestroy");
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        JsonObject params = new JsonObject();
        params.addProperty("book_id", bookId);
        params.addProperty("from", fromLoaction == null ? "" : fromLoaction);
        StatisticsAgent.pageEnd(ReadActivity.this, -1, 88, "", params.toString());
        EventBus.getDefault().post(new RefreshHistoryBean());
        EventBus.getDefault().unregister(this);
        BookNetUnit.clearTime(ctx);
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d("onResume===>", "ReadActivity onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fetches paragraph comment counts for one chapter. Each returned entry is stamped with the
     * requested chapter id and this book id before the list goes to the adapter, with isScroller
     * passed through. Failures and empty results change nothing.
     */
    public void initParagraphCommentCount(final String c_id, boolean isScroller) {
        ParagraphNetUnit.getParagraphCommentCount(ctx, bookId, c_id, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object obj) {

            }

            @Override
            public void onFail(Object obj) {

            }

            @Override
            public void onSuccess(Object obj) {
                Log.e("initParagrap", "成功调用");
                ParagraphCommitCountBean paragraphCommitCountBean = (ParagraphCommitCountBean) obj;
                if (contentAdapter != null && paragraphCommitCountBean != null && paragraphCommitCountBean.data != null && paragraphCommitCountBean.data.size() > 0) {
                    int size = paragraphCommitCountBean.data.size();
                    for (int i = 0; i < size; i++) {
                        paragraphCommitCountBean.data.get(i).chapter_id = c_id;
                        paragraphCommitCountBean.data.get(i).book_id = bookId;
                    }
                    contentAdapter.setParagraphCommitCountBean(paragraphCommitCountBean, isScroller);
                }
            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                EventBus.getDefault().post(new RefreshAccountBean());
                EventBus.getDefault().post(new RefreshChapterBean());

                WithdrawResultBean withdrawResultBean = new WithdrawResultBean();
                if ("success".equals(result)) {
                    withdrawResultBean.status = 1000;
                    withdrawResultBean.errorMsg = "支付成功";
                } else if ("fail".equals(result)) {
                    withdrawResultBean.status = 1001;
                    withdrawResultBean.errorMsg = "支付失败";
                } else if ("onCancel".equals(result)) {//取消
                    withdrawResultBean.status = 1002;
                    withdrawResultBean.errorMsg = "取消支付";
                } else if ("invalid".equals(result)) {//支付插件未安装
                    withdrawResultBean.status = 1003;
                    withdrawResultBean.errorMsg = "支付插件未安装";
                } else if ("unknown".equals(result)) {//其他支付错误
                    withdrawResultBean.status = 1004;
                    withdrawResultBean.errorMsg = "未知错误导致支付失败";
                }
                EventBus.getDefault().post(withdrawResultBean);
            }
        }
    }


    /**
     * Returns true when a dialog now owns the exit and false when the caller should finish.
     * Client-control entries are tried in order and the first that shows a dialog wins; a
     * shelf_guide entry for a book already in the shelf finishes the screen itself and returns
     * false. Only without client-control data can the read-report dialog appear, where OK stays
     * and cancel finishes.
     */
    private boolean closeActivity() {
        if (clientControlBean != null && clientControlBean.data != null && clientControlBean.data.size() > 0) {
            for (int i = 0; i < clientControlBean.data.size(); i++) {
                if (showDialog(clientControlBean.data.get(i))) {
                    return true;
                }
            }
        } else if (readReportBean != null && readReportBean.data != null) {
            if (readReportBean.data.confirm_when_exit == 1) {
                new CancelOrOkDialog(act, readReportBean.data.title, readReportBean.data.ok_text,
                        readReportBean.data.cancel_text, readReportBean.data.sub_title) {

                    @Override
                    public void ok() {
                        super.ok();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                        dismiss();
                        finish();
                    }
                }.show();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取阅读报告红包
     */
    private void getReadReportRedpacket(String bookId, String beanId) {
        // Both ids must be non-empty or no request is made. The response is not used in any
        // callback.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(beanId)) {
            return;
        }
        RedpacketNetUnit.getReadReport(ctx, bookId, beanId, new BaseNetUnit.StateRequestListener() {

            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onFail(Object obj) {
            }

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onTaskCancel() {
            }
        });
    }

    /**
     * Links neighbours by list position: the entry with order 1 gets only a next id, the entry
     * whose order equals the list size gets only a previous id, and entries in between get both.
     * With orders 1, 2 and 3 the middle one points to its two neighbours. This assumes order k
     * sits at index k - 1; any exception ends the loop quietly.
     */
    public void setChapters() {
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
     * Drops the call for an empty id or while another request is in flight. The request carries
     * the entry flag, source, rec_id, shelf state and vip value.
     */
    private void getNetChapter(final String chapter_id, final boolean isNext, final boolean needScroller, final boolean isButton) {
        if (TextUtils.isEmpty(chapter_id)) {
            return;
        }
        if (hasGetChapterFinish) {
            return;
        }
        hasGetChapterFinish = true;
        BookNetUnit.getBookChaptersV3(ctx, bookId, chapter_id, out_enter, fromLoaction, rec_id, mInShelf, vip, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onFail(Object obj) {
                // A missing result or missing message opens the error screen and finishes. Status
                // 7000 opens the no-data recommendation screen. Any other failure with a message
                // keeps the current pages and only closes the loading dialog.
                if (obj != null) {
                    hasGetChapterFinish = false;
                    BaseData bd = (BaseData) obj;
                    if (bd == null || bd.desc == null) {
                        ErrorActivity.start(act);
                        finish();
                    } else if (bd.status == 7000) {
                        NodataRecomentActivity.start(act, bookId, "book", "70008");
                        act.finish();
                    }
                } else {
                    ErrorActivity.start(act);
                    finish();
                }
                if (!act.isFinishing()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void onSuccess(Object obj) {
                ChapterInfoV3Bean bean = (ChapterInfoV3Bean) obj;
                if (bean != null && bean.data != null) {
                    // Stores the detail that the chapter buttons and purchase flow use, shows any
                    // popup notice, and puts the display name in the top bar.
                    mChapterDetail = bean.data.chapter_detail;
                    initPopupInfo(bean.data.popup_info);
                    if (mChapterDetail != null && mChapterDetail.display_name != null) {
                        tv_book_title.setText(mChapterDetail.display_name);
                    }
                    if (mChapterDetail != null) {
                        // Stores getReaderWidth() minus 60 dp minus the measured title height as
                        // the title height; for instance 1800 - 180 (60 dp at density 3) - 0
                        // before layout gives 1620.
                        int contentHeight = preference.getReaderWidth() - DensityUtil.dp2px(60) - tv_measure_chapter_title.getHeight();
                        preference.setReaderTitleHeight(contentHeight);
                        // Collects the adapter's line count, the text width (screen width minus 50
                        // dp, so 930 px on a 1080 px screen at density 3), the title and ad line
                        // counts and the paint, which BookUtil.getPages uses to split the chapter.
                        int width = contentAdapter.getLineCount();
                        int maxWidth = MidData.main_screenWidth - ScreenUtils.dpToPxInt(50);
                        int adsLineCount = contentAdapter.getAdsLineCount();
                        int chapterTitleLines = contentAdapter.getChapterTitleLines();
                        Paint mPaint = contentAdapter.getmPaint();
                        // The server's in_shelf value replaces the local state when chapter_user
                        // is present; otherwise the last known value is kept.
                        mInShelf = bean.data.chapter_user != null ? bean.data.chapter_user.in_shelf : mInShelf;
                        if (mInShelf == 1) {
                            mIvAddBookself.setVisibility(View.GONE);
                        } else {
                            mIvAddBookself.setVisibility(View.VISIBLE);
                        }
                        if (unLockTimes > 0 && "pay".equals(bean.data.chapter_unlock_mode)) {
                            unLockTimes--;
                            bean.data.chapter_unlock_mode = "free";
                        }
                        if (mChapterDetail != null) {
                            // A chapter marked miss_status 1 becomes a single placeholder page of
                            // type 4 with the chapter's ids and title instead of paginated text.
                            if (mChapterDetail.miss_status == 1) {
                                //暂时无数据，请留意更新
                                listBean = new ArrayList<>();
                                PagesBean pagesBean = new PagesBean();
                                pagesBean.index = 1;
                                pagesBean.chapter_id = mChapterDetail.chapter_id;
                                pagesBean.next_chapter_id = mChapterDetail.next_chapter_id;
                                pagesBean.previous_chapter_id = mChapterDetail.previous_chapter_id;
                                pagesBean.chapter_user = bean.data.chapter_user;
                                pagesBean.type = 4;//类型 4为暂时无数据，请留意更新
                                pagesBean.bookId = bookId;
                                pagesBean.totalPage = 1;
                                pagesBean.title = mChapterDetail.chapter_title;
                                listBean.add(pagesBean);
                            } else {
                                listBean = BookUtil.getPages(ctx, bean, width, maxWidth, chapterTitleLines, adsLineCount, mPaint, bookId);
                            }
                        } else
                            listBean = BookUtil.getPages(ctx, bean, width, maxWidth, chapterTitleLines, adsLineCount, mPaint, bookId);

                        // 字号或行间距变化时保持章节内阅读进度
                        if (isButton && pages != null && pages.totalPage != 0)
                            contentAdapter.setZoom((float) pages.index / pages.totalPage);

                        contentAdapter.initData(listBean, isNext, needScroller, isButton, chapterIndex);
                        contentAdapter.setBookId(bookId);
                        // A missing complete status is passed to the adapter as "Y".
                        if (bean.data.chapter_detail != null && bean.data.chapter_detail.complete_status != null) {
                            contentAdapter.setComplete_status(bean.data.chapter_detail.complete_status);
                        } else {
                            contentAdapter.setComplete_status("Y");
                        }
                        // This check decides the final visibility of the add button from
                        // chapter_user alone; with no chapter_user the button is shown.
                        if (bean.data.chapter_user != null && bean.data.chapter_user.in_shelf == 1) {
                            mIvAddBookself.setVisibility(View.GONE);
                        } else {
                            mIvAddBookself.setVisibility(View.VISIBLE);
                        }
                        // Chapters unlocked by ad are reported with position "middle"; errors are
                        // only printed.
                        if (!TextUtils.isEmpty(bean.data.chapter_unlock_mode)
                                && bean.data.chapter_unlock_mode.equals("ad")) {
                            try {
                                BookNetUnit.reportAds(ctx, bookId, mChapterDetail.chapter_id, "middle");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // After the first successful load every later request is sent with
                        // out_enter 0.
                        if (out_enter == 1) {
                            out_enter = 0;
                        }
                        // 显示书籍评论
                        if (bean.data != null) {
                            // A count of 0 hides the badge, counts above 99 show "99+" (150
                            // becomes "99+"), and others show the number, such as "42".
                            if (bean.data.post_count == 0) {
                                tv_comment_num.setVisibility(View.GONE);
                            } else {
                                tv_comment_num.setVisibility(View.VISIBLE);
                                if (bean.data.post_count > 99) {
                                    tv_comment_num.setText("99+");
                                } else {
                                    tv_comment_num.setText(bean.data.post_count + "");
                                }
                            }
                        }
                        reportEvent();
                        if (!act.isFinishing()) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        try {
                            // The statistic type is -1001 for free chapters and -1050 for any
                            // other unlock mode. A null unlock mode throws inside the try, so no
                            // statistic is sent.
                            int viewType = -1001;
                            if (!bean.data.chapter_unlock_mode.equals("free")) {
                                viewType = -1050;
                            }
                            JSONObject json = new JSONObject();
                            json.put("novel_id", bookId);
                            json.put("chapter_id", chapter_id);
                            json.put("chapter_order", mChapterDetail.chapter_order);
                            StatisticsAgent.view(ctx, viewType, 88, "", json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Paragraph comment counts are fetched only after the pages exist, so the
                        // adapter has pages to attach them to.
                        initParagraphCommentCount(chapter_id, needScroller);
                    }
                }
                // Cleared after every success callback, even when the bean or its data is null, so
                // the next chapter request can go out.
                hasGetChapterFinish = false;
            }

            @Override
            public void onTaskCancel() {
                hasGetChapterFinish = false;
            }
        });
    }

    /**
     * Offline first: the local table is queried by book, chapter and current uid, and a query
     * exception counts as no cache. With no row the network path is used. With a row, the first
     * one becomes a free, in-shelf chapter bean, the downloaded state is shown, and pagination
     * runs 50 ms later on the handler. The offline path leaves mChapterDetail, the title, the
     * popup and the comment count unchanged.
     */
    private void getNextChapter(final String chapter_id, final boolean isNext, final boolean needScroller, final boolean isButton) {
        List<BookChapterDBBean> beans = null;
        try { //离线阅读
            QueryBuilder<BookChapterDBBean> qb = DBHelp.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder();
            qb.where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId),
                    BookChapterDBBeanDao.Properties.Chapter_id.eq(chapter_id),
                    BookChapterDBBeanDao.Properties.User_id.eq(AccountPreference.getInstance(ctx).getUid()));
            beans = qb.list();
        } catch (Exception e) {

        }
        if (beans == null || beans.size() <= 0) {
            getNetChapter(chapter_id, isNext, needScroller, isButton);
        } else {
            if (beans.size() > 0) {
                hasCache = true;
                mInShelf = 1;
                updataDownloadMenuStatus(true);
            } else {
                hasCache = false;
                updataDownloadMenuStatus(false);
            }
            if (!act.isFinishing() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            final ChapterInfoV3Bean chapterInfoV3Bean = new ChapterInfoV3Bean();
            ChapterDetail chapterDetail = new ChapterDetail();
            chapterDetail.chapter_content = beans.get(0).getContent();
            chapterDetail.next_chapter_id = beans.get(0).getNext_chapter_id();
            chapterDetail.previous_chapter_id = beans.get(0).getPrev_chapter_id();
            chapterDetail.chapter_order = beans.get(0).getChapter_order();
            chapterDetail.chapter_id = beans.get(0).getChapter_id();
            chapterDetail.chapter_title = beans.get(0).getChapter_title();
            ChapterInfoV3Bean.ChapterInfoV3Beans chapterInfoV3Beans = new ChapterInfoV3Bean.ChapterInfoV3Beans();
            chapterInfoV3Beans.chapter_detail = chapterDetail;
            chapterInfoV3Beans.chapter_unlock_mode = "free";
            ChapterUser chapterUser = new ChapterUser();
            chapterUser.in_shelf = 1;
            chapterInfoV3Beans.chapter_user = chapterUser;
            chapterInfoV3Bean.data = chapterInfoV3Beans;
            // The same pagination steps as the network path, including the zoom ratio for font or
            // spacing changes, run as a delayed task on the main handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int width = contentAdapter.getLineCount();
                    int maxWidth = MidData.main_screenWidth - ScreenUtils.dpToPxInt(50);
                    int adsLineCount = contentAdapter.getAdsLineCount();
                    int chapterTitleLines = contentAdapter.getChapterTitleLines();
                    Paint mPaint = contentAdapter.getmPaint();
                    mIvAddBookself.setVisibility(View.GONE);
                    listBean = BookUtil.getPages(ctx, chapterInfoV3Bean, width, maxWidth, chapterTitleLines, adsLineCount, mPaint, bookId);
                    if (isButton && pages != null && pages.totalPage != 0)
                        contentAdapter.setZoom((float) pages.index / pages.totalPage);
                    contentAdapter.initData(listBean, isNext, needScroller, isButton, chapterIndex);
                    contentAdapter.setBookId(bookId);
                    initParagraphCommentCount(chapter_id, needScroller);
                }
            }, 50);

        }
    }

    /**
     * onStart shows the loading dialog. Success sets chapters, links neighbours with setChapters,
     * stamps the book id, refills seekChapters, binds the list view and sets the seekbar. Failure
     * shows the message and rebuilds the directory from the offline table sorted by chapter order,
     * or shows a toast when that is empty. A success with null data changes nothing.
     */
    private void getDirectory(final boolean isdown) {
        BookNetUnit.getChapterListV2(ctx, bookId, new BaseNetUnit.StateRequestListener() {

            @Override
            public void onStart(Object obj) {
                if (act != null && !act.isFinishing()) {
                    if (loadingDialog != null) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                BaseData data = (BaseData) obj;
                if (data != null && data.desc != null) {
                    UtilsManager.toast(ctx, data.desc);
                }

                List<BookChapterDBBean> beans = null;
                try {
                    QueryBuilder<BookChapterDBBean> qb = DBHelp.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder();
                    qb.where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId), BookChapterDBBeanDao.Properties.User_id.eq(AccountPreference.getInstance(ctx).getUid())).orderAsc(BookChapterDBBeanDao.Properties.Chapter_order);
                    beans = qb.list();
                } catch (Exception e) {

                }
                // The offline fallback treats the book as shelved and binds the list and seekbar
                // max, but leaves seekChapters as it was, so the seekbar listeners still read the
                // previous list.
                if (beans != null && beans.size() > 0) {
                    chapters = new ArrayList<>();
                    Log.e("getDirectory", "离线未空");
                    mInShelf = 1;
                    for (int i = 0; i < beans.size(); i++) {
                        ChapterListBean.ChapterBean bean = new ChapterListBean.ChapterBean();
                        bean.prev_chapter_id = beans.get(i).getPrev_chapter_id();
                        bean.next_chapter_id = beans.get(i).getNext_chapter_id();
                        bean.book_id = beans.get(i).getBook_id();
                        bean.chapter_order = beans.get(i).getChapter_order();
                        bean.chapter_name = beans.get(i).getChapter_title();
                        bean.mask_chapter_id = beans.get(i).getChapter_id();
                        bean.next_chapter_id = beans.get(i).getNext_chapter_id();
                        chapters.add(bean);
                    }
                    initTocList(isdown);
                    chapter_progress_seek.setMax(chapters.size());

                    // Id "0" puts the seekbar on the first chapter. Otherwise the matching chapter
                    // sets the label and progress; with 40 chapters, a match at index 9 gives
                    // progress 10 and "25%". An unknown id leaves progress as it was.
                    if (chapterId != null) {
                        if (chapterId.equals("0")) {
                            chapter_progress_seek.setProgress(1);
                        } else {
                            int size = chapters.size();
                            for (int i = 0; i < size; i++) {
                                if (chapterId.equals(chapters.get(i).mask_chapter_id)) {
                                    tv_chapter_name_progress.setText(chapters.get(i).chapter_name + " " + numberFormat.format((float) (i + 1) / (float) size * 100) + "%");
                                    chapter_progress_seek.setProgress(i + 1);

                                }
                            }
                        }
                    }
                } else {
                    UtilsManager.toast(ctx, "数据返回有误");
                }

            }

            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post(new RefreshHistoryBean());
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                mChapterListBean = (ChapterListBean) obj;
                // Only this success path fills seekChapters, clearing it first so a repeated
                // directory request does not double the entries.
                if (mChapterListBean.data != null) {
                    chapters = mChapterListBean.data;
                    Log.e("getDirectory", chapters.size() + "");
                    setChapters();
                    for (int i = 0; i < chapters.size(); i++) {
                        chapters.get(i).book_id = bookId;
                    }
                    // seekChapters is cleared and refilled from this directory.
                    seekChapters.clear();
                    seekChapters.addAll(chapters);
                    initTocList(isdown);
                    chapter_progress_seek.setMax(chapters.size());
                    if (chapterId != null) {
                        if (chapterId.equals("0")) {
                            chapter_progress_seek.setProgress(1);
                        } else {
                            int size = chapters.size();
                            for (int i = 0; i < size; i++) {
                                if (chapterId.equals(chapters.get(i).mask_chapter_id)) {
                                    tv_chapter_name_progress.setText(chapters.get(i).chapter_name + " " + numberFormat.format((float) (i + 1) / (float) size * 100) + "%");
                                    chapter_progress_seek.setProgress(i + 1);

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTaskCancel() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (flMenu.getVisibility() == View.VISIBLE) {
                    ll_top.startAnimation(menuTopOut);
                    ll_bottom.startAnimation(menuBottomOut);
                } else {
                    if (chapterListView.dimissChapterList())
                        return true;
                    if (!closeActivity()) {
                        finish();
                    }
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides all three panels before showing the one for showMenu, so MENU_NONE leaves them all
     * hidden. changedMode then updates the skin and setting icons for the new state.
     */
    private void setMenu() {
        ll_chapter.setVisibility(View.GONE);
        ll_bg.setVisibility(View.GONE);
        ll_setting.setVisibility(View.GONE);
        if (showMenu == MENU_SKIN) {
            ll_bg.setVisibility(View.VISIBLE);
        } else if (showMenu == MENU_SETTING) {
            ll_setting.setVisibility(View.VISIBLE);
        }
        changedMode(preference.getReaderTheme());
    }

    @Subscribe
    public void onEvent(RefreshChapterBean response) {
        MLog.d("RefreshAccount");
        if (!this.isFinishing()) {
            getNextChapter(chapterId, true, false, false);
        }
    }

    @Subscribe
    public void onEvent(RefreshDownloadProgressBean response) {
        MLog.d("RefreshAccount");
        if (!this.isFinishing()) {
            Message m = new Message();
            m.what = REFRESH_DOWNLOAD_PROGRESSBEAN;
            Bundle b = new Bundle();
            b.putSerializable("RefreshDownloadProgressBean", response);
            m.setData(b);
            handler.sendMessage(m);
        }
    }

    @Subscribe
    public void onEvent(CloseDownloadBean response) {
        MLog.d("RefreshAccount");
        if (!this.isFinishing()) {
            handler.sendEmptyMessage(CLOSE_DOWN_LOAD);
        }
    }

    /**
     * A member with downloads left starts DownloadChapterService, as a foreground service from API
     * 26, and posts a sticky StartDownloadBean with a copy of the directory; being sticky, it is
     * delivered even to a subscriber that registers after the post. With no directory nothing
     * starts. No downloads left gives a toast and non-members get the join-member sheet.
     */
    private void checkCanload() {
        DownloadBookNetUnit.CheckCanLoad(ctx, bookId, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onFail(Object obj) {
                BaseData data = (BaseData) obj;
                if (data != null && !TextUtils.isEmpty(data.desc)) {
                    UtilsManager.toast(ctx, data.desc);
                } else {
                    UtilsManager.toast(ctx, "网络异常，请检查重试");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                CanLoadBookBean canLoadBookBean = (CanLoadBookBean) obj;
                if (canLoadBookBean != null && canLoadBookBean.data != null) {
                    if (canLoadBookBean.data.has_vip) {
                        if (canLoadBookBean.data.has_count) {
                            List<ChapterListBean.ChapterBean> downloadChapter = new ArrayList<>();
                            if (chapters != null) {
                                downloadChapter.addAll(chapters);
                            }
                            if (downloadChapter.size() > 0) {
                                Intent intent = new Intent(ReadActivity.this, DownloadChapterService.class);
                                if (Build.VERSION.SDK_INT >= 26) {
                                    startForegroundService(intent);
                                } else
                                    startService(intent);
                                StartDownloadBean startDownloadBean = new StartDownloadBean();
                                startDownloadBean.bookId = bookId;
                                startDownloadBean.chapters = downloadChapter;
                                EventBus.getDefault().postSticky(startDownloadBean);
                            }
                        } else {
                            UtilsManager.toast(ctx, "下载次数已用完，请明天再试");
                        }
                    } else {
                        if (!isFinishing()) {
                            JoinMemberFragment joinMemberFragment = JoinMemberFragment.newInstance(bookId, "reader_book");
                            joinMemberFragment.show(((FragmentActivity) act).getSupportFragmentManager(), "member_fragment");
                        }
                    }
                }
            }

            @Override
            public void onTaskCancel() {
            }
        });
    }

    /**
     * Downloaded disables the button and shows dimmed colours; not downloaded re-enables it. Theme
     * 0 is tested before the night flag, so theme 0 with the flag on gets day colours here while
     * changedMode draws the rest in night colours.
     */
    private void updataDownloadMenuStatus(boolean isDowned) {
        if (isDowned) {
            ll_download.setClickable(false);
            tv_download.setText("已下载");
            if (preference.getReaderTheme() == 0) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_old_n);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_sun_80));
            } else if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_night);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_night_80));
            } else if (preference.getReaderTheme() == 2) {
                //护眼模式
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_eye_n);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye_80));
            } else if (preference.getReaderTheme() == 3) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_old_n);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_simulation_80));
            }
        } else {
            ll_download.setClickable(true);
            tv_download.setText("下载");
            if (preference.getReaderTheme() == 0) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_old);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            } else if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_night);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            } else if (preference.getReaderTheme() == 2) {
                //护眼模式
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_eye);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_protect_eye));
            } else if (preference.getReaderTheme() == 3) {
                iv_book_download.setImageResource(R.mipmap.icon_reader_download_old);
                tv_download.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            }
        }
    }

    /**
     * Binds the list with a click callback that closes the list and loads the chosen chapter 200
     * ms later with chapterIndex 1. With down set, the list opens and the menu slides out after
     * the out-animation's duration.
     */
    private void initTocList(final boolean down) {
        chapterListView.setData(chapters, mBookShareInfoBean, chapter -> {
            chapterListView.dimissChapterList();
            handler.postDelayed(() -> {
                chapterIndex = 1;
                getNextChapter(chapter.mask_chapter_id, true, false, false);
            }, 200);
        });
        if (down) {
            // 显示出章节目录控件
            chapterListView.postDelayed(() -> {
                chapterListView.show(chapterId, "");
                ll_top.startAnimation(menuTopOut);
                ll_bottom.startAnimation(menuBottomOut);
            }, menuTopOut.getDuration());
        }
    }

    @Override
    public void finish() {
        Log.d("finish===>", "ReadActivity finish");
        if (dialog != null) {
            dialog.dismiss();
        }
        super.finish();
    }

    /**
     * Recolours the notice popup for the current theme. It uses the same test order as
     * updataDownloadMenuStatus, so theme 0 is matched before the night flag.
     */
    public void setNoticeMode() {
        if (preference.getReaderTheme() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiaoxi_reader_day);
            iv_img_notice.setBackground(drawable);
            tv_notice_title.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_notice_content.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_seconds_notices.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            rl_notice.setBackground(getResources().getDrawable(R.color.reader_color_sun_bg));
            tv_close_notice.setTextColor(getResources().getColor(R.color.reader_text_color_sun));
            tv_close_notice.setBackground(getResources().getDrawable(R.drawable.shape_corner_stroke_27_day));
        } else if (preference.getReaderTheme() == 1 || preference.getIsNight()) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiaoxi_reader_night);
            iv_img_notice.setBackground(drawable);
            rl_notice.setBackground(getResources().getDrawable(R.color.reader_color_night_bg));
            tv_notice_title.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_notice_content.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_seconds_notices.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_close_notice.setTextColor(getResources().getColor(R.color.reader_text_color_night));
            tv_close_notice.setBackground(getResources().getDrawable(R.drawable.shape_corner_stroke_27_night));
        } else if (preference.getReaderTheme() == 2) {
            //护眼模式
            rl_notice.setBackground(getResources().getDrawable(R.color.reader_color_protect_eye_bg));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiaoxi_reader_eye);
            iv_img_notice.setBackground(drawable);
            tv_notice_title.setTextColor(getResources().getColor(R.color.text_color_3F6949));
            tv_notice_content.setTextColor(getResources().getColor(R.color.text_color_3F6949));
            tv_seconds_notices.setTextColor(getResources().getColor(R.color.text_color_3F6949));
            tv_close_notice.setTextColor(getResources().getColor(R.color.text_color_3F6949));
            tv_close_notice.setBackground(getResources().getDrawable(R.drawable.shape_corner_stroke_27_eye));
        } else if (preference.getReaderTheme() == 3) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiaoxi_reader_old);
            iv_img_notice.setBackground(drawable);
            rl_notice.setBackground(getResources().getDrawable(R.color.reader_color_simulation_bg));
            tv_notice_title.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_notice_content.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_seconds_notices.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_close_notice.setTextColor(getResources().getColor(R.color.reader_text_color_simulation));
            tv_close_notice.setBackground(getResources().getDrawable(R.drawable.shape_corner_stroke_27_old));
        }
    }

    /**
     * A non-null popup shows the notice with fixed texts, each written only when the matching
     * server field is present, and starts an 11-second countdown with one-second ticks. Any
     * running countdown is cancelled first, so a new popup restarts the timer.
     */
    private void initPopupInfo(ChapterInfoV3Bean.PopupInfo popup_info) {
        if (popup_info != null) {
            rl_notice.setVisibility(View.VISIBLE);
            if (popup_info.desc != null) {
                tv_notice_title.setText("您是会员");
            }
            if (popup_info.sub_desc != null) {
                tv_notice_content.setText("全部书籍免费阅读");
            }
            tv_seconds_notices.setText("(10秒)");
            setNoticeMode();
            if (mCount != null) {
                mCount.cancel();
            }
            mCount = new TimeCount(11 * 1000, 1 * 1000);
            mCount.start();
        }
    }

    /**
     * Besides the lookup, this updates the matching entry with the current page and saves the
     * list, returning true. It returns false for a null list, no match, or when no page is
     * current; in that last case onPause appends another entry for the same book.
     */
    private boolean isMarkAdded(List<BookMarkBean> bookMarks) {
        if (bookMarks == null) {
            return false;
        } else {
            for (int i = 0; i < bookMarks.size(); i++) {
                if (bookId.equals(bookMarks.get(i).bookId) && pages != null) {
                    bookMarks.get(i).chapterId = pages.chapter_id;
                    bookMarks.get(i).index = pages.index;
                    Gson gson = new Gson();
                    String sonJsonStr = gson.toJson(bookMarks);
                    preference.setChapterIndexStr(sonJsonStr);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Passes the book, the current chapter as the start point, the clicked chapter's order and
     * name, and rec_id to the batch-buy sheet.
     */
    private void showBuyChapterFragment(ChapterListBean.ChapterBean chapterBean) {  //批量购买章节
        Bundle bundle = new Bundle();
        bundle.putString("book_id", bookId);
        bundle.putString("start_chapter_id", chapterId);
        bundle.putInt("chapter_order", chapterBean.chapter_order);
        bundle.putString("rec_id", rec_id);
        bundle.putString("chapter_name", chapterBean.chapter_name);
        BuyChapterFragment.newInstance(bundle).show(getSupportFragmentManager(), "buy_chapter_fragment");
    }

    /**
     * Skipped when there is no book id. A failure leaves clientControlBean null, so exits go
     * through the read-report path.
     */
    private void getClientControl() {
        if (bookId != null) {
            BookNetUnit.getClientControl(ctx, bookId, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object obj) {
                }

                @Override
                public void onFail(Object obj) {
                }

                @Override
                public void onSuccess(Object obj) {
                    clientControlBean = (ClientControlBean) obj;
                }

                @Override
                public void onTaskCancel() {

                }
            });
        }
    }

    /**
     * The bind-phone and recharge guides show at most once per day: elapsed ms divided by
     * 86,400,000 must be at least 1, so 30 hours passes and 20 hours does not. Showing one records
     * the time, and both of its buttons finish the screen. Unknown keys return false.
     */
    private boolean showDialog(ClientControlBean.ClientControlBeans data) {
        if ("bind_phone_guide".equals(data.key)) { //引导绑定
            long time = System.currentTimeMillis() - MyPreferencesSimple.getInstance(ctx).getBindPhoneTime();
            if ((time / (3600 * 1000 * 24)) >= 1) {
                dialog = new CancelOrOkDialog(act, data.body, data.ok_text, data.cancel_text, "") {

                    @Override
                    public void ok() {
                        super.ok();
                        LoginActivity.start(act);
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
                if (!isFinishing()) {
                    dialog.show();
                }
                MyPreferencesSimple.getInstance(ctx).setBindPhoneTime(System.currentTimeMillis());
                return true;
            }
            return false;
        } else if ("recharge_guide".equals(data.key)) {//引导充币
            long time = System.currentTimeMillis() - MyPreferencesSimple.getInstance(ctx).getRechargeTime();
            if ((time / (3600 * 1000 * 24)) >= 1) {
                dialog = new CancelOrOkDialog(act, data.body, data.ok_text, data.cancel_text, "") {

                    @Override
                    public void ok() {
                        super.ok();
                        RechargeBeansActivity.actionStart(act, "reader_book", bookId);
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
                if (!isFinishing()) {
                    dialog.show();
                }
                MyPreferencesSimple.getInstance(ctx).setRechargeTime(System.currentTimeMillis());
                return true;
            }
            return false;
        } else if ("shelf_guide".equals(data.key)) {
            // The shelf guide appears only for books not in the shelf, and both buttons finish the
            // screen, OK after starting the add. For a shelved book this finishes directly and
            // returns false.
            if (mInShelf != 1) {
                dialog = new CancelOrOkDialog(act, data.body, data.ok_text, data.cancel_text, "") {

                    @Override
                    public void ok() {
                        super.ok();
                        addBookshelf();
                        dismiss();
                        finish();
                        try {
                            JSONObject json = new JSONObject();
                            json.put("book_id", bookId);
                            StatisticsAgent.click(act, -1003, 88, "", json.toString(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        dismiss();
                        finish();
                    }
                };
                if (!isFinishing()) {
                    dialog.show();
                }
                return true;
            } else {
                finish();
                return false;
            }
        }

        return false;
    }

    /**
     * Sends a reading event with body {"item_id":bookId,"rec_id":rec_id or "","type":"reading"}
     * after each successful network chapter load; JSON errors are only printed.
     */
    private void reportEvent() {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", bookId);
            json.put("rec_id", rec_id == null ? "" : rec_id);
            json.put("type", "reading");
            String body = json.toString();
            RecommendedNetUnit.commitViewEvent(ctx, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the more pop header with name, author and rounded cover, then re-applies the theme. It
     * runs on create and again after a private-reading change; failures leave mBookShareInfoBean
     * null, which keeps the more and private buttons inactive.
     */
    private void initShareInfo() {
        BookNetUnit.getShareInfo(ctx, bookId, "book", new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onFail(Object obj) {
            }

            @Override
            public void onSuccess(Object obj) {
                mBookShareInfoBean = (BookShareInfoBean) obj;
                if (mBookShareInfoBean != null && mBookShareInfoBean.data != null) {
                    tv_book_name.setText(mBookShareInfoBean.data.display_name);
                    tv_author.setText(mBookShareInfoBean.data.author);
                    img_book.setImageUrl(mBookShareInfoBean.data.cover, R.mipmap.img_book_default);
                    img_book.setImageRoundedPixel(4);
                    changedMode(preference.getReaderTheme());
                }
            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    /**
     * Non-static inner class so its callbacks can reach the notice views. onTick shows whole
     * seconds left, millisUntilFinished / 1000, so 7400 ms shows "(7秒)", and onFinish hides the
     * notice.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            rl_notice.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_seconds_notices.setText(Html.fromHtml("(" + millisUntilFinished / 1000 + "秒)"));
        }

    }
}
