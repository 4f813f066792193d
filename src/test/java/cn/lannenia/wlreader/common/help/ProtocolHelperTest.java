/*
 * Checks ProtocolHelper.parseSchemeUrl against a bare host activity, reading each screen it starts
 * back from the host's shadow. Tab links and screen links return true and start their screen.
 * Unknown, embedded or refused links return false and start nothing. Once child mode is on, a book
 * link goes to the child home instead. The steps share one host and one account, so their order
 * matters: the child flag is set last so that it changes only the final link.
 */
package cn.lannenia.wlreader.common.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.module.book.ui.BookRankActivity;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.child.ChildModeTest;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;

/** Tab routes land on their tab, unknown or malformed links are left to the caller, child mode redirects. */
public class ProtocolHelperTest extends ServerTestBase {

    @Test
    public void tabAndScreenRoutesUnknownLinksAndChildRedirect() {
        // The account setup is borrowed from the child-mode test, so the child-mode step at the
        // end starts from that test's visitor.
        ChildModeTest.visitorWithFreeBooks();
        // A plain activity is enough as host, because parseSchemeUrl only needs a context to start
        // from and its shadow records every intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ProtocolHelper.parseSchemeUrl(host, "wlreader://mine"));
        // The intent the host started is built into the real home screen, so the tab check runs on
        // what the link asked for, not on a default tab.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(R.id.tab_mine, ((BottomNavigationView) home.findViewById(R.id.bottom_bar)).getSelectedItemId());
        // A link under the second scheme is routed too, and its query parameters do not stop the
        // rank screen from opening.
        assertTrue(ProtocolHelper.parseSchemeUrl(host, "wlnovel://bookrank?channel=M&rank_type=1&rank_period=week"));
        assertEquals(BookRankActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // All three links in this group return false, and each intent already started was taken
        // off the queue above, so the null check below proves none of the three started a screen.
        assertFalse(ProtocolHelper.parseSchemeUrl(host, "wlreader://nosuchpage"));
        assertFalse(ProtocolHelper.parseSchemeUrl(host, "https://example.org/wlreader://mine"));
        assertFalse(ProtocolHelper.parseSchemeUrl(host, "wlreader://saveimgtoshare?base64=AAAA"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // Child mode is switched on only after the normal routes, so it can change only the
        // book-detail link that follows.
        AccountPreference.getInstance(host).setChildModel(true);
        assertTrue(ProtocolHelper.parseSchemeUrl(host, "wlreader://bookdetail?bookid=10001"));
        Intent child = shadowOf(host).getNextStartedActivity();
        assertEquals(ChildMainActivity.class.getName(), child.getComponent().getClassName());
        // The redirect names the child home's "bookcity" entry and not the book id, so the child
        // never reaches the book detail directly.
        assertEquals("bookcity", child.getStringExtra("scheme"));
    }
}
