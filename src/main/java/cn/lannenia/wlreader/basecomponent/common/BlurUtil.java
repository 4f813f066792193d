package cn.lannenia.wlreader.basecomponent.common;

import android.graphics.Bitmap;

/**
 * Makes a blurred copy of a picture, for the frosted backdrops behind book covers.
 */
public class BlurUtil {
    private static final int BLUR_RADIUS = 8;
    private static final int DEFAULT_SCALE_RATIO = 10;

    /**
     * Shrinks the picture by scaleRatio (10 when 0 or less) and blurs the small copy; the view
     * stretches it back, which softens it further.
     */
    public static Bitmap toBlur(Bitmap originBitmap, int scaleRatio) {
        if (scaleRatio <= 0) {
            scaleRatio = DEFAULT_SCALE_RATIO;
        }
        int width = Math.max(1, originBitmap.getWidth() / scaleRatio);
        int height = Math.max(1, originBitmap.getHeight() / scaleRatio);
        Bitmap scaled = Bitmap.createScaledBitmap(originBitmap, width, height, false);
        return boxBlur(scaled, BLUR_RADIUS);
    }

    /** Two passes (rows, then columns) of a moving-average blur. */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
