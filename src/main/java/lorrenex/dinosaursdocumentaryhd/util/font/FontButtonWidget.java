/*
 * A button that, when inflated with XML attributes, sets its typeface from the fontName attribute
 * through FontUtil.
 */
package lorrenex.dinosaursdocumentaryhd.util.font;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FontButtonWidget extends AppCompatButton {

    /**
     * Built from code with no attributes, it keeps the default typeface.
     */
    public FontButtonWidget(Context context) {
        super(context);
    }

    public FontButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.applyCustomFont(this, context, attrs);
    }

    public FontButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtil.applyCustomFont(this, context, attrs);
    }
}
