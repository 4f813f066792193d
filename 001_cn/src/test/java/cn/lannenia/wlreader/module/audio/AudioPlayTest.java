package cn.lannenia.wlreader.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.audio.media.MediaPlayer2;
import cn.lannenia.wlreader.module.audio.media.MediaPlayerService;
import cn.lannenia.wlreader.module.audio.media.TimerService;

public class AudioPlayTest extends ServerTestBase {

    /** Starts the service an activity asked for, as the system would. */
    private static void runStartedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                if (type == MediaPlayerService.class) {
                    Robolectric.buildService(MediaPlayerService.class, i).create().startCommand(0, 1);
                } else {
                    Robolectric.buildService(TimerService.class, i).create().startCommand(0, 1);
                }
                return;
            }
        }
        throw new AssertionError(type + " not started");
    }

    private static void tapAfterGuard(android.view.View v) throws InterruptedException {
        Thread.sleep(550); // the player's tap guard takes taps 500 ms apart
        v.performClick();
    }

    @Test
    public void audioBookPlaysPausesNextAndTheSleepTimerPauses() throws Exception {
        for (int i = 1; i <= 2; i++) { // the server's files of the two free chapters, longer than the sleep timer
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port()
                    + "/static/audio/20001/" + i + ".wav"), new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class).putExtra("bookid", "20001");
        AudioDetailActivity detail = Robolectric.buildActivity(AudioDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> "夜航故事集".contentEquals(name.getText()));

        detail.findViewById(R.id.layout_directory).performClick();
        Intent dirIntent = shadowOf(detail).getNextStartedActivity();
        AudioDirActivity dir = Robolectric.buildActivity(AudioDirActivity.class, dirIntent).setup().get();
        ListView list = dir.findViewById(R.id.rv_dir);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        detail.findViewById(R.id.layout_play).performClick();
        Intent playIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("20001", playIntent.getStringExtra("book_id"));
        // the system creates the service the screen starts before the screen's network answers arrive
        ActivityController<AudioPlayActivity> playing = Robolectric.buildActivity(AudioPlayActivity.class, playIntent).create();
        runStartedService(MediaPlayerService.class);
        AudioPlayActivity play = playing.start().postCreate(null).resume().visible().get();
        MediaPlayer2 player = MediaPlayer2.getInstance();
        TextView chapterName = play.findViewById(R.id.txt_chapter_name);
        await(() -> player.getState() == 3);
        String first = chapterName.getText().toString();

        tapAfterGuard(play.findViewById(R.id.btn_play));
        await(() -> player.getState() == 4);
        tapAfterGuard(play.findViewById(R.id.btn_play));
        await(() -> player.getState() == 3);

        tapAfterGuard(play.findViewById(R.id.btn_next));
        await(() -> player.getState() == 3 && !first.contentEquals(chapterName.getText()));

        play.findViewById(R.id.layout_timer).performClick();
        SleepTimerDialog timer = (SleepTimerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        timer.onItem(1); // "10分钟"
        assertEquals(10, ReaderPreference.getInstance(play).getTimerType());
        runStartedService(TimerService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        await(() -> player.getState() == 4);
        assertEquals(0, ReaderPreference.getInstance(play).getTimerType());
        assertTrue(play.findViewById(R.id.btn_play).isEnabled());
    }
}
