package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that can clip its picture to a circle (with an optional ring) or to rounded corners,
 * and load a network picture with a placeholder.
 */
public class ETImageView extends AppCompatImageView {

    /** Shape the picture is clipped to. */
    public enum DISPLAYMODE {
        CIRCLE, ROUNDED
    }

    /** Older name of {@link DISPLAYMODE}, kept for the callers that still use it. */
    public enum ImageShape {
        CIRCLE, ROUNDED
    }

    /** null: the picture is drawn as it is. */
    private DISPLAYMODE mDisplayMode;
    private int mRoundedPixel;
    private int mBorderColor;
    private int mBorderWidth;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ETImageView(Context context) {
        super(context);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayMode(DISPLAYMODE mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /** Corner radius in pixels, used in {@link DISPLAYMODE#ROUNDED}. */
    public void setImageRoundedPixel(int pixel) {
        mRoundedPixel = pixel;
        invalidate();
    }

    /** Ring drawn round the picture in {@link DISPLAYMODE#CIRCLE}; width in pixels. */
    public void setImageCircleBorderColorAndWidth(int color, int width) {
        mBorderColor = color;
        mBorderWidth = width;
        invalidate();
    }

    public void setImageShape(ImageShape shape) {
        setDisplayMode(shape == ImageShape.CIRCLE ? DISPLAYMODE.CIRCLE : DISPLAYMODE.ROUNDED);
    }

    public void setShape(ImageShape shape) {
        setImageShape(shape);
    }

    public void setRoundRadius(int pixel) {
        setImageRoundedPixel(pixel);
    }

    public void setRadius(int pixel) {
        setImageRoundedPixel(pixel);
    }

    public void setCornerRadius(int pixel) {
        setImageRoundedPixel(pixel);
    }

    /**
     * Loads the picture at url; the default image shows while loading, on failure and when url is
     * empty.
     */
    public void loadImage(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultResId);
            return;
        }
        try {
            Glide.with(getContext().getApplicationContext()).load(url).placeholder(defaultResId)
                    .error(defaultResId).into(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayMode == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        if (mDisplayMode == DISPLAYMODE.CIRCLE) {
            float radius = Math.min(mRect.width(), mRect.height()) / 2f;
            mClipPath.addCircle(mRect.centerX(), mRect.centerY(), radius, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mRoundedPixel, mRoundedPixel, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mDisplayMode == DISPLAYMODE.CIRCLE && mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            float radius = Math.min(mRect.width(), mRect.height()) / 2f - mBorderWidth / 2f;
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mBorderPaint);
        }
    }
}
