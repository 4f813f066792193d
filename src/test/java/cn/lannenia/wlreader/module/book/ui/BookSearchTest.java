/*
 * Covers keyword search: typing suggestions, results, the kept history, and asking for a missing
 * book. search opens a fresh screen and, for a non-null keyword, sends the search action as the
 * keyboard would. Each call is a new screen, so a history entry written by one search is read back
 * by the next. A second test fills the history past its limit, repeats a word and sends an empty
 * keyword, then reads the stored JSON.
 */
package cn.lannenia.wlreader.module.book.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.tabflowlayout.TabFlowLayout;
import cn.lannenia.wlreader.module.book.component.adapter.SearchAdapter;
import cn.lannenia.wlreader.module.book.component.adapter.SearchRelationAdapter;

/** Search by keyword with suggestions while typing, the history kept for the next visit, and asking for a missing book. */
public class BookSearchTest extends BookTestBase {

    private static BookSearchActivity search(String typed) {
        BookSearchActivity screen = open(BookSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookSearchActivity.class));
        EditText input = screen.findViewById(R.id.et_content);
        // A null keyword leaves the field empty and sends no search, so the screen just shows its
        // history and can have text typed into it.
        input.setText(typed);
        if (typed != null) {
            // The editor action stands in for the keyboard's search key, which is what starts the
            // search.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return screen;
    }

    @Test
    public void keywordSuggestionsHistoryAndAskForAMissingBook() {
        visitorWithShelf();
        BookSearchActivity screen = search(null);
        ((EditText) screen.findViewById(R.id.et_content)).setText("星河");
        RecyclerView suggest = screen.findViewById(R.id.rv_search_relation);
        // Typing alone asks for suggestions; the wait covers the server's answer.
        await(() -> suggest.getAdapter().getItemCount() > 0);
        assertEquals("星河旅人", ((SearchRelationAdapter) suggest.getAdapter()).getItem(0).name);

        screen = search("林远舟");
        SearchAdapter results = (SearchAdapter) ((RecyclerView) screen.findViewById(R.id.rv_search_result)).getAdapter();
        // The search for the author's name returns book 10001 first.
        await(() -> !results.getData().isEmpty());
        assertEquals(10001, results.getItem(0).id);
        TextView heading = screen.findViewById(R.id.tv_title);
        // The heading is checked as shown and with its text, since it appears only when results
        // arrive.
        assertTrue(heading.isShown());
        assertEquals("我们为您找到以下相关内容", heading.getText().toString());

        // the next visit lists the last search first in its history
        TabFlowLayout history = search(null).findViewById(R.id.tabFlowLayout);
        // The new screen reads the history saved by the search before it, with the newest first.
        assertEquals("林远舟", ((TextView) history.getChildAt(0)).getText().toString());

        BookSearchActivity missing = search("无此书");
        // With no result, the no-result block becomes visible, and its title opens the request
        // dialog.
        await(() -> missing.findViewById(R.id.ll_no_search_result).getVisibility() == View.VISIBLE);
        missing.findViewById(R.id.rl_no_base_title).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_book_name)).setText("无此书");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // The toast shows the server accepted the request for the missing book.
        await(() -> "感谢您得提交，我们会努力帮您找！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyKeepsTheNewestTenOnceEachAndAnEmptyKeywordSearchesNothing() {
        visitorWithShelf();
        for (int i = 1; i <= 11; i++) {
            // Eleven searches from 词1 to 词11 overfill the ten-entry history, so 词1 drops out.
            search("词" + i);
        }
        // Searching 词5 again moves it to the front instead of adding a second copy.
        search("词5");
        search("");
        // An empty keyword gives a prompt toast and is not stored, so the history below still has
        // ten entries.
        assertEquals("请输入书名或者作者名", ShadowToast.getTextOfLatestToast());
        String history = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getSearchHistory();
        // Worked through: 词11 down to 词2 after the loop, then 词5 lifted to the front, giving 词5,
        // 词11 to 词6, then 词4 to 词2.
        assertEquals(new Gson().toJson(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2")),
                history);
    }
}
