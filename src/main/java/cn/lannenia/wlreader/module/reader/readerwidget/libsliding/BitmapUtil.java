/*
 * Renders a text into a rounded, density-scaled bitmap drawable, drawn as a comment-count badge.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.libsliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the small comment-count badge shown at the end of a paragraph.
 */
public class BitmapUtil {

    /**
     * A rounded badge holding text (the comment count, e.g. "12" or "99+").
     */
    public static BitmapDrawable createDrawble(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) (16 * density);
        // The badge is 16dp tall and at least as wide, growing with the text plus 10dp. Example:
        // density 2 gives height 32; a 20 px text gives width max(32, 40) = 40.
        int width = Math.max(height, (int) (textPaint.measureText(text) + 10 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#FFB34D"));
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, bgPaint);
        // ascent is negative, so this puts the middle of the text's ascent-to-descent span on the
        // bitmap's vertical centre.
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, width / 2f, baseline, textPaint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
