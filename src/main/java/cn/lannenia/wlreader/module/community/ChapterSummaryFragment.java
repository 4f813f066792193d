package cn.lannenia.wlreader.module.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;

/**
 * The "summary" tab of {@link ChapterCommentInfoActivity}. The app has no request for a chapter's
 * plot summaries, so the tab shows the empty view.
 */
public class ChapterSummaryFragment extends BookRecordFragment {

    public static ChapterSummaryFragment newInstance(String bookId, String chapterId) {
        ChapterSummaryFragment fragment = new ChapterSummaryFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("chapterId", chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_empty_view_comment, container, false);
    }
}
