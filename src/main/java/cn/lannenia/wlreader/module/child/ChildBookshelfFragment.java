/*
 * Shows the user's bookshelf as a three-column grid, loaded from the network with a locally cached
 * copy as fallback. Each successful response is saved as JSON in BookCityPreference; when a
 * request fails with no result object, a background task reads that cache instead. Network and
 * cache paths both store the list in mList and bean, then post GET_BOOK_SHELF to the main-thread
 * handler, which adds a trailing "+" placeholder item and fills the adapter. Reloads come from
 * pull-to-refresh, a posted RefreshShelfBean event, and onResume after the user opened a book or
 * the book city.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.BookCityPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.book.component.adapter.ShelfAdapter;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookShelfNetUnit;
import cn.lannenia.wlreader.netunit.bean.BookShelfBean;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lannenia.baselib.utils.GSONUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChildBookshelfFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate from getActivity(); onAttach fills it only if it is still null.
     */
    private Activity act;
    /**
     * Application context used for network calls, preferences and toasts, so it does not hold the
     * Activity.
     */
    private Context ctx;
    private LinearLayout ll_nodata;
    private TextView tv_nodata_menu;
    private RecyclerView rv_shelf;
    private ShelfAdapter shelfAdapter;
    /**
     * Written by the network callback and by the background cache task, then read by the handler;
     * addNewData appends the placeholder to this same list.
     */
    private ArrayList<ShelfBean> mList;
    private MyGridLayoutManager layoutManager;
    /**
     * Never changed in this class, so every load requests page 1.
     */
    private int page = 1;
    private BookShelfBean bean;

    private RelativeLayout rl_shelf;

    private static final int GET_BOOK_SHELF = 1001;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout rootView;

    /**
     * true：回到页面时重新加载书架
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this.getActivity();
        ctx = act.getApplicationContext();
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime; on later calls it is detached
        // from its old parent first, because a View with a parent cannot be added to another
        // container.
        if (rootView == null) {
            rootView = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.fragment_child_book_shelf, null);
            initView(rootView);
            // The first load runs only when the view is first built; recreated views reuse what is
            // already shown.
            initData(page);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * Only type 1 reads the cache; any other type returns false and posts nothing.
     */
    private void checkCache(final int type) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... objects) {
                int i = type;
                if (i == 1) {
                    String str = BookCityPreference.getInstance(ctx).getBookShelfString();
                    BookShelfBean bsBean = (BookShelfBean) GSONUtils.getObjectByString(str, BookShelfBean.class);
                    // Each level is null-checked, so an empty or unparsable cache string leaves
                    // mList and bean untouched.
                    if (bsBean != null && bsBean.data != null && bsBean.data.shelf != null && bsBean.data.shelf.list != null) {
                        mList = bsBean.data.shelf.list;
                        bean = bsBean;
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The handler is notified only when the cache gave a usable list.
                if (result && type == 1) {
                    handler.sendEmptyMessage(GET_BOOK_SHELF);
                }
            }
        });
    }


    private void initData(final int page) {
        // Every callback uses refreshLayout, so initView must run before this; onCreateView keeps
        // that order.
        BookShelfNetUnit.GetBookShelf(ctx, page, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onTaskCancel() {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onStart(Object obj) {

            }

            @Override
            public void onFail(Object obj) {
                refreshLayout.finishRefresh(false);
                // A BaseData failure shows its server description; a null result counts as a
                // connection failure and falls back to the cache.
                BaseData temp = (BaseData) obj;
                if (temp != null) {
                    if (temp.desc != null) UtilsManager.toast(ctx, temp.desc);
                } else {
                    UtilsManager.toast(ctx, "网络不好请检查网络连接，加载缓存数据。");
                    checkCache(1);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // The raw response is saved before the cast, so a later offline load replays
                // exactly this shelf.
                if (obj != null) {
                    String json = new Gson().toJson(obj);
                    BookCityPreference.getInstance(ctx).setBookShelfString(json);
                }
                bean = (BookShelfBean) obj;
                // mList changes only when the response has a shelf; otherwise the earlier list
                // stays and drives the check below. For example, a response with null data after a
                // 5-book load keeps the shelf visible.
                if (bean != null && bean.data != null && bean.data.shelf != null) {
                    mList = bean.data.shelf.list;
                    // Grid contents are filled later by the handler, while visibility is set right
                    // away.
                    handler.obtainMessage(GET_BOOK_SHELF).sendToTarget();
                }
                if (mList == null || mList.size() == 0) {
                    rl_shelf.setVisibility(View.GONE);
                    showNodata();
                } else {
                    rl_shelf.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh();
            }
        });

    }


    private void initView(View view) {
        rv_shelf = view.findViewById(R.id.rv_shelf);
        // Looked up through rootView, which is the same view passed in from onCreateView.
        refreshLayout = rootView.findViewById(R.id.smart_recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData(page);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // The refresh header is set to a height of 80.
        refreshLayout.setHeaderHeight(80);
        shelfAdapter = new ShelfAdapter(ctx, null);
        // Three books per row.
        layoutManager = new MyGridLayoutManager(ctx, 3);
        /*
        禁止带滚动条的recyclerview上下滑动与刷新控件滑动冲突，禁止这里的滚动，不禁止也包括滚动的child view,需要手动写一个moren的gridlayoutManage类
        禁止 grid布局滑动
        * */
        layoutManager.setScrollEnabled(false);
        rv_shelf.setLayoutManager(layoutManager);
        rv_shelf.setAdapter(shelfAdapter);
        rv_shelf.addOnItemTouchListener(new OnItemClickListener() {
                                            @Override
                                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                ShelfBean book = (ShelfBean) adapter.getItem(position);
                                                // The placeholder item built in addNewData.
                                                if (book.isDefault) {//默认空页面
                                                    /*阅读-主页-阅读书架-主页 点击“+”书城*/
                                                    ChildMainActivity.currentTabIndex = 1;
                                                    Intent intent = new Intent(act, ChildMainActivity.class);
                                                    intent.putExtra("scheme", "bookcity");
                                                    act.startActivity(intent);
                                                    StatisticUtils.onSimpleClick("70004", "-1003", "", "");
                                                } else {
                                                    String token = AccountPreference.getInstance(ctx).getAuthToken();
                                                    ReadActivity.startActivity(token, book.book_id, book.read_chapter_id, null, act, "2");
                                                }
                                                // Set on both branches, so returning to this
                                                // fragment reloads the shelf once.
                                                needRefresh = true;
                                                // JSONObject.put throws a checked JSONException; a
                                                // failure here only logs, because navigation has
                                                // already started.
                                                try {
                                                    JSONObject reading = new JSONObject();
                                                    reading.put("project", "wlnovel");
                                                    reading.put("table", book.item_kind);
                                                    reading.put("id", book.book_id);
                                                    reading.put("md", "70004");
                                                    // A null book_id is reported as an empty string, and
                                                    // the position label is e.g. "-1.3" for the fourth
                                                    // item.
                                                    StatisticUtils.onSimpleClick("70004", (book.book_id == null) ? "" : book.book_id, "-1." + position, "", reading.toString());
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        }

        );

        rv_shelf.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
                // Pull-to-refresh is allowed only when item 0 is fully visible or no item is,
                // which gives -1 (NO_POSITION); further down, the grid's scrolling does not
                // trigger a refresh.
                if (firstVisibleItemPosition <= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        ll_nodata.setVisibility(View.GONE);
        tv_nodata_menu = (TextView) view.findViewById(R.id.tv_nodata_menu);
        tv_nodata_menu.setOnClickListener(this);
        rl_shelf = (RelativeLayout) view.findViewById(R.id.rl_shelf);
    }

    /**
     * Only shows the empty state; onSuccess hides it again when books arrive.
     */
    private void showNodata() {
        ll_nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, the
     * main thread, and touches the adapter there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_BOOK_SHELF:
                    // shelfAdapter is null until initView has run, so a message that arrives
                    // earlier is dropped.
                    if (bean != null && shelfAdapter != null && mList != null) {
                        addNewData(mList);
                    }
                    break;
            }
        }
    };

    /**
     * The list is changed in place, and a placeholder is added unless it holds exactly 100 items.
     * For example, 7 books give 8 cells with the "+" cell last, while 100 books give no "+" cell.
     */
    public void addNewData(ArrayList<ShelfBean> list) {
        if (list == null) list = new ArrayList<>();
        if (list.size() != 100) {
            ShelfBean addBook = new ShelfBean(); //    正常 <100
            addBook.book_name = "";
            addBook.author = "";
            addBook.isDefault = true;
            list.add(addBook);
        }
        // The adapter gets the list both with the "70004" module code and as its new data.
        shelfAdapter.setData(list, "70004");
        shelfAdapter.setNewData(list);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the event subscription lasts exactly as long
        // as the fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any posted RefreshShelfBean reloads page 1; with EventBus's default thread mode the handler
     * runs on the posting thread.
     */
    @Subscribe
    public void onEvent(RefreshShelfBean bean) {
        MLog.d("addBookshelf");
        initData(page);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, which then sets act again from getActivity().
        if (act == null) {
            if (context instanceof Activity) {
                act = (Activity) context;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The empty-state button opens the book city scheme, but unlike the placeholder click it
        // does not set currentTabIndex or needRefresh.
        if (view.getId() == R.id.tv_nodata_menu) {
            Intent intent = new Intent(act, ChildMainActivity.class);
            intent.putExtra("scheme", "bookcity");
            act.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before reloading, so one click causes only one reload.
        if (needRefresh) {
            needRefresh = false;
            initData(page);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
