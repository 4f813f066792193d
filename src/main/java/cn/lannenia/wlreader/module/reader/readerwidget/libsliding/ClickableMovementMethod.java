/*
 * Finds a CenterImageSpan under the touch on down, keeps it, and calls its onClick on up only when
 * the same span is still under the finger. On down over a span it asks the parent chain not to
 * intercept; a page container such as BaseSlidingLayout reads that as a child claim, so no drag or
 * page tap follows. A down anywhere else returns false and the gesture stays with the parents.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.libsliding;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Passes taps on a {@link CenterImageSpan} to its onClick. A touch that starts on a span is
 * claimed from the page container; any other touch is left alone, so pages still turn by drag.
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    /**
     * The span pressed on down, kept until up or cancel; moves between down and up return true
     * while it is set.
     */
    private CenterImageSpan pressed;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = findSpan(widget, buffer, event);
            if (pressed != null) {
                if (widget.getParent() != null) {
                    widget.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            CenterImageSpan span = pressed;
            pressed = null;
            if (span != null && span == findSpan(widget, buffer, event)) {
                span.onClick(widget);
                return true;
            }
            // An up away from the pressed span is still consumed but clicks nothing.
            return span != null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressed = null;
        }
        return pressed != null;
    }

    private CenterImageSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Touch point moved into layout coordinates: padding removed, scroll added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        CenterImageSpan[] spans = buffer.getSpans(off, off, CenterImageSpan.class);
        for (CenterImageSpan span : spans) {
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);
            float left = layout.getPrimaryHorizontal(start);
            float right = left + span.getDrawable().getBounds().right;
            // The hit box is the span's drawn width from its start, widened by 10 px on each side;
            // an offset one before the span's start is also accepted.
            if (x >= left - 10 && x <= right + 10 && off >= start - 1 && off <= end) {
                return span;
            }
        }
        return null;
    }

    @Override
    public boolean canSelectArbitrarily() {
        // Touches never start a text selection.
        return false;
    }
}
