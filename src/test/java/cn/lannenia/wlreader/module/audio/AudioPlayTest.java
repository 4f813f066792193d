/*
 * Drives the audio screens end to end with Robolectric against the test server. detailFromSearch
 * reaches an audio book's detail through a search suggestion, and tap sends a real touch down and
 * up so the lists' item listeners fire. runStartedService plays the system's part by building the
 * service an activity asked for, with MediaInfo entries letting ShadowMediaPlayer "play" the
 * server's files. The playback test needs its order: the player service must exist before the
 * screen's network answers arrive. The timer is set after the notification check, and the looper
 * clock is advanced to fire it.
 */
package cn.lannenia.wlreader.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.book.ui.BookSearchActivity;
import cn.lannenia.wlreader.module.bookcity.BookListActivity;
import cn.lannenia.wlreader.module.audio.media.MediaPlayer2;
import cn.lannenia.wlreader.module.audio.media.MediaPlayerService;
import cn.lannenia.wlreader.module.audio.media.TimerService;
import cn.lannenia.wlreader.module.audio.xmly.XmlyPlayerService;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.module.main.ui.SplashStartTest;

public class AudioPlayTest extends ServerTestBase {

    /** Starts the service an activity asked for, as the system would. */
    private static Service runStartedService(Class<?> type) {
        // Drains the application's queue of started services, dropping others until it meets the
        // requested class, so a service started earlier than expected is skipped rather than
        // returned.
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                // Only two service types are handled: anything that is not MediaPlayerService is
                // built as TimerService, so another class passed here would fail to start.
                if (type == MediaPlayerService.class) {
                    return Robolectric.buildService(MediaPlayerService.class, i).create().startCommand(0, 1).get();
                }
                return Robolectric.buildService(TimerService.class, i).create().startCommand(0, 1).get();
            }
        }
        // Reached when the queue runs dry without a match, meaning the screen never asked for the
        // service.
        throw new AssertionError(type + " not started");
    }

    /** A finger's tap on the row at this position. */
    private static void tap(RecyclerView list, int position) {
        // getChildAt counts laid-out children only, so position is a child index, not an adapter
        // position.
        View row = list.getChildAt(position);
        // One pixel inside the row's left edge and halfway down keeps the touch on the row and not
        // on a neighbour.
        float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event lands 50 ms after the down event at the same point, so the touch is read as
        // a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapAfterGuard(android.view.View v) throws InterruptedException {
        // The sleep passes real time; 550 leaves a 50 ms margin over the guard.
        Thread.sleep(550); // the player's tap guard takes taps 500 ms apart
        v.performClick();
    }

    /** The search's suggestion for 夜航 opens the audio book's detail page. */
    private static AudioDetailActivity detailFromSearch() {
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_content)).setText("夜航");
        RecyclerView suggest = search.findViewById(R.id.rv_search_relation);
        // Suggestions come from the server, so the list is empty until the answer is bound.
        await(() -> suggest.getAdapter().getItemCount() > 0);
        tap(suggest, 0); // the audio book 夜航故事集
        Intent open = shadowOf(search).getNextStartedActivity();
        AudioDetailActivity detail = Robolectric.buildActivity(AudioDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        // The detail fills its title from its own request, so the helper returns only once that
        // answer has been shown.
        await(() -> "夜航故事集".contentEquals(name.getText()));
        return detail;
    }

    @Test
    public void ximalayaNotificationCloseButtonStopsItsPlayerService() {
        // Only create() runs, which is enough to register the receiver that the close action
        // reaches.
        XmlyPlayerService service = Robolectric.buildService(XmlyPlayerService.class).create().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.lannenia.novelCN.WEILI.NOVEL.AUDIO.CANCLE"));
        // Idling the main looper delivers the broadcast; without it the receiver would not yet
        // have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A catalogue the server refuses with its reason leaves the player uncovered. */
    @Test
    public void refusedCatalogueClosesTheLoadingDialog() {
        // No chapter id is passed, so the player asks for the book's catalogue, and book 29999 is
        // one the server refuses.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("book_id", "29999");
        AudioPlayActivity play = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        // The toast carries the server's reason, which shows the failure path ran before the
        // dialog is checked.
        await(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The detail page's recommendations hold a book sheet: a tap lists its books, and a book opens its detail;
     * the list asks for no page past its last. */
    @Test
    public void recommendedBookSheetListsItsBooks() {
        AudioDetailActivity detail = detailFromSearch();
        RecyclerView rec = detail.findViewById(R.id.rv_recommend);
        View[] sheet = new View[1];
        // The loop runs again on each poll because the recommendations arrive and bind after the
        // detail has opened.
        await(() -> {
            for (int i = 0; i < rec.getChildCount(); i++) {
                TextView title = rec.getChildAt(i).findViewById(R.id.tv_book_name);
                // A row is matched by its title view; rows without that view give null and are
                // passed over.
                if (title != null && "编辑推荐".contentEquals(title.getText())) sheet[0] = rec.getChildAt(i);
            }
            return sheet[0] != null;
        });
        // indexOfChild turns the found view back into the child index that tap expects.
        tap(rec, rec.indexOfChild(sheet[0]));
        BookListActivity books = Robolectric.buildActivity(BookListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = books.findViewById(R.id.rv_classify);
        // The data size alone is not enough: tap needs a laid-out child, so the wait also asks for
        // one.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3 && list.getChildCount() > 0);
        tap(list, 0);
        Intent book = shadowOf(books).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        // A book in the sheet opens the novel detail under arg_book_id, while the sheet itself
        // went to BookListActivity.
        assertEquals("10001", book.getStringExtra("arg_book_id"));

        // the sheet's one page is all it has: shown whole, a scroll to the list's end leaves its books shown
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A 10 px scroll stopped at once is enough to reach the end, because all three books fit
        // in 1920 px.
        list.smoothScrollBy(0, 10);
        list.stopScroll();
        SwipeRefreshLayout loading = books.findViewById(R.id.swp_refresh);
        // The wait ends once any page request the scroll set off has finished and the refresh
        // spinner is off.
        await(() -> !loading.isRefreshing());
        // The empty view stays hidden, so the list's three books survived the end-of-list check.
        assertFalse(books.findViewById(R.id.list_empty_view).isShown());
    }

    /** An audio book's suggestion opens its detail; its episodes play, pause, go on and stop on
     * the sleep timer; the playing notification opens the player through the splash. */
    @Test
    public void audioBookPlaysPausesNextAndTheSleepTimerPauses() throws Exception {
        // Chapters 1 and 2 each get a 30-minute duration (30 × 60000 ms) with no preparing delay,
        // so playback is still running when the 10-minute timer fires.
        for (int i = 1; i <= 2; i++) { // the server's files of the two free chapters, longer than the sleep timer
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port()
                    + "/static/audio/20001/" + i + ".wav"), new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
        }
        AudioDetailActivity detail = detailFromSearch();

        detail.findViewById(R.id.layout_directory).performClick();
        Intent dirIntent = shadowOf(detail).getNextStartedActivity();
        AudioDirActivity dir = Robolectric.buildActivity(AudioDirActivity.class, dirIntent).setup().get();
        ListView list = dir.findViewById(R.id.rv_dir);
        // The directory holds the book's three chapters once its answer is bound.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        detail.findViewById(R.id.layout_play).performClick();
        Intent playIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("20001", playIntent.getStringExtra("book_id"));
        // the system creates the service the screen starts before the screen's network answers arrive
        ActivityController<AudioPlayActivity> playing = Robolectric.buildActivity(AudioPlayActivity.class, playIntent).create();
        Service service = runStartedService(MediaPlayerService.class);
        // postCreate and visible complete the lifecycle that setup() would otherwise run, now with
        // the service already in place.
        AudioPlayActivity play = playing.start().postCreate(null).resume().visible().get();
        // The screen and the service share this player object, so its state shows what both of
        // them did.
        MediaPlayer2 player = MediaPlayer2.getInstance();
        TextView chapterName = play.findViewById(R.id.txt_chapter_name);
        await(() -> player.getState() == MediaPlayer2.STATE_PLAYING);
        // The first chapter's name is kept to tell the next chapter apart after the next button.
        String first = chapterName.getText().toString();

        // The play button toggles: the first tap pauses and the second resumes, each after the
        // guard's gap.
        tapAfterGuard(play.findViewById(R.id.btn_play));
        await(() -> player.getState() == MediaPlayer2.STATE_PAUSED);
        tapAfterGuard(play.findViewById(R.id.btn_play));
        await(() -> player.getState() == MediaPlayer2.STATE_PLAYING);

        // the playing notification opens the splash, which opens the player on its episode
        MyPreferencesSimple.getInstance(play).setHasShowSecrecy(true);
        SplashStartTest.grantStartPermissions();
        // The service's last foreground notification holds a PendingIntent; its saved intent is
        // what a tap on the notification would send.
        Intent tapped = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        Intent toPlayer = SplashStartTest.nextScreen(splash);
        assertEquals(AudioPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals("20001", toPlayer.getStringExtra("book_id"));
        // 20001001 is the first chapter, the one still playing, because next has not been pressed
        // yet.
        assertEquals(20001001, toPlayer.getIntExtra("chapter_id", 0));

        tapAfterGuard(play.findViewById(R.id.btn_next));
        // The wait needs both a playing state and a changed chapter name, since the name changes
        // before the new file starts.
        await(() -> player.getState() == MediaPlayer2.STATE_PLAYING && !first.contentEquals(chapterName.getText()));

        play.findViewById(R.id.layout_timer).performClick();
        SleepTimerDialog timer = (SleepTimerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 1 is the ten-minute choice, stored as timer type 10.
        timer.onItem(1); // "10分钟"
        assertEquals(10, ReaderPreference.getInstance(play).getTimerType());
        // The dialog's choice starts the timer service, which counts only once built and started
        // here.
        runStartedService(TimerService.class);
        // Moving the main looper clock 10 minutes and 1 second forward fires the timer just past
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        await(() -> player.getState() == MediaPlayer2.STATE_PAUSED);
        // Once fired, the timer type goes back to 0, so the timer does not fire again.
        assertEquals(0, ReaderPreference.getInstance(play).getTimerType());
        assertTrue(play.findViewById(R.id.btn_play).isEnabled());
    }
}
