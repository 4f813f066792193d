// Stand-in for zly CollapsedTextView (not served by any registry here): shows long text cut to a few lines with an expand tip, and the whole text with a collapse tip after a tap.
package com.zly.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that folds text longer than {@link #COLLAPSED_LINES} lines; a tap toggles it. */
public class CollapsedTextView extends TextView {
    private static final int COLLAPSED_LINES = 4;

    private CharSequence fullText;
    private CharSequence expandedText;
    private CharSequence collapsedText;
    private boolean expanded;
    private boolean formatting;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            expanded = !expanded;
            format();
        });
    }

    /** The tip shown after folded text; a tap on the view then shows it all. */
    public void setExpandedText(CharSequence text) {
        expandedText = text;
        format();
    }

    /** The tip shown after the whole text; a tap on the view then folds it. */
    public void setCollapsedText(CharSequence text) {
        collapsedText = text;
        format();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!formatting) {
            fullText = text == null ? "" : text;
            expanded = false;
        }
        super.setText(text, type);
        if (!formatting) post(this::format);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::format);
    }

    private void format() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (fullText == null || width <= 0) return;
        CharSequence shown = fullText;
        if (lines(fullText, width) > COLLAPSED_LINES) {
            if (expanded) {
                shown = collapsedText == null ? fullText : fullText + " " + collapsedText;
            } else {
                String tip = "… " + (expandedText == null ? "" : expandedText);
                int end = layout(fullText, width).getLineEnd(COLLAPSED_LINES - 1);
                while (end > 0 && lines(fullText.subSequence(0, end) + tip, width) > COLLAPSED_LINES) {
                    end--;
                }
                shown = fullText.subSequence(0, end) + tip;
            }
        }
        formatting = true;
        setText(shown);
        formatting = false;
    }

    private int lines(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }

    @SuppressWarnings("deprecation")
    private StaticLayout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
