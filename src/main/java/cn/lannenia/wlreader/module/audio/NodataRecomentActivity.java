/*
 * Shows two three-column recommendation grids for a book, a personal list and a related list, each
 * loaded with ReadingReportApi.getRecommendList under its own scene key when a book id was passed
 * in. onCreate reads the launch extras, initView builds both grids with their adapters and
 * headers, and then both requests start. Each success callback stores its list and posts a message
 * to the handler, which splits the list into pages of three and shows the current page, or hides
 * the grid when the list is empty. Header buttons page through the split lists, and item clicks
 * open the matching screen and send statistics; itemKind picks the position prefixes, scene codes
 * and one header title.
 */
package cn.lannenia.wlreader.module.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.ReadingReportApi;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.ActionRouter;
import cn.lannenia.wlreader.module.bookcity.BookListActivity;
import cn.lannenia.wlreader.module.bookdetail.BookDetailActivity;
import cn.lannenia.wlreader.module.bookself.MyGridLayoutManager;
import cn.lannenia.wlreader.module.bookself.RecommendAdapter;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.ShelfRecommentBean;
import cn.lannenia.wlreader.util.ListUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Description:无数据推荐活动页
 */
public class NodataRecomentActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Activity reference used for every screen launch, since mContext is set to the application
     * context in onCreate.
     */
    private Activity mActivity;
    /**
     * 个人推荐
     */
    private RecyclerView personalRecycler;
    private ImageView backButton;
    private RecommendAdapter personalAdapter;
    /**
     * Raw list from the "off_sale_personal" request; written in the network callback and read when
     * message 1001 is handled.
     */
    private List<ShelfRecommentBean.ShelfRecommentBeans> personalBeans;
    /**
     * personalBeans split into pages of three; stays null until data arrives, so the header's
     * change button does nothing before then.
     */
    private List<List<ShelfRecommentBean.ShelfRecommentBeans>> personalPages;
    /**
     * Not reassigned anywhere in this class, so it stays 0; it is only used as the page offset
     * passed to reportChangeShow.
     */
    private int basePageIndex = 0;
    /**
     * Index into personalPages of the page on screen; the header button advances it and wraps it
     * back to 0.
     */
    private int personalPageIndex = 0;
    /**
     * Index into relatedPages of the page on screen, advanced and wrapped by the related header
     * button.
     */
    private int relatedPageIndex = 0;
    /**
     * 同类推荐
     */
    private RecyclerView relatedRecycler;
    private RecommendAdapter relatedAdapter;
    private List<ShelfRecommentBean.ShelfRecommentBeans> relatedBeans;
    /**
     * relatedBeans split into pages of three; null until the "off_sale_relate" request succeeds.
     */
    private List<List<ShelfRecommentBean.ShelfRecommentBeans>> relatedPages;
    /**
     * Launch extras written by start(); a null bookId skips both recommendation requests.
     */
    private String bookId;
    private String itemKind;
    private String module;

    /**
     * Created on the thread that builds the activity, so messages posted from the network
     * callbacks are handled there, where the views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is posted after the personal list loads and 1002 after the related list loads.
            switch (msg.what) {
                case 1001:
                    personalRecycler.setVisibility(View.VISIBLE);
                    if (personalAdapter != null) {
                        if (personalBeans != null && personalBeans.size() > 0) {
                            personalRecycler.setVisibility(View.VISIBLE);
                            // Page size three matches the three columns of the grid layout
                            // manager.
                            personalPages = ListUtils.splitList(personalBeans, 3);
                            // Exposure of the page is reported before the adapter receives it.
                            personalAdapter.reportShow(personalPages.get(personalPageIndex), module);
                            personalAdapter.setNewData(personalPages.get(personalPageIndex));
                        } else {
                            personalRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        personalRecycler.setVisibility(View.GONE);
                    }
                    break;
                case 1002:
                    if (personalAdapter != null) {
                        if (relatedBeans != null && relatedBeans.size() > 0) {
                            relatedRecycler.setVisibility(View.VISIBLE);
                            relatedPages = ListUtils.splitList(relatedBeans, 3);
                            relatedAdapter.reportShow(relatedPages.get(relatedPageIndex), module);
                            relatedAdapter.setNewData(relatedPages.get(relatedPageIndex));
                        } else {
                            relatedRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        relatedRecycler.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Requests personal recommendations; onFail does nothing, so on failure the grid keeps only
     * its header.
     */
    private void initData() {
        if (bookId != null) {
            ReadingReportApi.getRecommendList(mContext, "off_sale_personal", bookId, itemKind, new RequestCallback2() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    ShelfRecommentBean shelfRecommentBean = (ShelfRecommentBean) o;
                    personalBeans = shelfRecommentBean.data;
                    // View work is handed to the handler instead of being done inside the
                    // callback.
                    handler.sendEmptyMessage(1001);

                }

                @Override
                public void onFail(Object o) {

                }
            });
        }
    }

    private void initView() {
        personalRecycler = (RecyclerView) findViewById(R.id.personal_recyclerview);
        backButton = (ImageView) findViewById(R.id.back_image);
        backButton.setOnClickListener(this);
        personalAdapter = new RecommendAdapter(mContext, null, "last_chapter_rec");
        // "audio" or an empty itemKind gives prefix "-2.", any other kind gives "-3."; the click
        // statistics below use the same choice.
        if (!TextUtils.isEmpty(itemKind)) {
            if ("audio".equals(itemKind)) {
                personalAdapter.setPositionPrefix("-2.");
            } else {
                personalAdapter.setPositionPrefix("-3.");
            }
        } else {
            personalAdapter.setPositionPrefix("-2.");
        }
        // Three columns with scrolling turned off.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mContext, 3);
        layoutManager.setScrollEnabled(false);
        personalRecycler.setLayoutManager(layoutManager);
        personalRecycler.setAdapter(personalAdapter);
        personalRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ShelfRecommentBean.ShelfRecommentBeans item = (ShelfRecommentBean.ShelfRecommentBeans) baseQuickAdapter.getItem(i);
                // Dispatches on item_type; other types open nothing but still reach the statistics
                // below.
                if (item.item_type.equals("book_detail")) {
                    BookDetailActivity.startWithRecId(mActivity, item.item_id, item.rec_id);
                } else if (item.item_type.equals("book_sheet")) {
                    BookListActivity.start(mActivity, item.item_id, "");
                } else if (item.item_type.equals("custom")) {
                    // The action URL goes to ActionRouter first; only when it returns false and
                    // the URL is non-null is it opened in a web view. The rec click is reported
                    // for "custom" items only.
                    if (!ActionRouter.route(mActivity, item.action_url, item.rec_id)) {
                        if (item != null && item.action_url != null) {
                            WebViewActivity.open(mActivity, UrlBuilder.buildUrl(mContext, item.action_url));
                        }
                    }
                    //上报点击
                    reportRecClick(item, "last_chapter_rec");
                }

                // Builds the DMP click event; the position is the scene code plus the click index,
                // e.g. an audio book clicked at index 2 gives "-2.2".
                try {
                    JSONObject extend = new JSONObject();
                    extend.put("project", "wlnovel");
                    extend.put("table", item.item_kind);
                    extend.put("", item.item_id);
                    extend.put("", "70008");
                    String scene_code = "";
                    if (TextUtils.isEmpty(itemKind) || "audio".equals(itemKind)) {
                        scene_code = "-2.";
                    } else {
                        scene_code = "-3.";
                    }
                    // The item id is formatted into the JSON text without quotes, e.g. id 123
                    // gives {"novel_id":123}.
                    DmpStatistics.reportItemClick("",
                            item.item_id == null ? "" : item.item_id, scene_code + i,
                            String.format("{\"novel_id\":%1s}", item.item_id != null ? item.item_id : ""),
                            extend.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The header is attached after the adapter exists, since addPersonalHeader adds it to
        // personalAdapter.
        addPersonalHeader();

        relatedRecycler = (RecyclerView) findViewById(R.id.related_recyclerview);
        // Related grid uses scene type "book_detail_rec", unlike the personal grid's
        // "last_chapter_rec".
        relatedAdapter = new RecommendAdapter(mContext, null, "book_detail_rec");
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 3);
        gridLayoutManager.setScrollEnabled(false);
        relatedRecycler.setLayoutManager(gridLayoutManager);
        relatedRecycler.setAdapter(relatedAdapter);
        // "audio" or an empty itemKind gives prefix "-1.", any other kind gives "-4.".
        if (!TextUtils.isEmpty(itemKind)) {
            if ("audio".equals(itemKind)) {
                relatedAdapter.setPositionPrefix("-1.");
            } else {
                relatedAdapter.setPositionPrefix("-4.");
            }
        } else {
            relatedAdapter.setPositionPrefix("-1.");
        }
        // Same click dispatch as the personal grid, but the rec click is reported as
        // "book_detail_rec" and the DMP event uses module and scene codes "-1." or "-4.".
        relatedRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ShelfRecommentBean.ShelfRecommentBeans item = (ShelfRecommentBean.ShelfRecommentBeans) baseQuickAdapter.getItem(i);
                if (item.item_type.equals("book_detail")) {
                    BookDetailActivity.startWithRecId(mActivity, item.item_id, item.rec_id);
                } else if (item.item_type.equals("book_sheet")) {
                    BookListActivity.start(mActivity, item.item_id, "");
                } else if (item.item_type.equals("custom")) {
                    if (!ActionRouter.route(mActivity, item.action_url, item.rec_id)) {
                        if (item != null && item.action_url != null) {
                            WebViewActivity.open(mActivity, UrlBuilder.buildUrl(mContext, item.action_url));
                        }
                    }
                    //上报点击
                    reportRecClick(item, "book_detail_rec");
                }

                try {
                    JSONObject extend = new JSONObject();
                    extend.put("project", "wlnovel");
                    extend.put("table", item.item_kind);
                    extend.put("", item.item_id);
                    extend.put("", module);
                    String scene_code = "";
                    if (TextUtils.isEmpty(itemKind) || "audio".equals(itemKind)) {
                        scene_code = "-1.";
                    } else {
                        scene_code = "-4.";
                    }
                    DmpStatistics.reportItemClick(module,
                            item.item_id == null ? "" : item.item_id, scene_code + i,
                            String.format("{\"novel_id\":%1s}", item.item_id != null ? item.item_id : ""),
                            extend.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addRelatedHeader();
    }

    /**
     * Only the back image is handled; it behaves like the system back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                onBackPressed();
                break;
        }
    }

    /**
     * Order matters: the layout is set before initView looks up views, the extras are read before
     * initView because itemKind decides prefixes and titles, and the requests start last so their
     * handler messages find the adapters built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Application context is used for requests, inflation and the adapters; launches go
        // through mActivity.
        mContext = getApplicationContext();
        setContentView(R.layout.activity_nodata_recomend_layout);
        bookId = getIntent().getStringExtra("bookid");
        itemKind = getIntent().getStringExtra("item_kind");
        module = getIntent().getStringExtra("module");
        initView();
        initData();
        loadRelatedRecommend();
    }

    /**
     * Reports a page view on each resume, using module when present and the fixed code "70008"
     * otherwise.
     */
    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(module)) {
            DmpStatistics.reportPageView(module, "-2", "", "");
        } else {
            DmpStatistics.reportPageView("70008", "-2", "", "");
        }
        super.onResume();
    }

    /**
     * Requests related recommendations; like initData it needs a bookId and ignores failures.
     */
    private void loadRelatedRecommend() {
        if (bookId != null) {
            ReadingReportApi.getRecommendList(mContext, "off_sale_relate", bookId, itemKind, new RequestCallback2() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    ShelfRecommentBean shelfRecommentBean = (ShelfRecommentBean) o;
                    relatedBeans = shelfRecommentBean.data;
                    handler.sendEmptyMessage(1002);
                }

                @Override
                public void onFail(Object o) {

                }
            });
        }
    }

    /**
     * Builds the personal grid's 52dp header; an "audio" itemKind gets a listening title, any
     * other or null kind gets the reading title.
     */
    private void addPersonalHeader() {
        View view = View.inflate(mContext, R.layout.shelf_recommend_header, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , ToastUtils.dip2px(mContext, 52.0f)));
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        if (itemKind != null) {
            if (itemKind.equals("audio")) {
                textView.setText("听过此书的人还听过");
            } else {
                textView.setText("看过此书的人还看过");
            }
        } else {
            textView.setText("看过此书的人还看过");
        }
        TextView changeBtn = (TextView) view.findViewById(R.id.change_btn);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the next page when one exists, otherwise wraps to page 0; with three pages
                // and index 2 the next click shows page 0. The click is reported even when no
                // pages are loaded.
                if (personalAdapter != null && personalPages != null && personalPages.size() > 0) {
                    if (personalPages.size() > personalPageIndex + 1) {
                        personalAdapter.reportChangeShow(personalPages.get(basePageIndex + 1), module, "-1033");
                        personalAdapter.setNewData(personalPages.get(personalPageIndex + 1));
                        personalPageIndex++;
                    } else {
                        personalPageIndex = 0;
                        personalAdapter.reportChangeShow(personalPages.get(basePageIndex), module, "-1033");
                        personalAdapter.setNewData(personalPages.get(personalPageIndex));
                    }
                }
                //上报点击
                DmpStatistics.reportClick(module,
                        "",
                        "",
                        "");
            }
        });
        // Header is added as an adapter header so it sits above the three-column items.
        personalAdapter.addHeaderView(view);
    }

    /**
     * Launches this screen; the extra keys must match the ones read in onCreate.
     */
    public static void start(Activity activity, String bookId, String itemKind, String module) {
        Intent intent = new Intent(activity, NodataRecomentActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("item_kind", itemKind);
        intent.putExtra("module", module);
        activity.startActivity(intent);
    }

    /**
     * Related header with a fixed title; its button cycles relatedPages with the same wrap rule
     * and change code "-1032".
     */
    private void addRelatedHeader() {
        View view = View.inflate(mContext, R.layout.shelf_recommend_header, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , ToastUtils.dip2px(mContext, 52.0f)));
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        textView.setText("同类书籍推荐");
        TextView changeBtn = (TextView) view.findViewById(R.id.change_btn);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing changes until relatedPages holds at least one page; the click is still
                // reported.
                if (relatedAdapter != null && relatedPages != null && relatedPages.size() > 0) {
                    if (relatedPages.size() > relatedPageIndex + 1) {
                        relatedAdapter.reportChangeShow(relatedPages.get(basePageIndex + 1), module, "-1032");
                        relatedAdapter.setNewData(relatedPages.get(relatedPageIndex + 1));
                        relatedPageIndex++;
                    } else {
                        relatedPageIndex = 0;
                        relatedAdapter.reportChangeShow(relatedPages.get(basePageIndex), module, "-1032");
                        relatedAdapter.setNewData(relatedPages.get(relatedPageIndex));
                    }
                }
                //上报点击
                DmpStatistics.reportClick(module,
                        "",
                        "",
                        "");
            }
        });
        relatedAdapter.addHeaderView(view);
    }

    /**
     * Uploads a "rec_click" action with item id, rec_id and author, using empty strings for a null
     * rec_id or author; a JSONException is printed and nothing is uploaded.
     */
    private void reportRecClick(ShelfRecommentBean.ShelfRecommentBeans item, String scene_type) {
        JSONObject params = new JSONObject();
        try {
            params.put("item_id", item.item_id);
            params.put("rec_id", item.rec_id == null ? "" : item.rec_id);
            params.put("type", "rec_click");
            params.put("scene_type", scene_type);
            params.put("author", item.author != null ? item.author : "");
            String json = params.toString();
            ReadingReportApi.uploadAction(mContext, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
