/*
 * Plays one video, passed as a JSON string extra named video, and offers like and share actions
 * for it. If the YouTube app is installed, a player fragment is added and loaded with the video
 * id. Otherwise the title and action buttons are hidden and an indefinite snackbar offers a
 * download. mIsYoutubeFullscreen is raised only by the player's fullscreen listener and lowered by
 * back or a portrait configuration change. Back uses it to leave fullscreen before leaving the
 * screen.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.player;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

public class PlayerActivity extends AppCompatActivity {

    // Dependencies
    protected YouTubePlayer mYoutubePlayer;
    private Video mCurrentVideo;

    // Variables
    private boolean mIsCurrentVideoFavourite = false;
    /**
     * Becomes true only through the listener registered on mYoutubePlayer, so whenever it is true
     * the player field is set.
     */
    protected boolean mIsYoutubeFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        Toolbar toolbar = handleToolbar();

        // Must run before setLayoutData, which reads mCurrentVideo for the titles and liked state.
        getIntentData();

        setLayoutData(toolbar);

        if (isYoutubeAvailable()) {
            setYoutubeVideo();
            // The view event is reported only when playback is possible.
            SocialUtil.handleUpdateVideo(getString(R.string.video_view), mCurrentVideo);
        } else {
            showYoutubeError();
        }
    }

    private Toolbar handleToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return toolbar;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String videoJson = intent.getStringExtra("video");
        Gson gson = new Gson();
        mCurrentVideo = gson.fromJson(videoJson, Video.class);
    }

    private void setLayoutData(Toolbar toolbar) {
        ((TextView) findViewById(R.id.textview_title)).setText(mCurrentVideo.getVideoTitle());
        ((TextView) toolbar.findViewById(R.id.textview_toolbar_title)).setText(mCurrentVideo.getVideoTitle());
        // Read once here; afterwards onLikeButtonClick toggles the flag locally instead of asking
        // SocialUtil again.
        mIsCurrentVideoFavourite = SocialUtil.isVideoLiked(PlayerActivity.this, mCurrentVideo);
        updateLikeButtonStatus();
    }

    private void setYoutubeVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        YouTubePlayerSupportFragment youTubePlayerSupportFragment = new YouTubePlayerSupportFragment();
        transaction.add(R.id.layout_player, youTubePlayerSupportFragment);
        transaction.commit();

        // Initialization runs on the same fragment instance that was just added to the player
        // container.
        youTubePlayerSupportFragment.initialize(getString(R.string.app_youtube_key), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // A restored player keeps its state instead of reloading the video.
                if (!wasRestored) {
                    mYoutubePlayer = youTubePlayer;
                    mYoutubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFullscreen) {
                            mIsYoutubeFullscreen = isFullscreen;
                        }
                    });
                    // Takes everything after the first ?v= as the id, so a video URL ending in
                    // watch?v=abc123 yields abc123.
                    String videoId = mCurrentVideo.getVideoUrl().substring(mCurrentVideo.getVideoUrl().indexOf("?v=") + 3);
                    mYoutubePlayer.loadVideo(videoId);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                Log.e("ERROR", "INITIALIZE");
            }
        });
    }

    private boolean isYoutubeAvailable() {
        boolean isAvailable = true;
        // Looks up the YouTube package; a NameNotFoundException means it is not installed.
        try {
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    private void showYoutubeError() {
        findViewById(R.id.button_share).setVisibility(View.GONE);
        findViewById(R.id.button_like).setVisibility(View.GONE);
        findViewById(R.id.textview_title).setVisibility(View.GONE);
        // The snackbar stays until dismissed, and its action starts the YouTube download flow.
        Snackbar.make(findViewById(R.id.layout_parent), R.string.youtube_download_message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.youtube_download_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SocialUtil.handleYoutubeDownload(PlayerActivity.this);
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorSnackbarButton))
                .show();
    }

    public void onShareButtonClick(View view) {
        // Records a share event for the video before opening the share action.
        SocialUtil.handleUpdateVideo(getString(R.string.video_share), mCurrentVideo);
        SocialUtil.handleShareVideo(PlayerActivity.this, mCurrentVideo);
    }

    private void updateLikeButtonStatus() {
        if (mIsCurrentVideoFavourite) {
            findViewById(R.id.button_like).setBackgroundResource(R.drawable.action_button_primary_color);
        } else {
            findViewById(R.id.button_like).setBackgroundResource(R.drawable.action_button_grey);
        }
    }

    public void onLikeButtonClick(View view) {
        // Only a like reports an update event; an unlike just removes the mark. The button colour
        // then follows the toggled flag.
        if (mIsCurrentVideoFavourite) {
            SocialUtil.handleVideoUnlike(PlayerActivity.this, mCurrentVideo);
        } else {
            SocialUtil.handleVideoLike(PlayerActivity.this, mCurrentVideo);
            SocialUtil.handleUpdateVideo(getString(R.string.video_like), mCurrentVideo);
        }
        mIsCurrentVideoFavourite = !mIsCurrentVideoFavourite;
        updateLikeButtonStatus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow calls the superclass back handler directly, so it skips the
            // fullscreen check in onBackPressed.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves fullscreen, and the next one closes the activity.
        if (mIsYoutubeFullscreen) {
            mYoutubePlayer.setFullscreen(false);
            mIsYoutubeFullscreen = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A portrait configuration resets the flag; other orientations leave it as the listener
        // last set it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsYoutubeFullscreen = false;
        }
    }
}
