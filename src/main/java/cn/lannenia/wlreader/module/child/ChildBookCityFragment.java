/*
 * Shows the children's book city: a banner carousel and a list of book sheets under
 * pull-to-refresh. On first view creation it parses a cached JSON copy in the background; without
 * a cache it requests the data from the network. Both paths store the result in the shared bean
 * field and post a message to the handler, which draws banners and sheets. The drawn banner list
 * is kept so that page taps and onResume can use it.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.BookCityPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.ChildNetUtil;
import cn.lannenia.wlreader.netunit.bean.ChildBookcityBanner;
import cn.lannenia.wlreader.netunit.bean.ChildBookcityBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lannenia.baselib.utils.GSONUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * 儿童版书城
 */

public class ChildBookCityFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate, which Android runs before onCreateView, so it is ready when the views are
     * built; ctx is its application context.
     */
    private Activity act;
    private MZBannerView mzbanner_child;
    private RecyclerView rv_child_bookcity;
    private ChildBookcityAdapter adapter;
    /**
     * Kept across view recreation, so the layout is inflated, wired and loaded only once per
     * fragment instance.
     */
    private RelativeLayout rootView;
    private TextView tv_head;
    private Context ctx;
    //刷新相关
    private SmartRefreshLayout smart_recyclerView;
    //缓存判定
    private static final int GET_DATA_SUCCESS = 1001;
    /**
     * The handler draws both message codes the same way; they differ only in where bean came from.
     */
    private static final int GET_DATA_FROM_CACHE = 1002;
    /**
     * The last non-empty banner list that was drawn; the page click listener looks up action_url
     * in it, and onResume uses its size to decide on autoplay.
     */
    private List<ChildBookcityBanner> banners;
    //数据判定
    private ChildBookcityBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (RelativeLayout) LayoutInflater.from(act)
                    .inflate(R.layout.fragment_child_bookcity, null);
            initView(rootView);
            checkCache();
        } else {
            // A reused view may still be attached to the old container, and Android refuses to add
            // a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);//rootView已有parent时先remove
            }
        }
        return rootView;
    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        ctx = act.getApplicationContext();
    }

    private void initView(View rootView) {
        tv_head = rootView.findViewById(R.id.tv_head);
        rv_child_bookcity = rootView.findViewById(R.id.rv_child_bookcity);
        rv_child_bookcity.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        // The adapter starts with no data; sheets arrive later through setNewData in the handler.
        adapter = new ChildBookcityAdapter(act, null);
        rv_child_bookcity.setLayoutManager(manager);
        rv_child_bookcity.setAdapter(adapter);
        mzbanner_child = rootView.findViewById(R.id.mzbanner_child);
        smart_recyclerView =  rootView.findViewById(R.id.smart_recyclerView);
        // A pull always goes to the network, so after a cache hit this is the only way fresh data
        // is loaded.
        smart_recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新控制
                initData();
            }
        });
        smart_recyclerView.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_recyclerView.setHeaderHeight(80f);
        mzbanner_child.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Ignores a tap whose index lies beyond the current banner list, or any tap before
                // banners were drawn; an empty action_url makes the banner do nothing.
                if (banners == null || banners.size() <= i)
                    return;
                String action_url = banners.get(i).action_url;
                if (TextUtils.isEmpty(action_url))
                    return;
                WebViewActivity.startActivity(act, ApiManager
                        .parseStaticUrlWithAuthToken(ctx, action_url));
            }
        });
    }

    //检擦本地缓存
    private void checkCache() {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // Runs off the main thread and assigns the shared bean field, which the handler
                // later reads; a null parse result returns false.
                String bookCityBase = BookCityPreference.getInstance(ctx).
                        getChildBaseBookBeanString();
                bean = GSONUtils.getObjectByString(bookCityBase, ChildBookcityBean.class);
                return bean != null;
            }

            @Override
            protected void onPostExecute(Boolean isGetCache) {
                super.onPostExecute(isGetCache);
                // With a cache, only the cached copy is drawn and no request is sent here; only
                // without a cache is the network asked.
                if (isGetCache) {
                    if (bean != null)
                        handler.sendEmptyMessage(GET_DATA_FROM_CACHE);
                    else initData();
                } else {
                    //没有缓存请求数据，有缓存直接显示
                    initData();
                }
            }
        });
    }


    /**
     * Handles messages on the Looper of the thread that created the fragment, so its view calls
     * depend on that being the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                case GET_DATA_FROM_CACHE:
                    // A null bean or bean without data leaves the screen as it is.
                    if (bean == null || bean.data == null)
                        return;
                    // Banners are replaced only by a non-empty list, so a response without banners
                    // keeps the ones already shown.
                    if (bean.data.banners != null && bean.data.banners.size() > 0) {
                        banners = bean.data.banners;
                        mzbanner_child.setPages(banners, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        mzbanner_child.setIndicatorVisible(false);
                        // Autoplay and looping need at least two pages: 3 banners start the
                        // carousel, while 1 banner turns looping off and stays still.
                        if (banners.size() > 1) {
                            mzbanner_child.start();
                            mzbanner_child.setCanLoop(true);
                        } else {
                            mzbanner_child.setCanLoop(false);
                        }
                    }
                    // An empty or missing sheet list likewise keeps the current rows instead of
                    // clearing them.
                    if (bean.data.sheets != null && bean.data.sheets.size() > 0)
                        adapter.setNewData(bean.data.sheets);
                    break;
            }
        }
    };


    public void onDestroy() {
        super.onDestroy();
    }


    public void onResume() {
        super.onResume();
        // Restarts autoplay under the same more-than-one-banner rule that was used when the pages
        // were set.
        if (mzbanner_child != null && banners != null && banners.size() > 1)
            mzbanner_child.start();
    }

    public void onPause() {
        super.onPause();
        mzbanner_child.pause();

    }

    public void onClick(View v) {
        v.getId();
    }

    private void initData() {
        // Every outcome, whether success, failure or cancel, ends the refresh animation.
        ChildNetUtil.getChildBookCity(ctx, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object originalParams) {

            }

            @Override
            public void onSuccess(Object response) {
                // A null response still ends the refresh as a success but posts nothing, so the
                // screen is left unchanged.
                bean = (ChildBookcityBean) response;
                if (bean != null)
                    handler.sendEmptyMessage(GET_DATA_SUCCESS);
                smart_recyclerView.finishRefresh(true);
            }

            @Override
            public void onFail(Object response) {
                BaseData baseData = (BaseData) response;
                // Shows the server's desc text when present, otherwise a fixed network-failure
                // message.
                if (baseData != null && !TextUtils.isEmpty(baseData.desc))
                    UtilsManager.toast(ctx, baseData.desc);
                else {
                    UtilsManager.toast(ctx, "网络请求失败，请稍后重试");
                }
                smart_recyclerView.finishRefresh(false);
            }

            @Override
            public void onTaskCancel() {
                smart_recyclerView.finishRefresh(false);
            }
        });
    }

    /**
     * Builds one carousel page per banner; mImageView is assigned in createView, so onBind relies
     * on createView having already run for this holder.
     */
    public static class BannerViewHolder implements MZViewHolder<ChildBookcityBanner> {
        private CustomETImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.child_banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ChildBookcityBanner data) {
            // 数据绑定
            mImageView.setImageUrl(data.img_url, R.mipmap.icon_child_bookcity);
            // FIT_XY stretches the image to the page bounds and ignores its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }


}
