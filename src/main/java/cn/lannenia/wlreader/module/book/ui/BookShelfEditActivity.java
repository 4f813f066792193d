/*
 * Lets the user select bookshelf entries and delete them together. The selection lives in each
 * ShelfBean's isSelect flag inside the adapter's list. After every change, getSelectCount recounts
 * the flags and setTextAndColor redraws the delete button, the counter and the select-all label
 * from that count. initBookListData loads the shelf and preselects the book whose id came in the
 * intent. Deletion goes through a confirmation dialog to the presenter, and removeBooks drops the
 * removed rows and closes the screen once the shelf is empty.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.book.component.adapter.BookShelfAdapter;
import cn.lannenia.wlreader.module.book.presenter.BookEditPresenter;
import cn.lannenia.wlreader.module.book.view.IBookEditView;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.util.ArrayList;
import java.util.List;

public class BookShelfEditActivity extends BaseActivity<BookEditPresenter, IBookEditView> implements IBookEditView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.selectAll_txt)
    TextView mSelectAllTxt;
    @BindView(R.id.delete_txt)
    CompoundTextView mDeleteTxt;
    @BindView(R.id.selected_txt)
    TextView mSelectedTxt;
    private BookShelfAdapter mShelfAdapter;
    /**
     * This is the id from the intent. Matching entries start out selected when the data loads.
     */
    private String mBookId;

    /**
     * The layout flag chooses between a single list and a three-column staggered grid.
     */
    public static void actionStart(Context context, String bookId, boolean isLinearLayout) {
        Intent intent = new Intent(context, BookShelfEditActivity.class);
        intent.putExtra("isLinearLayout", isLinearLayout);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes and nothing is built, so the adapter stays null.
        if (bundle == null) {
            finish();
            return;
        }
        mBookId = bundle.getString("bookId");
        boolean isLinearLayout = bundle.getBoolean("isLinearLayout");
        mShelfAdapter = new BookShelfAdapter(new ArrayList<>());
        // Both a checkbox change and a child click lead to a full recount, rather than adjusting
        // the count by one.
        mShelfAdapter.setOnCheckedListener((isChecked, position) -> setTextAndColor(getSelectCount()));
        mShelfAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShelfBean shelfBean = (ShelfBean) adapter.getItem(position);
            if (shelfBean == null) {
                return;
            }
            // A child click flips the flag directly and redraws only that row.
            shelfBean.isSelect = !shelfBean.isSelect;
            mShelfAdapter.notifyItemChanged(position);
            setTextAndColor(getSelectCount());
        });
        if (isLinearLayout) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(BookShelfEditActivity.this));
        } else {
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        mShelfAdapter.setCheckable(true);
        mShelfAdapter.setViewType(isLinearLayout ? BookShelfAdapter.TYPE_LIST : BookShelfAdapter.TYPE_GRID);
        mRecyclerView.setAdapter(mShelfAdapter);
        mPresenter.getBookShelfData();
        // The adapter is still empty at this point, so 0 equals the size 0. The select-all label
        // therefore shows its cancel text until the data arrives.
        setTextAndColor(0);
    }

    /**
     * For example, 2 of 5 selected gives the red icon, the delete_count text with 2 and the normal
     * select-all label. 5 of 5 switches the label to the accent color and the cancel text.
     */
    private void setTextAndColor(int selectedCount) {
        if (selectedCount == 0) {
            mDeleteTxt.drawableLeft(R.mipmap.ic_delete_gray);
            mDeleteTxt.setTextColor(getResources().getColor(R.color.colorTextSubTitle));
            mDeleteTxt.setText(getString(R.string.btn_delete));
        } else {
            mDeleteTxt.drawableLeft(R.mipmap.ic_delete_red);
            mDeleteTxt.setTextColor(getResources().getColor(R.color.colorD24040));
            mDeleteTxt.setText(getString(R.string.delete_count, selectedCount));
        }
        boolean allSelect = selectedCount == mShelfAdapter.getData().size();
        mSelectedTxt.setText(getString(R.string.selected_count, selectedCount));
        mSelectAllTxt.setTextColor(ContextCompat.getColor(this, allSelect ? R.color.colorAccent : R.color.colorTextTitle));
        mSelectAllTxt.setText(allSelect ? R.string.cancel_select_all : R.string.select_all);
    }

    private void showDeleteConfirmDialog() {
        NormalDialog deleteDialog = new NormalDialog(this);
        // The count in the message is taken when the dialog is built, not when the delete button
        // is pressed.
        deleteDialog.title("提示").content("是否删除所选的" + getSelectCount() + "本书籍？").btnText("取消", "删除").setOnBtnClickListener(() -> {
            StringBuilder bookId = new StringBuilder();
            List<ShelfBean> bookList = new ArrayList<>();
            // Selected entries are collected in adapter order, along with a comma-separated list
            // of their ids.
            for (int i = 0; i < mShelfAdapter.getData().size(); i++) {
                if (mShelfAdapter.getData().get(i).isSelect) {
                    ShelfBean shelfBean = mShelfAdapter.getData().get(i);
                    bookId.append(shelfBean.book_id).append(",");
                    bookList.add(shelfBean);
                }
            }
            // Only the presenter is called here. The rows themselves are removed later in
            // removeBooks.
            mPresenter.removeBooksFromShelf(bookList);
            // The statistic is sent only when more than one character was appended. For example,
            // ids 7 and 9 build "7,9,", and the trailing comma is removed to give "7,9".
            if (bookId.length() > 1) {
                JsonObject params = new JsonObject();
                String deleteBookId = bookId.deleteCharAt(bookId.length() - 1).toString();
                params.addProperty("delete_num", getSelectCount());
                params.addProperty("book_ids", deleteBookId);
                StatisticsAgent.click(this, -1005L, 82, "", params.toString(), "");
            }
        }).show();
    }

    @Override
    protected Class<BookEditPresenter> getPresenterClass() {
        return BookEditPresenter.class;
    }

    /**
     * This scans the whole list on every call. No running count is kept anywhere.
     */
    public int getSelectCount() {
        int count = 0;
        for (ShelfBean shelfBean : mShelfAdapter.getData()) {
            if (shelfBean.isSelect) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected Class<IBookEditView> getViewClass() {
        return IBookEditView.class;
    }

    @Override
    public void initBookListData(List<ShelfBean> dataBeans) {
        // Null data leaves the current list and the button state unchanged.
        if (dataBeans == null) {
            return;
        }
        for (ShelfBean shelfBean : dataBeans) {
            // Every entry whose id matches is selected, which includes duplicates.
            if (StringUtil.equals(shelfBean.book_id, mBookId)) {
                shelfBean.isSelect = true;
            }
        }
        mShelfAdapter.replaceData(dataBeans);
        setTextAndColor(getSelectCount());
    }

    @OnClick(R.id.cancel_txt)
    public void onCancelTxtClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_edit);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.delete_txt)
    public void onDeleteTxtClicked() {
        // No dialog is shown when nothing is selected.
        if (getSelectCount() == 0) {
            return;
        }
        showDeleteConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared before the superclass tears down the activity.
        mPresenter.clear();
        super.onDestroy();
    }

    @OnClick(R.id.selectAll_txt)
    public void onSelectAllTxtClicked() {
        List<ShelfBean> shelfBeanList = mShelfAdapter.getData();
        // If every entry is already selected, all are cleared; otherwise all are selected. For
        // example, 3 of 5 becomes 5 of 5, and 5 of 5 becomes 0. An empty list counts as all
        // selected, so nothing changes.
        boolean select = mShelfAdapter.getData().size() == getSelectCount();
        for (ShelfBean shelfBean : shelfBeanList) {
            shelfBean.isSelect = !select;
        }
        mShelfAdapter.notifyDataSetChanged();
        setTextAndColor(getSelectCount());
    }

    @Override
    public void removeBooks(List<ShelfBean> bookList) {
        // Entries are removed one at a time by object, so only entries still present in the
        // adapter are affected.
        for (ShelfBean shelfBean : bookList) {
            mShelfAdapter.remove(shelfBean);
        }
        // finish does not stop this method, so the labels below are still redrawn afterwards.
        if (mShelfAdapter.getData().size() == 0) {
            finish();
        }
        setTextAndColor(getSelectCount());
    }
}
