/*
 * Shows a chapter's discussion screen. start() packs the tab type, chapter name and id, and book
 * id into extras; onCreate reads them, builds a two-page pager of chapter comments and chapter
 * summary with a tab indicator, then requests chapter info to fill the header. Clicks go through
 * one onClick: back, a button that opens BookMomentsActivity for the book, and the share-id
 * button. For a user without a bound phone, that button asks them to bind one; otherwise it opens
 * a CommentDialog whose send posts the comment and broadcasts CharpterCommentRefresh on EventBus.
 * The extras must be read before initView, since the fragments are built from them.
 */
package cn.lannenia.wlreader.module.community;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.bookcity.NoScrollViewPager;
import cn.lannenia.wlreader.module.mine.BindPhoneActivity;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoBean;
import cn.lannenia.wlreader.netunit.bean.CharpterCommentRefresh;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 描述：评论
 */
public class ChapterCommentInfoActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private MagicIndicator indicator;
    private NoScrollViewPager pager;
    private CommentPagerAdapter pagerAdapter;
    /**
     * Its size sets the navigator's tab count, while pageFragments sets the pager's page count, so
     * both must hold two entries for tabs and pages to line up; Arrays.asList gives a fixed-size
     * list that cannot grow.
     */
    private List<String> pageTitles = Arrays.asList("", "");
    /**
     * The same list object is handed to CommentPagerAdapter, so fragments added after the adapter
     * is built are still seen by it.
     */
    private List<BookRecordFragment> pageFragments = new ArrayList<>();
    private ImageView backButton;
    private CustomETImageView avatar;
    private TextView chapterTitleView;
    private TextView bookTitleView;
    private TextView infoDescView;
    private LinearLayout commentButton;
    private ImageView shareButton;
    private String chapterName;
    private String chapterId;
    private String bookId;
    private String commentType; //0 评论 1 总结

    private void initView() {
        commentButton = (LinearLayout) findViewById(R.id.comment_send);
        commentButton.setOnClickListener(this);
        avatar = (CustomETImageView) findViewById(R.id.bottom_avatar);
        avatar.setImageShape(ETImageView.ImageShape.ROUNDED);
        avatar.setCornerRadius(8);
        shareButton = (ImageView) findViewById(R.id.invitation_shre);
        shareButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        bookTitleView = (TextView) findViewById(R.id.book_name);
        infoDescView = (TextView) findViewById(R.id.info_desc);
        chapterTitleView = (TextView) findViewById(R.id.chapter_name_view);
        // chapterName is null when the extra is missing, so an empty title shows until
        // loadChapterInfo replaces it with the server's title.
        chapterTitleView.setText(TextUtils.isEmpty(chapterName) ? "" : chapterName);
        //底部评论/剧情总结
        indicator = (MagicIndicator) findViewById(R.id.bottom_tab);
        pager = (NoScrollViewPager) findViewById(R.id.bottom_pager);
        pager.setScrollLocked(false);
        // The adapter is built before the fragments are added; this works only because it shares
        // the list and setAdapter comes after both adds, so the pager first sees a count of two.
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles);
        pageFragments.add(ChapterCommentFragment.newInstance(bookId, chapterId, chapterName));
        pageFragments.add(ChapterSummaryFragment.newInstance(bookId, chapterId));
        pager.setAdapter(pagerAdapter);
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator pageNavigator = new CommonNavigator(activity);
        pageNavigator.setScrollPivotX(0.6f);
        pageNavigator.setAdapter(new CommonNavigatorAdapter() {
            // get title length count
            @Override
            public int getCount() {
                // The page titles list drives the number of tabs.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            // get the indicator,display under the title
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(2);
                lineIndicator.setLineHeight((float) UIUtil.dip2px(context, 4.0));
                lineIndicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                lineIndicator.setRoundRadius(UIUtil.dip2px(context, 4.0));
                lineIndicator.setEndInterpolator(new AccelerateInterpolator());
                lineIndicator.setStartInterpolator(new DecelerateInterpolator(2.0f));
                if (!TextUtils.isEmpty("")) lineIndicator.setColors(new Integer[]{Color.parseColor("")}); //line indicator color
                return lineIndicator;
            }

            // a title for each section
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScrollTitleView simplePagerTitleView = new ScrollTitleView(context);
                // position runs from 0 to getCount() - 1, so it always indexes a valid title.
                simplePagerTitleView.setText(pageTitles.get(position));
                simplePagerTitleView.setWidth(DensityUtil.dp2px(100.0f));
                simplePagerTitleView.setTextSize(18);
                if (!TextUtils.isEmpty("")) simplePagerTitleView.setNormalColor(Color.parseColor(""));
                if (!TextUtils.isEmpty("")) simplePagerTitleView.setSelectedColor(Color.parseColor(""));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; the bind call below keeps the indicator
                        // following swipes in the other direction.
                        pager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

        });

        indicator.setNavigator(pageNavigator);
        ViewPagerHelper.bind(indicator, pager);
        // "0" opens the comments page; any other non-empty value, e.g. "1", opens the summary
        // page; a null or empty type leaves the pager on its default first page.
        if (!TextUtils.isEmpty(commentType)) {
            if ("0".equals(commentType)) {
                pager.setCurrentItem(0);
            } else {
                pager.setCurrentItem(1);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.comment_send:
                // bookId is the only target passed here; the chapter is not.
                cn.lannenia.wlreader.module.community.ui.BookMomentsActivity.actionStart(activity, bookId, false);
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.invitation_shre:
                // Posting requires a bound phone: without one, OK in the dialog opens
                // BindPhoneActivity and cancel just closes it, and no comment dialog is shown.
                if (!AccountPreference.getInstance(activity).isMobileLogin()) {
                    CancelOrOkDialog dialog = new CancelOrOkDialog(activity,
                            "发表评论需绑定手机号",
                            "", "",
                            "") {
                        @Override
                        public void ok() {
                            super.ok();
                            BindPhoneActivity.start(ChapterCommentInfoActivity.this.activity);
                            dismiss();

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                        }
                    };
                    dialog.show();
                } else {
                    CommentDialog commentDialog = new CommentDialog(activity, chapterName) {
                        @Override
                        public void onSend(String msg) {
                            // The comment is sent as a "book" comment on this book and chapter,
                            // using the application context kept in onCreate.
                            ChapterCommentNetUnit.commitCommentV2(ChapterCommentInfoActivity.this.context, ChapterCommentInfoActivity.this.bookId, "book", msg, ChapterCommentInfoActivity.this.chapterId, new StateRequestListener() {
                                @Override
                                public void onStart(Object requestTag) {

                                }

                                @Override
                                public void onSuccess(Object response) {
                                    // The dialog closes only on success, so on failure the typed
                                    // text stays for a retry; the posted event lets subscribers
                                    // reload the comment list.
                                    dismiss();
                                    UtilsManager.toast(ChapterCommentInfoActivity.this.context, "");
                                    EventBus.getDefault().post(new CharpterCommentRefresh());
                                }

                                @Override
                                public void onFail(Object requestTag) {
                                    // Failures show the server's desc when one is present;
                                    // otherwise they show a generic "network error, please retry"
                                    // message.
                                    BaseData bean = (BaseData) requestTag;
                                    if (bean != null && !TextUtils.isEmpty(bean.desc)) {
                                        UtilsManager.toast(ChapterCommentInfoActivity.this.context, bean.desc);
                                    } else {
                                        UtilsManager.toast(ChapterCommentInfoActivity.this.context, "网络出错，请重试");
                                    }
                                }
                            });
                        }
                    };
                    // Showing a dialog on an activity that is finishing can fail, so the dialog is
                    // skipped then; the click statistic is still recorded.
                    if (!isFinishing()) {
                        commentDialog.show();
                    }
                    StatisticUtils.onSimpleClick("", "", "", "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context is used for network calls and toasts, and activity is kept for
        // dialogs and screen launches that need an Activity.
        context = getApplicationContext();
        setContentView(R.layout.act_chapter_comment_info);
        chapterName = getIntent().getStringExtra("chapterName");
        chapterId = getIntent().getStringExtra("chapterId");
        bookId = getIntent().getStringExtra("bookId");
        commentType = getIntent().getStringExtra("type");
        // initView must run before loadChapterInfo, because the network callback writes into views
        // that initView looks up.
        initView();
        loadChapterInfo();
        StatisticUtils.onSimpleClick("70008", "-10", "", "");
    }

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void start(Activity activity, String type, String chapterName, String chapterId, String bookId) {
        Intent i = new Intent(activity, ChapterCommentInfoActivity.class);
        i.putExtra("type", type);
        i.putExtra("chapterName", chapterName);
        i.putExtra("chapterId", chapterId);
        i.putExtra("bookId", bookId);
        activity.startActivity(i);
    }

    private void loadChapterInfo() {
        ChapterCommentNetUnit.getCharpterInfo(context, "book", bookId, chapterId, new StateRequestListener() {
            @Override
            public void onStart(Object requestTag) {

            }

            @Override
            public void onSuccess(Object response) {
                ChapterInfoBean data = (ChapterInfoBean) response;
                // A null response or payload leaves the header as initView set it; onFail likewise
                // changes nothing.
                if (data == null || data.data == null) {
                    return;
                }
                // The server's chapter title overwrites the name passed in the Intent.
                chapterTitleView.setText(data.data.chapter_title);
                bookTitleView.setText(data.data.book_title);
                infoDescView.setText(data.data.info_desc);
                avatar.loadImage(data.data.avatar, R.drawable.book_cover_default);
            }

            @Override
            public void onFail(Object requestTag) {

            }
        });
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {
        /**
         * These initial lists are replaced by the constructor, so the adapter reads the activity's
         * own lists live.
         */
        List<BookRecordFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public CommentPagerAdapter(FragmentManager fm, List<BookRecordFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An empty fragment list yields null instead of an index error.
            if (fragments == null || fragments.size() == 0) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the titles list get an empty title rather than an exception.
            if (titles.size() > position) {
                return titles.get(position);
            }
            return "";
        }
    }

}
