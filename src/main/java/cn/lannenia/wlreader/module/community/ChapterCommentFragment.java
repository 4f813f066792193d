/*
 * Shows a chapter's comment list in a plain RecyclerView built in code. onCreateView reads the
 * book and chapter ids from the arguments, attaches an adapter with an empty list, registers for
 * event bus events and loads the comments. Each CharpterCommentRefresh event posted while the view
 * exists triggers a full reload, which replaces the adapter's data.
 */
package cn.lannenia.wlreader.module.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.reader.readerwidget.ChapterEndCommentAdapter;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.netunit.bean.CharpterCommentBean;
import cn.lannenia.wlreader.netunit.bean.CharpterCommentRefresh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/** The "comments" tab of {@link ChapterCommentInfoActivity}: a chapter's comments, reloaded after one is sent. */
public class ChapterCommentFragment extends BookRecordFragment {
    private String bookId;
    private String chapterId;
    private ChapterEndCommentAdapter adapter;

    /**
     * Arguments survive fragment re-creation by the system, so the ids are passed through the
     * Bundle rather than set on fields.
     */
    public static ChapterCommentFragment newInstance(String bookId, String chapterId, String chapterName) {
        ChapterCommentFragment fragment = new ChapterCommentFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("chapterId", chapterId);
        args.putString("chapterName", chapterName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must have been set through newInstance; otherwise getArguments returns null.
        bookId = getArguments().getString("bookId");
        chapterId = getArguments().getString("chapterId");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Starts empty so the list can be shown before the request replies.
        adapter = new ChapterEndCommentAdapter(inflater.getContext(), new ArrayList<CharpterCommentBean.CharpterCommentBaseBean>(), chapterId, bookId);
        list.setAdapter(adapter);
        // Registered with the view and unregistered in onDestroyView, so each created view adds
        // exactly one registration.
        EventBus.getDefault().register(this);
        loadComments();
        return list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so the reload and the adapter update run where UI calls are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSent(CharpterCommentRefresh event) {
        loadComments();
    }

    private void loadComments() {
        // Each call reloads from scratch, since a successful reply replaces the adapter's whole
        // list rather than appending to it.
        ChapterCommentNetUnit.getCharpterCommentList(getContext(), "book", bookId, chapterId, "0", 1, new StateRequestListener() {
            @Override
            public void onStart(Object tag) {
            }

            @Override
            public void onSuccess(Object data) {
                CharpterCommentBean bean = (CharpterCommentBean) data;
                // A reply missing any level of data, or one arriving when there is no adapter,
                // leaves the current list as it is; failures do the same.
                if (adapter != null && bean != null && bean.data != null && bean.data.list != null) {
                    adapter.setNewData(bean.data.list);
                }
            }

            @Override
            public void onFail(Object tag) {
            }
        });
    }
}
