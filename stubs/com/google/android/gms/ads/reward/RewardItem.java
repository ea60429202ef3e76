/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem; the games pay their own video reward, so
 * it carries nothing.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
