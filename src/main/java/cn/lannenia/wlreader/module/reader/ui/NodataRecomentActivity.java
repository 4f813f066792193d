/*
 * Shows two grids of recommended books for one book id: one keyed on readers of that book and one
 * of books of the same kind, each fetched with its own RecommendedNetUnit request. onCreate reads
 * the intent extras, builds both RecyclerViews with their adapters and header views, then starts
 * both requests. Each successful response stores its raw list and posts a message to the handler,
 * which turns the list into groups and shows the first group. The "change" buttons in each header
 * cycle through those groups using index and similarIndex. Item clicks open a detail page or a URL
 * and send click statistics.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.component.adapter.RecommentAdapter;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.RecommendedNetUnit;
import cn.lannenia.wlreader.netunit.bean.BookShelfListBean;
import cn.lannenia.wlreader.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被下架的书籍推荐
 */
public class NodataRecomentActivity extends EFragmentActivity implements View.OnClickListener {
    private RecyclerView rv_like_book, rv_similar_book;
    private ImageView iv_back;
    private RecommentAdapter likeAdapter, mSimilarAdapter;
    /**
     * Raw lists from the two network responses; mLikes and mSimilar hold the grouped form built
     * from them in the handler, and the header buttons page through those.
     */
    private List<Book> mListLikeBean, mListSimilarBean;
    private List<List<Book>> mLikes, mSimilar;
    /**
     * md is the module value taken from the "module" extra; it is passed to both adapters and to
     * most statistics calls.
     */
    private String bookid, mItemKind, md;
    private static final int GET_BOOK_DETAIL = 1001;
    private static final int GET_BOOK_SIMILAR = 1002;
    /**
     * Positions of the group currently shown in each grid; both start at 0 and only go back to 0
     * when a "change" click wraps past the last group.
     */
    private int index = 0, similarIndex = 0;
    /**
     * ctx is the application context, used for adapters, layout managers and network calls; act is
     * this activity, used wherever another activity is started.
     */
    private Context ctx;
    private Activity act;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, so the
     * network callbacks only store data and post a message, and all view changes happen in
     * handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Likes response arrived: shows the first group if the list is non-empty,
                // otherwise hides the grid, so an empty or null data field gives a hidden list.
                case GET_BOOK_DETAIL:
                    rv_like_book.setVisibility(View.VISIBLE);
                    if (likeAdapter != null) {
                        if (mListLikeBean != null && mListLikeBean.size() > 0) {
                            rv_like_book.setVisibility(View.VISIBLE);
                            // The list is replaced by its grouped form each time a message
                            // arrives, and the group at the current index is given both to setData
                            // together with md and to setNewData.
                            mLikes = CommonUtils.averageAssignCount(mListLikeBean, 3);
                            likeAdapter.setData(mLikes.get(index), md);
                            likeAdapter.setNewData(mLikes.get(index));
                        } else {
                            rv_like_book.setVisibility(View.GONE);
                        }
                    } else {
                        rv_like_book.setVisibility(View.GONE);
                    }
                    break;
                // Similar response arrived: same handling as the likes case, but for the same-kind
                // grid and similarIndex.
                case GET_BOOK_SIMILAR:
                    if (likeAdapter != null) {
                        //相似书籍
                        if (mListSimilarBean != null && mListSimilarBean.size() > 0) {
                            rv_similar_book.setVisibility(View.VISIBLE);
                            mSimilar = CommonUtils.averageAssignCount(mListSimilarBean, 3);
                            mSimilarAdapter.setData(mSimilar.get(similarIndex), md);
                            mSimilarAdapter.setNewData(mSimilar.get(similarIndex));
                        } else {
                            rv_similar_book.setVisibility(View.GONE);
                        }
                    } else {
                        rv_similar_book.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * The three extra keys must match those read in onCreate; item_kind and md may be null, and
     * the code falls back to defaults for both.
     */
    public static void start(Activity activity, String bookid, String item_kind, String md) {
        Intent starter = new Intent(activity, NodataRecomentActivity.class);
        starter.putExtra("bookid", bookid);
        starter.putExtra("item_kind", item_kind);
        starter.putExtra("module", md);
        activity.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        ctx = getApplicationContext();
        setContentView(R.layout.activity_nodata_recomment);
        // The extras are read before initView because initView uses mItemKind to choose the
        // position prefixes and the header title.
        bookid = getIntent().getStringExtra("bookid");
        mItemKind = getIntent().getStringExtra("item_kind");
        md = getIntent().getStringExtra("module");
        // Views and adapters are built before the requests start, so the adapters and
        // RecyclerViews exist by the time a response message reaches the handler.
        initView();
        initData();
        initSimilarData();

        // 页面曝光
        try {
            // JSONObject.put can throw, and the catch covers pageView as well, so a statistics
            // failure cannot stop onCreate.
            JSONObject body = new JSONObject();
            body.put("book_id", bookid);
            StatisticsAgent.pageView(act, -4L, 88, "", body.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the "off_sale_personal" scene for bookid; with a null bookid no request is made and
     * the handler never touches the likes grid.
     */
    private void initData() {
        if (bookid != null) {
            RecommendedNetUnit.getRecomments(ctx, "off_sale_personal", bookid, mItemKind, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object target) {

                }

                @Override
                public void onSuccess(Object resultJO) {
                    // The result is cast to BookShelfListBean, so the success result of this
                    // request must be of that type.
                    BookShelfListBean bookShelfListBean = (BookShelfListBean) resultJO;
                    mListLikeBean = bookShelfListBean.data;
                    handler.sendEmptyMessage(GET_BOOK_DETAIL);
                }

                @Override
                public void onTaskCancel() {

                }

                @Override
                public void onFail(Object result) {

                }
            });
        }
    }

    /**
     * Requests the "off_sale_relate" scene for the same book and item kind and feeds
     * GET_BOOK_SIMILAR in the same way as initData.
     */
    private void initSimilarData() {
        if (bookid != null) {
            RecommendedNetUnit.getRecomments(ctx, "off_sale_relate", bookid, mItemKind, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object target) {

                }

                @Override
                public void onSuccess(Object resultJO) {
                    BookShelfListBean bookShelfListBean = (BookShelfListBean) resultJO;
                    mListSimilarBean = bookShelfListBean.data;
                    handler.sendEmptyMessage(GET_BOOK_SIMILAR);
                }

                @Override
                public void onTaskCancel() {

                }

                @Override
                public void onFail(Object result) {

                }
            });
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Builds both grids, each with a three-column non-scrolling grid layout, an item click
        // listener and a header with a "change" button.
        rv_like_book = (RecyclerView) findViewById(R.id.rv_like_book);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        likeAdapter = new RecommentAdapter(ctx, null, "last_chapter_rec");
        // The likes adapter position prefix is "-2." when the item kind is empty or "audio" and
        // "-3." for any other kind; the click statistics below choose the same prefix.
        if (!TextUtils.isEmpty(mItemKind)) {
            if ("audio".equals(mItemKind)) {
                likeAdapter.setPos("-2.");
            } else {
                likeAdapter.setPos("-3.");
            }
        } else {
            likeAdapter.setPos("-2.");
        }
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(ctx, 3);
        gridLayoutManager.setScrollEnabled(false);
        rv_like_book.setLayoutManager(gridLayoutManager);
        rv_like_book.setAdapter(likeAdapter);
        rv_like_book.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book item = (Book) adapter.getItem(position);
                if (item.item_type.equals("book_detail")) {
                    BookDetailsActivity.actionStart(act, item.item_id, item.rec_id);
                } else if (item.item_type.equals("custom")) {
                    // When parseSchemeUrl returns false, the item's action_url, if set, is opened
                    // in a web view after parseStaticUrlWithAuthToken rewrites it.
                    if (!ProtocolHelper.parseSchemeUrl(act, item.action_url, item.rec_id)) {
                        //否则也可以打开
                        if (item != null) {
                            if (item.action_url != null) {
                                WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, item.action_url));
                            }
                        }
                    }
                    reportEvent(item, "last_chapter_rec");
                }
                // The likes grid always reports with the fixed md "70008", while the similar grid
                // uses the md passed in.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("project", "wlnovel");
                    obj.put("table", item.item_kind);
                    obj.put("id", item.item_id);
                    obj.put("md", "70008");
                    String pos = "-2.";
                    if (!TextUtils.isEmpty(mItemKind)) {
                        if ("audio".equals(mItemKind)) {
                            pos = "-2.";
                        } else {
                            pos = "-3.";
                        }
                    } else {
                        pos = "-2.";
                    }
                    // The position sent is the prefix joined to the adapter position, for example
                    // "-3." and 4 give "-3.4"; %1s inserts the id unquoted, so id 123 gives
                    // {"novel_id":123}.
                    StatisticUtils.onSimpleClick("70008", item.item_id == null ? "" : item.item_id, pos + position, String.format("{\"novel_id\":%1s}", item.item_id != null ? item.item_id : ""), obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The header is added only after the adapter has been created and attached to the
        // RecyclerView.
        addHeadersLike();

        rv_similar_book = (RecyclerView) findViewById(R.id.rv_similar_book);
        mSimilarAdapter = new RecommentAdapter(ctx, null, "book_detail_rec");
        MyGridLayoutManager mSimalirLayoutManager = new MyGridLayoutManager(ctx, 3);
        mSimalirLayoutManager.setScrollEnabled(false);
        rv_similar_book.setLayoutManager(mSimalirLayoutManager);
        rv_similar_book.setAdapter(mSimilarAdapter);
        // The similar adapter prefix is "-1." for an empty or "audio" kind and "-4." for any other
        // kind, mirroring the likes grid with different values.
        if (!TextUtils.isEmpty(mItemKind)) {
            if ("audio".equals(mItemKind)) {
                mSimilarAdapter.setPos("-1.");
            } else {
                mSimilarAdapter.setPos("-4.");
            }
        } else {
            mSimilarAdapter.setPos("-1.");
        }
        rv_similar_book.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same dispatch as the likes grid, but the event scene is "book_detail_rec" and
                // the statistics use md from the intent.
                Book item = (Book) adapter.getItem(position);
                if (item.item_type.equals("book_detail")) {
                    BookDetailsActivity.actionStart(act, item.item_id, item.rec_id);
                } else if (item.item_type.equals("custom")) {
                    if (!ProtocolHelper.parseSchemeUrl(act, item.action_url, item.rec_id)) {
                        //否则也可以打开
                        if (item != null) {
                            if (item.action_url != null) {
                                WebViewActivity.startActivity(act, ApiManager.parseStaticUrlWithAuthToken(ctx, item.action_url));
                            }
                        }
                    }
                    reportEvent(item, "book_detail_rec");
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("project", "wlnovel");
                    obj.put("table", item.item_kind);
                    obj.put("id", item.item_id);
                    obj.put("md", md);
                    String pos = "-1.";
                    if (!TextUtils.isEmpty(mItemKind)) {
                        if ("audio".equals(mItemKind)) {
                            pos = "-1.";
                        } else {
                            pos = "-4.";
                        }
                    } else {
                        pos = "-1.";
                    }
                    StatisticUtils.onSimpleClick(md, item.item_id == null ? "" : item.item_id, pos + position, String.format("{\"novel_id\":%1s}", item.item_id != null ? item.item_id : ""), obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addHeaderSimilar();
    }

    /**
     * 初始化HeaderView
     */
    private void addHeadersLike() {
        View mHeaderView = View.inflate(ctx, R.layout.view_change_head_item, null);
        // The header is full width with a height of 52 dp converted to pixels, so its size is the
        // same on every screen density.
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(ctx, 52)));
        TextView tv_title = mHeaderView.findViewById(R.id.tv_title);
        // A null or non-"audio" kind gets the reading title, and "audio" gets the listening title.
        if (mItemKind != null) {
            if (mItemKind.equals("audio")) {
                tv_title.setText("听过此书的人还听过");
            } else {
                tv_title.setText("看过此书的人还看过");
            }
        } else {
            tv_title.setText("看过此书的人还看过");
        }
        TextView tv_change = (TextView) mHeaderView.findViewById(R.id.tv_change);
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //换一换
                if (likeAdapter != null && mLikes != null && mLikes.size() > 0) {
                    // The button moves to the next group or wraps to the first; with three groups,
                    // index goes 0, 1, 2 and then back to 0. Before any data arrives, mLikes is
                    // null and nothing changes.
                    if (mLikes.size() > index + 1) {
                        likeAdapter.setData(mLikes.get(index + 1), md, "-1033");
                        likeAdapter.setNewData(mLikes.get(index + 1));
                        index++;
                    } else {
                        index = 0;
                        likeAdapter.setData(mLikes.get(index), md, "-1033");
                        likeAdapter.setNewData(mLikes.get(index));
                    }
                }
                // This click statistic is sent even when there are no groups to switch between.
                StatisticUtils.onSimpleClick(md, "-1004", "", "");
            }
        });

        // 添加header view
        likeAdapter.addHeaderView(mHeaderView);
    }

    /**
     * 初始化HeaderView
     */
    private void addHeaderSimilar() {
        View mHeaderView = View.inflate(ctx, R.layout.view_change_head_item, null);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsManager.dip2px(ctx, 52)));
        TextView tv_title = mHeaderView.findViewById(R.id.tv_title);
        // The same-kind header always uses the same title, whatever the item kind.
        tv_title.setText("同类书籍推荐");
        TextView tv_change = (TextView) mHeaderView.findViewById(R.id.tv_change);
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through mSimilar with similarIndex in the same way as the likes header,
                // passing "-1032" to setData instead of "-1033".
                if (mSimilarAdapter != null && mSimilar != null && mSimilar.size() > 0) {
                    if (mSimilar.size() > similarIndex + 1) {
                        mSimilarAdapter.setData(mSimilar.get(similarIndex + 1), md, "-1032");
                        mSimilarAdapter.setNewData(mSimilar.get(similarIndex + 1));
                        similarIndex++;
                    } else {
                        similarIndex = 0;
                        mSimilarAdapter.setData(mSimilar.get(similarIndex), md, "-1032");
                        mSimilarAdapter.setNewData(mSimilar.get(similarIndex));
                    }
                }
                StatisticUtils.onSimpleClick(md, "-1004", "", "");
            }
        });

        // 添加header view
        mSimilarAdapter.addHeaderView(mHeaderView);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so every other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 记录查看和点击事件
     *
     * @param book
     * @param scene_type
     */
    private void reportEvent(Book book, String scene_type) {
        // Sends a rec_click event with the item id, the scene, and rec_id and author replaced by
        // empty strings when null; if building the JSON throws, the error is printed and nothing
        // is sent.
        JSONObject jo = new JSONObject();
        try {
            jo.put("item_id", book.item_id);
            jo.put("rec_id", book.rec_id == null ? "" : book.rec_id);

            jo.put("type", "rec_click");
            jo.put("scene_type", scene_type);
            jo.put("author", book.author != null ? book.author : "");
            String data = jo.toString();
            RecommendedNetUnit.commitViewEvent(ctx, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Reports a page view on every resume, using "70008" as the module when the intent gave no
        // md.
        if (!TextUtils.isEmpty(md)) {
            StatisticUtils.onSimplePageView(md, "-2", "", "");
        } else {
            StatisticUtils.onSimplePageView("70008", "-2", "", "");
        }
        super.onResume();
    }
}
