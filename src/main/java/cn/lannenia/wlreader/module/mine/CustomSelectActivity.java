/*
 * Shows a paged grid of free books fetched for a channel, lets the user pick up to maxCount of
 * them, and submits the chosen ids. onCreate binds the views, then initData requests the list. On
 * success it preselects the first three books and posts message 1001, whose handler splits the
 * books into six-book pages, shows the current page and refreshes the counter and confirm button.
 * Item taps toggle isSelect on the entries of the shown page, getSelectedIds scans those flags
 * across every page, and the next button cycles pageIndex. Confirm sends the ids through
 * submitSelection, which opens MainHomeActivity in a cleared task on success or on failure status
 * 7013.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.api.ReceiveCheckApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.bookcity.FreeBookAdapter;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.netunit.bean.FreeBooksV2Bean;
import cn.lannenia.wlreader.netunit.bean.RefreshRecommentBean;
import cn.lannenia.wlreader.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import cn.lannenia.wlreader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick handles the back, next and confirm views
 * registered in initView.
 */
public class CustomSelectActivity extends EFragmentActivity implements View.OnClickListener {
    private String channel;
    private boolean showJump;
    private TextView backView, nextButton, confirmButton, countText;
    private RecyclerView recyclerView;
    private FreeBookAdapter adapter;

    /**
     * Book list from the last successful response; the isSelect flags set in initData are what
     * countSelected counts.
     */
    private List<FreeBooksV2Bean.FreeBooksV2Beans> freeBooks;
    /**
     * freeBooks cut into chunks of six by the handler; null until the first message 1001 arrives,
     * which is why getSelectedIds and the next button check it for null.
     */
    private List<List<FreeBooksV2Bean.FreeBooksV2Beans>> pages;
    private FreeBooksV2Bean response;


    /**
     * Set to zero and recounted from freeBooks in the handler, then moved by one on each tap; a
     * tap only selects while it is below maxCount.
     */
    private int selectedCount = 0;//已选中个数
    private int maxCount = 3;//最多可选个数
    /**
     * Index into pages of the page the adapter shows; the next button wraps it back to 0 after the
     * last page.
     */
    private int pageIndex = 0;//页码
    private Activity activity;
    private Context context;

    /**
     * Built with no Looper argument, so it is tied to the thread that creates the activity, the
     * main thread; initData's success callback posts 1001 here so the view updates run on that
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:

                    // Nothing to show until a response with at least one book has been stored.
                    if (response == null) {
                        return;
                    }
                    if (freeBooks == null || freeBooks.size() <= 0) {
                        return;
                    }

                    // Reset first because countSelected adds to the current value rather than
                    // assigning it; with three preselected books the counter then reads 3/3.
                    selectedCount = 0;
                    countSelected();

                    countText.setText("您最多可选择" + maxCount + "" + selectedCount + "/" + maxCount);
                    // 每页显示 6 本
                    pages = ListUtils.split(freeBooks, 6);
                    // Keeps the current page if it still exists; for example, 14 books give pages
                    // of 6, 6 and 2, so pageIndex 0 to 2 is valid.
                    if (pages != null && pageIndex < pages.size()) {
                        adapter.setNewData(pages.get(pageIndex));
                    }

                    // Confirm is enabled only when at least one book on any page is selected, not
                    // just on the shown page.
                    if (getSelectedIds() != null && getSelectedIds().size() > 0) {
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.bg_yellow_session_oval));
                        confirmButton.setTextColor(getResources().getColor(R.color.white));
                        confirmButton.setClickable(true);
                    } else {
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.bg_priv_recommend_bt));
                        confirmButton.setTextColor(getResources().getColor(R.color.white7));
                        confirmButton.setClickable(false);
                    }

                    // The next button appears only when there is a second page; 7 books give pages
                    // of 6 and 1 and show it, 6 books give one page and hide it.
                    if (freeBooks.size() > 6) {
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.GONE);
                    }

                    break;

            }
        }

    };


    private void initData() {

        // Without a channel extra no request is made and the grid stays empty.
        if (channel == null) {
            return;
        }
        ReceiveCheckApi.getFreeBooks(context, channel, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                response = (FreeBooksV2Bean) object;
                if (response != null && response.data != null) {
                    freeBooks = response.data;
                    // 默认选中前 3 本
                    for (int i = 0; i < freeBooks.size(); i++) {
                        // The first three are selected whatever maxCount is; a list shorter than
                        // three ends up fully selected.
                        if (i < 3) {
                            freeBooks.get(i).isSelect = true;
                        }
                    }
                    // The received flag is stored as soon as the list arrives, before any book is
                    // claimed.
                    AccountPreference.getInstance(context).setHasReceiveFreeBooks(true);
                    handler.sendEmptyMessage(1001);
                }

            }

            @Override
            public void onFail(Object object) {
                BaseData error = (BaseData) object;
                if (error != null) {
                    // Status 7013 also stores the flag; every failure then shows desc, or an empty
                    // toast when desc is missing.
                    if (error.status == 7013) {
                        AccountPreference.getInstance(context).setHasReceiveFreeBooks(true);
                    }
                }
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }
        });
    }


    private void initView() {
        backView = (TextView) findViewById(R.id.tv_subject_back);
        backView.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.tv_next_book);
        nextButton.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        countText = (TextView) findViewById(R.id.tv_book_count);

        // Starts with no data; the handler fills it with the current page.
        adapter = new FreeBookAdapter(context, null);
        // Three columns, so a full six-book page fills two rows.
        MyGridLayoutManager manager = new MyGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The adapter holds the current page, so the tapped position maps to an entry of
                // pages.get(pageIndex).
                FreeBooksV2Bean.FreeBooksV2Beans freeBook = (FreeBooksV2Bean.FreeBooksV2Beans) baseQuickAdapter.getItem(i);
                if (pages.get(pageIndex) != null && pages.get(pageIndex).size() > 0) {
                    for (int j = 0; j < pages.get(pageIndex).size(); ++j) {
                        // Every entry on the page with the same item_id as the tapped book is
                        // toggled.
                        if (freeBook.item_id == pages.get(pageIndex).get(j).item_id) {//通过唯一标示判断
                            if (pages.get(pageIndex).get(j).isSelect) {//如果已选中
                                pages.get(pageIndex).get(j).isSelect = false;
                                selectedCount--;
                            } else {
                                // Selection is capped; with 3 already chosen and maxCount 3, a
                                // fourth tap leaves the book unselected and shows the limit toast.
                                if (selectedCount < maxCount) {
                                    pages.get(pageIndex).get(j).isSelect = true;
                                    selectedCount++;
                                } else {
                                    pages.get(pageIndex).get(j).isSelect = false;

                                    UtilsManager.toast(context, "最多可以领取" + maxCount + "本书哦～");
                                }
                            }
                        }
                    }
                }

                // The whole adapter is redrawn so the changed isSelect flags show.
                baseQuickAdapter.notifyDataSetChanged();
                countText.setText("您最多可选择" + maxCount + "" + selectedCount + "/" + maxCount);
                // Repeats the handler's rule: confirm is clickable only while getSelectedIds is
                // non-empty.
                if (getSelectedIds() != null && getSelectedIds().size() > 0) {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.bg_yellow_session_oval));
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.bg_priv_recommend_bt));
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setClickable(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subject_back:
                onBackPressed();
                break;

            case R.id.tv_next_book:
                // Before the list loads pages is null, so a tap only records the statistic.
                if (adapter != null && pages != null && pages.size() > 0) {
                    // Advances or wraps; with three pages the index goes 0, 1, 2, 0.
                    if (pages.size() > pageIndex + 1) {
                        adapter.setNewData(pages.get(pageIndex + 1));
                        pageIndex++;
                    } else {
                        pageIndex = 0;
                        adapter.setNewData(pages.get(pageIndex));
                    }
                }
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.tv_confirm:

                // The claim request runs first; the statistic below is built afterwards and any
                // exception from it is caught and dropped.
                submitSelection();

                try {
                    // Ids are joined without a trailing comma, for example "12,7".
                    String freeBookIds = join(getSelectedIds());
                    JSONObject object = new JSONObject();
                    object.put("", freeBookIds);
                    StatisticUtils.onSimpleClick("", "", "", object.toString());
                } catch (Exception e) {
                }

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_select_book);
        activity = this;
        // The application context is used for requests, toasts and preferences; activity is kept
        // for building intents inside the callbacks.
        context = getApplicationContext();

        // Read with the same keys that start() writes.
        channel = getIntent().getStringExtra("channel");
        showJump = getIntent().getBooleanExtra("isShowJump", false);
        // initView runs before initData so the adapter and text views exist by the time message
        // 1001 is handled.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticUtils.onSimplePageView("70009", "-5", "", "");
        StatisticUtils.onSimplePageView("70009", "-1006", "", "");
    }

    private void submitSelection() {

        // Ids come from every page, not only the one on screen.
        BookApi.receiveFreeBooks(context, getSelectedIds(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                AccountPreference.getInstance(context).setHasReceiveFreeBooks(true);
                UtilsManager.toast(context, "领取成功,稍后为您自动加入书架");


                // Both branches open MainHomeActivity with NEW_TASK and CLEAR_TASK, which removes
                // the current task's activities, this screen included, from the back stack.
                if (showJump) {
                    Intent intent = new Intent(activity, MainHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }


            }

            @Override
            public void onFail(Object object) {
                BaseData error = (BaseData) object;
                // The status is checked only when desc is present; on 7013 the flag is stored, a
                // RefreshRecommentBean is posted on the default EventBus and the home screen
                // opens, then desc is shown.
                if (error != null && error.desc != null) {
                    if (error.status == 7013) {
                        AccountPreference.getInstance(context).setHasReceiveFreeBooks(true);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshRecommentBean());
                        if (showJump) {
                            Intent intent = new Intent(activity, MainHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, MainHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }

            }
        });
    }

    /**
     * Adds to selectedCount for each selected book in freeBooks instead of assigning, so callers
     * reset the field first.
     */
    private void countSelected() {
        if (freeBooks == null || freeBooks.size() <= 0) {
            return;
        }

        for (int i = 0; i < freeBooks.size(); i++) {
            if (freeBooks.get(i).isSelect) {
                selectedCount++;
            }
        }
    }


    /**
     * @param curActivity 当前activity
     * @param channel     渠道号
     * @param isShowJump  是否显示跳转
     */
    public static void start(Activity curActivity, String channel, Boolean isShowJump) {
        // Puts the channel and isShowJump extras that onCreate reads back, then starts the screen
        // from the given activity.
        Intent intent = new Intent(curActivity, CustomSelectActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("isShowJump", isShowJump);

        curActivity.startActivity(intent);
    }


    /**
     * Returns the items separated by commas; a null or empty list gives an empty string, and
     * ["12", "7"] gives "12,7".
     */
    public static String join(List<String> stringList) {
        StringBuilder sb = new StringBuilder();

        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                if (i < stringList.size() - 1) {
                    sb.append(stringList.get(i) + ",");
                } else {
                    sb.append(stringList.get(i));
                }
            }
        }
        return sb.toString();
    }


    /**
     * Builds a new list on each call, ordered page by page, with each item_id turned into a string
     * by concatenation; it is empty while pages is null.
     */
    private List<String> getSelectedIds() {

        List<String> stringList = new ArrayList<>();
        if (pages == null) {
            return stringList;
        }

        for (int i = 0; i < pages.size(); i++) {
            for (int j = 0; j < pages.get(i).size(); j++) {
                if (pages.get(i).get(j).isSelect) {
                    stringList.add(pages.get(i).get(j).item_id + "");
                }
            }
        }

        return stringList;
    }
}
