/*
 * Runs the launch screen and hands its downloaded data to the home screen. The configuration is
 * fetched first and the category list second, each retried until it succeeds, and only then is the
 * start button shown. Pressing start may show an interstitial ad before home is opened. The flags
 * mIsWaitingAd and mHasAdFailed let the button handler and the ad listener agree on who opens
 * home. Both results travel to HomeActivity as JSON strings.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.loading;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Configuration;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.presentation.home.HomeActivity;
import lorrenex.dinosaursdocumentaryhd.presentation.privacy_policy.PrivacyPolicyDialog;
import lorrenex.dinosaursdocumentaryhd.restclient.RestClient;
import lorrenex.dinosaursdocumentaryhd.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadingActivity extends AppCompatActivity {

    // Dependencies
    private List<Video> mAppCategory;
    /**
     * Null until the configuration request succeeds. The start button, whose handler reads it, is
     * only made visible by this code after both requests have succeeded.
     */
    private Configuration mAppConfiguration;
    private InterstitialAd mInterstitialAd;

    // Variables
    private boolean mIsWaitingAd = false;
    private boolean mHasAdFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        // When the stored rate flag is set, the flag is cleared and the activity closes without
        // loading anything. The next launch then proceeds normally.
        if (PreferencesUtil.getInstance(this).getHasOpenRate()) {
            PreferencesUtil.getInstance(this).setHasOpenRate(false);
            this.finish();
        } else {
            initializeAds();
            getAppConfiguration();
        }
    }

    private void initializeAds() {

        MobileAds.initialize(this, getString(R.string.app_admob_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad only if start was already pressed; otherwise the loaded ad waits
                // for the button.
                if (mIsWaitingAd && mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a load failure, the start button skips the ad and goes straight to home,
                // and a start already pressed goes there now.
                mHasAdFailed = true;
                if (mIsWaitingAd) {
                    handleHomeIntent();
                }
            }

            @Override
            public void onAdClosed() {
                // Every path that shows the ad ends here, whether from the button or from
                // onAdLoaded, so closing the ad always opens home.
                handleHomeIntent();
            }
        });
    }

    private void getAppConfiguration() {
        // The category request is made only after the configuration succeeds. A failure at either
        // step logs and tries that step again a second later.
        RestClient.getRestClient().getAppConfiguration(getString(R.string.app_number), new Callback<Configuration>() {
            @Override
            public void success(Configuration configuration, Response response) {
                mAppConfiguration = configuration;
                getAppCategory();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR", "CONFIG");
                // The start button's view serves as the handler for a 1000 ms delayed retry, and
                // there is no retry limit.
                findViewById(R.id.button_start).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAppConfiguration();
                    }
                }, 1000);
            }
        });
    }

    private void getAppCategory() {
        RestClient.getRestClient().getAppCategory(getString(R.string.app_category), new Callback<List<Video>>() {
            @Override
            public void success(List<Video> appCategory, Response response) {
                mAppCategory = appCategory;
                // The button appears 1000 ms after the list arrives. The privacy dialog is then
                // offered on every launch until the stored seen flag is true, and this class never
                // sets that flag.
                findViewById(R.id.button_start).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.button_start).setVisibility(View.VISIBLE);

                        if (!PreferencesUtil.getInstance(LoadingActivity.this).getHasSeenPP()) {
                            showPPDialog();
                        }
                    }
                }, 1000);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR", "LIST APPS");
                findViewById(R.id.button_start).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAppCategory();
                    }
                }, 1000);
            }
        });
    }

    public void onStartButtonClick(View view) {
        // Splash ad disabled, or ad already failed: go home directly. Ad loaded: show it, and home
        // opens on close. Otherwise wait for the load to settle.
        if (mAppConfiguration.isSplashAdEnabled() && !mHasAdFailed && mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                mIsWaitingAd = true;
            }
        } else {
            handleHomeIntent();
        }
    }

    private void showPPDialog() {
        new PrivacyPolicyDialog(this).show();
    }

    /**
     * Opens the privacy policy address in whatever app handles ACTION_VIEW.
     */
    public void handleViewPPIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.pp_url)));
        startActivity(intent);
    }

    private void handleHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        Gson gson = new Gson();
        intent.putExtra("configuration", gson.toJson(mAppConfiguration));
        // The TypeToken keeps the List<Video> element type for Gson. Home reads the data under the
        // extra keys configuration and category.
        Type listType = new TypeToken<List<Video>>() {
        }.getType();
        intent.putExtra("category", gson.toJson(mAppCategory, listType));
        finish();
        startActivity(intent);
    }
}
