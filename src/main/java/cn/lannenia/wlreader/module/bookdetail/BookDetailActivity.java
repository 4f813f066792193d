/*
 * Shows a book's detail screen. onCreate reads the book id and an optional recommendation id from
 * the launching intent, looks up the views, then starts up to four independent requests: detail,
 * recommendations, the post list and the chapter list. Their callbacks fill shared fields and
 * views. The detail response is kept in bookDetail and drawn by uiHandler on message 1001, and the
 * tap handlers in onClick read that same field, so most actions do nothing until the first detail
 * load succeeds. Pull-to-refresh reloads only the detail and the posts.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.api.BookDetailApi;
import cn.lannenia.wlreader.api.BookRequest;
import cn.lannenia.wlreader.api.ReadingReportApi;
import cn.lannenia.wlreader.api.event.AddToShelfEvent;
import cn.lannenia.wlreader.api.event.DownloadRequestEvent;
import cn.lannenia.wlreader.basecomponent.account.AccountManager;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtils;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.MessageDialog;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowAdapter;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowLayout;
import cn.lannenia.wlreader.module.ActionRouter;
import cn.lannenia.wlreader.module.bookcity.BookListActivity;
import cn.lannenia.wlreader.module.bookself.MessageResender;
import cn.lannenia.wlreader.module.bookself.MyGridLayoutManager;
import cn.lannenia.wlreader.module.bookself.RecommendAdapter;
import cn.lannenia.wlreader.module.community.CommitInvitationActivity;
import cn.lannenia.wlreader.module.community.InvitationActivity;
import cn.lannenia.wlreader.module.member.CustomerScrollView;
import cn.lannenia.wlreader.module.member.MemberActivity;
import cn.lannenia.wlreader.module.reader.DownloadChapterService;
import cn.lannenia.wlreader.module.reader.ReadActivity;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.module.withdraw.BalanceWithdrawActivity;
import cn.lannenia.wlreader.netunit.bean.BookBean;
import cn.lannenia.wlreader.netunit.bean.BookCanBuyBean;
import cn.lannenia.wlreader.netunit.bean.BookDetailBean;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;
import cn.lannenia.wlreader.util.ListUtils;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情
 */
public class BookDetailActivity extends EFragmentActivity implements View.OnClickListener, CustomerScrollView.ScrollListener {
    private TabFlowLayout tagLayout;
    private CustomETImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView priceView;
    private TextView discountView;
    private TextView addShelfButton;
    private TextView readStatusView;
    private ImageView shareButton;
    private ImageView backButton;
    private RelativeLayout catalogLayout;
    private RelativeLayout buyLayout;
    private RecyclerView recommendList;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout titleBar;
    /**
     * Gets the same background colour as titleBar on every scroll change, so the two bars stay in
     * step.
     */
    private RelativeLayout stickyTitleBar;
    private CustomerScrollView scrollView;

    private TextView briefView;
    private TextView chapterCountView;
    private TextView lastChapterOrderView;
    private TextView payHintView;

    private TextView completedView;
    private TextView wordCountView;
    private TextView readerCountView;
    private TextView shelfCountView;
    private TextView commentCountView;

    private CustomETImageView blurCoverView;

    private TextView copyrightView;
    private TextView copyrightDescView;

    private RelativeLayout addShelfLayout;
    private RelativeLayout readLayout;
    /**
     * Container handed to MessageResender when the share dialog reports a chosen share.
     */
    private FrameLayout shareContainer;
    private TextView vipView;
    /**
     * Visible only while the detail response says has_buy.
     */
    private ImageView boughtIcon;

    /**
     * Package-private, like activity, context, invitationCountView and invitationContainer,
     * because InvitationListCallback, StarClickListener and StarRequestCallback read these fields
     * directly.
     */
    String bookId;
    /**
     * This activity itself, used to start other screens, show dialogs and look up resources; the
     * helper classes reach it as activity.activity.
     */
    Activity activity;
    /**
     * Application context set in onCreate, used for requests, toasts and the recommendation
     * adapter.
     */
    Context context;


    /**
     * Null until loadChapters succeeds; each entry then carries prev/next chapter ids and this
     * book's id.
     */
    private List<ChapterListBean.ChapterBean> chapters;
    /**
     * Last successful detail response; it stays null until then, which is why most readers check
     * it and its data for null first.
     */
    private BookDetailBean bookDetail;
    private List<ShelfRecommentBean.ShelfRecommentBeans> recommends;
    private RecommendAdapter recommendAdapter;
    /**
     * Recommendations split by ListUtils with a size of 3; the adapter shows one of these pages at
     * a time.
     */
    private List<List<ShelfRecommentBean.ShelfRecommentBeans>> recommendPages;
    /**
     * Index into recommendPages of the page on screen; starts at 0 and wraps back to 0 after the
     * last page.
     */
    private int pageIndex = 0;
    /**
     * At most three tags from the book's comma-separated tag string, cleared and refilled on each
     * render.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Optional "rec_id" extra, null when opened through start(); forwarded to the detail, shelf
     * and buy requests.
     */
    private String recId;
    private LinearLayout invitationLayout;
    TextView invitationCountView;
    private TextView writeInvitationView;
    /**
     * Receives one inflated row per post from InvitationListCallback; loadInvitations empties it
     * before each request so a refresh does not stack duplicate rows.
     */
    LinearLayout invitationContainer;

    /**
     * Opens the detail screen without a recommendation id, so recId will be null there.
     */
    public static void start(Activity activity, String bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookid", bookId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches a view id that initView registers with this listener; this first one
        // is backButton.
        if (view.getId() == 2131296660) {
            onBackPressed();
        } else if (view.getId() == 2131297099) {
            // addShelfLayout: adding needs the masked book id from the loaded detail, so no
            // request is sent before the first detail load, though the click is still recorded
            // below.
            if (bookDetail != null && bookDetail.data != null) {
                addToShelf(bookDetail.data.basic_book_info.mask_book_id);
            }
            DmpStatistics.recordClick("",
                    "",
                    "",
                    String.format("{\"novel_id\":%1s}",bookId)
            );
        } else if (view.getId() == 2131297148) {
            // catalogLayout: opens the chapter directory at the last read chapter when its id is
            // known, otherwise with an empty chapter id.
            if (bookDetail != null && bookDetail.data != null) {
                if (bookDetail.data.last_read_chapter != null) {
                    String mask_chapter_id = bookDetail.data.last_read_chapter.mask_chapter_id;
                    if (mask_chapter_id != null) {
                        BookDirActivity.start(activity, bookDetail.data.basic_book_info.mask_book_id, mask_chapter_id);
                    } else {
                        BookDirActivity.start(activity, bookDetail.data.basic_book_info.mask_book_id, "");
                    }
                } else {
                    BookDirActivity.start(activity, bookDetail.data.basic_book_info.mask_book_id, "");
                }
            }
            DmpStatistics.recordClick("",
                    "",
                    "",
                    ""
            );

        } else if (view.getId() == 2131297125) {
            // buyLayout: the purchase first asks the server whether the book can be bought (see
            // showBuyDialog).
            showBuyDialog();
            DmpStatistics.recordClick("",
                    "",
                    "",
                    String.format("{\"novel_id\":%1s}",bookId)
            );
        } else if (view.getId() == 2131297915) {
            // shareButton: ShareDialog gets the display fields, while ShareCompatBean carries the
            // item data that MessageResender sends once the dialog reports a share.
            if (bookDetail != null && bookDetail.data != null) {

                ShareDialog shareDialog = new ShareDialog(activity,
                        bookDetail.data.wx_share_url,
                        bookDetail.data.basic_book_info.brief,
                        bookDetail.data.basic_book_info.display_name,
                        bookDetail.data.basic_book_info.cover,
                        bookDetail.data.basic_book_info.author);

                ShareCompatBean shareCompatBean = new ShareCompatBean();
                BookBean basic_book_info = bookDetail.data.basic_book_info;
                shareCompatBean.ItemName = basic_book_info.name;
                shareCompatBean.read_chapter_id = basic_book_info.mask_chapter_id + "";
                shareCompatBean.ItemCover = basic_book_info.cover;
                shareCompatBean.ItemAuthor = basic_book_info.author;
                shareCompatBean.ItemType = "book";
                shareCompatBean.itemId = basic_book_info.mask_book_id;
                shareDialog.setShareBean(shareCompatBean);
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onShare(ShareCompatBean shareCompatBean) {
                        new MessageResender(shareCompatBean, activity, shareContainer).start();
                    }
                });
                shareDialog.show();

            }
        } else if (view.getId() == 2131297846) {
            // vipView opens the membership screen.
            MemberActivity.start(activity);
            DmpStatistics.recordClick("",
                    "",
                    "",
                    ""
            );
        } else if (view.getId() == 2131297228) {
            // readLayout: reading resumes at last_read_chapter when one exists; a book never
            // opened starts at first_chapter, and if that is also missing the tap only records the
            // click.
            if (bookDetail != null && bookDetail.data.basic_book_info != null
                    && bookDetail != null && bookDetail.data != null) {
                if (bookDetail != null && bookDetail.data != null && bookDetail.data.last_read_chapter == null) {
                    if (bookDetail.data.first_chapter!=null){
                        ReadActivity.start(AccountManager.getInstance(context).getUid(), bookDetail.data.basic_book_info.mask_book_id, bookDetail.data.first_chapter.mask_chapter_id, null, activity, "bookdetail");
                    }
                } else {
                    ReadActivity.start(AccountManager.getInstance(context).getUid(), bookDetail.data.basic_book_info.mask_book_id, bookDetail.data.last_read_chapter.mask_chapter_id, null, activity, "bookdetail");
                }
            }
            DmpStatistics.recordClick("",
                    "",
                    "",
                    String.format("{\"novel_id\":%1s}",bookId)
            );
        } else if (view.getId() == 2131296812) {

        } else if (view.getId() == 2131297773) {
            // invitationCountView opens the full post list for this book.
            InvitationActivity.start(activity, bookId);
        } else if (view.getId() == 2131297872) {
            // writeInvitationView opens the post editor for this book.
            CommitInvitationActivity.launch(activity, bookId, "book", "1001");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and context must be set before initView, which builds the adapter and reads the
        // status bar height with context.
        activity = this;
        context = getApplicationContext();
        // Both extras are read before any request is built, because initData, loadRecommendations
        // and the shelf and buy requests use them.
        bookId = getIntent().getStringExtra("bookid");
        recId = getIntent().getStringExtra("rec_id");
        setContentView(2131427365);
        StatusBarUtils.setStatusBarColor(activity, 0);
        // initView must run before the requests, since their callbacks write to views and to
        // refreshLayout that it looks up.
        initView();
        initData();
        loadRecommendations();

        // false only loads and links the chapter list; true would also start
        // DownloadChapterService and post the chapters to it.
        loadChapters(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the reader or the catalog records another page
        // view and the five exposures below.
        DmpStatistics.recordPageView("70006",
                "-1",
                "",
                String.format("{\"novel_id\":%1s}",bookId)
        );
        DmpStatistics.recordExposure("70006",
                "-1001",
                "",
                ""
        );
        DmpStatistics.recordExposure("70006",
                "-1002",
                "",
                ""
        );
        DmpStatistics.recordExposure("70006",
                "-1004",
                "",
                ""
        );
        DmpStatistics.recordExposure("70006",
                "-1005",
                "",
                ""
        );
        DmpStatistics.recordExposure("70006",
                "-1006",
                "",
                ""
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        titleBar = (RelativeLayout) findViewById(2131297229);
        stickyTitleBar = (RelativeLayout) findViewById(2131297163);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // The top margin equals the status bar height, so the title bar sits below the status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(context);
        scrollView = (CustomerScrollView) findViewById(2131297367);
        // This activity receives the scroll offsets that onScrollChanged uses to colour the title
        // bars.
        scrollView.setScrollListener(this);
        tagLayout = (TabFlowLayout) findViewById(2131297376);

        addShelfLayout = (RelativeLayout) findViewById(2131297099);
        readLayout = (RelativeLayout) findViewById(2131297228);
        addShelfLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);

        shareContainer = (FrameLayout) findViewById(2131296525);

        vipView = (TextView) findViewById(2131297846);
        vipView.setOnClickListener(this);
        briefView = (TextView) findViewById(2131297695);
        coverView = (CustomETImageView) findViewById(2131296667);
        coverView.setImageShape(ETImageView.ImageShape.ROUNDED);
        coverView.setRadius(4);
        boughtIcon = (ImageView) findViewById(2131296717);
        nameView = (TextView) findViewById(2131297647);
        authorView = (TextView) findViewById(2131297618);
        priceView = (TextView) findViewById(2131297878);
        discountView = (TextView) findViewById(2131297991);
        addShelfButton = (TextView) findViewById(2131297589);
        readStatusView = (TextView) findViewById(2131297944);
        shareButton = (ImageView) findViewById(2131297915);
        shareButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(2131296660);
        backButton.setOnClickListener(this);
        chapterCountView = (TextView) findViewById(2131297724);
        payHintView = (TextView) findViewById(2131297727);
        lastChapterOrderView = (TextView) findViewById(2131297723);
        catalogLayout = (RelativeLayout) findViewById(2131297148);
        catalogLayout.setOnClickListener(this);
        buyLayout = (RelativeLayout) findViewById(2131297125);
        buyLayout.setOnClickListener(this);
        // The buy row starts visible; the detail render hides it for free or already bought books.
        buyLayout.setVisibility(View.VISIBLE);

        recommendList = (RecyclerView) findViewById(2131297294);
        copyrightView = (TextView) findViewById(2131297885);
        copyrightDescView = (TextView) findViewById(2131297883);
        completedView = (TextView) findViewById(2131297693);
        wordCountView = (TextView) findViewById(2131298000);
        readerCountView = (TextView) findViewById(2131297894);
        shelfCountView = (TextView) findViewById(2131297902);
        commentCountView = (TextView) findViewById(2131297687);
        blurCoverView = (CustomETImageView) findViewById(2131296687);
        // The adapter starts with no data; loadRecommendations fills it, and addRecommendHeader
        // below needs it to exist already.
        recommendAdapter = new RecommendAdapter(context, null, "book_detail_rec");
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(context, 3);
        myGridLayoutManager.setScrollable(false);
        recommendList.setLayoutManager(myGridLayoutManager);
        recommendList.setAdapter(recommendAdapter);
        addRecommendHeader();
        recommendList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ShelfRecommentBean.ShelfRecommentBeans itemBean = (ShelfRecommentBean.ShelfRecommentBeans) baseQuickAdapter.getItem(i);
                // item_type picks the destination: another book detail carrying the item's rec_id,
                // a book list, or for custom items a route through ActionRouter with a web page as
                // fallback.
                if (itemBean.item_type.equals("book_detail")) {
                    startWithRecId(activity, itemBean.item_id, itemBean.rec_id);
                } else if (itemBean.item_type.equals("book_sheet")) {
                    BookListActivity.start(activity, itemBean.item_id, "");
                } else if (itemBean.item_type.equals("custom")) {
                    // The web page opens only when ActionRouter reports that it could not route
                    // the action_url and that URL is present.
                    if (!ActionRouter.route(activity, itemBean.action_url, itemBean.rec_id)
                            && itemBean != null && itemBean.action_url != null) {
                        WebViewActivity.open(activity, UrlBuilder.build(context, itemBean.action_url));
                    }
                }
                // Reported to the reading report service for every item, even when no branch above
                // matched its type.
                reportRecommendClick(itemBean);
                /*埋点*/
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("project", "wlnovel");
                    extra.put("table", itemBean.item_kind);
                    extra.put("", itemBean.item_id);
                    extra.put("", "70006");
                    extra.toString();

                    // The adapter position i is recorded as text, with an empty string when
                    // item_id is null.
                    DmpStatistics.recordItemClick(
                            "",
                            itemBean.item_id != null ? itemBean.item_id : "",
                            "" + i,
                            String.format("{\"novel_id\":%1s}",bookId),
                            extra.toString()
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(2131297369);
        refreshLayout.setColorSchemeResources(2131100140, 2131100138);
        // Starts in the refreshing state so the spinner shows during the first detail load; the
        // detail callbacks turn it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns initData, which reloads the detail and the post list but
                // not the recommendations or the chapters.
                initData();
            }
        });

        invitationLayout = (LinearLayout) findViewById(2131296812);
        invitationLayout.setOnClickListener(this);
        invitationCountView = (TextView) findViewById(2131297773);
        invitationCountView.setOnClickListener(this);
        writeInvitationView = (TextView) findViewById(2131297872);
        writeInvitationView.setOnClickListener(this);
        invitationContainer = (LinearLayout) findViewById(2131296815);
    }

    private void initData() {
        // Without a book id neither the detail request nor the post list request is made.
        if (bookId != null) {
            BookDetailApi.getBookDetail(context, bookId, recId, "", new RequestCallback2() {
                @Override
                public void onStart(Object o) {
                    // The check avoids calling setRefreshing(true) again when initView or the pull
                    // gesture already turned the spinner on.
                    if (!refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(true);
                }

                @Override
                public void onSuccess(Object o) {
                    bookDetail = (BookDetailBean) o;
                    if (bookDetail != null && bookDetail.data != null) {
                        // An in_shelf book gets a disabled shelf button with the same colour and
                        // icon that addToShelf applies on success; otherwise the button is enabled
                        // with the other colour and icon.
                        if (bookDetail.data.in_shelf) {
                            addShelfButton.setEnabled(false);
                            addShelfButton.setText("");
                            addShelfButton.setTextColor(getResources().getColor(2131099835));
                            Drawable drawable = activity.getResources().getDrawable(2131558517);
                            addShelfButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            addShelfButton.setCompoundDrawablePadding(10);
                        } else {
                            addShelfButton.setEnabled(true);
                            addShelfButton.setText("");
                            addShelfButton.setTextColor(getResources().getColor(2131099834));
                            Drawable drawable = activity.getResources().getDrawable(2131558516);
                            addShelfButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            addShelfButton.setCompoundDrawablePadding(10);
                        }
                        if (bookDetail.data.last_read_chapter != null) {
                            readStatusView.setText("");
                        } else {
                            readStatusView.setText("");
                        }
                    }
                    // The views are filled by uiHandler, not here; 1001 is the only what value
                    // handleMessage acts on, and it returns early when the body is empty.
                    uiHandler.obtainMessage(1001).sendToTarget();
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(Object o) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    // Shows the server's desc when the error carries one, else a fixed message.
                    ApiError apiError = (ApiError) o;
                    if (apiError != null && apiError.desc != null) {
                        ToastUtils.show(context, apiError.desc);
                    } else {
                        ToastUtils.show(context, "");
                    }
                }
            });

            loadInvitations();
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so it is bound to the main looper and handleMessage runs there.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // A failed or empty refresh leaves the screen as it was drawn from the previous
                // response.
                if (bookDetail == null || bookDetail.data == null) {
                    return;
                }
                // Price text for priceView; it stays empty for paid books that are already bought,
                // and then priceView keeps its previous text.
                String pricing_mode = "";
                BookBean basic_book_info = bookDetail.data.basic_book_info;
                if (basic_book_info != null) {
                    coverView.loadImage(bookDetail.data.basic_book_info.cover, 2131558943);
                    blurCoverView.loadImage(bookDetail.data.basic_book_info.cover, 2131558943);
                    nameView.setText(bookDetail.data.basic_book_info.display_name);
                    String wordCount = "";
                    // Counts of ten thousand or more go through formatCount with a divider of
                    // 10000, e.g. 123456 words becomes "12.3"; smaller counts are shown as the
                    // plain number.
                    if (bookDetail.data.basic_book_info.word_count >= 10000) {
                        wordCount = formatCount(bookDetail.data.basic_book_info.word_count, 10000) + "";
                    } else {
                        wordCount = bookDetail.data.basic_book_info.word_count + "";
                    }

                    completedView.setText(bookDetail.data.basic_book_info.completed ? "" : "");
                    wordCountView.setText(wordCount);
                    if (bookDetail.data.basic_book_info.author != null && !bookDetail.data.basic_book_info.author.equals("")) {
                        authorView.setText(bookDetail.data.basic_book_info.author + "");
                    }
                    briefView.setText(bookDetail.data.basic_book_info.brief);
                    // The last read position is shown only when that chapter has a name; the total
                    // chapter count is set in every case.
                    if (bookDetail.data.last_read_chapter != null) {
                        if (!TextUtils.isEmpty(bookDetail.data.last_read_chapter.chapter_name)) {
                            chapterCountView.setText(bookDetail.data.basic_book_info.chapter_count + "");
                            lastChapterOrderView.setText(bookDetail.data.last_read_chapter.chapter_order + "");
                        } else {
                            chapterCountView.setText(bookDetail.data.basic_book_info.chapter_count + "");
                        }
                    } else {
                        chapterCountView.setText(bookDetail.data.basic_book_info.chapter_count + "");
                    }
                    // sell_mode 0 hides the buy row and shows price; any other mode shows
                    // book_price and the buy row, but only while has_buy is false.
                    if (bookDetail.data.basic_book_info.sell_mode == 0) {
                        buyLayout.setVisibility(View.GONE);
                        pricing_mode = bookDetail.data.basic_book_info.price + "";
                    } else {
                        if (bookDetail.data.has_buy) {
                            buyLayout.setVisibility(View.GONE);
                        } else {
                            buyLayout.setVisibility(View.VISIBLE);
                            // The buy row's exposure is recorded here when it is shown, in
                            // addition to the one recorded in onResume.
                            DmpStatistics.recordExposure("70006",
                                    "-1002",
                                    "",
                                    "");
                            pricing_mode = bookDetail.data.basic_book_info.book_price + "";
                            payHintView.setText("本书需要支付" +
                                    bookDetail.data.basic_book_info.book_price + "鲤豆整本购买");
                        }
                    }
                }


                // When all three counters are zero the reader and shelf texts are set to a fixed
                // string and the comment count is left unchanged.
                if (bookDetail.data.counter_reader == 0 &&
                        bookDetail.data.counter_reading == 0 &&
                        bookDetail.data.counter_add_shelf == 0) {
                    readerCountView.setText("");
                    shelfCountView.setText("");
                } else {

                    String addShelfCount = "";
                    if (bookDetail.data.counter_add_shelf >= 10000) {
                        addShelfCount = formatCount(bookDetail.data.counter_add_shelf, 10000) + "";
                    } else {
                        addShelfCount = bookDetail.data.counter_add_shelf + "";
                    }
                    shelfCountView.setText(addShelfCount);

                    String counterReader = "";
                    if (bookDetail.data.counter_reader >= 10000) {
                        counterReader = formatCount(bookDetail.data.counter_reader, 10000) + "";
                    } else {
                        counterReader = bookDetail.data.counter_reader + "";
                    }
                    readerCountView.setText(counterReader);

                    String counterChapterComment = "";
                    if (bookDetail.data.counter_chapter_comment >= 10000) {
                        counterChapterComment = formatCount(bookDetail.data.counter_chapter_comment, 10000) + "";
                    } else {
                        counterChapterComment = bookDetail.data.counter_chapter_comment + "";
                    }
                    commentCountView.setText(counterChapterComment);

                }
                if (bookDetail.data.has_buy) {
                    boughtIcon.setVisibility(View.VISIBLE);
                } else {
                    boughtIcon.setVisibility(View.GONE);
                }
                if (bookDetail.data.copyright != null) {
                    copyrightView.setVisibility(View.VISIBLE);
                    copyrightView.setText("" + bookDetail.data.copyright.authorized_from + "" +
                            bookDetail.data.copyright.publishing_time + "" +
                            bookDetail.data.copyright.isbn);
                } else {
                    copyrightView.setVisibility(View.GONE);
                }
                copyrightDescView.setText(bookDetail.data.basic_book_info.copyright_desc);

                // VIP users see the member text instead of a price and the membership entry is
                // hidden; for others the price is written only when pricing_mode is non-empty.
                if (bookDetail.data.vip) {
                    vipView.setVisibility(View.GONE);
                    discountView.setVisibility(View.GONE);
                    priceView.setText("您是会员，可免费阅读");
                    priceView.setTextColor(activity.getResources().getColor(2131100058));
                } else {
                    discountView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(pricing_mode)){
                        priceView.setText(pricing_mode);
                    }
                    priceView.setTextColor(activity.getResources().getColor(2131099835));
                }

                if (bookDetail.data.basic_book_info != null) {
                    if (tags != null) {
                        tags.clear();
                    }

                    // Only the first three comma-separated tags are kept, e.g. "a,b,c,d" gives a,
                    // b and c.
                    if (!TextUtils.isEmpty(bookDetail.data.basic_book_info.tag)) {
                        List<String> tempList = Arrays.asList(bookDetail.data.basic_book_info.tag.split(","));
                        if (tempList != null && tempList.size() > 3) {
                            // subList is a view of the split result, and addAll copies its
                            // elements into tags.
                            tempList = tempList.subList(0, 3);
                            tags.addAll(tempList);
                        } else {
                            tags.addAll(tempList);
                        }
                    }
                }
                if (tags != null && tags.size() > 0) {
                    // Old tag views are removed before the new adapter is set, so a refresh does
                    // not repeat them.
                    tagLayout.removeAllViews();
                    TabFlowAdapter<String> tabFlowAdapter = new TabFlowAdapter<String>(tags) {
                        @Override
                        public View getView(int position, String tag) {
                            // Each tag is inflated with the application context and sized to wrap
                            // its text.
                            TextView textView = (TextView) View.inflate(activity.getApplicationContext(), 2131427845, null);
                            textView.setText(tag);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            return textView;
                        }
                    };

                    tagLayout.setAdapter(tabFlowAdapter);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Asks the server whether the book can be bought: if so, it offers a confirmation dialog whose
     * positive button calls buyBook, otherwise a recharge prompt.
     */
    private void showBuyDialog() {
        // Reads the id from the intent again; it is the same extra stored in the bookId field.
        final String bookId = getIntent().getStringExtra("bookid");
        BookDetailApi.checkCanBuy(context, bookId, new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                BookCanBuyBean bookCanbuyBean = (BookCanBuyBean) o;
                if (bookCanbuyBean.data.can_buy) {
                    // buyBook reads bookDetail without checking it, so the confirmation is only
                    // offered once the detail has loaded.
                    if (bookDetail == null || bookDetail.data == null) {
                        return;
                    }
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.setMessage("" + bookDetail.data.basic_book_info.book_price + "");
                    dialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyBook();
                        }
                    });
                    dialog.show();

                } else {
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.setMessage("余额不足，马上充值");
                    dialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recharge type "native" opens the in-app balance screen; any other
                            // value, including null, opens the recharge web page with the channel
                            // added as a query parameter.
                            if (AccountManager.getInstance(context).getRechargeType() != null && "native".equals(AccountManager.getInstance(context).getRechargeType())) {
                                BalanceWithdrawActivity.start(activity);
                            } else {
                                WebViewActivity.open(activity, UrlBuilder.build(context, "https://static.reader.example/static/rechargeCenter/0") + "from=" + ChannelUtil.getChannel(context) + "&wlnovel_pkg=com.example.reader");
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    // 加载帖子列表
    private void loadInvitations() {
        // Clearing first stops a refresh from appending a second copy of the rows that
        // InvitationListCallback adds.
        if (invitationContainer != null) invitationContainer.removeAllViews();
        BookApi.getInvitationList(context, "book", bookId, "1", "2", new InvitationListCallback(this));

    }

    private void loadRecommendations() {
        if (bookId != null) {
            ReadingReportApi.getRecommendations(context, "book_detail_rec", bookId, "book", new RequestCallback2() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    ShelfRecommentBean shelfRecommentBean = (ShelfRecommentBean) o;
                    if (shelfRecommentBean != null && shelfRecommentBean.data != null) {
                        recommends = shelfRecommentBean.data;
                        // Only a non-empty list replaces the pages; an empty or failed response
                        // keeps what was shown.
                        if (recommendAdapter != null && recommends != null && recommends.size() > 0) {
                            // pageIndex is not reset here; it is still 0 because this request runs
                            // once, from onCreate.
                            recommendPages = ListUtils.split(recommends, 3);
                            // setPageData receives the same page with the page id 70006 before
                            // setNewData shows it.
                            recommendAdapter.setPageData(recommendPages.get(pageIndex), "70006");
                            recommendAdapter.setNewData(recommendPages.get(pageIndex));
                        }
                    }
                }

                @Override
                public void onFail(Object o) {

                }
            });
        }
    }

    private void addRecommendHeader() {
        View headView = View.inflate(context, 2131427854, null);
        // Full width, 52dp tall.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(context, 52.0F));
        headView.setLayoutParams(layoutParams);
        ((TextView) headView.findViewById(2131297962)).setText("");
        TextView refershButton = (TextView) headView.findViewById(2131297665);
        refershButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the pages: it moves forward while a next page exists and otherwise wraps
                // to page 0, e.g. with three pages the index goes 0, 1, 2, 0.
                if (recommendAdapter != null
                        && recommendPages != null
                        && recommendPages.size() > 0) {
                    if (recommendPages.size() > pageIndex + 1) {
                        recommendAdapter.setPageData(recommendPages.get(pageIndex + 1), "70006");
                        recommendAdapter.setNewData(recommendPages.get(pageIndex + 1));
                        pageIndex++;
                    } else {
                        pageIndex = 0;
                        recommendAdapter.setPageData(recommendPages.get(pageIndex), "70006");
                        recommendAdapter.setNewData(recommendPages.get(pageIndex));
                    }
                }
                /*切换推荐*/
                DmpStatistics.recordClick("",
                        "",
                        "",
                        ""
                );
            }
        });
        recommendAdapter.addHeaderView(headView);
    }

    /**
     * Only reached from the confirmation dialog in showBuyDialog, after bookDetail was checked;
     * the masked book id is passed twice, along with recId and the "COIN" payment type.
     */
    private void buyBook() {
        BookRequest.buy(context, "buy_book", bookDetail.data.basic_book_info.mask_book_id, recId, bookDetail.data.basic_book_info.mask_book_id, "COIN", new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(context, "");
                // Hides the buy row without reloading the detail.
                buyLayout.setVisibility(View.GONE);
			}

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Same as start plus the "rec_id" extra; the recommendation grid uses it so the next detail
     * request carries the item's rec_id.
     */
    public static void startWithRecId(Activity activity, String bookId, String termId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("rec_id", termId);
        activity.startActivity(intent);
    }

    /**
     * On success it posts AddToShelfEvent on the default EventBus for other subscribers and gives
     * the shelf button the disabled styling that initData uses for in_shelf books.
     */
    public void addToShelf(String bookId) {
        BookRequest.addToShelf(context, bookId, recId, "book", new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(context, "添加书架成功");
                EventBus.getDefault().post(new AddToShelfEvent());
                addShelfButton.setEnabled(false);
                addShelfButton.setText("");
                addShelfButton.setTextColor(getResources().getColor(2131099835));
                Drawable drawable = activity.getResources().getDrawable(2131558517);
                addShelfButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addShelfButton.setCompoundDrawablePadding(10);
            }

            @Override
            public void onFail(Object o) {
                ApiError apiError = (ApiError) o;
                if (apiError != null && apiError.desc != null) {
                    ToastUtils.show(context, apiError.desc);
                } else {
                    ToastUtils.show(context, "");
                }
            }
        });
    }

    /**
     * Divides as a float and formats with one decimal place; DecimalFormat rounds half-even, so
     * 15000/10000 gives "1.5" and 12345/10000 gives "1.2".
     */
    private String formatCount(int count, int divider) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        float temp = (float) count;
        return decimalFormat.format(temp / divider);
    }

    /**
     * A null rec_id or author is sent as an empty string; a JSONException is only printed.
     */
    private void reportRecommendClick(ShelfRecommentBean.ShelfRecommentBeans itemBean) {
        JSONObject handleJson = new JSONObject();
        try {
            handleJson.put("item_id", itemBean.item_id);
            handleJson.put("rec_id", itemBean.rec_id == null ? "" : itemBean.rec_id);
            handleJson.put("type", "rec_click");
            handleJson.put("scene_type", "book_detail_rec");
            handleJson.put("author", itemBean.author != null ? itemBean.author : "");
            String handleResult = handleJson.toString();
            ReadingReportApi.report(context, handleResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is scrollView's vertical offset, compared against 44dp; every branch gives both bars
        // the same colour.
        if (t <= DensityUtil.dp2px(44.0F)) {
            titleBar.setBackgroundColor(0);
            stickyTitleBar.setBackgroundColor(0);
        } else if (t > 0 && t < DensityUtil.dp2px(44.0F)) {
            // Alpha is the offset as a share of 44dp scaled to 255, so the formula gives 127 for
            // an offset of 22dp.
            float percent = ((float) t / DensityUtil.dp2px(44.0F)) * 255;
            titleBar.setBackgroundColor(Color.argb((int) percent, 48, 63, Color.parseColor("")));
            stickyTitleBar.setBackgroundColor(Color.argb((int) percent, 48, 63, Color.parseColor("")));
        } else {
            titleBar.setBackgroundColor(Color.argb(255, 48, 63, Color.parseColor("")));
            stickyTitleBar.setBackgroundColor(Color.argb(255, 48, 63, Color.parseColor("")));
        }
    }

    private void loadChapters(final boolean isDownload) {
        BookRequest.getChapterList(context, bookId, new RequestCallback2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                List<ChapterListBean.ChapterBean> temp = ((ChapterListBean) o).data;
                // A null list leaves any chapters from an earlier load in place.
                if (temp != null) {
                    chapters = temp;
                    updateChapterLinks();
                    // Every chapter is stamped with this book's id before the list can be handed
                    // to the download event.
                    for (int i = 0; i < chapters.size(); i++) {
                        chapters.get(i).book_id = bookId;
                    }
                }
                if (isDownload) {
                    Intent downloadIntent = new Intent(BookDetailActivity.this, DownloadChapterService.class);

                    // From Android O the service has to be started with startForegroundService,
                    // and it must then call startForeground itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(downloadIntent);
                    } else {
                        startService(downloadIntent);
                    }
                    // The service is started first, then the event carrying the book id and the
                    // linked chapters is posted.
                    DownloadRequestEvent downloadRequestEvent = new DownloadRequestEvent();
                    downloadRequestEvent.bookId = bookId;
                    downloadRequestEvent.chapters = chapters;
                    EventBus.getDefault().post(downloadRequestEvent);
                }
            }

            @Override
            public void onFail(Object o) {
                ApiError apiError = (ApiError) o;
                if (apiError != null && apiError.desc != null) {
                    ToastUtils.show(context, apiError.desc);
                }else{
                    ToastUtils.show(context, "数据返回有误");
                }
            }
        });
    }

    // 为每一章填入前后章节的 id
    public void updateChapterLinks() {
        // Links depend on chapter_order, not on list position: order 1 gets only a next id, an
        // order equal to the list size gets only a prev id, and orders in between get both, taken
        // from the neighbouring list entries. With orders 1, 2 and 3 in that order, chapter 2 gets
        // prev from chapter 1 and next from chapter 3. A single chapter gets no links.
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
    }

}
