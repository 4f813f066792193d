/*
 * Shows a book's chapter list and opens the reader at a tapped chapter. onCreate reads the book id
 * and an optional current chapter id from the intent built by start, sets up the RecyclerView with
 * a drag slider, and then initData requests the chapter list. On success the list is scrolled to
 * the current chapter, wrapped in a DirListAdapter and shown. Only after that is the chapters-lock
 * request made, and its result marks chapters unlocked in the same list and redraws it. Both
 * network callbacks ignore cancel, start and failure.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.book.component.adapter.DirListAdapter;
import cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview.RecyclerViewBar;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ChaptersLockBean;

import java.util.List;

public class BookDirActivity extends EFragmentActivity implements View.OnClickListener {
    private String bookId;
    private RecyclerView mListView;
    /**
     * The chapter list from the server. refreshData changes its items in place, and the adapter
     * displays those same objects.
     */
    private List<ChapterListBean.ChapterBean> mList;
    private DirListAdapter adapter;
    private Activity act;
    private Context ctx;
    private RecyclerViewBar rvbSlider;
    private String chapterId;
    private TextView tv_back;
    private ImageView iv_back;


    /**
     * The extras are keyed "bookid" and "chapterId", the keys onCreate reads back. A null or empty
     * chapterId leaves the list at its top.
     */
    public static void start(Activity context, String bookid,String chapterId) {
        Intent intent = new Intent(context, BookDirActivity.class);
        intent.putExtra("bookid", bookid);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View arg0) {
        // Only the back image uses this activity as its listener, and any other id falls through
        // with no action.
        switch (arg0.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        act = this;
        // The application context serves the layout manager, the adapter and the network calls,
        // while act, the activity itself, is kept for starting the reader.
        ctx = this.getApplicationContext();
        setContentView(R.layout.activity_book_dir);
        bookId = getIntent().getStringExtra("bookid");
        chapterId = getIntent().getStringExtra("chapterId");
        mListView = (RecyclerView) findViewById(R.id.lv_dir);
        mListView.setLayoutManager(new LinearLayoutManager(ctx));
        mListView.setItemAnimator(null);
        rvbSlider = (RecyclerViewBar) findViewById(R.id.rvb_slider);
        mListView.setAdapter(adapter);
        // The slider drags through mListView, so it is linked once the list has been found.
        rvbSlider.setRecyclerView(mListView);
        rvbSlider.setSilderImage(getResources().getDrawable(R.mipmap.bt_reader_dragging_dir));
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        initData();
    }


    private void initData() {
        BookNetUnit.getChapterListV2(ctx, bookId, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onSuccess(Object data) {
                ChapterListBean result = (ChapterListBean) data;
                mList = result.data;
                if(mList != null) {
                    int currentPos = 0;
                    // Scans every chapter and keeps the last index whose mask_chapter_id equals
                    // chapterId. With no match or no chapterId, currentPos stays 0. For example,
                    // chapterId "c3" over [c1, c2, c3] gives 2.
                    for(int i = 0; i < mList.size(); i++) {
                        if((chapterId != null &&
                                !chapterId.equals("")) && mList.get(i).mask_chapter_id.equals(chapterId)) {
                            currentPos = i;
                        }
                    }
                    // applied on the list's first layout, once the adapter below is set
                    mListView.scrollToPosition(currentPos);
                }
                // A tap starts ReadActivity with the stored auth token, the book id and the
                // chapter's mask_chapter_id, using "bookDir" as the source tag.
                adapter = new DirListAdapter(ctx, mList, new OnItemClickListener() {

                    @Override
                    public void itemClick(ChapterListBean.ChapterBean bean) {
                        String token = AccountPreference.getInstance(ctx).getAuthToken();
                        ReadActivity.startActivity(token, bookId, bean.mask_chapter_id,
                                null, act, "bookDir");
                    }
                });
                mListView.setAdapter(adapter);
                // The lock request starts only after the adapter exists, because refreshData ends
                // by notifying it.
                initChaptersLock();
            }

            @Override
            public void onStart(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }
        });


    }

    private void initChaptersLock() {
        BookNetUnit.getChaptersLock(ctx, bookId, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onStart(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                ChaptersLockBean result = (ChaptersLockBean) data;
                // Any exception from refreshData is printed and otherwise swallowed, and the list
                // stays as it was last drawn.
                try {
                    refreshData(result);
                } catch(Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Unlocks chapters by setting unlock to 1 on items of mList. Nothing here sets unlock back to
     * 0.
     */
    public void refreshData(ChaptersLockBean mChaptersLockBean) {
        if(mChaptersLockBean != null && mChaptersLockBean.data != null && mList != null) {

            // In "PART" mode, a chapter is unlocked only if its mask_chapter_id appears in
            // unlock_id_list, and every id is compared against every chapter. Any other mode
            // unlocks all chapters. For example, ids [c2] over [c1, c2, c3] unlock only c2.
            if(mChaptersLockBean.data.lock_mode.equals("PART")) {
                for(int i = 0; i < mChaptersLockBean.data.unlock_id_list.size(); i++) {
                    for(int j = 0; j < mList.size(); j++) {
                        if(mChaptersLockBean.data.unlock_id_list.get(i).equals(mList.get(j).mask_chapter_id)) {
                            mList.get(j).unlock = 1;
                        }
                    }
                }
            } else {
                for(int i = 0; i < mList.size(); i++) {
                    mList.get(i).unlock = 1;
                }
            }

        }
        // Redraws the whole list, even when a null input meant nothing changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * initData passes an implementation to DirListAdapter to receive the tapped chapter.
     */
    public interface OnItemClickListener {
        void itemClick(ChapterListBean.ChapterBean bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
