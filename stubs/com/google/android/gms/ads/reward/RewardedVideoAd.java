/*
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: no network and no video. A video
 * counts as loaded once loadAd is called; show() uses it up and plays it to its end, calling the
 * listener's a() as the video opens, onRewarded as it grants the reward and d() as it closes.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays even unloaded; the SDK shows only loaded videos.
     */
    public void show() {
        loaded = false;
        listener.a();
        listener.onRewarded(new RewardItem() {
        });
        listener.d();
    }
}
