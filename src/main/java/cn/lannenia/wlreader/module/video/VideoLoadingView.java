/*
 * Draws a horizontal line, centred in the view, that keeps widening and fading while animating is
 * true, as a buffering indicator. Each onDraw grows the line, picks an alpha from its share of the
 * view width, draws it, then posts another invalidate, so frames follow one another until
 * animating turns false. onSizeChanged must run before drawing, because it supplies the width used
 * for the growth and alpha maths and the stroke thickness. Measurement falls back to a 144dp by
 * 2dp size when the parent leaves the size open.
 */
package cn.lannenia.wlreader.module.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Loading
 */

public class VideoLoadingView extends View {
    /**
     * Base colour whose red, green and blue are kept while onDraw replaces only its alpha.
     */
    private int color;
    private Paint paint;
    private boolean animating;
    /**
     * The 2dp lineHeight serves as both the default measured height and the y used to centre the
     * line.
     */
    private int defaultWidth = DensityUtil.dp2px(144), lineHeight = DensityUtil.dp2px(2);
    /**
     * lineLength is the current line width in pixels and restarts from initialLength after it
     * reaches the view width.
     */
    private int lineLength = DensityUtil.dp2px(96), initialLength = DensityUtil.dp2px(96);
    private int width, height;

    /**
     * postInvalidate can be called from any thread; when animating is true the next onDraw
     * restarts the self-posting frame loop.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Returning before postInvalidate is what ends the loop once animating is false.
            if (!animating) return;
            if (lineLength < width) {
                // Grows 20px per frame; once it reaches width it snaps back to 96dp, so the line
                // pulses from the middle outwards.
                lineLength += 20;
            } else {
                lineLength = initialLength;
            }
            // Alpha falls as the line widens: with width 400 and lineLength 200 it is 255 -
            // 200*255/400 = 128.
            int alpha = 255 - lineLength * 255 / width > 255 ? 255 : 255 - lineLength * 255 / width;
            // Keeps the line at least faintly visible at full width.
            if (alpha < 60) alpha = 60;//最小透明度
            paint.setColor(applyAlpha(color, alpha));
            canvas.drawLine(width / 2 - lineLength / 2, lineHeight / 2, width / 2 + lineLength / 2, lineHeight / 2, paint);
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * Stroke width equals the view height, so the line fills the whole strip vertically.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            width = w;
            height = h;
            paint.setStrokeWidth(h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = ContextCompat.getColor(context, R.color.white);
        paint = new Paint();
        // FILL_AND_STROKE with the stroke width set in onSizeChanged gives the line its thickness.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST caps the default at the allowed size, and any other
     * mode uses the default; for example AT_MOST 100px against a larger 144dp default gives 100px.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result = 0;
        //获取模式与大小
        try {
            int mode = MeasureSpec.getMode(measureSpec);
            int size = MeasureSpec.getSize(measureSpec);
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    result = size;//精确模式
                    break;
                case MeasureSpec.AT_MOST:
                    result = Math.min(isWidth ? defaultWidth : lineHeight, size);
                    break;
                default:
                    result = isWidth ? defaultWidth : lineHeight;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the same RGB with the given alpha, which must lie in 0..255.
     */
    private int applyAlpha(int color, int alpha) {
        int originalRed = Color.red(color);
        int originalGreen = Color.green(color);
        int originalBlue = Color.blue(color);
        return Color.argb(alpha, originalRed, originalGreen, originalBlue);
    }

}
