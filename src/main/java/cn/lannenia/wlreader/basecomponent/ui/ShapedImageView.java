/*
 * An ImageView that draws its drawable center-cropped into the padded content area and clipped to
 * a rounded rectangle with a separate radius per corner. The constructor reads the radii from
 * layout attributes. On each draw, onDraw opens an offscreen layer and paints the rounded mask
 * with the shared paint. It then draws the drawable, turned into a bitmap and cropped by getSrc,
 * through SRC_IN so only pixels inside the mask remain. Without a drawable, ImageView draws as
 * usual.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import cn.lannenia.wlreader.R;

/**
 * description : 形状imageview
 */
public class ShapedImageView extends AppCompatImageView {

    // 圆角图的四个角的半径
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    // 是否显示为圆形
    private boolean shapAsCircle;

    private Paint paint;

    private Context context;

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    /**
     * Builds the rounded-rect mask for the layer, with each radius reduced by contentInset; a
     * radius of 0 gives a square corner.
     */
    private void drawPath(Canvas canvas, RectF rectF, Paint paint, float contentInset) {
        Path path = new Path();
        // 每个角依次传入 x、y 两个半径，顺序为左上、右上、右下、左下
        path.addRoundRect(rectF, new float[]{offsetRadius(topLeftRadius, contentInset), offsetRadius(topLeftRadius,
                contentInset), offsetRadius(topRightRadius, contentInset), offsetRadius(topRightRadius,
                contentInset), offsetRadius(bottomRightRadius, contentInset), offsetRadius(bottomRightRadius,
                contentInset), offsetRadius(bottomLeftRadius, contentInset), offsetRadius(bottomLeftRadius,
                contentInset)}, Path.Direction.CW);
        path.close();// 闭合路径
        canvas.drawPath(path, paint);
    }

    /**
     * 将 Drawable 绘制为 Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes of 0 or
        // less, so the view's size is used for them instead.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        // Non-opaque drawables get ARGB_8888 so their transparency survives; opaque ones use the
        // smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap
                .Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 根据位图与控件的宽高比来确定绘制的区域
     */
    private Rect getSrc(@NonNull Bitmap bitmap, int viewWidth, int viewHeight) {
        // Compares aspect ratios by cross-multiplying, which avoids float division. Example: a
        // 200x100 bitmap in a 100x100 view gives 20000 > 10000, so displayW = 100*100/100 = 100
        // and left = 50, which returns (50,0,150,100), the centered square.
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        if((bmWidth * viewHeight) == (viewWidth * bmHeight)){
            return new Rect(0,0,bmWidth , bmHeight);
        }else if((bmWidth * viewHeight) > (viewWidth * bmHeight)){
            // 扩展了横向
            int displayW = viewWidth * bmHeight / viewHeight;
            int left = (bmWidth - displayW) / 2;
            return new Rect(left, 0, left + displayW, bmHeight);
        }else if((bmWidth * viewHeight) < (viewWidth * bmHeight)){

            // 扩展了纵向
            int displayH = bmWidth * viewHeight / viewWidth;
            int top = (bmHeight - displayH) / 2;
            return new Rect(0, top, bmWidth, top + displayH);
        }
        return new Rect(0,0,0,0);
    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by raw index: 2 is the circle flag, 3 top-left, 4 top-right, 0
        // bottom-left, 1 bottom-right. Missing radii default to 0, which gives square corners.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        shapAsCircle = typedArray.getBoolean(2, false);
        topLeftRadius = typedArray.getDimension(3, 0f);
        topRightRadius = typedArray.getDimension(4, 0f);
        bottomLeftRadius = typedArray.getDimension(0, 0f);
        bottomRightRadius = typedArray.getDimension(1, 0f);
        // The TypedArray is recycled only after every value has been read, and initData runs
        // afterwards.
        typedArray.recycle();
        initData();
    }

    private void initData() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw scales the drawable itself through getSrc when one is present, so the image
        // matrix plays no part in that path.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 计算圆角的半径：原半径减去内缩距离，最小为0
     */
    private float offsetRadius(float radius, float contentInset) {
        return Math.max(radius - contentInset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getMeasuredWidth();// 控件的宽度
        int height = getMeasuredHeight();
        int rightPadding = getPaddingRight();
        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        if (drawable != null) {
            // The drawing area is the view minus its padding; the bitmap is scaled into this rect
            // and clipped to the mask.
            RectF rectF = new RectF(leftPadding, topPadding, width - rightPadding, height - bottomPadding);
            float contentInset = 0;
            // 将上面设置的paddding和边框的大小全部设置为inset
            rectF.inset(contentInset, contentInset);

            // 1、saveLayer和restoreToCount实现该图层的恢复和保存
            int id = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
            // The mask drawn into the fresh layer becomes the destination that SRC_IN keeps.
            drawPath(canvas, rectF, paint, contentInset);

            // SRC_IN：取两个图层的交集部分，只显示上层图层
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The bitmap is recreated from the current drawable on every draw.
            Bitmap inBitmap = drawableToBitmap(drawable);
            // The source rect trims the bitmap to the content area's aspect ratio, so scaling it
            // into rectF fills the area without stretching.
            canvas.drawBitmap(inBitmap, getSrc(inBitmap, (int)rectF.width(), (int)rectF.height()), rectF, paint);
            // The paint is shared, so the mode is cleared here; otherwise the next frame's mask
            // would also be drawn with SRC_IN.
            paint.setXfermode(null);
            // Restoring composites the clipped layer onto the view's canvas.
            canvas.restoreToCount(id);
        } else {
            super.onDraw(canvas);
        }
    }
}
