/*
 * Loads typefaces from the app's fonts asset folder, caches them by name, and applies the one
 * named by a view's fontName XML attribute. The font widgets call applyCustomFont from their
 * constructors, which in turn calls get.
 */
package lorrenex.dinosaursdocumentaryhd.util.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import lorrenex.dinosaursdocumentaryhd.R;

import java.util.Hashtable;

public class FontUtil {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String name) {
        // Locking the cache makes the check and the insert one step, so concurrent callers load a
        // given font once.
        synchronized(cache) {
            if(!cache.containsKey(name)) {
                Typeface t;

                try {
                    // The name is used as a path under the assets, e.g. "Title.ttf" loads
                    // "fonts/Title.ttf".
                    t = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                    cache.put(name, t);
                } catch (Exception e) {
                    Log.e("Typefaces", "Could not get typeface '" + name + "' because " + e.getMessage());
                    // A failed load is not cached, so the next call with that name tries the asset
                    // again; applyCustomFont then sets a null typeface.
                    return null;
                }
            }

            return cache.get(name);
        }
    }

    public static void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);

        // When the attribute is absent this yields null and the typeface is left unchanged.
        String fontName = attributeArray.getString(R.styleable.FontTextView_fontName);

        if (fontName != null) {
            Typeface customFont = FontUtil.get(context, fontName);
            customFontTextView.setTypeface(customFont);
        }

        attributeArray.recycle();
    }
}
