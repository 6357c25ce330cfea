/*
 * Gives the host app one shared entry point for its lifecycle callbacks and reward video ads.
 * initOnApplication hands the application context to TTAdManagerHolder. Loading, showing and
 * destroying are passed on to the RewardVideoModule singleton, which holds the loaded ad between
 * those calls. The remaining lifecycle callbacks do nothing.
 */
package com.jalrevo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalrevo.sdk.ad.RewardVideoModule;
import com.jalrevo.sdk.base.IlifeCycle;
import com.jalrevo.sdk.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class FusionADSDKImp implements IlifeCycle {
    public static FusionADSDKImp fusionADSDKImp = null;

    /**
     * The instance is created on the first call; re-checking inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static FusionADSDKImp getInstance() {
        if (fusionADSDKImp == null) {
            synchronized (FusionADSDKImp.class) {
                if (fusionADSDKImp == null) {
                    fusionADSDKImp = new FusionADSDKImp();
                }
            }
        }
        return fusionADSDKImp;
    }

    public void initOnApplication(Context application) {
        TTAdManagerHolder.init(application);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /**
     * The context is not used; this releases whatever ad the module currently holds, so a later
     * show does nothing until a new load completes.
     */
    public void onDestroy(Context context) {
        RewardVideoModule.getInstance().onDestroy();
    }

    public void loadRewardVideoAd(Context context, final TTAdNative.RewardVideoAdListener rewardVideoListener) {
        RewardVideoModule.getInstance().loadRewardVideoAd(context, rewardVideoListener);
    }

    /**
     * This has an effect only after a load callback has stored an ad in the module.
     */
    public void showRewardVideoAd(Activity context, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        RewardVideoModule.getInstance().showRewardVideoAd(context, rewardAdInteractionListener);
    }

}
