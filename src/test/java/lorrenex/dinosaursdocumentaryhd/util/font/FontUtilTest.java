/*
 * Robolectric tests for the custom-font widgets. They check that every widget naming the same
 * asset font holds one shared Typeface instance, and that a font file missing from assets leaves
 * the typeface unset and writes a log line.
 */
package lorrenex.dinosaursdocumentaryhd.util.font;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import lorrenex.dinosaursdocumentaryhd.AppTestBase;
import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.presentation.loading.LoadingActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class FontUtilTest extends AppTestBase {

    @Test
    public void widgetsShareOneTypefaceLoadedFromAssets() throws Exception {
        LoadingActivity activity = launch().get();
        // assertSame below passes only if FontUtil.get hands back the very instance the launched
        // activity's start button already holds, not a newly built equal one.
        Typeface font = FontUtil.get(activity, "DejaVuSans.ttf");
        assertNotNull(font);
        assertSame(font, ((TextView) activity.findViewById(R.id.button_start)).getTypeface());

        // Inflating with a null parent still applies the layout's font attribute, so the tab's
        // text view must reuse that same instance.
        View tab = LayoutInflater.from(activity).inflate(R.layout.layout_custom_tab, null);
        assertSame(font, ((TextView) tab.findViewById(R.id.textview_tab_icon)).getTypeface());
    }

    @Test
    public void missingFontFileLeavesDefaultTypefaceAndLogs() throws Exception {
        // A hand-built attribute set carries only fontName, naming a file absent from assets, so
        // no layout or theme can supply a font instead.
        FontTextViewWidget view = new FontTextViewWidget(app(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "missing.ttf").build());
        // A null typeface draws with the default one.
        assertNull(view.getTypeface());
        // The failure must be logged under the Typefaces tag, not thrown.
        assertFalse(ShadowLog.getLogsForTag("Typefaces").isEmpty());
    }
}
