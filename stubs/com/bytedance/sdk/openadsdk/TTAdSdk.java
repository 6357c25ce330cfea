package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point, which no registry serves: init starts it for the
 * application of the given context; loads from another application fail.
 */
public class TTAdSdk {
    public static final String TAG = "TTAdSdk";

    static Context startedFor;

    public static void init(Context context, String appId) {
        startedFor = context.getApplicationContext();
        Log.i(TAG, "started with appid " + appId);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
