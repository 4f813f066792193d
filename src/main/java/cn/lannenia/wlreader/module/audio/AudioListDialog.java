/*
 * Base for the audio player's choice dialogs. The constructor builds a scrolling column made of a
 * title and one clickable text row per item. Subclasses turn the clicked index into their own
 * callback through onItem. The row listeners call onItem on the subclass, which may read fields
 * set after super returns; this works because clicks only arrive once the dialog is shown.
 */
package cn.lannenia.wlreader.module.audio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A titled list of choices for the player screen's dialogs; the chosen row's index goes to {@link #onItem(int)}.
 */
abstract class AudioListDialog extends Dialog {

    AudioListDialog(Activity activity, String title, List<String> items, int selected) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp, so the spacing looks smaller on dense screens.
        root.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(17);
        root.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            // The index is copied into a final local so each listener reports its own row rather
            // than the loop counter.
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i));
            row.setPadding(0, 24, 0, 24);
            // Only the row whose index equals selected is highlighted; -1 or any out-of-range
            // value highlights none.
            row.setTextColor(i == selected ? Color.parseColor("#FF6A3D") : Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem(index);
                }
            });
            root.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);
        setContentView(scroll);
    }

    abstract void onItem(int index);
}
