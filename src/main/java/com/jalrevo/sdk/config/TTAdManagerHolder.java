/*
 * Builds a fresh config, fills it from assets, publishes it, then starts the ad SDK with its
 * appid. If loadConfig throws, the earlier config stays in place and the SDK is not started.
 */
package com.jalrevo.sdk.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalrevo.sdk.tools.FusionADSDKConfig;

/**
 * Holds the ad config read from assets/FusionADSDKConfig.json and starts the ad SDK with its appid.
 * Before init the config has its empty ids.
 */
public class TTAdManagerHolder {
    /**
     * Never null: callers that run before init get a freshly constructed config rather than a
     * missing one.
     */
    private static FusionADSDKConfig mzAdConfig = new FusionADSDKConfig();

    public static void init(Context context) {
        FusionADSDKConfig config = new FusionADSDKConfig();
        config.loadConfig();
        mzAdConfig = config;
        TTAdSdk.init(context, config.getAppid());
    }

    public static FusionADSDKConfig getMzAdConfig() {
        return mzAdConfig;
    }
}
