/*
 * Shows the user's purchase records as two BookRecordFragment pages under a TabPageIndicator.
 * initView creates the pager adapter over the same fragments list the activity holds. It then adds
 * the two fragments made by RecordFragmentFactory for indices 0 and 1 before calling setAdapter,
 * so the adapter sees both. Switching tabs logs a view statistic for that tab and calls onSelected
 * on the fragment now shown.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.ui.viewpagerindicator.TabPageIndicator;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.bookcity.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 购书记录界面
 */
public class BuyBookRecordActivity extends EFragmentActivity implements View.OnClickListener {

    private RecordPagerAdapter pagerAdapter;
    private ImageView backButton;
    private NoScrollViewPager viewPager;
    private TabPageIndicator indicator;

    // Tab标题
    private List<String> titles = Arrays.asList("", "");
    /**
     * Shared by reference with RecordPagerAdapter, so fragments added here after building the
     * adapter are the ones it serves.
     */
    private List<BookRecordFragment> fragments = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BuyBookRecordActivity.class);
        activity.startActivity(intent);
    }

    private void initView() {
        indicator = findViewById(R.id.tpGb);
        backButton = findViewById(R.id.img_back);
        TextView editButton = findViewById(R.id.tv_edit);
        backButton.setOnClickListener(this);

        viewPager = findViewById(R.id.vp_container);
        viewPager.setScrollLocked(true);
        indicator = findViewById(R.id.tpGb);

        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Added before setAdapter, so getCount already returns 2 when the pager first asks.
        fragments.add(RecordFragmentFactory.create(0));
        fragments.add(RecordFragmentFactory.create(1));
        viewPager.setAdapter(pagerAdapter);

        indicator.setDividerEnabled(false);
        indicator.setIndicatorEnabled(true);
        indicator.setTextColors(getResources().getColor(R.color.colorTextBlack), getResources().getColor(R.color.colorTextPrimary30));
        indicator.setIndicatorColors(getResources().getColor(R.color.colorDivide2), getResources().getColor(R.color.colorLine));
        indicator.setSelectedTextSize(15);
        indicator.setTextSize(15);
        indicator.setTabPadding(0);
        // Indicator size converted from dp to pixels: 2dp high, 10dp wide.
        indicator.setIndicatorHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(2.0F));
        indicator.setIndicatorWidth(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F));

        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);

        // Logged once here for the first tab, with the same id that onTabSelected logs for
        // position 0.
        StatisticUtils.onSimpleView("70005", "-1039", "", "");

        indicator.setOnPageChangeListener(new TabPageIndicator.OnPageChangeListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    StatisticUtils.onSimpleView("70005", "-1039", "", "");
                } else {
                    StatisticUtils.onSimpleView("70005", "-1038", "", "");
                }
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the shared list directly; it stays in range because the
                // adapter's count is that list's size.
                fragments.get(position).onSelected();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();

        setContentView(R.layout.activity_record);

        initView();
        StatisticUtils.onSimplePageView("70005", "-13", "", "");
    }

    /**
     * Serves the shared fragments and titles. The field initializers run before the constructor
     * body, so the empty ArrayLists are replaced at once by the lists passed in.
     */
    class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm, List<BookRecordFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        List<BookRecordFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when there are no fragments instead of indexing an empty list.
            if (fragments != null && fragments.size() != 0) {
                return (Fragment) fragments.get(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.size() > position ? titles.get(position) : "";
        }
    }
}
