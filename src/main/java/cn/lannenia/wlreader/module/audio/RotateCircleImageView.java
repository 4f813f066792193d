/*
 * Round, optionally spinning image such as a record disc: a filled circle in the paint colour,
 * with the source image cut to a circle and drawn centred on top. Attributes come from the
 * RotateCircleImageView styleable. onMeasure sizes the view and builds scaledBitmap, which onDraw
 * needs, so a measure pass must come before drawing. getRotatedBitmap reuses one circular mask
 * bitmap, turning its canvas a further rotationSpeed degrees on each call. With autoRotate on,
 * onDraw schedules another invalidate 16 ms later, about 60 frames a second, so the default 0.8
 * degrees per frame comes to roughly 48 degrees a second.
 */
package cn.lannenia.wlreader.module.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import cn.lannenia.wlreader.R;

public class RotateCircleImageView extends View {

    private Paint circlePaint;
    private Bitmap sourceBitmap;
    /**
     * 0 turns the image by positive angles, clockwise on Android's y-down canvas; any other value
     * turns it the other way.
     */
    private int direction = 0;
    /**
     * Degrees added on each draw, not an absolute angle.
     */
    private float rotationSpeed = 0.8F;
    /**
     * Subtracted from the measured width to size scaledBitmap; defaults to 100dp.
     */
    private int borderWidth;
    private Context context;
    /**
     * Overwritten from the attributes, where the default is true.
     */
    private boolean autoRotate = false;


    public RotateCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RotateCircleImageView, defStyle, 0);

        // Attributes are read by index 0 to 5, so they depend on the order of the attributes
        // declared in the styleable.
        circlePaint.setColor(a.getColor(0, Color.BLACK));
        sourceBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(2, R.mipmap.disk_pic));
        borderWidth = a.getDimensionPixelSize(1, DensityUtil.dp2px(100.0F));
        rotationSpeed = a.getFloat(5, 0.8F);
        direction = a.getInt(4, 0);
        autoRotate = a.getBoolean(3, true);

    }

    public RotateCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre and radius both come from the width, so the circle fills a square view.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, circlePaint);

        // The mask bitmap is square, so its width is used for the vertical offset too.
        canvas.drawBitmap(getRotatedBitmap(scaledBitmap, scaledBitmap.getWidth(), rotationSpeed),
                getWidth() / 2 - scaledBitmap.getWidth() / 2,
                getHeight() / 2 - scaledBitmap.getWidth() / 2, circlePaint);

        if (autoRotate) {
            // Keeps redrawing roughly every 16 ms while autoRotate is on.
            handler.postDelayed(invalidateTask, 16);
        }
    }

    /**
     * rotate -> circle -> bitmap
     */
    private boolean maskCreated = false;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private PorterDuffXfermode xfermode;
    private Paint maskPaint;
    private Bitmap scaledBitmap;

    /**
     * Always returns the same maskBitmap; its size is taken from width on the first call only.
     */
    private Bitmap getRotatedBitmap(Bitmap src, int width, float dstAngle) {
        if (!maskCreated) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

            maskCreated = true;
            maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawCircle(width / 2, width / 2, width / 2, maskPaint);
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        }

        maskPaint.setXfermode(xfermode);
        if (direction == 0) {
            // The canvas matrix is never reset, so rotation accumulates: at 0.8 degrees per call,
            // 100 frames have turned the image 80 degrees.
            maskCanvas.rotate(dstAngle, width / 2, width / 2);
        } else {
            maskCanvas.rotate(-dstAngle, width / 2, width / 2);
        }

        // SRC_IN keeps source pixels only where the mask already has alpha, giving a circular
        // image.
        maskCanvas.drawBitmap(src, 0, 0, maskPaint);

        // Cleared so the paint carries no transfer mode outside this method.
        maskPaint.setXfermode(null);

        return maskBitmap;
    }

    private Handler handler = new Handler();

    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Unless a dimension is EXACTLY, the size comes from the source bitmap's width plus padding;
     * height follows width so the view stays square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Measure Width
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else {
            // widthSize is replaced by the bitmap width here, so scaledBitmap is then sized from
            // the bitmap, not from the parent's limit.
            widthSize = sourceBitmap.getWidth();
            width = widthSize + getPaddingLeft() + getPaddingRight();
        }

        //Measure Height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else {
            height = widthSize;
            height += getPaddingTop() + getPaddingBottom();
        }

        // A landscape source is scaled to a square: widthSize 300 and border 60 give 240x240.
        // Otherwise the aspect ratio is kept: a 200x400 source gives width 240 and height
        // 400/(200/300)-60 = 540.
        if (sourceBitmap.getHeight() < sourceBitmap.getWidth()) {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, widthSize - borderWidth, widthSize - borderWidth, false);
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, widthSize - borderWidth,
                    (int) (sourceBitmap.getHeight() / ((float) (sourceBitmap.getWidth()) / widthSize) - borderWidth), false);
        }

        setMeasuredDimension(width, height);


    }


}
