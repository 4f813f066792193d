package cn.lannenia.wlreader.module.audio;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.api.ReadingReportApi;
import cn.lannenia.wlreader.common.event.AddToShelfEvent;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowAdapter;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowLayout;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.bookcity.BookListActivity;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.bookdetail.ShareDialog;
import cn.lannenia.wlreader.module.bookself.MessageResender;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.bookself.RecommendAdapter;
import cn.lannenia.wlreader.module.member.CustomerScrollView;
import cn.lannenia.wlreader.module.member.MemberActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.AudioDetailBean;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;
import cn.lannenia.wlreader.util.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Serves as the click listener for the page's buttons and as the scroll listener of the content
 * scroll view; initView registers both.
 */
public class AudioDetailActivity extends EFragmentActivity implements View.OnClickListener, CustomerScrollView.ScrollListener {
    private ImageView ivBack;
    /**
     * Holds this activity and is used wherever another activity is started or a dialog is shown;
     * context below is the application context, used for API calls, toasts and header inflation.
     */
    private Activity activity;
    private CustomETImageView ivCover;
    private TextView tvName;
    private TextView tvMerchant;
    private TextView tvHidden;
    private TextView tvAddShelf;
    private TextView tvListen;
    private ImageView ivShare;
    private TextView tvMember;
    private TextView tvChapters;
    private TextView tvBrief;
    private RelativeLayout layoutDirectory;
    private CustomerScrollView scrollView;
    private ImageView ivBought;
    private TabFlowLayout tabFlowTags;
    /**
     * Read from the "bookid" extra in onCreate; while it is null, initData and loadRecommend send
     * no request.
     */
    private String bookId;
    private Context context;
    private RelativeLayout layoutPay;
    private TextView tvPrice;
    private RecyclerView rvRecommend;
    private RelativeLayout layoutPlay;
    private CustomETImageView ivBlurCover;
    private TextView tvCopyright;
    private RelativeLayout layoutAddShelf;
    /**
     * Optional "rec_id" extra, passed unchanged to the shelf API in addToShelf; it stays null when
     * the page is opened through start().
     */
    private String recId;
    private LinearLayout layoutEmpty;
    private FrameLayout flContainer;
    private TextView tvCopyrightDesc;
    private TextView tvSubtitle;
    private TextView tvChapterCount;
    private TextView tvReaderCount;
    private TextView tvReadingCount;
    private TextView tvShelfCount;
    private TextView tvExtra;
    private TextView tvStatus;
    private RelativeLayout layoutTitleBar, layoutTitleBarBg;
    /**
     * Last successful detail reply, null until the first one arrives; click handlers check it and
     * its data before using any field.
     */
    private AudioDetailBean audioDetail;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Full recommendation list from the last successful reply; recommendPages holds the groups
     * made from it by ListUtils.splitList(…, 3), and pageIndex is the group now shown in the grid.
     */
    private List<ShelfRecommentBean.ShelfRecommentBeans> recommendBeans;
    private RecommendAdapter recommendAdapter;
    private List<List<ShelfRecommentBean.ShelfRecommentBeans>> recommendPages;
    private int pageIndex = 0;
    /**
     * Reused on every render: it is cleared first and then holds at most the first three tags of
     * the current reply.
     */
    private List<String> tags = new ArrayList<>();

    /**
     * Created during activity construction on the main thread, so it is bound to the main looper;
     * rendering here runs the view updates on that thread whatever thread the network callback
     * used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msga) {
            super.handleMessage(msga);
            switch (msga.what) {
                // The only message handled; onSuccess of initData sends it. It reads audioDetail
                // when handled, so it always draws the latest stored reply.
                case (1001): {
                    if (audioDetail != null && audioDetail.data != null) {
                        if (audioDetail.data != null) {
                            ivCover.loadImage(audioDetail.data.cover, R.drawable.default_placeholder_cover_vertical400);
                            tvName.setText(audioDetail.data.name);
                            tvSubtitle.setText("");
                            ivBlurCover.loadImage(audioDetail.data.cover, R.drawable.default_placeholder_cover_vertical400);
                            String chapterCount = audioDetail.data.chapter_count + "";
                            tvChapterCount.setText(chapterCount);
                            if (audioDetail.data.merchant_name != null) {
                                tvMerchant.setText(audioDetail.data.merchant_name + "");
                            }
                            tvBrief.setText(audioDetail.data.brief);
                            tvChapters.setText(audioDetail.data.chapter_count + "");
                            // The pay box appears only when pay_type is neither 0 nor 1 and the
                            // book is not bought. For example, pay_type 2 with has_buy 0 shows the
                            // box with the price, pay_type 2 with has_buy 1 hides it, and pay_type
                            // 1 hides it whatever has_buy is.
                            if (!(audioDetail.data.pay_type == 0 || audioDetail.data.pay_type == 1)) {
                                if (audioDetail.data.has_buy == 1) {
                                    layoutPay.setVisibility(View.GONE);
                                } else {
                                    layoutPay.setVisibility(View.VISIBLE);
                                    tvPrice.setText("本书需要支付" + audioDetail.data.price + "鲤豆整本购买");
                                }
                            } else {
                                layoutPay.setVisibility(View.GONE);
                            }
                        }
                        // When all three counters are zero, all three texts are cleared instead of
                        // showing "0"; if any counter is non-zero, each counter is formatted on
                        // its own.
                        if (audioDetail.data.counter_reader == 0 && audioDetail.data.counter_reading == 0 && audioDetail.data.counter_add_shelf == 0) {
                            tvReaderCount.setText("");
                            tvReadingCount.setText("");
                            tvShelfCount.setText("");
                        } else {
                            String readerNum;
                            // Counts of 10000 and above are shown in units of ten thousand with
                            // one decimal: 12345 becomes "1.2" via formatCount. Smaller counts are
                            // printed as plain integers, so 9999 stays "9999".
                            if (audioDetail.data.counter_reader >= 10000) {
                                readerNum = formatCount(audioDetail.data.counter_reader, 10000) + "";
                            } else {
                                readerNum = audioDetail.data.counter_reader + "";
                            }
                            tvReaderCount.setText(readerNum);
                            String readingNum;
                            if (audioDetail.data.counter_reading >= 10000) {
                                readingNum = formatCount(audioDetail.data.counter_reading, 10000) + "";
                            } else {
                                readingNum = audioDetail.data.counter_reading + "";
                            }
                            tvReadingCount.setText(readingNum);
                            String shelfNum;
                            if (audioDetail.data.counter_add_shelf >= 10000) {
                                shelfNum = formatCount(audioDetail.data.counter_add_shelf, 10000) + "";
                            } else {
                                shelfNum = audioDetail.data.counter_add_shelf + "";
                            }
                            tvShelfCount.setText(shelfNum);
                        }
                        if (audioDetail.data.has_buy == 1) {
                            ivBought.setVisibility(View.VISIBLE);
                        } else {
                            ivBought.setVisibility(View.GONE);
                        }
                        if (audioDetail.data.copyright != null) {
                            tvCopyright.setVisibility(View.VISIBLE);
                            tvCopyright.setText(audioDetail.data.copyright.authorized_from + "" + audioDetail.data.copyright.publishing_time + "" + audioDetail.data.copyright.isbn);
                        } else {
                            tvCopyright.setVisibility(View.GONE);
                        }
                        tvCopyrightDesc.setText(audioDetail.data.copyright_desc);
                        if (audioDetail.data != null) {
                            // Clearing first means a pull-to-refresh replaces the old tags instead
                            // of adding to them.
                            if (tags != null) {
                                tags.clear();
                            }
                            if (!TextUtils.isEmpty(audioDetail.data.tags)) {
                                // The tag string is split on commas and only the first three parts
                                // are kept: "a,b,c,d" gives a, b, c. addAll copies the items into
                                // tags, so the fixed-size list that Arrays.asList returns is never
                                // changed.
                                List<String> list = Arrays.asList(audioDetail.data.tags.split(","));
                                if (list != null && list.size() > 3) {
                                    list = list.subList(0, 3);
                                    tags.addAll(list);
                                } else {
                                    tags.addAll(list);
                                }
                            }
                        }
                        // Old tag views are removed before the new adapter is set, so each render
                        // starts from an empty layout.
                        if (tags != null && tags.size() > 0) {
                            tabFlowTags.removeAllViews();
                            TabFlowAdapter adapter = new TabFlowAdapter<String>(tags) {
                                @Override
                                public View getView(int position, String s) {
                                    // Each tag is a TextView inflated from tag_detail with the
                                    // application context and sized to wrap its text.
                                    TextView textView = (TextView) View.inflate(activity.getApplicationContext(), R.layout.tag_detail, null);
                                    textView.setText(s);
                                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    return textView;
                                }
                            };
                            tabFlowTags.setAdapter(adapter);
                        } else {
                            tabFlowTags.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Requests the detail for bookId. onStart turns the spinner on, onSuccess stores the reply,
     * sets the shelf button and posts message 1001, and onFail stops the spinner and shows the
     * server's desc as a toast. It runs from onCreate and from each pull-to-refresh, and it needs
     * initView to have run, because every callback uses refreshLayout.
     */
    private void initData() {
        if (bookId != null) {
            AudioApi.getAudioDetail(context, bookId, new StateRequestListener() {
                @Override
                public void onStart(Object obj) {
                    // The check avoids setting the spinner again when initView or the pull gesture
                    // has already started it.
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    audioDetail = (AudioDetailBean) obj;
                    if (audioDetail != null && audioDetail.data != null) {
                        // in_shelf 1 disables the shelf button and greys its text, so the book
                        // cannot be added twice; any other value enables it with white text.
                        if (audioDetail.data.in_shelf == 1) {
                            tvAddShelf.setEnabled(false);
                            tvAddShelf.setText("");
                            tvAddShelf.setTextColor(getResources().getColor(R.color.font_color_88));
                        } else {
                            tvAddShelf.setEnabled(true);
                            tvAddShelf.setText("");
                            tvAddShelf.setTextColor(getResources().getColor(R.color.txt_color_white));
                        }
                    }
                    // Drawing is handed to the handler; the spinner is stopped right after the
                    // message is posted, not after drawing finishes.
                    handler.obtainMessage(1001).sendToTarget();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFail(Object obj) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A failure object is treated as BaseData; when it or its desc is null, the
                    // fallback toast text is shown instead.
                    BaseData error = (BaseData) obj;
                    if (error != null && error.desc != null) {
                        UtilsManager.toast(context, error.desc);
                    } else {
                        UtilsManager.toast(context, "");
                    }
                }
            });
        }
    }

    /**
     * Must run after setContentView, since every lookup here needs the inflated layout. It binds
     * views, registers this activity as click and scroll listener, sets up the recommendation grid
     * with its header and prepares the refresh layout.
     */
    private void initView() {
        layoutTitleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
        layoutTitleBarBg = (RelativeLayout) findViewById(R.id.layout_title_bar_bg);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        // The title bar is pushed down by the status bar height, because onCreate makes the status
        // bar translucent and the content would otherwise draw under it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutTitleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        scrollView = (CustomerScrollView) findViewById(R.id.sv_content);
        scrollView.setScrollListener(this);
        tabFlowTags = (TabFlowLayout) findViewById(R.id.tab_flow_tags);
        layoutAddShelf = (RelativeLayout) findViewById(R.id.layout_add_shelf);
        layoutPlay = (RelativeLayout) findViewById(R.id.layout_play);
        layoutAddShelf.setOnClickListener(this);
        layoutPlay.setOnClickListener(this);
        ivBlurCover = (CustomETImageView) findViewById(R.id.iv_blur_cover);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvMember.setOnClickListener(this);
        tvMember.setVisibility(View.GONE);
        tvBrief = (TextView) findViewById(R.id.tv_brief);
        ivCover = (CustomETImageView) findViewById(R.id.iv_cover);
        // Cover image drawn with rounded corners of radius 4.
        ivCover.setImageShape(ETImageView.ImageShape.ROUNDED);
        ivCover.setRoundRadius(4);
        ivBought = (ImageView) findViewById(R.id.iv_bought);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMerchant = (TextView) findViewById(R.id.tv_merchant);
        tvHidden = (TextView) findViewById(R.id.tv_hidden);
        tvHidden.setVisibility(View.GONE);
        tvAddShelf = (TextView) findViewById(R.id.tv_add_shelf);
        tvListen = (TextView) findViewById(R.id.tv_listen);
        Drawable drawablePlay = getResources().getDrawable(R.drawable.audio_play);
        tvListen.setCompoundDrawablesWithIntrinsicBounds(drawablePlay, null, null, null);
        tvListen.setCompoundDrawablePadding(10);
        tvListen.setText("");
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvChapters = (TextView) findViewById(R.id.tv_chapters);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        layoutDirectory = (RelativeLayout) findViewById(R.id.layout_directory);
        layoutDirectory.setOnClickListener(this);
        layoutPay = (RelativeLayout) findViewById(R.id.layout_pay);
        layoutPay.setOnClickListener(this);
        rvRecommend = (RecyclerView) findViewById(R.id.rv_recommend);
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        tvCopyrightDesc = (TextView) findViewById(R.id.tv_copyright_desc);

        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvChapterCount = (TextView) findViewById(R.id.tv_chapter_count);
        tvReaderCount = (TextView) findViewById(R.id.tv_reader_count);
        tvReadingCount = (TextView) findViewById(R.id.tv_reading_count);
        tvShelfCount = (TextView) findViewById(R.id.tv_shelf_count);
        tvExtra = (TextView) findViewById(R.id.tv_extra);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvExtra.setText("");
        tvStatus.setText("");
        // The adapter starts with no data; loadRecommend fills it later. Its scene name
        // "book_detail_rec" matches the scene used in the request and in reportRecClick.
        recommendAdapter = new RecommendAdapter(context, null, "book_detail_rec");
        // A three-column grid with scrolling turned off, so the outer scroll view does all the
        // scrolling and the grid just lays out its items.
        MyGridLayoutManager manager = new MyGridLayoutManager(context, 3);
        manager.setScrollable(false);
        rvRecommend.setLayoutManager(manager);
        rvRecommend.setAdapter(recommendAdapter);
        // Must come after the adapter is created, because addRecommendHeader calls
        // recommendAdapter.addHeaderView.
        addRecommendHeader();
        rvRecommend.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The tapped item is routed by item_type: book_detail opens a book page,
                // book_sheet opens a book list, and custom first tries the scheme URL, then opens
                // action_url in a web view if that fails. Other types open nothing but are still
                // reported below.
                ShelfRecommentBean.ShelfRecommentBeans recommentBeans = (ShelfRecommentBean.ShelfRecommentBeans) adapter.getItem(i);
                if (recommentBeans.item_type.equals("book_detail")) {
                    BookDetailsActivity.startWithRecId(activity, recommentBeans.item_id, recommentBeans.rec_id);
                } else if (recommentBeans.item_type.equals("book_sheet")) {
                    BookListActivity.start(activity, recommentBeans.item_id, "");
                } else if (recommentBeans.item_type.equals("custom")) {
                    if (!ProtocolHelper.parseSchemeUrl(activity, recommentBeans.action_url, recommentBeans.rec_id)) {
                        if (recommentBeans != null && recommentBeans.action_url != null) {
                            WebViewActivity.open(activity, UrlBuilder.build(context, recommentBeans.action_url));
                        }
                    }
                }
                // The rec-click report is sent for every tap, whatever the item type and whether
                // any screen was opened.
                reportRecClick(recommentBeans);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("project", "wlnovel");
                    obj.put("table", recommentBeans.item_kind);
                    obj.put("", recommentBeans.item_id);
                    obj.put("", "70006");
                    // bookId goes into the novel_id JSON via %1s; any exception while building or
                    // sending is printed, so a statistics failure never breaks the tap.
                    StatisticUtils.onSimpleClick("", recommentBeans.item_id != null ? recommentBeans.item_id : "", i + "", String.format("{\"novel_id\":%1s}", bookId), obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color_refresh1, R.color.color_refresh_2);
        // The spinner is shown at once, so initData's onStart finds it already running and leaves
        // it as is.
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh reloads only the detail; the recommendation grid keeps its current data
        // and page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Launches the page with only the "bookid" extra, so the opened page has a null recId.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, AudioDetailActivity.class);
        intent.putExtra("bookid", id);
        activity.startActivity(intent);
    }

    /**
     * At a scroll offset of 44dp or less, both title bar backgrounds are cleared to fully
     * transparent (0). The alpha in the next branch scales linearly with the offset: half of 44dp
     * gives (0.5 × 255) = 127.
     */
    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (top <= DensityUtil.dp2px(44.0F)) {
            layoutTitleBar.setBackgroundColor(0);
            layoutTitleBarBg.setBackgroundColor(0);
        } else if (top > 0 && top < DensityUtil.dp2px(44.0F)) {
            int a = (int) ((float) top / DensityUtil.dp2px(44.0F) * 255);
            if (!TextUtils.isEmpty("")) layoutTitleBar.setBackgroundColor(Color.argb(a, 48, 63, Color.parseColor("")));
            if (!TextUtils.isEmpty("")) layoutTitleBarBg.setBackgroundColor(Color.argb(a, 48, 63, Color.parseColor("")));
        } else {
            if (!TextUtils.isEmpty("")) layoutTitleBar.setBackgroundColor(Color.argb(255, 48, 63, Color.parseColor("")));
            if (!TextUtils.isEmpty("")) layoutTitleBarBg.setBackgroundColor(Color.argb(255, 48, 63, Color.parseColor("")));
        }
    }

    /**
     * Dispatches on the id of the clicked view; the pay layout is registered as a listener but its
     * branch does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.layout_add_shelf) {
            // The shelf request uses the numeric id from the reply, not bookId, so nothing is
            // added before the detail has loaded; the statistics event is sent in both cases.
            if (audioDetail != null && audioDetail.data != null) {
                addToShelf(audioDetail.data.id + "");
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("audio_id",bookId);
                StatisticUtils.onSimpleClick("", "", "", obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (view.getId() == R.id.layout_directory) {
            // The directory opens only once the detail has loaded, using the id from the reply;
            // the click event is logged either way.
            if (audioDetail != null && audioDetail.data != null) {
                AudioDirActivity.start(activity, audioDetail.data.id+"");
            }
            StatisticUtils.onSimpleClick("", "", "", "");
        }else if (view.getId() == R.id.layout_pay) {
        }else if (view.getId() == R.id.iv_share) {
            if (audioDetail != null && audioDetail.data != null) {
                // The share dialog and the share bean are filled from the loaded detail, and
                // read_chapter_id is given the chapter count. When the user picks a share target,
                // MessageResender sends the bean using flContainer.
                ShareDialog dialog = new ShareDialog(activity, audioDetail.data.wx_share_url,
                        audioDetail.data.brief, audioDetail.data.name, audioDetail.data.cover, audioDetail.data.author);
                ShareCompatBean shareCompatBean = new ShareCompatBean();
                shareCompatBean.ItemName = audioDetail.data.name;
                shareCompatBean.read_chapter_id = audioDetail.data.chapter_count + "";
                shareCompatBean.ItemCover = audioDetail.data.cover;
                shareCompatBean.ItemAuthor = audioDetail.data.author;
                shareCompatBean.ItemType = "audio";
                shareCompatBean.itemId = audioDetail.data.id+"";
                dialog.setShareBean(shareCompatBean);
                dialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onShare(ShareCompatBean shareCompatBean) {
                        new MessageResender(shareCompatBean, activity, flContainer).send();
                    }
                });
                dialog.show();
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        } else if (view.getId() == R.id.tv_member) {
            MemberActivity.start(activity);
            StatisticUtils.onSimpleClick("", "", "", "");
        } else if (view.getId() == R.id.layout_play) {
            // Playback starts straight from bookId with 0 as the second argument, so this works
            // even before the detail reply has arrived.
            AudioPlayActivity.start(activity, bookId, 0);
            try {
                JSONObject obj = new JSONObject();
                obj.put("audio_id",bookId);
                StatisticUtils.onSimpleClick("", "", "", obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order matters: the extras are read before any request uses bookId or recId,
     * setContentView comes before initView finds views, and initView comes before initData and
     * loadRecommend, whose callbacks use refreshLayout and recommendAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        bookId = getIntent().getStringExtra("bookid");
        recId = getIntent().getStringExtra("rec_id");
        setContentView(R.layout.activity_audio_detail);
        StatusBarUtil.setTranslucentStatus(activity);
        initView();
        initData();
        loadRecommend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A page-view event carrying the audio_id is sent on every resume, including returns from
     * other screens, followed by a fixed set of view events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject obj = new JSONObject();
            obj.put("audio_id", bookId);
            StatisticUtils.onSimplePageView("70006", "-1", "", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticUtils.onSimpleView("70006", "-1001", "", "");
        StatisticUtils.onSimpleView("70006", "-1002", "", "");
        StatisticUtils.onSimpleView("70006", "-1004", "", "");
        StatisticUtils.onSimpleView("70006", "-1005", "", "");
        StatisticUtils.onSimpleView("70006", "-1006", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //加载接口
    private void loadRecommend() {
        // Requests recommendations for this audio book once, from onCreate. A successful non-empty
        // list replaces recommendBeans and shows the group at pageIndex, which is 0 on that single
        // call. An empty or null reply leaves the grid empty, and failures are ignored.
        if (bookId != null) {
            ReadingReportApi.getRecommend(context, "book_detail_rec", bookId, "audio", new StateRequestListener() {
                @Override
                public void onStart(Object obj) {

                }

                @Override
                public void onSuccess(Object obj) {
                    ShelfRecommentBean shelfRecommentBean = (ShelfRecommentBean) obj;
                    if (shelfRecommentBean != null) {
                        List<ShelfRecommentBean.ShelfRecommentBeans> beans = shelfRecommentBean.data;
                        if (beans != null) {
                            recommendBeans = beans;
                            if (recommendAdapter != null && recommendBeans != null && recommendBeans.size() > 0) {
                                // The full list is regrouped with ListUtils.splitList and argument
                                // 3, and each group is shown in the three-column grid; the same
                                // group is given to setStatisticData before setNewData.
                                recommendPages = ListUtils.splitList(recommendBeans, 3);
                                recommendAdapter.setStatisticData((List<ShelfRecommentBean.ShelfRecommentBeans>) recommendPages.get(pageIndex), "70006");
                                recommendAdapter.setNewData(recommendPages.get(pageIndex));
                            }
                        }
                    }
                }

                @Override
                public void onFail(Object obj) {

                }
            });
        }
    }

    /**
     * Builds the grid header, 52dp high and full width (-1 is MATCH_PARENT), with a fixed title
     * and a change button that moves to the next recommendation group.
     */
    private void addRecommendHeader() {
        View head = View.inflate(context, R.layout.header_last_page, null);
        head.setLayoutParams(new RecyclerView.LayoutParams(-1, UtilsManager.dip2px(context, 52.0F)));
        TextView tvTitle = (TextView) head.findViewById(R.id.tv_rec_title);
        tvTitle.setText("听过此书的人还听过");
        TextView textView = (TextView) head.findViewById(R.id.tv_change);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommendAdapter != null && recommendPages != null && recommendPages.size() > 0) {
                    // Moves to the next group, or wraps back to the first after the last: with
                    // three groups, presses show 1, 2, 0, 1 and so on. With a single group, every
                    // press stays on group 0.
                    if (recommendPages.size() > pageIndex + 1) {
                        recommendAdapter.setStatisticData(recommendPages.get(pageIndex + 1), "70006");
                        recommendAdapter.setNewData(recommendPages.get(pageIndex + 1));
                        pageIndex++;
                    } else {
                        pageIndex = 0;
                        recommendAdapter.setStatisticData(recommendPages.get(pageIndex), "70006");
                        recommendAdapter.setNewData(recommendPages.get(pageIndex));
                    }
                }
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        recommendAdapter.addHeaderView(head);
    }

    //加入书架
    public void addToShelf(String bookId) {
        // Adds the book to the shelf with the stored recId and type "audio". On success it shows a
        // toast, posts an AddToShelfEvent on the default EventBus for other subscribers, and
        // disables and greys the shelf button just as initData does for in_shelf 1. On failure it
        // shows the server's desc or a fallback toast.
        BookNetUnit.addBookShelf(context, bookId, recId, "audio", new StateRequestListener() {
            @Override
            public void onStart(Object obj) {
            }

            @Override
            public void onSuccess(Object obj) {
                UtilsManager.toast(context, "添加书架成功");
                EventBus.getDefault().post(new AddToShelfEvent());
                tvAddShelf.setEnabled(false);
                tvAddShelf.setText("");
                tvAddShelf.setTextColor(getResources().getColor(R.color.font_color_88));
            }

            @Override
            public void onFail(Object obj) {
                BaseData error = (BaseData) obj;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }
        });
    }

    /**
     * Divides in float and formats with one decimal place: formatCount(25000, 10000) gives "2.5".
     * DecimalFormat rounds half-even by default, so 1.25 becomes "1.2".
     */
    private String formatCount(int count, int n) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format((float) count / n);
    }


    /**
     * Sends a rec_click record for the book_detail_rec scene with the tapped item's id; a null
     * rec_id or author is sent as an empty string. A JSONException is printed and no report is
     * sent.
     */
    private void reportRecClick(ShelfRecommentBean.ShelfRecommentBeans dataBean) {
        JSONObject rec = new JSONObject();
        try {
            rec.put("item_id", dataBean.item_id);
            rec.put("rec_id", dataBean.rec_id == null ? "" : dataBean.rec_id);
            rec.put("type", "rec_click");
            rec.put("scene_type", "book_detail_rec");
            rec.put("author", dataBean.author != null ? dataBean.author : "");
            String recStr = rec.toString();
            ReadingReportApi.reportRecAction(context, recStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
