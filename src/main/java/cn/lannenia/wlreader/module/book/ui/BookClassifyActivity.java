/*
 * Shows book categories in a two-column grid, with a channel list beside it that picks which
 * channel's categories appear. The starting channel key comes from the launch intent. After
 * getCategoryData, the presenter calls initChannelTabs, which selects the matching tab, logs a
 * page view and requests that channel's categories. initCategoryData then replaces the grid
 * contents. Clicking a channel updates mChannelKey and requests again; clicking a category opens
 * BookClassifyListActivity with its name and id.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.module.book.component.adapter.BookClassifyAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.OptionTagAdapter;
import cn.lannenia.wlreader.module.book.model.bean.Category;
import cn.lannenia.wlreader.module.book.presenter.BookClassifyPresenter;
import cn.lannenia.wlreader.module.book.view.IBookClassifyView;

import com.lannenia.baselib.decoration.HorizontalDividerItemDecoration;
import com.lannenia.baselib.help.DrawableHelper;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyActivity extends BaseActivity<BookClassifyPresenter, IBookClassifyView> implements IBookClassifyView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.channel_rv)
    RecyclerView mChannelRv;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    /**
     * Starts as the intent extra, or null when none is given, and is then replaced by the key of
     * whichever tab is selected.
     */
    private String mChannelKey;

    private BookClassifyAdapter mClassifyAdapter;

    public static void actionStart(Context context, String channel) {

        Intent intent = new Intent(context, BookClassifyActivity.class);
        intent.putExtra("arg_channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected Class<BookClassifyPresenter> getPresenterClass() {
        return BookClassifyPresenter.class;
    }

    @Override
    protected Class<IBookClassifyView> getViewClass() {
        return IBookClassifyView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        // Binding must happen before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mChannelKey = extras.getString("arg_channel");
        }

        mTitleTxt.setText(getString(R.string.main_classify));

        // The grid starts empty and is filled by initCategoryData.
        mClassifyAdapter = new BookClassifyAdapter(new ArrayList<>());
        mClassifyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Category category = mClassifyAdapter.getItem(position);

            StatisticsAgent.click(BookClassifyActivity.this, -2L,
                    83, "",
                    StatisticsUtils.getArgs("category", category.name), "");

            // The category id is passed as a string.
            BookClassifyListActivity.actionStart(BookClassifyActivity.this, category.name, String.valueOf(category.id));
        });

        // A 25 by 25 drawable is used as the divider between grid rows.
        Drawable decoration = new DrawableHelper()
                .size(25, 25).build();

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(decoration).build());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mClassifyAdapter);

        // Starts the chain presenter, initChannelTabs, getCategoryByChannel, initCategoryData.
        mPresenter.getCategoryData();
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    @Override
    public void initChannelTabs(List<BusinessConst.Classify> channelTabs) {
        // With a null or empty list the side list stays unset and no categories are requested.
        if (channelTabs == null || channelTabs.isEmpty()) {
            return;
        }

        List<String> sortNames = new ArrayList<>();
        // Tab 0 is used when no key matches. mChannelKey is then set to the chosen tab's key.
        int defaultIndex = 0;
        // Each match overwrites defaultIndex, so with duplicate keys the last match wins. For
        // example, keys [a, b, c] with mChannelKey b give index 1.
        for (int i = 0; i < channelTabs.size(); i++) {
            BusinessConst.Classify bean = channelTabs.get(i);
            sortNames.add(bean.name);

            if (StringUtil.equals(bean.key, mChannelKey)) {
                defaultIndex = i;
                mChannelKey = bean.key;
            }
        }
        mChannelKey = channelTabs.get(defaultIndex).key;

        StatisticsAgent.pageView(this, -1200L, 83,
                "", StatisticsUtils.getArgs("type", mChannelKey));

        // The adapter starts with defaultIndex highlighted.
        OptionTagAdapter tagAdapter = new OptionTagAdapter(sortNames, defaultIndex);
        tagAdapter.setOnItemClickListener((adapter, view, index) -> {
            // The highlight moves before the request, so it changes at once rather than when data
            // arrives.
            tagAdapter.setSelectedPosition(index);
            BusinessConst.Classify classify = channelTabs.get(index);
            mChannelKey = classify.key;
            mPresenter.getCategoryByChannel(classify.key);
        });

        mChannelRv.setLayoutManager(new LinearLayoutManager(this));
        mChannelRv.setAdapter(tagAdapter);

        // Initial load for the tab chosen above.
        mPresenter.getCategoryByChannel(mChannelKey);
    }

    @Override
    public void initCategoryData(List<Category> categories) {
        // A null list leaves the current grid unchanged.
        if (categories != null) {
            mClassifyAdapter.replaceData(categories);
        }
    }
}
