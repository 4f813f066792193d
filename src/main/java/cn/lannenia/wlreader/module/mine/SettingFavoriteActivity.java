/*
 * Lets the user choose favourite book categories from two groups supplied by the server, then
 * saves the choice. onCreate binds the views, and initData fetches the groups through SettingModel
 * and fills two three-column grid adapters. Taps toggle each CategoriesBean's checked flag
 * directly, and updateCount recounts checked items across both groups to enforce the limit and
 * update the counter. The confirm button calls submitSelection, which collects the checked keys,
 * joins them with commas and saves them on the server. On success it also stores them locally,
 * opens the home screen and posts a refresh event.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.setting.model.SettingModel;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.bookcity.CategoryAdapter;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;
import cn.lannenia.wlreader.netunit.bean.CustomLikeBean;
import cn.lannenia.wlreader.netunit.bean.LikeItemsBean;
import cn.lannenia.wlreader.netunit.bean.RefreshRecommentDataBean;

import cn.lannenia.wlreader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFavoriteActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private ImageView backButton;
    private TextView countText;
    private RecyclerView secondCategoryView;
    private RecyclerView firstCategoryView;
    private CategoryAdapter firstAdapter;
    private CategoryAdapter secondAdapter;
    private TextView confirmButton;
    /**
     * Null until the category request succeeds. The adapters display the categories lists held by
     * its first two entries, so checked flags changed through the grids are what updateCount and
     * submitSelection read.
     */
    private List<LikeItemsBean> likeItems;
    /**
     * Holds the comma-joined keys from the last submitSelection and is sent with the confirm
     * statistic. It is empty until then.
     */
    private String selectedIds = "";
    private int selectedCount = 0;
    private CustomLikeBean.CustomLikeBeans likeData;
    /**
     * The server-supplied limit on checked categories, which is 0 until data arrives.
     */
    private int maxChecked;

    public static void start(Activity activity){
        Intent intent=new Intent(activity,SettingFavoriteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // submitSelection sets selectedIds before returning, so the statistic gets this
        // submission's keys. If no data loaded, it returns early and the earlier value is sent.
        // finish runs without waiting for the save request to complete.
        if (v.getId() == R.id.confirm_btn) {//确定过滤
            submitSelection();
            JSONObject object = new JSONObject();
            try {
                object.put("category_ids",selectedIds);
                StatisticUtils.onSimpleClick("", "", "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        } else if (v.getId() == R.id.iv_back) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        context=getApplicationContext();
        setContentView(R.layout.activity_setting_favorite_layout);
        initView();
        // initView must run first, because the success callback of initData fills the adapters
        // that initView creates.
        initData();
        StatisticUtils.onSimplePageView("70005","-4","","");
    }

    private void initData() {
        new SettingModel().getPreferenceCategory(new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                CustomLikeBean bean=(CustomLikeBean)o;
                if(bean!=null){
                    likeData=bean.data;
                    maxChecked=likeData.max_cate_checked_size;
                    likeItems=likeData.items;
                    // The response needs at least two items: index 0 fills the second grid and
                    // index 1 fills the first.
                    secondAdapter.setNewData(likeItems.get(0).categories);
                    firstAdapter.setNewData(likeItems.get(1).categories);
                    updateCount();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    private void initView(){
        backButton=(ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        countText=(TextView)findViewById(R.id.tv_count);
        confirmButton=(TextView)findViewById(R.id.confirm_btn);
        confirmButton.setBackground(getResources().getDrawable(R.mipmap.icon_confirm_btn));
        confirmButton.setOnClickListener(this);
        secondCategoryView=(RecyclerView)findViewById(R.id.expand_recomment_rv);
        firstCategoryView=(RecyclerView)findViewById(R.id.expand_all_rv);
        FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(context, 3);
        firstAdapter = new CategoryAdapter(context, null);
        firstCategoryView.setLayoutManager(layoutManager1);
        firstCategoryView.setAdapter(firstAdapter);
        firstCategoryView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoriesBean categoriesBean = (CategoriesBean) baseQuickAdapter.getItem(i);
                // Recounts before deciding, so selectedCount covers checks in both grids. For
                // example, with maxChecked 3 and three already checked, tapping an unchecked item
                // only shows a toast, while tapping a checked item always unchecks it. The second
                // call updates the counter label after the change.
                updateCount();
                if (categoriesBean.checked) {//已经选中
                    categoriesBean.checked = false;
                    firstAdapter.notifyDataSetChanged();
                } else {
                    if (selectedCount >= maxChecked) {
                        UtilsManager.toast(context,"最多选中三个");
                    } else {
                        categoriesBean.checked = true;
                        firstAdapter.notifyDataSetChanged();
                    }
                }
                updateCount();
            }
        });
        FullyGridLayoutManager layoutManager2 = new FullyGridLayoutManager(context, 3);
        secondAdapter = new CategoryAdapter(context, null);
        secondCategoryView.setLayoutManager(layoutManager2);
        secondCategoryView.setAdapter(secondAdapter);
        secondCategoryView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoriesBean categoriesBean = (CategoriesBean) baseQuickAdapter.getItem(i);
                // Uses the same rule as the first grid. Because the count spans both groups, the
                // limit applies to the total rather than to each grid.
                updateCount();
                if (categoriesBean.checked) {//已经选中
                    categoriesBean.checked = false;
                    secondAdapter.notifyDataSetChanged();
                } else {
                    if (selectedCount >= maxChecked) {
                        UtilsManager.toast(context,"最多选中三个");
                    } else {
                        categoriesBean.checked = true;
                        secondAdapter.notifyDataSetChanged();
                    }
                }
                updateCount();
            }
        });
    }

    /**
     * Returns without sending a request when no data has loaded. Otherwise it walks every group in
     * order and collects the keys of checked categories. For example, key a checked in group 0 and
     * keys b and c checked in group 1 give a,b,c.
     */
    private void submitSelection() {
        if (likeItems == null || likeItems.size() == 0) {
            return;
        }
        List<String> selectedIds = new ArrayList<>();
        if (likeItems != null && likeItems.size() > 0) {
            for (int i = 0; i < likeItems.size(); i++) {
                for (int j = 0; j < likeItems.get(i).categories.size(); j++) {//遍历取出被选中的分类id。
                    if (likeItems.get(i).categories.get(j).checked) {
                        selectedIds.add(likeItems.get(i).categories.get(j).key);
                    }
                }
            }
        }
        this.selectedIds = joinIds(selectedIds);
        String ids = joinIds(selectedIds);
        new SettingModel().saveUserPreference(ids, "", new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                // The ids are stored in AccountPreference only after the server accepts them. The
                // home screen then opens with the bookcity scheme extra, and a
                // RefreshRecommentDataBean is posted on the default EventBus.
                AccountPreference.getInstance(context).saveCategoryIds(ids);
                UtilsManager.toast(context,"");
                Intent intent=new Intent(activity, MainHomeActivity.class);
                intent.putExtra("scheme","bookcity");
                activity.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshRecommentDataBean());
            }

            @Override
            public void onFail(Object o) {
                // Shows the server's desc when it is present and non-empty, and a generic retry
                // message otherwise. The failure object is cast to BaseData.
                BaseData apiError = (BaseData) o;
                if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
                    UtilsManager.toast(context,apiError.desc);
                } else {
                    UtilsManager.toast(context,"网络出错，请重试");
                }
            }
        });
    }

    /**
     * Recomputes the total from scratch on every call, so it stays correct whichever flags
     * changed. For example, 2 checked with a limit of 3 shows 2/3, and before any data loads it
     * shows 0/0.
     */
    private void updateCount() {
        selectedCount = 0;
        if (likeItems != null && likeItems.size() > 0) {
            for (int i = 0; i < likeItems.size(); i++) {
                for (int j = 0; j < likeItems.get(i).categories.size(); j++) {//统计被选中的分类数量。
                    if (likeItems.get(i).categories.get(j).checked) {
                        selectedCount++;
                    }
                }
            }
        }
        countText.setText(selectedCount + "/" + maxChecked);
    }

    /**
     * Adds a comma after every element except the last, so [x, y, z] gives x,y,z and a single
     * element comes back alone. A null or empty list gives an empty string.
     */
    public static String joinIds(List<String> ids) {
        StringBuilder stringBuilder = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                if (i < ids.size() - 1) {
                    stringBuilder.append(ids.get(i) + ",");
                } else {
                    stringBuilder.append(ids.get(i));
                }
            }
        }
        return stringBuilder.toString();
    }
}
