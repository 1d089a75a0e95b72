/*
 * Keeps one shared holder around the app's default SharedPreferences and exposes typed getters and
 * setters for the liked-video list and three flags. Each setter commits at once, and each getter
 * falls back to an empty string or false when its key was never written.
 */
package lorrenex.dinosaursdocumentaryhd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

    private static PreferencesUtil sPreferencesUtil;
    private SharedPreferences mSharedPreferences;

    private PreferencesUtil(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The context of the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (sPreferencesUtil == null) {
            sPreferencesUtil = new PreferencesUtil(context);
        }

        return sPreferencesUtil;
    }

    /**
     * SocialUtil reads an empty string as no liked videos and otherwise parses the value as a JSON
     * array.
     */
    public String getLikedList() {
        return mSharedPreferences.getString("category_liked_list", "");
    }

    public void setLikedList(String likedList) {
        mSharedPreferences.edit().putString("category_liked_list", likedList).commit();
    }

    public boolean getHasRated() {
        return mSharedPreferences.getBoolean("app_rated", false);
    }

    public void setHasRated(boolean hasRated) {
        mSharedPreferences.edit().putBoolean("app_rated", hasRated).commit();
    }

    public boolean getHasSeenPP() {
        return mSharedPreferences.getBoolean("seen_pp", false);
    }

    public void setHasSeenPP(boolean hasSeenPP) {
        mSharedPreferences.edit().putBoolean("seen_pp", hasSeenPP).commit();
    }

    public boolean getHasOpenRate() {
        return mSharedPreferences.getBoolean("open_rate", false);
    }

    public void setHasOpenRate(boolean hasOpenRate) {
        mSharedPreferences.edit().putBoolean("open_rate", hasOpenRate).commit();
    }
}
