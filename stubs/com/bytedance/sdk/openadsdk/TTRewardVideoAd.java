package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the ad SDK's reward video, which no registry serves: it plays once, with the
 * whole run of callbacks at once; a second show is only logged.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean played;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (played) {
            Log.i(TTAdSdk.TAG, "reward video for slot " + codeId + " already played");
            return;
        }
        // All callbacks run synchronously with fixed values (amount 1, name reward), whereas the
        // ad SDK opens its own player and calls back as the video runs.
        played = true;
        Log.i(TTAdSdk.TAG, "reward video for slot " + codeId + " plays");
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public class MediationManager {
        public void destroy() {
            Log.i(TTAdSdk.TAG, "reward video for slot " + codeId + " released");
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage);

        void onSkippedVideo();

        void onRewardArrived(boolean verified, int type, Bundle extra);
    }
}
