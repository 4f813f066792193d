/*
 * Shows a book's chapter list and opens the reader at the tapped chapter. onCreate reads the book
 * and chapter ids from the launching intent and sets up the list and its scroll bar, then initData
 * requests the chapters. Only when they arrive is the adapter built and loadChaptersLock
 * requested. Its reply marks chapters as unlocked in the shared chapters list and then refreshes
 * the adapter. The chapters field and chapterAdapter are filled by the first request and read by
 * the second, so the two requests must run in that order.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.BookRequest;
import cn.lannenia.wlreader.basecomponent.account.AccountManager;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.reader.ReadActivity;
import cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview.RecyclerViewBar;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;
import cn.lannenia.wlreader.netunit.bean.ChaptersLockBean;

import java.util.List;

/**
 * 描述：目录页面
 */
public class BookDirActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Application context, used for the requests and the layout manager; the activity field below
     * is what launches the reader.
     */
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private RecyclerViewBar contentBar;
    private ChapterListAdapter chapterAdapter;
    private String bookId;
    private String chapterId;
    private ImageView backButton;
    /**
     * The same list object the adapter shows, so setting unlock on its items and notifying the
     * adapter is enough to update the rows.
     */
    private List<ChapterListBean.ChapterBean> chapters;
    private ChapterSelectListener chapterSelectListener;
    private void initData() {
        // The start and failure callbacks are empty, so a failed request leaves the list without
        // an adapter and shows nothing.
        BookRequest.requestChapterList(context, bookId, new RequestCallback2() {
            @Override
            public void onStart(Object requestTag) {
            }

            @Override
            public void onSuccess(Object response) {
                ChapterListBean bean = (ChapterListBean) response;
                chapters = bean.data;
                if (chapters != null) {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapterId == null || chapterId.equals("")) {
                            break;
                        }
                        if (chapters.get(i).mask_chapter_id.equals(chapterId)) {
                        }
                    }
                }
                // The listener is stored in chapterSelectListener as it is passed in, so by the
                // time a row is tapped the null check inside it passes.
                chapterAdapter = new ChapterListAdapter(context, chapters, chapterSelectListener = new ChapterSelectListener() {
                    @Override
                    public void onChapterSelected(ChapterListBean.ChapterBean chapterBean) {
                        if (chapterSelectListener != null) {
                            // Opens the reader at the tapped chapter's mask_chapter_id, with the
                            // current user id, this book's id and "bookDir" as the last argument.
                            ReadActivity.start(AccountManager.getInstance(context).getUserId(), bookId, chapterBean.mask_chapter_id, null, activity,"bookDir");
                        }
                    }
                });
                recyclerView.setAdapter(chapterAdapter);
                // Lock state is asked for only now, because applyChaptersLock writes into chapters
                // and refreshes chapterAdapter, and both are null before this point.
                loadChaptersLock();
            }

            @Override
            public void onFail(Object requestTag) {
            }
        });
    }


    public interface ChapterSelectListener {
        void onChapterSelected(ChapterListBean.ChapterBean chapter);
    }

    /**
     * Puts the ids under "bookid" and "chapterId", the keys onCreate reads back; chapterId may be
     * null or empty.
     */
    public static void start(Activity activity, String bookId, String chapterId) {
        Intent intent = new Intent(activity, BookDirActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterId",chapterId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        setContentView(R.layout.a_rc_bookdir);
        bookId = getIntent().getStringExtra("bookid");
        chapterId = getIntent().getStringExtra("chapterId");
        recyclerView = (RecyclerView) findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        contentBar = (RecyclerViewBar) findViewById(R.id.content_bar);
        // chapterAdapter is still null here; the real adapter is set once the chapter list arrives
        // in initData.
        recyclerView.setAdapter(chapterAdapter);
        // Ties the bar to the list so it can follow and drive the list's scroll position.
        contentBar.setRecyclerView(recyclerView);
        contentBar.setBarDrawable(this.getResources().getDrawable(R.drawable.ic_bar));
        TextView txt_bookdir = (TextView) findViewById(R.id.txt_title);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求章节解锁状态
     */
    private void loadChaptersLock() {
        BookRequest.requestChaptersLock(context,bookId,new RequestCallback2() {
            @Override
            public void onStart(Object requestTag) {

            }

            @Override
            public void onSuccess(Object response) {
                final ChaptersLockBean bean = (ChaptersLockBean) response;
                // Any exception while applying the lock state is printed and dropped, so the rows
                // keep their previous marks.
                try {
                    applyChaptersLock(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object requestTag) {

            }
        });
    }

    /**
     * 根据解锁信息更新章节
     */
    public void applyChaptersLock(ChaptersLockBean lockBean) {
        // Expects chapters and chapterAdapter to be set, as they are when called from
        // loadChaptersLock. With no lock data nothing is marked, but the list is still refreshed.
        if(lockBean == null || lockBean.data == null)  {
            chapterAdapter.notifyDataSetChanged();
            return;
        }
        // In "PART" mode only chapters whose mask_chapter_id is in unlock_id_list get unlock = 1.
        // For example, unlock_id_list [a, c] over chapters a, b, c marks a and c and leaves b as
        // it was. Any other mode marks every chapter. Marks are only ever set here, never cleared.
        if (lockBean.data.lock_mode.equals("PART")) {
            for (int i = 0; i < lockBean.data.unlock_id_list.size(); i++) {
                for (int j = 0; j < chapters.size(); j++) {
                    if (lockBean.data.unlock_id_list.get(i).equals(chapters.get(j).mask_chapter_id)) {
                        chapters.get(j).unlock = 1;
                    }
                }
            }
        } else {
            for (int j = 0; j < chapters.size(); j++) {
                chapters.get(j).unlock = 1;
            }
        }
        chapterAdapter.notifyDataSetChanged();
    }

}
