// Stand-in for the mobile ads SDK's full-screen ad: no ad is fetched or drawn. A load completes on
// the main looper after LOAD_MILLIS; a shown ad closes at once and has to be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public static final long LOAD_MILLIS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private boolean mIsLoaded = false;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored, so loadAd works without one, unlike the real SDK, which needs it set
     * before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsLoaded = true;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        }, LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Fires onAdClosed even when nothing was loaded, unlike the real SDK, where show without a
     * loaded ad displays and closes nothing.
     */
    public void show() {
        mIsLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
