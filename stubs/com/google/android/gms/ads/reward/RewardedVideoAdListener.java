/*
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAdListener, with the callbacks that the
 * games implement. RewardedVideoAd calls a() when the video opens, onRewarded when it has been
 * watched and d() when it is closed; a video closed early gets no onRewarded.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
