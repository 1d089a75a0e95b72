// Stand-in for the mobile ads SDK's banner: a plain view that takes an ad request and shows its
// own background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request and fetches nothing, unlike the real AdView, which loads and shows a
     * banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
