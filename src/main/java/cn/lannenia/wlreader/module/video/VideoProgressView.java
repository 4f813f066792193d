/*
 * Draws a circular progress arc that starts at the top of a fixed-size square view and sweeps
 * clockwise by progressAngle degrees. The view always measures itself as a square of twice the
 * 26dp radius, whatever its parent asks, and onSizeChanged records the size used for the arc's
 * bounds. Pending tasks on its handler are cleared when it leaves the window.
 */
package cn.lannenia.wlreader.module.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.util.DelayedTaskHandler;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 视频时间进度
 */

public class VideoProgressView extends View {
    DelayedTaskHandler delayedTasks;
    private int radius = 0;//view radius
    private Paint paint;
    private float strokeWidth = 10;
    private int viewWidth, viewHeight;
    private float progressAngle = 0;

    public VideoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setBackgroundResource(2131100145);
        radius = DensityUtil.dp2px(26);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.log_text_color));
        paint.setStrokeWidth(6);
        // Round caps give the arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);

        delayedTasks = new DelayedTaskHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending tasks once detached so they do not touch a view that is off screen.
        if (delayedTasks != null) {
            delayedTasks.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width so a stroke of that width stays inside the
        // view; with width 10 the bounds run from 5 to viewWidth - 5.
        RectF rectF = new RectF(strokeWidth / 2 + 0,
                strokeWidth / 2 + 0,
                viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2
        );
        paint.setColor(getResources().getColor(R.color.log_text_color));

        // On Android's canvas -90 degrees is twelve o'clock and positive sweeps run clockwise.
        canvas.drawArc(rectF, -90, progressAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs entirely; 26dp radius gives a 52dp square.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

}
