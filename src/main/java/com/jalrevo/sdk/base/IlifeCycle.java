/*
 * Contract for a facade that receives the host's application and activity lifecycle callbacks and
 * offers reward video loading and showing as separate steps, with show needing an Activity.
 */
package com.jalrevo.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface IlifeCycle {
    void initOnApplication(Context application);

    void onCreate(Bundle savedInstanceState);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    void loadRewardVideoAd(Context context, TTAdNative.RewardVideoAdListener rewardVideoListener);

    void showRewardVideoAd(Activity context, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener);
}
