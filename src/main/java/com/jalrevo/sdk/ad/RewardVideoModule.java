/*
 * Loads and shows a single reward video ad through the TTAdSdk. A load builds a vertical ad slot
 * from the configured reward media id. It hands the SDK a wrapper listener that logs each
 * callback, keeps the delivered ad and then passes the callback on to the caller.
 * showRewardVideoAd and onDestroy act on that kept ad. The ad is the only state shared by the
 * three calls, so show must come after a load callback and before onDestroy.
 */
package com.jalrevo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalrevo.sdk.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoModule {
    public static final String TAG = "RewardVideoModule";

    /**
     * Re-read from the config on every load, so a changed config value takes effect on the next
     * load.
     */
    private String mMediaId;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    /**
     * Set by the load and cache callbacks and cleared by onDestroy; show needs it to be non-null.
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    public static RewardVideoModule rewardVideoModule = null;

    public static RewardVideoModule getInstance() {
        if (rewardVideoModule == null) {
            synchronized (RewardVideoModule.class) {
                if (rewardVideoModule == null) {
                    rewardVideoModule = new RewardVideoModule();
                }
            }
        }
        return rewardVideoModule;
    }

    public void loadRewardVideoAd(Context context, final TTAdNative.RewardVideoAdListener rewardVideoListener) {
        // With no caller listener nothing is requested at all, not even a load whose result would
        // be kept silently.
        if (rewardVideoListener == null) return;

        mMediaId = TTAdManagerHolder.getMzAdConfig().getRewardMediaId();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // A new TTAdNative is created for each load from the context that is passed in.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The wrapper must be built first because the load call below passes the field, not the
        // caller's listener.
        initListeners(rewardVideoListener);
        // 使用包装后的监听器加载
        adNative.loadRewardVideoAd(adSlot, this.mRewardVideoListener);
    }

    private void initListeners(final TTAdNative.RewardVideoAdListener rewardVideoListener) {
        this.mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
                if (rewardVideoListener == null) return;
                rewardVideoListener.onError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward load success");
                // The ad is kept as soon as it loads, so show can run before the cache callback
                // arrives.
                mTTRewardVideoAd = ttRewardVideoAd;
                if (rewardVideoListener == null) return;
                rewardVideoListener.onRewardVideoAdLoad(ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
                if (rewardVideoListener == null) return;
                rewardVideoListener.onRewardVideoCached();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward cached success 2");
                // The cached ad replaces the one stored at load, so a later show uses the ad
                // object the SDK reported as cached.
                mTTRewardVideoAd = ttRewardVideoAd;
                if (rewardVideoListener == null) return;
                rewardVideoListener.onRewardVideoCached(ttRewardVideoAd);
            }

        };
    }

    public void showRewardVideoAd(Activity context, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        // A null activity returns without logging, unlike the missing-ad case below.
        if (context == null) return;
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The caller's listener is attached before playback starts, so no playback callback is
        // missed.
        mTTRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(context);
    }


    public void onDestroy() {
        // The mediation manager is destroyed only when the SDK provides one; the reference is
        // cleared either way, so a repeated call returns early.
        if (mTTRewardVideoAd == null) return;
        if (mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }
        mTTRewardVideoAd = null;
    }
}
