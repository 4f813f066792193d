package cn.lannenia.wlreader.module.book.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.WLReaderAppInfo;

/** Book screens against the stand-in server, as a visitor logged in the way the splash logs in. */
abstract class BookTestBase extends ServerTestBase {

    /** Visitor login (stored as the splash stores it), then the given books go on the shelf. */
    static void visitorWithShelf(String... bookIds) {
        visitorLogin();
        // as the login screens do, so that requests sign with the new token
        WLReaderAppInfo.getInstance().sHasInitApi = false;
        for (String id : bookIds) {
            addToShelf(id);
        }
    }

    /** The row at this adapter position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view, then returns the screen it started (one click per frame, as ButterKnife takes them). */
    static Intent clickStarts(Activity from, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen of this intent as the system would. */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
