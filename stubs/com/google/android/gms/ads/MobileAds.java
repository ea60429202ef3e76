/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds entry point: there is no SDK to start, and
 * each call for the rewarded video gives a new stand-in RewardedVideoAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    /**
     * New per call; the SDK shares one instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
