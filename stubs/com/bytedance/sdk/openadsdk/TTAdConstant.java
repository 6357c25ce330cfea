package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's constants, which no registry serves. */
public class TTAdConstant {
    public static final int VERTICAL = 1;
}
