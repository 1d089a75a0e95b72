/*
 * Follows the loading screen from launch to the hand-off to HomeActivity. Configuration and
 * category are fetched from the server, and the start button appears one second of looper time
 * after both arrive. Failed fetches are retried until the server answers correctly. A first-run
 * privacy dialog must be agreed to, and it is not shown again once agreed. Start either waits for
 * the interstitial, shows it and moves on when it closes, or, without a splash ad, opens home at
 * once with both payloads as JSON extras.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.loading;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import lorrenex.dinosaursdocumentaryhd.AppTestBase;
import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Configuration;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeActivity;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingActivityTest extends AppTestBase {

    @Test
    public void showsStartButtonOneSecondAfterConfigurationAndCategory() throws Exception {
        LoadingActivity activity = loaded();
        View button = activity.findViewById(R.id.button_start);
        // Right after loading, the button is still invisible; it waits out the one-second delay.
        assertEquals(View.INVISIBLE, button.getVisibility());

        idleFor(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void failedConfigurationOrCategoryIsTriedAgainUntilStartButtonShows() throws Exception {
        // Empty apps make the configuration fetch fail with "CONFIG". An app without categories
        // loads its configuration but fails the category fetch with "LIST APPS". Each message is
        // logged under the ERROR tag.
        String[][] cases = {{"{\"apps\": {}}", "CONFIG"}, {"{\"apps\": {\"1\": {}}}", "LIST APPS"}};
        for (final String[] failure : cases) {
            useBackendData(failure[0]);
            // The log is cleared so a message from an earlier case cannot satisfy the wait.
            ShadowLog.clear();
            final LoadingActivity activity = launch().get();
            waitUntil(() -> ShadowLog.getLogsForTag("ERROR").stream().anyMatch(log -> log.msg.equals(failure[1])));
            // Two more seconds with bad data keep the button hidden, so retries against a failing
            // server never show it.
            idleFor(2000);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_start).getVisibility());

            // useBackend swaps in good data and resets RestClient. The 100 ms steps then let the
            // pending retry delays run out and reach the new server.
            useBackend(BackendServer.DATA_FILE);
            waitUntil(100, () -> activity.findViewById(R.id.button_start).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void privacyDialogOnFirstRunOnlyOpensPolicyAndClosesOnAgree() throws Exception {
        LoadingActivity activity = loaded();
        idleFor(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Back leaves the dialog showing, so the user cannot dismiss it without answering.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // "View more" opens the privacy policy address from resources as a view intent.
        dialog.findViewById(R.id.button_view_more).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.pp_url)), view.getData());

        dialog.findViewById(R.id.button_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtil.getInstance(activity).getHasSeenPP());

        // A second launch shows no new dialog, because agreeing stored hasSeenPP. The shown count
        // stays at one.
        loaded();
        idleFor(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startShowsLoadedInterstitialThenOpensHomeWithConfigurationAndCategory() throws Exception {
        LoadingActivity activity = loaded();
        idleFor(InterstitialAd.LOAD_MILLIS);
        activity.findViewById(R.id.button_start).performClick();
        // A loaded ad is shown on the click, so home is not started yet. It starts once idleFor(0)
        // runs the ad's close.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        idleFor(0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, new Gson().fromJson(home.getStringExtra("configuration"), Configuration.class).getListAdCount());
        Video[] category = new Gson().fromJson(home.getStringExtra("category"), Video[].class);
        assertEquals(4, category.length);
        // split("=")[1] takes the text after the first '='. A URL without one would throw
        // ArrayIndexOutOfBoundsException.
        assertEquals("dino0001", category[0].getVideoUrl().split("=")[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startBeforeInterstitialLoadsWaitsForIt() throws Exception {
        LoadingActivity activity = loaded();
        idleFor(1000);
        activity.findViewById(R.id.button_start).performClick();
        // Start pressed one second in, before the ad has loaded, does nothing yet.
        idleFor(0);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Advancing the rest of the load time, minus the second already spent, lets the ad load.
        // It is then shown and closed, and home starts.
        idleFor(InterstitialAd.LOAD_MILLIS - 1000);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutSplashAdOpensHomeAtOnce() throws Exception {
        // With showSplashAd false and an empty category, start opens home with no looper run, and
        // no ad is involved.
        useBackendData("{\"apps\": {\"1\": {\"showSplashAd\": false}}, \"categories\": {\"dinosaurs\": []}}");
        LoadingActivity activity = loaded();
        idleFor(1000);
        activity.findViewById(R.id.button_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
