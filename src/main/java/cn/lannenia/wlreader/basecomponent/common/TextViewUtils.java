package cn.lannenia.wlreader.basecomponent.common;

import android.widget.TextView;

/**
 * Text helpers for a TextView.
 */
public class TextViewUtils {

    /**
     * Returns the character offset under the touch point (x, y in the view's coordinates), -1 when
     * the view has no layout yet.
     */
    public static int getTextViewSelectionByTouch(TextView textView, int x, int y) {
        if (textView.getLayout() == null) {
            return -1;
        }
        return textView.getOffsetForPosition(x, y);
    }
}
