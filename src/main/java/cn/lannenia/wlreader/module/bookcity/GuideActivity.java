/*
 * Runs the onboarding screen where a new reader picks one reading taste (the male or female icon)
 * and the categories they like, then moves on to MainHomeActivity. onCreate builds the views and
 * then calls initData, whose callback fills likeItems from SettingModel.getPreferenceCategory.
 * Index 0 of likeItems holds the male-side categories and index 1 the female-side ones. Taps on
 * icons and grid cells change the checked flags on those shared CategoriesBean objects, and
 * refreshView redraws icons, grid and confirm button from them. Confirm sends the checked keys of
 * the selected side through submitSelection and logs them; skip leaves without saving.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.setting.model.SettingModel;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;
import cn.lannenia.wlreader.netunit.bean.CustomLikeBean;
import cn.lannenia.wlreader.netunit.bean.LikeItemsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nim.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends EFragmentActivity implements View.OnClickListener {

    private TextView tipText, confirmButton, skipButton;
    private ImageView maleIcon, femaleIcon;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private Context appContext;
    /**
     * Upper limit on checked categories within one side, taken from the server response; tapping
     * past it shows a toast instead of checking.
     */
    private int maxCheckedSize;
    private CustomLikeBean.CustomLikeBeans likeBeans;
    /**
     * Entry 0 backs the male grid and entry 1 the female grid, so any code path that reaches index
     * 1 needs the server to return at least two items.
     */
    private List<LikeItemsBean> likeItems;

    /**
     * At most one of these flags is true once refreshView has run; if neither is set, refreshView
     * falls back to the male side.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;

    /**
     * Set by submitSelection before its network call returns, so the confirm handler's statistics
     * JSON and the save callback both read the values just submitted.
     */
    private String categoryIds = "";
    private String channel = "";

    /**
     * Needs initView to have run first, because the success callback writes to tipText, the icons
     * and the adapter.
     */
    private void initData() {
        new SettingModel().getPreferenceCategory(new StateRequestListener() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object data) {
                CustomLikeBean result = (CustomLikeBean) data;
                if (result != null) {
                    likeBeans = result.data;
                    // The same number is shown in the tip text and used as the cap in the
                    // item-click handler.
                    maxCheckedSize = likeBeans.max_cate_checked_size;
                    tipText.setText("阅读口味只能选1个，分类最多选" + maxCheckedSize + "");
                    likeItems = likeBeans.items;
                    // Each item's checked flag from the server preselects that side and stores
                    // channel type 0 or 1; an unchecked item only resets its icon to the normal
                    // image.
                    if (likeItems != null && likeItems.size() > 0) {
                        for (int i = 0; i < likeBeans.items.size(); i++) {
                            if (likeItems.get(i).channel.equals("")) {
                                if (likeItems.get(i).checked) {
                                    maleSelected = true;
                                    ReaderPreference.getInstance(appContext).setChannelType(0);
                                } else {
                                    maleIcon.setImageResource(R.drawable.new_user_man_normal);
                                }
                            } else {
                                if (likeItems.get(i).checked) {
                                    femaleSelected = true;
                                    ReaderPreference.getInstance(appContext).setChannelType(1);
                                } else {
                                    femaleIcon.setImageResource(R.drawable.new_user_woman_normal);
                                }
                            }
                        }
                        // Puts the preselected side's categories into the grid and sets the
                        // confirm button state; with no side preselected it shows the male list.
                        refreshView();
                    }
                }
            }

            @Override
            public void onFail(Object tag) {

            }
        });
    }

    private void initView() {
        tipText = (TextView) findViewById(R.id.tip_text);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        // Starts with the disabled look; refreshView switches it once at least one category is
        // checked.
        confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
        confirmButton.setOnClickListener(this);
        skipButton = (TextView) findViewById(R.id.skipButton);
        skipButton.setOnClickListener(this);
        maleIcon = (ImageView) findViewById(R.id.maleIcon);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView) findViewById(R.id.femaleIcon);
        femaleIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.category_recycle);
        // Three-column grid; the adapter starts with no data and gets the live category list from
        // refreshView through setNewData.
        GridLayoutManager layoutManager = new GridLayoutManager(appContext, 3);
        adapter = new CategoryAdapter(appContext, null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped bean is looked up again by key in likeItems, and the flag on that
                // list entry is the one changed, so the data in likeItems stays in step with the
                // grid.
                CategoriesBean category = (CategoriesBean) adapter.getItem(position);
                if (likeItems != null && likeItems.size() != 0) {
                    // Only one of these two branches runs per tap: refreshView keeps the flags
                    // exclusive, so the male branch leaves femaleSelected false.
                    if (maleSelected) {
                        for (int i = 0; i < likeItems.get(0).categories.size(); i++) {
                            if (category.key.equals(likeItems.get(0).categories.get(i).key)) {
                                // A checked cell always unchecks; an unchecked one checks only
                                // while under the cap. With maxCheckedSize 3 and two checked, a
                                // tap makes three; a fourth tap just toasts.
                                if (category.checked) {
                                    likeItems.get(0).categories.get(i).checked = !category.checked;
                                } else {
                                    if (countChecked(likeItems.get(0).categories) < maxCheckedSize) {
                                        likeItems.get(0).categories.get(i).checked = !category.checked;
                                    } else {
                                        UtilsManager.toast(appContext, "" + maxCheckedSize + "");
                                    }

                                }
                            }
                            // Clearing every female-side flag keeps checks on only the side being
                            // edited, so submitSelection never sends a mixed set.
                            clearSecondChannel();
                        }

                        // Redraws the grid so the changed flag shows; the button code after it
                        // makes confirm clickable only when the count is above zero.
                        refreshView();
                        if (countChecked(likeItems.get(0).categories) > 0) {
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_next_background));
                            confirmButton.setTextColor(getResources().getColor(R.color.white));
                            confirmButton.setClickable(true);
                        } else {
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
                            confirmButton.setTextColor(getResources().getColor(R.color.tip_text_default_color));
                            confirmButton.setClickable(false);
                        }
                    }
                    // Mirror of the male branch on likeItems entry 1, clearing the male-side
                    // checks instead.
                    if (femaleSelected) {
                        for (int i = 0; i < likeItems.get(1).categories.size(); i++) {
                            if (category.key.equals(likeItems.get(1).categories.get(i).key)) {
                                if (category.checked) {
                                    likeItems.get(1).categories.get(i).checked = !category.checked;
                                } else {
                                    if (countChecked(likeItems.get(1).categories) < maxCheckedSize
                                            && !category.checked) {
                                        likeItems.get(1).categories.get(i).checked = !category.checked;
                                    } else {
                                        UtilsManager.toast(appContext, "" + maxCheckedSize + "");
                                    }
                                }
                            }
                            clearFirstChannel();
                        }

                        refreshView();
                        if (countChecked(likeItems.get(1).categories) > 0) {
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_next_background));
                            confirmButton.setTextColor(getResources().getColor(R.color.white));
                            confirmButton.setClickable(true);
                        } else {
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
                            confirmButton.setTextColor(getResources().getColor(R.color.tip_text_default_color));
                            confirmButton.setClickable(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switching side only redraws; checks already made on the other side stay until a grid tap
        // clears them.
        if (v.getId() == R.id.femaleIcon) {
            femaleSelected = true;
            maleSelected = false;
            refreshView();
        } else if (v.getId() == R.id.maleIcon) {
            femaleSelected = false;
            maleSelected = true;
            refreshView();
        } else if (v.getId() == R.id.skipButton) {
            // Skip opens the home screen without calling submitSelection, so nothing is saved.
            startActivity(new Intent(GuideActivity.this, MainHomeActivity.class));
            finish();
            StatisticUtils.onSimpleClick("", "", "", "");
        } else if (v.getId() == R.id.confirmButton) {
            // Must run before the JSON is built, because it fills the categoryIds and channel
            // fields that the statistics event reports.
            submitSelection();
            startActivity(new Intent(GuideActivity.this, MainHomeActivity.class));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category_ids", categoryIds);
                jsonObject.put("channel", channel);
                StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The activity finishes right away, so the save callback in submitSelection can run
            // after the screen is gone; it uses only the application context and fields.
            finish();
        }
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_guide);
        getIntent().getBooleanExtra("isFromSplash", false);
        // Views come first because initData's callback writes into them.
        initView();
        initData();
        StatisticUtils.onSimpleView("", "", "", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on this screen
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so only skip or confirm can leave this screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * method desc：选择提交
     */
    private void submitSelection() {
        // With no data loaded the fields keep their initial values, and confirm still opens the
        // home screen and logs them.
        if (likeItems == null || likeItems.size() == 0) {
            return;
        }
        // These locals hide the fields of the same names; their values are copied into the fields
        // after the loops.
        List<String> categoryIds = new ArrayList<>();
        String channel = "";
        if (maleSelected) {
            channel = "";
            for (int i = 0; i < likeItems.get(0).categories.size(); i++) {
                if (likeItems.get(0).categories.get(i).checked) {
                    categoryIds.add(likeItems.get(0).categories.get(i).key);
                }
            }
        } else if (femaleSelected) {
            channel = "";
            for (int i = 0; i < likeItems.get(1).categories.size(); i++) {
                if (likeItems.get(1).categories.get(i).checked) {
                    categoryIds.add(likeItems.get(1).categories.get(i).key);
                }
            }
        }
        ReaderPreference.getInstance(appContext).setChannelType(channel.equals("") ? 1 : 0);
        // Example: checked keys ["3","7"] become one string through joinIds, which is what gets
        // sent and later saved to AccountPreference.
        this.categoryIds = joinIds(categoryIds);
        this.channel = channel;
        // The server save is asynchronous; on failure nothing is stored locally.
        new SettingModel().saveUserPreference(this.categoryIds, channel, new StateRequestListener() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object result) {
                // Reads the field, not a local, so it stores the joined IDs that were sent in this
                // call.
                AccountPreference.getInstance(appContext).saveCategoryIds(GuideActivity.this.categoryIds);
            }

            @Override
            public void onFail(Object tag) {

            }
        });
    }

    private void refreshView() {
        if (likeItems == null || likeItems.size() == 0) {
            return;
        }
        // Each branch sets both flags itself, which is what keeps them mutually exclusive after
        // every redraw.
        if (maleSelected) {
            maleIcon.setImageResource(R.drawable.new_user_man_selected);
            adapter.setNewData(likeItems.get(0).categories);
            maleSelected = true;
            femaleSelected = false;
            femaleIcon.setImageResource(R.drawable.new_user_woman_normal);
            // Confirm is enabled only if the shown side has at least one checked category; the
            // same rule is used after each grid tap.
            if (countChecked(likeItems.get(0).categories) > 0) {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_next_background));
                confirmButton.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setClickable(true);
            } else {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
                confirmButton.setTextColor(getResources().getColor(R.color.tip_text_default_color));
                confirmButton.setClickable(false);
            }

        } else if (femaleSelected) {
            femaleIcon.setImageResource(R.drawable.new_user_woman_selected);
            adapter.setNewData(likeItems.get(1).categories);
            maleSelected = false;
            femaleSelected = true;
            maleIcon.setImageResource(R.drawable.new_user_man_normal);
            if (countChecked(likeItems.get(1).categories) > 0) {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_next_background));
                confirmButton.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setClickable(true);
            } else {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
                confirmButton.setTextColor(getResources().getColor(R.color.tip_text_default_color));
                confirmButton.setClickable(false);
            }
        } else {
            // Neither side selected, such as when the server preselected nothing: the male side is
            // chosen by default and the flags are set to match.
            maleIcon.setImageResource(R.drawable.new_user_man_selected);
            adapter.setNewData(likeItems.get(0).categories);
            maleSelected = true;
            femaleSelected = false;
            femaleIcon.setImageResource(R.drawable.new_user_woman_normal);
            if (countChecked(likeItems.get(0).categories) > 0) {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_next_background));
                confirmButton.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setClickable(true);
            } else {
                confirmButton.setBackground(getResources().getDrawable(R.drawable.new_user_disable_background));
                confirmButton.setTextColor(getResources().getColor(R.color.tip_text_default_color));
                confirmButton.setClickable(false);
            }
        }

    }

    private int countChecked(List<CategoriesBean> categories) {
        // Returns 0 for any argument while no data is loaded, which keeps confirm disabled and
        // lets the cap check pass.
        if (likeItems == null || likeItems.size() == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Resets every flag on entry 1; it reaches index 1 whenever likeItems has at least one entry.
     */
    private void clearSecondChannel() {
        if (likeItems == null || likeItems.size() == 0) {
            return;
        }
        for (int i = 0; i < likeItems.get(1).categories.size(); i++) {
            likeItems.get(1).categories.get(i).checked = false;
        }
    }

    /**
     * Resets every flag on entry 0, used when the female side is edited.
     */
    private void clearFirstChannel() {
        if (likeItems == null || likeItems.size() == 0) {
            return;
        }
        for (int i = 0; i < likeItems.get(0).categories.size(); i++) {
            likeItems.get(0).categories.get(i).checked = false;
        }
    }

    /**
     * Appends each element in order, putting every element except the last through a concatenation
     * with a literal; a null or empty list gives an empty string.
     */
    public static String joinIds(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    stringBuilder.append(list.get(i) + "");
                } else {
                    stringBuilder.append(list.get(i));
                }
            }
        }
        return stringBuilder.toString();
    }
}
