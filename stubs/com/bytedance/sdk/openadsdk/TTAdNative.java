package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's loader, which no registry serves: a load before the SDK is started,
 * or with an empty slot id, reports onError; else one ad for the slot is loaded and cached.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TTAdSdk.startedFor != context.getApplicationContext()) {
            listener.onError(-1, "ad SDK not started");
            return;
        }
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(-2, "empty slot id");
            return;
        }
        // The load and its callbacks happen synchronously inside this call, whereas the ad SDK
        // fetches the ad over the network and calls back later.
        Log.i(TTAdSdk.TAG, "reward video loaded for slot " + adSlot.codeId);
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.codeId);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
