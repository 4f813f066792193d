/*
 * Lets a new user pick a reading gender, or skip, before reaching the main screens. A tap on the
 * male or female card logs a click event with a small JSON type tag, stores the gender code in
 * shared preferences and asks the presenter to receive free books for that code. Skip sends an
 * empty code and stores nothing. The presenter then calls back jumpBookShelfActivity, which opens
 * the child-mode home or the normal home depending on the stored account flag, and closes this
 * screen.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.presenter.SelectGenderPresenter;
import cn.lannenia.wlreader.module.mine.view.ISelectGenderView;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.SharePrefUtil;

/**
 * 选择性别
 */

public class SelectGenderActivity extends BaseActivity<SelectGenderPresenter, ISelectGenderView> implements ISelectGenderView {

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectGenderActivity.class));
    }

    @Override
    protected Class<SelectGenderPresenter> getPresenterClass() {
        return SelectGenderPresenter.class;
    }

    @Override
    protected Class<ISelectGenderView> getViewClass() {
        return ISelectGenderView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        // Binding has to follow setContentView, because the click handlers are attached to views
        // found in the inflated layout.
        ButterKnife.bind(this);
        StatisticsAgent.pageView(this, -1, 81);
    }

    @OnClick(R.id.skip_txt)
    public void onSkipClicked() {
        // An empty code is sent on skip, and unlike the two gender handlers nothing is written to
        // the user_gender preference here.
        mPresenter.receiveFreeBooks("");
    }

    @OnClick(R.id.male_cl_layout)
    public void onMaleImgClicked() {
        StatisticsAgent.click(this, -1001, 81, "", getStatisticJson("male"), "");
        SharePrefUtil.put("user_gender", "M");
        mPresenter.receiveFreeBooks("M");
    }

    @OnClick(R.id.female_cl_layout)
    public void onFemaleImgClicked() {
        StatisticsAgent.click(this, -1001, 81, "", getStatisticJson("female"), "");
        SharePrefUtil.put("user_gender", "W");
        mPresenter.receiveFreeBooks("W");
    }

    @Override
    public void jumpBookShelfActivity() {
        // Child mode opens ChildMainActivity with the scheme extra set to shelf; otherwise the
        // main home opens with the bookcity argument. Both paths use the same slide animation and
        // finish, so Back does not return to this screen.
        boolean mChildModel = AccountPreference.getInstance(SelectGenderActivity.this).getChildModel();
        if (mChildModel) {
            Intent intent = new Intent(SelectGenderActivity.this, ChildMainActivity.class);
            intent.putExtra("scheme", "shelf");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            this.finish();
        } else {
            MainHomeActivity.actionStart(SelectGenderActivity.this, "bookcity");
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            this.finish();
        }
    }

    /**
     * For example, getStatisticJson("male") returns {"type":"male"}.
     */
    private String getStatisticJson(String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        return jsonObject.toString();
    }


}
