/*
 * The main screen: a toolbar, category tabs, a banner, and an interstitial ad. It reads the
 * configuration and category JSON from the launching intent, then gives the raw strings to
 * HomeAdapter to build the tab fragments. CategoryAdapter rows call back into the public onVideo*
 * methods here. YouTube videos go to PlayerActivity for a result, and other links open with
 * ACTION_VIEW. Each result increments a counter, refreshes the tabs, then may show the rate dialog
 * or an interstitial.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Configuration;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.presentation.player.PlayerActivity;
import lorrenex.dinosaursdocumentaryhd.presentation.rate.RateDialog;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

public class HomeActivity extends AppCompatActivity {

    private HomeAdapter mHomeAdapter;

    /**
     * Only incremented, in onActivityResult, and compared against the rate and list-ad counts.
     */
    private int mPlayerCount = 0;

    private InterstitialAd mInterstitialAd;

    /**
     * Kept as raw JSON so it can be passed straight to HomeAdapter.
     */
    private String mAppCategoryJson;

    private String mAppConfigurationJson;
    private Configuration mAppConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        handleToolbar();

        // Must run before setTabs and initializeAds, which read the JSON and configuration fields
        // it fills.
        getIntentData();

        setTabs();

        initializeAds();

    }

    private void handleToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {

            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowHomeEnabled(true);

            actionbar.setIcon(R.drawable.toolbar_icon);
        }

        // The built-in title is disabled above, so the app name goes into the toolbar's own
        // TextView.
        TextView textviewToolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
        textviewToolbarTitle.setText(getString(R.string.app_name));
    }

    private void getIntentData() {
        Gson gson = new Gson();

        mAppConfigurationJson = getIntent().getStringExtra("configuration");
        // If the extra is missing, Gson returns null. Later code checks for that and then falls
        // back to showing the banner and skipping the rate and list-ad logic.
        mAppConfiguration = gson.fromJson(mAppConfigurationJson, Configuration.class);

        mAppCategoryJson = getIntent().getStringExtra("category");
    }

    private void setTabs() {

        ViewPager viewpagerCategory = findViewById(R.id.viewpager_category);
        TabLayout tabLayoutCategory = findViewById(R.id.tablayout_category);

        mHomeAdapter = new HomeAdapter(getSupportFragmentManager(), mAppCategoryJson, mAppConfigurationJson, this);
        // The offscreen limit equals the page count, so every tab fragment stays alive instead of
        // being destroyed when swiped away.
        viewpagerCategory.setOffscreenPageLimit(mHomeAdapter.getCount());
        viewpagerCategory.setAdapter(mHomeAdapter);
        tabLayoutCategory.setupWithViewPager(viewpagerCategory);

        mHomeAdapter.setCustomView(tabLayoutCategory);
        tabLayoutCategory.addOnTabSelectedListener(mHomeAdapter);
    }

    private void initializeAds() {
        AdView adView = findViewById(R.id.adView);

        // The banner is hidden only when a configuration exists and turns it off. With no
        // configuration it loads, matching the default of true.
        if (mAppConfiguration != null && !mAppConfiguration.isBannerAdEnabled()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }

        // The interstitial is loaded even when list ads are disabled. Whether it is shown is
        // decided only in onActivityResult.
        mInterstitialAd = new InterstitialAd(HomeActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_admob_interstitial));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load requests another straight away, and so does a closed ad below, so
                // one stays ready for the next show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void onVideoClick(Video video) {

        // Links without "youtube", such as the cross-promotion entry, go to whatever app handles
        // the URL. YouTube links open in the in-app player.
        if (!video.getVideoUrl().contains("youtube")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoUrl()));
            startActivity(intent);

        } else {
            handleVideoPlayerIntent(video);
        }

    }

    public void onVideoLikeClick(Video video) {

        // Toggles the like. Only a new like, not an unlike, is reported through handleUpdateVideo
        // with the video_like event.
        if (SocialUtil.isVideoLiked(this, video)) {
            SocialUtil.handleVideoUnlike(this, video);
        } else {
            SocialUtil.handleVideoLike(this, video);

            String event = getString(R.string.video_like);
            SocialUtil.handleUpdateVideo(event, video);
        }

    }

    public void onVideoShareClick(Video video) {

        // The share is reported with the video_share event before the share itself starts.
        String event = getString(R.string.video_share);
        SocialUtil.handleUpdateVideo(event, video);

        SocialUtil.handleShareVideo(this, video);
    }

    /**
     * Runs for any returning activity and doesn't check requestCode. The rate dialog wins over the
     * ad. With rateCount 3 and listAdCount 1: returns 1 and 2 show an interstitial if loaded,
     * return 3 shows the rate dialog, and return 4 shows an interstitial again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        mPlayerCount++;

        if (mHomeAdapter != null) {
            // The tab lists are refreshed before the dialog or ad decision.
            mHomeAdapter.updateCategoryList();
        }

        if (mAppConfiguration != null && mAppConfiguration.isRateEnabled() && mPlayerCount == mAppConfiguration.getRateCount()) {
            showRateDialog();
        } else if (mAppConfiguration != null && mAppConfiguration.isListAdEnabled() && mPlayerCount % mAppConfiguration.getListAdCount() == 0 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    private void showRateDialog() {
        RateDialog rateDialog = new RateDialog(HomeActivity.this);
        rateDialog.show();
    }

    private void handleVideoPlayerIntent(Video video) {
        Intent intent = new Intent(this, PlayerActivity.class);

        // The video goes to the player as Gson JSON. Request code 200 starts the round trip that
        // ends in onActivityResult.
        intent.putExtra("video", new Gson().toJson(video));

        startActivityForResult(intent, 200);
    }

    public void handleRateIntent() {
        // Builds the store URL the same way as the notification handler. Launching from an
        // activity needs no NEW_TASK flag.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.gplay_url), getPackageName())));
        startActivity(intent);
    }
}
