package cn.lannenia.wlreader.module.reader.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.book.component.adapter.BookShelfAdapter;
import cn.lannenia.wlreader.module.book.ui.BookShelfFragment;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.mine.model.LoginModel;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.BaseSlidingLayout;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;

/** The reader against the stand-in server, for a new visitor logged in the way the splash logs in. */
abstract class ReaderTestBase extends ServerTestBase {

    /** Phone login with the code the server issued, stored as the code screen stores it. */
    static void phoneLogin(String mobile) {
        new LoginModel().saveLoginInfo(loginWithIssuedCode(mobile));
    }

    /**
     * Puts the book on the visitor's shelf, starts the main screen and taps the book on the shelf tab (the main screen
     * also measures the reading area), then starts the reader with the intent the shelf sent and waits for a text page.
     */
    static ActivityController<ReadActivity> open(String bookId) {
        addToShelf(bookId);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        BookShelfFragment shelf = (BookShelfFragment) home.getSupportFragmentManager()
                .findFragmentByTag(BookShelfFragment.class.getName());
        RecyclerView list = shelf.mRecyclerView;
        BookShelfAdapter adapter = (BookShelfAdapter) list.getAdapter();
        await(() -> adapter.getData().size() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.root_view).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        await(() -> current(c.get()) != null && current(c.get()).type != 7 && current(c.get()).type != 8);
        return c;
    }

    /** Turns pages forward until the given chapter shows a page other than a loader. */
    static void turnTo(ReadActivity reader, String chapterId) {
        for (int i = 0; i < 60 && !(chapterId.equals(current(reader).chapter_id) && current(reader).type != 7); i++) {
            sliding(reader).slideNext();
            await(() -> current(reader).type != 7);
        }
        org.junit.Assert.assertEquals(chapterId, current(reader).chapter_id);
    }

    /** Sets the newest user's beans on the stand-in server and takes away its tickets (test set-up only). */
    static void setNewestUserBeans(int beans) {
        try {
            Object store = field(server, "store");
            java.util.Map<?, ?> users = (java.util.Map<?, ?>) field(store, "users");
            Object user = null;
            for (Object u : users.values()) {
                user = u;
            }
            java.lang.reflect.Field balance = user.getClass().getDeclaredField("balance");
            balance.setAccessible(true);
            balance.setInt(user, beans);
            ((java.util.List<?>) field(user, "tickets")).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static BaseSlidingLayout sliding(ReadActivity a) {
        return a.findViewById(R.id.sliding_container);
    }

    static PagesBean current(ReadActivity a) {
        return (PagesBean) sliding(a).getAdapter().getCurrent();
    }
}
