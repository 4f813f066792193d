/*
 * Lets the user pick a reading channel (male or female) and up to a maximum number of categories.
 * The presenter loads data and calls back setSelectChannel, initPreferenceList and
 * setMaxCheckedCount. Item taps toggle CategoriesBean.checked and keep mCurrentSelectSize in step,
 * refusing new checks at the maximum. Confirm collects the checked keys and the channel and passes
 * them to the presenter. On success the screen posts RefreshRecommentDataBean on EventBus and
 * closes.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.component.GridSectionAverageGapItemDecoration;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.CenterRadioButton;
import cn.lannenia.wlreader.module.setting.component.adapter.PreferenceAdapter;
import cn.lannenia.wlreader.module.setting.model.bean.PreferenceMultiBean;
import cn.lannenia.wlreader.module.setting.presenter.SettingPreferencePresenter;
import cn.lannenia.wlreader.module.setting.view.ISettingPreferenceView;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshRecommentDataBean;

import com.jakewharton.rxbinding3.widget.RxRadioGroup;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户偏好设置界面
 */
public class SettingPreferenceActivity extends BaseActivity<SettingPreferencePresenter, ISettingPreferenceView> implements
        ISettingPreferenceView {
    @BindView(R.id.male_button)
    CenterRadioButton mMaleButton;
    @BindView(R.id.female_button)
    CenterRadioButton mFemaleButton;
    @BindView(R.id.main_radioGroup)
    RadioGroup mMainRadioGroup;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.select_max_count_txt)
    TextView mSelectMaxCountTxt;
    @BindView(R.id.select_count_txt)
    TextView mSelectCountTxt;
    private PreferenceAdapter mAdapter;
    /**
     * mCurrentSelectSize counts checked categories; the presenter sets both values, and item taps
     * change only the current count.
     */
    private int mCurrentSelectSize, mMaxSelectSize;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SettingPreferenceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<SettingPreferencePresenter> getPresenterClass() {
        return SettingPreferencePresenter.class;
    }

    @Override
    protected Class<ISettingPreferenceView> getViewClass() {
        return ISettingPreferenceView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleTxt.setText(getString(R.string.setting_preference));
        mAdapter = new PreferenceAdapter(R.layout.item_preference_header);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PreferenceMultiBean bean = mAdapter.getItem(position);
            // Header rows carry no category and are not selectable.
            if (bean == null || bean.isHeader) {
                return;
            }
            CategoriesBean categoryBean = (CategoriesBean) bean.t;
            // 判断是否可以继续选择
            if (!categoryBean.checked && mCurrentSelectSize >= mMaxSelectSize) {
                showToast(getString(R.string.setting_preference_select_max_limit, mMaxSelectSize));
                return;
            }
            // Updates the count before flipping checked, using the old state to choose the
            // direction.
            mCurrentSelectSize = categoryBean.checked ? --mCurrentSelectSize : ++mCurrentSelectSize;
            categoryBean.checked = !categoryBean.checked;
            // Redraws only the tapped cell.
            mAdapter.notifyItemChanged(position);
            setConfirmText();
        });
        GridSectionAverageGapItemDecoration decoration =
                new GridSectionAverageGapItemDecoration(25, 0, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        // Scrolling is left to the enclosing layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);

        // The results come back through the view callbacks below.
        mPresenter.loadPreferenceData();
        CompositeDisposable disposable = new CompositeDisposable();
        // skip(1) drops the current-selection value emitted on subscribe, so only real channel
        // changes refresh the confirm state.
        disposable.add(RxRadioGroup.checkedChanges(mMainRadioGroup)
                .skip(1)
                .subscribe(integer -> setConfirmText()));
    }

    @Override
    public void setSelectChannel(String channel) {
        // A channel matching neither key leaves both buttons unchecked.
        if (StringUtil.equals(channel, BusinessConst.Classify.FEMALE.key)) {
            mFemaleButton.setChecked(true);
        } else if (StringUtil.equals(channel, BusinessConst.Classify.MALE.key)) {
            mMaleButton.setChecked(true);
        }
        setConfirmText();
    }

    @Override
    public void initPreferenceList(List<PreferenceMultiBean> dataList) {
        // A null or empty list keeps what the adapter already shows.
        if (!CollectionsUtil.isNullOrEmpty(dataList)) {
            mAdapter.replaceData(dataList);
        }
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmBtnClicked() {
        // 读取已设置的内容
        List<String> selectArray = new ArrayList<>();
        for (PreferenceMultiBean multiBean : mAdapter.getData()) {
            if (multiBean.isHeader) {
                continue;
            }
            CategoriesBean bean = (CategoriesBean) multiBean.t;
            if (bean.checked) {
                selectArray.add(bean.key);
            }
        }
        // Keys "a" and "b" become "a,b"; with none checked the result is an empty string.
        String categoryId = TextUtils.join(",", selectArray);
        // Stays empty when no channel button is checked.
        String channel = "";
        // 读取已选择的频道
        if (mMainRadioGroup.getCheckedRadioButtonId() == R.id.female_button) {
            channel = BusinessConst.Classify.FEMALE.key;
        } else if (mMainRadioGroup.getCheckedRadioButtonId() == R.id.male_button) {
            channel = BusinessConst.Classify.MALE.key;
        }
        mPresenter.saveUserPreference(categoryId, channel);
    }

    private void setConfirmText() {
        // Enabled when at least one category or a channel is chosen; -1 means the group has no
        // checked button.
        mConfirmBtn.setEnabled(mCurrentSelectSize > 0 || mMainRadioGroup.getCheckedRadioButtonId() != -1);
        mSelectMaxCountTxt.setText(getString(R.string.setting_preference_select_max_count, mMaxSelectSize));
        mSelectCountTxt.setText(getString(R.string.setting_preference_select_count, mCurrentSelectSize, mMaxSelectSize));
    }

    @Override
    public void setMaxCheckedCount(int currentSelectSize, int maxCount) {
        mCurrentSelectSize = currentSelectSize;
        mMaxSelectSize = maxCount;
        setConfirmText();
    }

    @Override
    public void savePreferenceSuccess() {
        showToast(getString(R.string.setting_preference_success));
        // Subscribers to this event can reload recommendation data before this screen closes.
        EventBus.getDefault().post(new RefreshRecommentDataBean());
        finish();
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        finish();
    }
}
