/*
 * Downloads every chapter of one book for offline reading, driven by EventBus events: a sticky
 * StartDownloadBean supplies the chapter list, which is split into batches requested one batch at
 * a time. Each response, or an empty-content placeholder when data is missing or a request fails
 * with a non-null reason, goes to the handler, which stores the chapter, counts it and posts a
 * RefreshDownloadProgressBean. When the batch count reaches its size the next batch is requested,
 * and when the overall count reaches the chapter list size all state is reset. A null failure
 * aborts the task and deletes this book's stored chapters for the current user. The counters and
 * lists are shared by these paths and are also reset by an AddDownloadTaskBean event.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.DBHelp;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBean;
import cn.lannenia.wlreader.module.reader.model.bean.BookChapterDBBeanDao;
import cn.lannenia.wlreader.netunit.DownloadBookNetUnit;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean.ChapterBean;
import cn.lannenia.wlreader.netunit.bean.DownloadBookChapterBean;
import cn.lannenia.wlreader.netunit.bean.DownloadBookChapterBean.DownloadBookChapterBeans;
import cn.lannenia.wlreader.netunit.eventbean.AddDownloadTaskBean;
import cn.lannenia.wlreader.netunit.eventbean.CloseDownloadBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshDownloadProgressBean;
import cn.lannenia.wlreader.netunit.eventbean.StartDownloadBean;
import cn.lannenia.wlreader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书籍缓存
 */
public class DownloadChapterService extends BaseService {

    /**
     * Message code for a finished chapter; it is the only code the handler acts on.
     */
    private static final int DOWNLOAD_SUCCESS = 10000;
    private Context context;
    private String bookId;
    /**
     * Chapters finished in the current batch; compared with size to decide when to request the
     * next batch.
     */
    private Vector<BookChapterDBBean> vector = new Vector<>();
    /**
     * Chapters finished in the whole task; its size is the reported progress and, once it equals
     * chapters.size(), ends the download.
     */
    private Vector<BookChapterDBBean> allVector = new Vector<>();
    private List<List<ChapterBean>> mChapterList = new ArrayList<>();
    /**
     * Chapter list of the current task; a non-empty list makes a start request take the
     * running-task checks.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    private int size = 0;
    /**
     * Index into mChapterList of the batch being downloaded.
     */
    private int page = 0;
    private int total = 0;
    /**
     * True from the start of a task until it completes, fails or is reset; while true, a new start
     * request is refused or turned into a close event.
     */
    private boolean isTaskFinish = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            ApiManager.cancelRequest("DownloadChapter", context);
        }
        isTaskFinish = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(AddDownloadTaskBean addDownloadTaskBean) {
        if (addDownloadTaskBean != null) {

            chapters.clear();
            page = 0;
            size = 0;
            total = 0;
            isTaskFinish = false;
            vector.clear();
            allVector.clear();
            mChapterList.clear();
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread constructing
     * the service; all bookkeeping runs there one message at a time.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    Bundle data = msg.getData();
                    DownloadBookChapterBeans downloadBookChapterBeans = data.getParcelable("downloadBookChapterBeans");
                    if (downloadBookChapterBeans != null) {
                        BookChapterDBBean book = new BookChapterDBBean();
                        book.setBook_id(downloadBookChapterBeans.book_id);
                        book.setChapter_id(downloadBookChapterBeans.chapter_id);
                        book.setChapter_title(downloadBookChapterBeans.chapter_title);
                        book.setChapter_order(downloadBookChapterBeans.chapter_order);
                        book.setContent(downloadBookChapterBeans.chapter_content);
                        book.setNext_chapter_id(downloadBookChapterBeans.next_chapter_id);
                        book.setPrev_chapter_id(downloadBookChapterBeans.prev_chapter_id);
                        book.setUser_id(AccountPreference.getInstance(getApplicationContext()).getUid());
                        try {
                            // Insert errors are swallowed, but the chapter is still counted below
                            // so its batch and the task can finish.
                            long insert = DBHelp.getInstance().getSession().getBookChapterDBBeanDao().insert(book);
                            Log.e("status",insert+"");
                        } catch (Exception e) {

                        }
                        vector.add(book);
                        allVector.add(book);
                        RefreshDownloadProgressBean refreshDownloadProgressBean = new RefreshDownloadProgressBean();
                        // Progress is the count finished so far, e.g. 21 with total 45; status is
                        // 0 here and 1 on failure or cancel.
                        refreshDownloadProgressBean.progress = allVector.size();
                        refreshDownloadProgressBean.status = 0;
                        refreshDownloadProgressBean.total = total;
                        refreshDownloadProgressBean.bookId = downloadBookChapterBeans.book_id;
                        EventBus.getDefault().post(refreshDownloadProgressBean);

                    }
                    // Batch done: advance to the next one. After the last batch page equals
                    // mChapterList.size(), so loadNextData does nothing.
                    if (vector.size() == size) {
                        page++;
                        loadNextData();
                    }
                    // Checked after the batch test, so with 45 chapters the 45th message first
                    // runs the harmless final page++ and then clears all task state.
                    if (allVector.size() == chapters.size()) {
                        chapters.clear();
                        page = 0;
                        size = 0;
                        total = 0;
                        isTaskFinish = false;
                        vector.clear();
                        allVector.clear();
                        mChapterList.clear();
                        UtilsManager.toast(context, "下载已完成");
                        Log.e("DownloadChapterService", "下载结束");

                    }

                    break;
            }
        }
    };


    public void loadData(ChapterBean chapterBean) {
        DownloadBookNetUnit.DownloadChapter(context, chapterBean.book_id, chapterBean.mask_chapter_id, chapterBean.chapter_order, chapterBean.chapter_name,
                chapterBean.chapter_order, chapterBean.prev_chapter_id,
                chapterBean.next_chapter_id, new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onStart(Object start) {

                    }

                    @Override
                    public void onSuccess(Object success) {
                        DownloadBookChapterBean bean = (DownloadBookChapterBean) success;
                        if (bean != null && bean.data != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("downloadBookChapterBeans", bean.data);
                            Message message = new Message();
                            message.what = DOWNLOAD_SUCCESS;
                            message.setData(bundle);
                            // Hands the result to the handler rather than touching the counters
                            // inside the network callback.
                            handler.sendMessage(message);
                        } else {
                            // An empty response stores the chapter with empty content, so the
                            // batch and total counts still complete.
                            DownloadBookChapterBeans beans = new DownloadBookChapterBeans();
                            beans.chapter_content = "";
                            beans.next_chapter_id = chapterBean.next_chapter_id;
                            beans.prev_chapter_id = chapterBean.prev_chapter_id;
                            beans.chapter_id = chapterBean.mask_chapter_id;
                            beans.book_id = chapterBean.book_id;
                            beans.chapter_title = chapterBean.chapter_name;
                            beans.chapter_order = chapterBean.chapter_order;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("downloadBookChapterBeans", beans);
                            Message message = new Message();
                            message.what = DOWNLOAD_SUCCESS;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFail(Object fail) {
                        // A null failure aborts the download: it reports status 1 with zero
                        // progress, clears all task state, cancels pending requests and deletes
                        // the stored chapters.
                        if (fail == null) {
                            RefreshDownloadProgressBean refreshDownloadProgressBean = new RefreshDownloadProgressBean();
                            refreshDownloadProgressBean.progress = 0;
                            refreshDownloadProgressBean.status = 1;
                            refreshDownloadProgressBean.total = 0;
                            refreshDownloadProgressBean.bookId = chapterBean.book_id;
                            EventBus.getDefault().post(refreshDownloadProgressBean);
                            chapters.clear();
                            page = 0;
                            size = 0;
                            total = 0;
                            isTaskFinish = false;
                            vector.clear();
                            allVector.clear();
                            mChapterList.clear();
                            ApiManager.cancelRequest("DownloadChapter", context);
                            try {
                                // Deletes by the bookId field and the current user's uid; errors
                                // are ignored.
                                DBHelp.getInstance().getSession().getBookChapterDBBeanDao().queryBuilder()
                                        .where(BookChapterDBBeanDao.Properties.Book_id.eq(bookId), BookChapterDBBeanDao.Properties.User_id.eq(AccountPreference.getInstance(context).getUid()))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                            } catch (Exception e) {
                            }


                        } else {
                            // Any non-null failure is stored as an empty-content chapter, so the
                            // batch still completes and the download goes on.
                            DownloadBookChapterBeans beans = new DownloadBookChapterBeans();
                            beans.chapter_content = "";
                            beans.next_chapter_id = chapterBean.next_chapter_id;
                            beans.prev_chapter_id = chapterBean.prev_chapter_id;
                            beans.chapter_id = chapterBean.mask_chapter_id;
                            beans.book_id = chapterBean.book_id;
                            beans.chapter_title = chapterBean.chapter_name;
                            beans.chapter_order = chapterBean.chapter_order;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("downloadBookChapterBeans", beans);
                            Message message = new Message();
                            message.what = DOWNLOAD_SUCCESS;
                            message.setData(bundle);
                            handler.sendMessage(message);

                        }

                    }

                    @Override
                    public void onTaskCancel() {
                        // A cancel reports status 1 with progress and total both 1 and clears the
                        // running flag without resetting the lists or counters.
                        RefreshDownloadProgressBean refreshDownloadProgressBean = new RefreshDownloadProgressBean();
                        refreshDownloadProgressBean.progress = 1;
                        refreshDownloadProgressBean.status = 1;
                        refreshDownloadProgressBean.total = 1;
                        refreshDownloadProgressBean.bookId = chapterBean.book_id;
                        EventBus.getDefault().post(refreshDownloadProgressBean);
                        isTaskFinish = false;
                    }
                });
    }

    public void loadNextData() {
        // Requests every chapter of batch page after clearing the batch tally; an out-of-range
        // page does nothing.
        if (mChapterList.size() > 0 && page < mChapterList.size()) {
            vector.clear();
            for (int i = 0; i < mChapterList.get(page).size(); i++) {
                // size is set before the request goes out, so the handler can detect when the
                // batch completes.
                size = mChapterList.get(page).size();
                loadData(mChapterList.get(page).get(i));
            }
        }
    }

    public void startloadData(List<ChapterBean> chapters) {
        if (chapters != null) {
            total = chapters.size();
            // The result is used as a list of batches: only batch 0 is requested here, the rest by
            // loadNextData as each batch completes.
            List<List<ChapterBean>> mChapterLists = CommonUtils.averageAssignCount(chapters, 20);
            mChapterList = mChapterLists;
            if (mChapterList != null && mChapterList.size() > 0) {
                for (int i = 0; i < mChapterList.get(0).size(); i++) {
                    size = mChapterList.get(0).size();
                    loadData(mChapterList.get(0).get(i));
                }
            }

        }

    }

    @Subscribe(sticky = true)
    public void onEvent(StartDownloadBean startDownloadBean) {
        // Removing the sticky event keeps it from being delivered again.
        EventBus.getDefault().removeStickyEvent(startDownloadBean);
        if (chapters != null && chapters.size() > 0) {
            // A leftover list with no running task is replaced by the event's list, and bookId
            // comes from the event.
            if (!isTaskFinish) {
                chapters.clear();
                chapters = startDownloadBean.chapters;
                isTaskFinish = true;
                page = 0;
                bookId = startDownloadBean.bookId;
                startloadData(chapters);
                Log.e("DownloadChapterService", "下载开始");
            } else {
                // While a task runs, a start for the same book posts CloseDownloadBean and a start
                // for another book is refused with a toast.
                if (bookId.equals(startDownloadBean.bookId)) {
                    CloseDownloadBean closeDownloadBean = new CloseDownloadBean();
                    EventBus.getDefault().post(closeDownloadBean);
                } else {
                    UtilsManager.toast(context, "当前有一本书正在下载，请完成后再试");
                }

            }
        } else {
            chapters = startDownloadBean.chapters;
            isTaskFinish = true;
            // bookId is taken from the first chapter here, so this branch needs a non-empty list.
            bookId = chapters.get(0).book_id;
            startloadData(chapters);
            Log.e("DownloadChapterService", "下载开始");

        }
    }

}
