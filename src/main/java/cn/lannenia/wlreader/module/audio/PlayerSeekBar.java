/*
 * Seek bar for the audio player whose thumb is a fixed drawable set in the constructor. While
 * spinning is true, onDraw paints a loading spinner bitmap centred on the thumb, turning it 3
 * degrees per frame and invalidating itself so the animation keeps going. setThumb keeps its own
 * reference to the thumb, which getThumb returns below API 16, and carries the previous thumb's
 * bounds over to a new one.
 */
package cn.lannenia.wlreader.module.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import cn.lannenia.wlreader.R;

public class PlayerSeekBar extends AppCompatSeekBar {
    private boolean spinning = false;
    private Drawable thumbDrawable;
    /**
     * Decoded once in the constructor and reused for every frame.
     */
    private Bitmap spinnerBitmap;

    private int rotationAngle = 0;
    private Matrix rotateMatrix = new Matrix();

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spinner_loading);
        setThumb(getContext().getResources().getDrawable(R.drawable.rect_audio_playerbar_seek_bar_btn));

    }

    /**
     * From API 16 the framework getter is used; below it the stored field is returned.
     */
    @Override
    public Drawable getThumb() {
        if (Build.VERSION.SDK_INT >= 16) {
            return super.getThumb();
        }
        return thumbDrawable;

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
        /*
         * draw a rotated spinner on the thumb
         */
            canvas.save();
            // The angle wraps at 360, so 357 becomes 0 on the next frame.
            rotationAngle = (rotationAngle + 3) % 360;
            rotateMatrix.reset();
            rotateMatrix.postRotate(rotationAngle,
                    spinnerBitmap.getWidth() / 2, spinnerBitmap.getHeight() / 2);
            // Centres the spinner on the thumb: padding plus the thumb's left edge plus half its
            // width, minus half the spinner and the thumb offset; the vertical part works the same
            // way.
            canvas.translate(getPaddingLeft()
                            + getThumb().getBounds().left
                            + thumbDrawable.getIntrinsicWidth() / 2
                            - spinnerBitmap.getWidth() / 2
                            - this.getThumbOffset(),
                    getPaddingTop()
                            + getThumb().getBounds().top
                            + thumbDrawable.getIntrinsicHeight() / 2
                            - spinnerBitmap.getHeight() / 2);

            canvas.drawBitmap(spinnerBitmap, rotateMatrix, null);
            canvas.restore();
            // Asks for another frame, so the spinner keeps turning for as long as spinning stays
            // true.
            invalidate();
        }
    }

    /**
     * On the first call thumbDrawable is still null, so no bounds are copied.
     */
    @Override
    public void setThumb(Drawable thumb) {

        Rect bounds = null;
        if (thumbDrawable != null) {
            bounds = thumbDrawable.getBounds();
        }
        super.setThumb(thumb);
        thumbDrawable = thumb;
        if (bounds != null && thumb != null) {
            thumb.setBounds(bounds);
        }
    }
}
