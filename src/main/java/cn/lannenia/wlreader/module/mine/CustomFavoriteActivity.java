/*
 * Lets the user pick one of two favorite options. A tap marks the chosen image as checked and the
 * other as normal, then opens CustomSelectActivity with the current edit flag. The flag arrives as
 * an Intent extra written by start and read in onCreate under the same key. In edit mode an extra
 * menu entry is shown that restarts MainHomeActivity in a cleared task, and the gesture view is
 * turned off.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;

/**
 * 喜好选择界面
 */
public class CustomFavoriteActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    /**
     * Read from the Intent in onCreate before initView, which uses it to decide whether the menu
     * entry is shown.
     */
    private boolean editMode;
    private ImageView optionTwo;
    private ImageView optionOne;
    private TextView menuButton;

    public static void start(Activity activity, boolean edit) {
        Intent intent = new Intent(activity, CustomFavoriteActivity.class);
        // The key written here must match the one getBooleanExtra reads in onCreate, or the flag
        // falls back to false.
        intent.putExtra("", edit);
        activity.startActivity(intent);
    }

    private void initView() {
        optionOne = findViewById(R.id.img_favorite_one);
        optionTwo = findViewById(R.id.img_favorite_two);

        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);

        menuButton = findViewById(R.id.tv_exchange_record);
        menuButton.setOnClickListener(this);

        if (editMode) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isUseGestureView() {
        // The gesture view is used only outside edit mode.
        return !editMode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_favorite_one:
                optionTwo.setImageResource(R.mipmap.favorite_two_normal);
                optionOne.setImageResource(R.mipmap.favorite_one_checked);
                // Both options pass the same arguments to CustomSelectActivity; only the checked
                // images differ between the two branches.
                CustomSelectActivity.start(activity, "", editMode);
                StatisticUtils.onSimpleClick("", "", "", String.format("", ""));
                break;
            case R.id.img_favorite_two:
                optionTwo.setImageResource(R.mipmap.favorite_two_checked);
                optionOne.setImageResource(R.mipmap.favorite_one_normal);
                CustomSelectActivity.start(activity, "", editMode);
                StatisticUtils.onSimpleClick("", "", "", String.format("", ""));
                break;

            case R.id.tv_exchange_record: {
                Intent intent = new Intent(activity, MainHomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes the current task's activities, so
                // MainHomeActivity becomes the root and Back cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_favorite);
        activity = this;
        editMode = getIntent().getBooleanExtra("", false);
        initView();
    }

    @Override
    protected void onResume() {
        // The statistics are logged on every resume, so returning from CustomSelectActivity counts
        // as another view.
        super.onResume();
        StatisticUtils.onSimplePageView("", "", "", "");
        StatisticUtils.onSimpleView("", "", "", "");
    }
}
