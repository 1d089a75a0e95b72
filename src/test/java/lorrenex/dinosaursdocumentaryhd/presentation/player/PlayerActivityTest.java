/*
 * Checks the video player opened from the home screen's trending list. player() optionally
 * registers the YouTube package in the package manager, then goes through openHome and replays the
 * player intent into a PlayerActivity. With YouTube present, the screen shows the title and the
 * video id, and views, likes and shares reach the server's counters. Without it, the controls are
 * hidden and a download action is offered. The tests also read the package-visible fields
 * mYoutubePlayer and mIsYoutubeFullscreen directly to drive fullscreen handling of back, up and
 * rotation.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.player;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import lorrenex.dinosaursdocumentaryhd.AppTestBase;
import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeActivity;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends AppTestBase {

    /**
     * Opens the first trending video, "The Age of the Dinosaurs" (v1), from the home screen.
     */
    private ActivityController<PlayerActivity> player(boolean youtubeInstalled) throws Exception {
        // A package record with YouTube's package name is enough for the player's installed check.
        // Without it, the player takes its no-YouTube path.
        if (youtubeInstalled) {
            PackageInfo youtube = new PackageInfo();
            youtube.packageName = "com.google.android.youtube";
            youtube.applicationInfo = new ApplicationInfo();
            youtube.applicationInfo.packageName = youtube.packageName;
            shadowOf(app().getPackageManager()).installPackage(youtube);
        }
        HomeActivity home = openHome();
        row(home, TRENDING, 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // The player is built from the exact for-result intent that the home row sent, so its
        // video extra is the one home produced.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idleFor(0);
        return controller;
    }

    @Test
    public void playsVideoIdAfterWatchAndCountsTheView() throws Exception {
        PlayerActivity activity = player(true).get();
        assertEquals("The Age of the Dinosaurs", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("The Age of the Dinosaurs", ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.textview_toolbar_title)).getText().toString());
        ViewGroup screen = activity.findViewById(R.id.layout_player);
        // The first child of layout_player is expected to be a TextView showing the id taken after
        // watch?v= in the video's link.
        assertEquals("dino0001", ((TextView) screen.getChildAt(0)).getText().toString());
        // Opening the player with YouTube present sends one view to the server.
        waitUntil(() -> backendCounter("v1", "views") == 1);
    }

    @Test
    public void withoutYoutubeHidesControlsAndOffersDownload() throws Exception {
        PlayerActivity activity = player(false).get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_like).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_title).getVisibility());

        activity.findViewById(R.id.snackbar_action).performClick();
        // The snackbar's action opens YouTube's market page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.google.android.youtube"), market.getData());
        // The 300 ms pause gives any stray view request time to arrive. A count of 0 shows that no
        // view is sent without YouTube.
        Thread.sleep(300);
        assertEquals(0, backendCounter("v1", "views"));
    }

    @Test
    public void likeUnlikeAndShare() throws Exception {
        PlayerActivity activity = player(true).get();
        View like = activity.findViewById(R.id.button_like);
        assertEquals(R.drawable.action_button_grey, background(like));

        like.performClick();
        assertEquals(R.drawable.action_button_primary_color, background(like));
        assertEquals("v1", SocialUtil.getVideoLikeList(activity).get(0).getVideoId());
        // The like raises v1's likes count by one, to 13.
        waitUntil(() -> backendCounter("v1", "likes") == 13);

        like.performClick();
        assertEquals(R.drawable.action_button_grey, background(like));
        assertTrue(SocialUtil.getVideoLikeList(activity).isEmpty());

        activity.findViewById(R.id.button_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=dino0001\nThe Age of the Dinosaurs\n\n"));
        waitUntil(() -> backendCounter("v1", "shares") == 1);
        // After the unlike and the share, likes are still 13, so unliking never lowers the server
        // count.
        assertEquals(13, backendCounter("v1", "likes"));
    }

    @Test
    public void backLeavesFullscreenFirstAndUpLeavesAtOnce() throws Exception {
        PlayerActivity activity = player(true).get();
        activity.mYoutubePlayer.setFullscreen(true);
        // The first back only leaves fullscreen, so the activity stays. The second back finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = player(true).get();
        activity.mYoutubePlayer.setFullscreen(true);
        // Up finishes the activity even while it is in fullscreen, unlike back.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningToPortraitClearsFullscreen() throws Exception {
        ActivityController<PlayerActivity> controller = player(true);
        PlayerActivity activity = controller.get();
        // The current configuration is copied with landscape orientation and delivered through
        // configurationChange, so the activity handles it as a rotation. Fullscreen is turned on
        // while in landscape.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.mYoutubePlayer.setFullscreen(true);

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        // Turning back to portrait clears the fullscreen flag. A single back then finishes the
        // activity.
        assertFalse(activity.mIsYoutubeFullscreen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
