/*
 * Loads the bundled typeface from the app assets through TypefaceUtils.
 */
package cn.lannenia.wlreader.common.help;

import android.content.Context;
import android.graphics.Typeface;

import com.lannenia.baselib.help.font.TypefaceUtils;

/**
 * 字体辅助类
 */
public class FontHelper {

    public static Typeface getYanSongFont(Context context) {
        return TypefaceUtils.load(context.getAssets(), "fonts/方正颜宋简体_中.TTF");
    }
}
