/*
 * Remote settings for ads, the rate prompt and cross-promotion, read by Gson from JSON under the
 * serialized key names. HomeActivity uses the ad and rate fields to decide what to show after each
 * return from the player. CategoryListFragment uses the cross-promotion fields to put one extra
 * entry at the top of a list. getCrossPromotionApp turns those fields into a Video only when all
 * of them are usable.
 */
package lorrenex.dinosaursdocumentaryhd.domain.model;

import com.google.gson.annotations.SerializedName;

public class Configuration {

    @SerializedName("showSplashAd")
    private boolean splashAdEnabled = true;

    @SerializedName("showListAd")
    private boolean listAdEnabled = true;

    @SerializedName("showBannerAd")
    private boolean bannerAdEnabled = true;

    /**
     * HomeActivity shows an interstitial when its player count is a multiple of this value, so it
     * must not be zero. With 1, every eligible return can show one.
     */
    @SerializedName("listAdViews")
    private int listAdCount = 1;

    @SerializedName("showAppirater")
    private boolean rateEnabled = true;

    /**
     * The rate dialog appears only when the player count equals this value exactly. With 3, that
     * is the third return, and the count never matches it again.
     */
    @SerializedName("appiraterViews")
    private int rateCount = 3;

    /**
     * Off by default, so cross-promotion needs an explicit true in the JSON plus all three app
     * fields.
     */
    @SerializedName("showRefCruzada")
    private boolean crossPromotionEnabled = false;

    @SerializedName("promotedAppName")
    private String crossPromotionAppName = null;

    @SerializedName("promotedAppThumb")
    private String crossPromotionAppThumbnail = null;

    @SerializedName("promotedAppLink")
    private String crossPromotionAppLink = null;

    /**
     * Gson calls this no-arg constructor, so the field defaults above stay in place for any key
     * the JSON leaves out.
     */
    public Configuration() {
    }

    public boolean isSplashAdEnabled() {
        return splashAdEnabled;
    }

    public void setSplashAdEnabled(boolean splashAdEnabled) {
        this.splashAdEnabled = splashAdEnabled;
    }

    public boolean isBannerAdEnabled() {
        return bannerAdEnabled;
    }

    public void setBannerAdEnabled(boolean bannerAdEnabled) {
        this.bannerAdEnabled = bannerAdEnabled;
    }

    public boolean isListAdEnabled() {
        return listAdEnabled;
    }

    public void setListAdEnabled(boolean listAdEnabled) {
        this.listAdEnabled = listAdEnabled;
    }

    public int getListAdCount() {
        return listAdCount;
    }

    public void setListAdCount(int listAdCount) {
        this.listAdCount = listAdCount;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public void setRateEnabled(boolean rateEnabled) {
        this.rateEnabled = rateEnabled;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public boolean isCrossPromotionEnabled() {
        return crossPromotionEnabled;
    }

    public void setCrossPromotionEnabled(boolean crossPromotionEnabled) {
        this.crossPromotionEnabled = crossPromotionEnabled;
    }

    public String getCrossPromotionAppName() {
        return crossPromotionAppName;
    }

    public void setCrossPromotionAppName(String crossPromotionAppName) {
        this.crossPromotionAppName = crossPromotionAppName;
    }

    public String getCrossPromotionAppThumbnail() {
        return crossPromotionAppThumbnail;
    }

    public void setCrossPromotionAppThumbnail(String crossPromotionAppThumbnail) {
        this.crossPromotionAppThumbnail = crossPromotionAppThumbnail;
    }

    public String getCrossPromotionAppLink() {
        return crossPromotionAppLink;
    }

    public void setCrossPromotionAppLink(String crossPromotionAppLink) {
        this.crossPromotionAppLink = crossPromotionAppLink;
    }

    /**
     * Returns null unless promotion is enabled and name, link and thumbnail are all non-null. The
     * Video gets null as its first argument, then name, link and thumbnail, so the link takes the
     * video URL slot.
     */
    public Video getCrossPromotionApp() {

        Video video = null;

        if (this.crossPromotionEnabled && this.crossPromotionAppName != null && this.crossPromotionAppLink != null && this.crossPromotionAppThumbnail != null) {
            video = new Video(null, this.crossPromotionAppName, this.crossPromotionAppLink, this.crossPromotionAppThumbnail);
        }

        return video;
    }
}
