/*
 * A text view that, when inflated with XML attributes, sets its typeface from the fontName
 * attribute through FontUtil.
 */
package lorrenex.dinosaursdocumentaryhd.util.font;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextViewWidget extends AppCompatTextView {

    /**
     * Built from code with no attributes, it keeps the default typeface.
     */
    public FontTextViewWidget(Context context) {
        super(context);
    }

    public FontTextViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.applyCustomFont(this, context, attrs);
    }

    public FontTextViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtil.applyCustomFont(this, context, attrs);
    }
}
