package com.lannenia.baselib.help.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the assets once and keeps them, since every createFromAsset call would
 * read the font file again.
 */
public final class TypefaceUtils {

    private static final String TAG = "TypefaceUtils";
    private static final Map<String, Typeface> sCachedFonts = new HashMap<>();

    private TypefaceUtils() {
    }

    /**
     * @return the typeface at filePath under the assets, or null if it cannot be read
     */
    public static Typeface load(AssetManager assetManager, String filePath) {
        synchronized (sCachedFonts) {
            if (sCachedFonts.containsKey(filePath)) {
                return sCachedFonts.get(filePath);
            }
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(assetManager, filePath);
            } catch (Exception e) {
                Log.w(TAG, "Can't create asset from " + filePath, e);
            }
            sCachedFonts.put(filePath, typeface);
            return typeface;
        }
    }
}
