/*
 * Binds a SettingPreferenceActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that forward to the
 * activity's confirm and back handlers. The binding keeps the target and the two clickable views
 * so that unbind can later clear the activity's view fields and detach both listeners. unbind
 * works only once for each binding.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.CenterRadioButton;

public class SettingPreferenceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already released.
     */
    private SettingPreferenceActivity target;

    /**
     * Kept only so unbind can remove the confirm button's click listener.
     */
    private View view7f0900cb;
    /**
     * Kept only so unbind can remove the back image's click listener.
     */
    private View view7f090078;

    @UiThread
    public SettingPreferenceActivity_ViewBinding(SettingPreferenceActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPreferenceActivity_ViewBinding(final SettingPreferenceActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Looked up once as a plain View because it serves as both a field and a click target. The
        // description names both in the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmBtnClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
        view7f0900cb = view;
        // Debouncing ignores further clicks until the current one has been handled, so rapid taps
        // call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirmBtnClicked();
            }
        });
        target.mMainRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_radioGroup, "field 'mMainRadioGroup'", RadioGroup.class);
        target.mFemaleButton = Utils.findRequiredViewAsType(source, R.id.female_button, "field 'mFemaleButton'", CenterRadioButton.class);
        target.mMaleButton = Utils.findRequiredViewAsType(source, R.id.male_button, "field 'mMaleButton'", CenterRadioButton.class);
        target.mSelectMaxCountTxt = Utils.findRequiredViewAsType(source, R.id.select_max_count_txt, "field 'mSelectMaxCountTxt'", TextView.class);
        target.mSelectCountTxt = Utils.findRequiredViewAsType(source, R.id.select_count_txt, "field 'mSelectCountTxt'", TextView.class);
        // The back image has no field on the activity, so this reference exists only for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        view7f090078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPreferenceActivity target = this.target;
        // A second unbind call fails here rather than succeeding silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTxt = null;
        target.mRecyclerView = null;
        target.mConfirmBtn = null;
        target.mMainRadioGroup = null;
        target.mFemaleButton = null;
        target.mMaleButton = null;
        target.mSelectMaxCountTxt = null;
        target.mSelectCountTxt = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity.
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
        view7f090078.setOnClickListener(null);
        view7f090078 = null;
    }
}
