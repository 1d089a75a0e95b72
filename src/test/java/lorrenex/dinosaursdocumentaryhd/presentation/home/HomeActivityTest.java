/*
 * Exercises the home screen reached through openHome with the default data file. It covers the
 * toolbar, the three tabs and their colours, and the lists with the promoted app in front. It also
 * covers thumbnail loading through a replaced Picasso singleton, like and share buttons whose
 * counters are read back from the server, and how returns from the player pace the rate dialog and
 * interstitial ads. Rows are bound afresh by row() each time they are read, so a row reflects
 * stored state rather than an earlier view.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lorrenex.dinosaursdocumentaryhd.AppTestBase;
import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.presentation.player.PlayerActivity;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textview_title)).getText().toString();
    }

    @Test
    public void homeShowsTitleTabsAndPromotedAppFirst() throws Exception {
        HomeActivity home = openHome();
        assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.textview_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        TabLayout tabs = home.findViewById(R.id.tablayout_category);
        assertEquals(3, tabs.getTabCount());
        // The titles and icons are indexed by tab position, matching RECENT, TRENDING and LIKED.
        int[] titles = {R.string.tab_recent, R.string.tab_trending, R.string.tab_liked};
        int[] icons = {R.string.font_material_icon_recent, R.string.font_material_icon_trending, R.string.font_material_icon_liked};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(home.getString(titles[i]), ((TextView) tab.findViewById(R.id.textview_tab_title)).getText().toString());
            assertEquals(home.getString(icons[i]), ((TextView) tab.findViewById(R.id.textview_tab_icon)).getText().toString());
        }

        List<String> recent = new ArrayList<>(), trending = new ArrayList<>();
        // Five rows are the promoted app plus the four videos of the data file. containsAll
        // therefore shows that both tabs hold the same entries, only in a different order.
        for (int i = 0; i < 5; i++) {
            recent.add(title(row(home, RECENT, i)));
            trending.add(title(row(home, TRENDING, i)));
        }
        assertEquals("Ocean Life Films", recent.get(0));
        assertEquals("Ocean Life Films", trending.get(0));
        assertEquals("The Age of the Dinosaurs", trending.get(1));
        assertTrue(recent.containsAll(trending));

        // Position 0 is the promoted app, and clicking it opens its link as a view intent.
        row(home, RECENT, 0).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://store.example/apps/ocean-life-films"), store.getData());
    }

    @Test
    public void selectedTabIsColouredAndOthersGrey() throws Exception {
        HomeActivity home = openHome();
        TabLayout tabs = home.findViewById(R.id.tablayout_category);
        int selected = ContextCompat.getColor(home, R.color.colorPrimaryDark);
        int grey = ContextCompat.getColor(home, R.color.colorDarkGrey);

        tabs.getTabAt(TRENDING).select();
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            int colour = i == TRENDING ? selected : grey;
            assertEquals(colour, ((TextView) tab.findViewById(R.id.textview_tab_title)).getCurrentTextColor());
            assertEquals(colour, ((TextView) tab.findViewById(R.id.textview_tab_icon)).getCurrentTextColor());
        }
    }

    @Test
    public void incompletePromotionAndBannerOffAreLeftOut() throws Exception {
        // Here the promotion is switched on with only a name and a link, and the category has a
        // single video. The trending list ends up with one row, so the incomplete promotion adds
        // nothing, and showBannerAd false hides the banner.
        useBackendData("{\"apps\": {\"1\": {\"showSplashAd\": false, \"showBannerAd\": false, \"showRefCruzada\": true,"
                + " \"promotedAppName\": \"Other\", \"promotedAppLink\": \"https://store.example/other\"}},"
                + " \"categories\": {\"dinosaurs\": [{\"id\": \"v1\", \"title\": \"Only\", \"url\": \"https://films.example/only\", \"thumbnail\": \"t/1.jpg\"}]}}");
        HomeActivity home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(1, list(home, TRENDING).getAdapter().getItemCount());
        assertEquals("Only", title(row(home, TRENDING, 0)));
    }

    @Test
    public void rowsLoadThumbnailWithPlaceholderAndOpenTheirVideo() throws Exception {
        final List<Uri> requested = new ArrayList<>();
        // Picasso keeps its singleton in a static field and rejects setSingletonInstance once one
        // exists. Clearing the field first allows this test's instance to be installed.
        setStatic(Picasso.class, "singleton", null);
        // The downloader records every requested URI and always fails. Picasso then settles on the
        // row's placeholder or error drawable, so the test can check which resource was used
        // without any network.
        Picasso.setSingletonInstance(new Picasso.Builder(app()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                requested.add(uri);
                throw new IOException("no images here");
            }

            @Override
            public void shutdown() {
            }
        }).build());
        HomeActivity home = openHome();

        final View youtube = row(home, TRENDING, 1);
        assertEquals("The Age of the Dinosaurs", title(youtube));
        assertEquals(View.VISIBLE, youtube.findViewById(R.id.button_like).getVisibility());
        assertEquals(View.VISIBLE, youtube.findViewById(R.id.button_share).getVisibility());
        assertEquals(R.drawable.action_button_grey, background(youtube.findViewById(R.id.button_like)));
        // The 500 ms steps give Picasso's dispatcher and its retries room to deliver the failure
        // to the ImageView.
        waitUntil(500, () -> ((ImageView) youtube.findViewById(R.id.imageview_thumbnail)).getDrawable() != null);
        assertTrue(requested.contains(Uri.parse("http://localhost/thumbnails/v1/0.jpg")));
        assertEquals(R.drawable.loading_video, shadowOf(((ImageView) youtube.findViewById(R.id.imageview_thumbnail)).getDrawable()).getCreatedFromResId());

        youtube.performClick();
        // This video opens PlayerActivity for a result and passes the video as Gson JSON in the
        // "video" extra.
        Intent player = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v1", new Gson().fromJson(player.getStringExtra("video"), Video.class).getVideoId());

        // Row 4 has no like or share buttons, and clicking it opens its link with a plain view
        // intent instead of the player.
        View other = row(home, TRENDING, 4);
        assertEquals(View.GONE, other.findViewById(R.id.button_like).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.button_share).getVisibility());
        other.performClick();
        assertEquals(Uri.parse("https://films.backend.example/fossil-hunters"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void likeFromListIsStoredCountedAndListedInLikedTab() throws Exception {
        HomeActivity home = openHome();
        TabLayout tabs = home.findViewById(R.id.tablayout_category);

        // Liking turns the button to the primary colour and sends a like that the server counts.
        // The wait for 13 is one above the likes count stored for v2 in the data file.
        row(home, TRENDING, 2).findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.action_button_primary_color, background(row(home, TRENDING, 2).findViewById(R.id.button_like)));
        waitUntil(() -> backendCounter("v2", "likes") == 13);
        tabs.getTabAt(LIKED).select();
        assertEquals(1, list(home, LIKED).getAdapter().getItemCount());
        assertEquals("Tyrannosaurus: King of the Tyrant Lizards", title(row(home, LIKED, 0)));

        // A second click unlikes: the button goes grey and the stored like list empties.
        row(home, TRENDING, 2).findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.action_button_grey, background(row(home, TRENDING, 2).findViewById(R.id.button_like)));
        assertTrue(SocialUtil.getVideoLikeList(home).isEmpty());
        tabs.getTabAt(RECENT).select();
        assertEquals(0, list(home, LIKED).getAdapter().getItemCount());
        // The 300 ms pause gives any request from the unlike time to arrive. The count staying at
        // 13 shows the unlike does not lower it.
        Thread.sleep(300);
        assertEquals(13, backendCounter("v2", "likes"));
    }

    @Test
    public void shareFromListIsCountedAndSendsText() throws Exception {
        HomeActivity home = openHome();
        row(home, TRENDING, 3).findViewById(R.id.button_share).performClick();

        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the video link, a newline, the title, a blank line, and then a line
        // promoting the app with its store link.
        assertEquals("https://www.youtube.com/watch?v=dino0003\nGiants of the Jurassic\n\nWatch more in Dinosaurs Documentary HD: "
                + "https://play.google.com/store/apps/details?id=lorrenex.dinosaursdocumentaryhd", send.getStringExtra(Intent.EXTRA_TEXT));
        waitUntil(() -> backendCounter("v3", "shares") == 1);
    }

    @Test
    public void returnsFromPlayerRefreshListsAndPaceRateDialogAndInterstitial() throws Exception {
        HomeActivity home = openHome();
        // The interstitial is fully loaded before the first return, so the returns below differ
        // only in how many have happened.
        idleFor(InterstitialAd.LOAD_MILLIS);
        InterstitialAd interstitial = (InterstitialAd) field(home, "mInterstitialAd");
        // The like is stored behind the activity's back, so only the return from the player can
        // make the liked list show it.
        SocialUtil.handleVideoLike(home, new Video("v1", "The Age of the Dinosaurs", "https://www.youtube.com/watch?v=dino0001", "t/1.jpg"));

        returnFromPlayer(home);
        assertEquals(1, list(home, LIKED).getAdapter().getItemCount());
        // One shown dialog in total is the privacy dialog from openHome. The first return
        // therefore shows no rate dialog, and the ad stays loaded, so no ad is shown either.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(interstitial.isLoaded());

        returnFromPlayer(home);
        // The second return shows the ad, which leaves it not loaded until another load time
        // passes.
        assertFalse(interstitial.isLoaded());
        idleFor(InterstitialAd.LOAD_MILLIS);

        returnFromPlayer(home);
        // The third return shows the rate dialog, and the reloaded ad is held back on this turn.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(interstitial.isLoaded());
        // Back does not close the rate dialog. "Not now" closes it without setting hasRated.
        rate.onBackPressed();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.button_not_now).performClick();
        assertFalse(rate.isShowing());
        assertFalse(PreferencesUtil.getInstance(home).getHasRated());

        returnFromPlayer(home);
        // The fourth return shows the ad again: ads fall on the even returns here, and the rate
        // dialog on the third.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void returnAfterRecreationRefreshesRestoredLikedList() throws Exception {
        // A second HomeActivity is built from the intent the first one received. recreate() then
        // takes it through save and restore, so the check covers a restored liked list.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, openHome().getIntent()).setup();
        controller.recreate();
        HomeActivity home = controller.get();
        SocialUtil.handleVideoLike(home, new Video("v1", "The Age of the Dinosaurs", "https://www.youtube.com/watch?v=dino0001", "t/1.jpg"));

        returnFromPlayer(home);
        assertEquals(1, list(home, LIKED).getAdapter().getItemCount());
    }

    private static void returnFromPlayer(HomeActivity home) {
        // Trending row 1 opens the player. Its recorded intent is taken off the queue and answered
        // with RESULT_CANCELED, which is treated as a return from the player.
        row(home, TRENDING, 1).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void rateOpensStorePage() throws Exception {
        HomeActivity home = openHome();
        // Three returns bring up the rate dialog, as in the pacing test.
        for (int i = 0; i < 3; i++) {
            returnFromPlayer(home);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rate).performClick();
        assertTrue(PreferencesUtil.getInstance(home).getHasRated());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=lorrenex.dinosaursdocumentaryhd"), shadowOf(home).getNextStartedActivity().getData());
    }
}
