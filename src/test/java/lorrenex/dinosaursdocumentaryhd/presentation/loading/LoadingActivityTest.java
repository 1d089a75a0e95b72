package lorrenex.dinosaursdocumentaryhd.presentation.loading;

import android.view.View;

import org.junit.Test;

import lorrenex.dinosaursdocumentaryhd.AppTestBase;
import lorrenex.dinosaursdocumentaryhd.R;

import static org.junit.Assert.assertEquals;

public class LoadingActivityTest extends AppTestBase {

    @Test
    public void showsStartButtonOneSecondAfterConfigurationAndCategory() throws Exception {
        final LoadingActivity activity = launch().get();
        View button = activity.findViewById(R.id.button_start);

        waitUntil(() -> field(activity, "mAppCategory") != null);
        assertEquals(View.INVISIBLE, button.getVisibility());

        idleFor(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
