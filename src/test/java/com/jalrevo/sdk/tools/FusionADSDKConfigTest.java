/*
 * The test runs under AssetsApp, whose getAssets returns whatever AssetManager config() last
 * built. config() writes the JSON into a temporary zip as assets/FusionADSDKConfig.json and loads
 * it as APK assets, so every loadConfig call reads the newest JSON. One FusionADSDKConfig is
 * reused across three loads to pin the parsing rules.
 */
package com.jalrevo.sdk.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FusionADSDKConfigTest.AssetsApp.class)
public class FusionADSDKConfigTest {

    /** An application whose assets hold the FusionADSDKConfig.json a test writes. */
    public static class AssetsApp extends Application {
        /**
         * Static so config() can swap it between loads; getAssets returns null until config() has
         * run.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    private static void config(String json) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/FusionADSDKConfig.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        AssetsApp.assets = new AssetManager.Builder()
                .addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
    }

    @Test
    public void keysAtAnyDepthLastWinsTrimmedAndMissingKeepsOld() throws Exception {
        FusionADSDKConfig config = new FusionADSDKConfig();
        // The keys are found at any depth. appid is read from the top level and trimmed to a1;
        // rewardMediaId appears three times (r0, r1, " r2\t"), the last occurrence wins and it is
        // trimmed to r2.
        config("{\"appid\":\" a1 \",\"ad\":{\"rewardMediaId\":\"r0\"},"
                + "\"slots\":[{\"rewardMediaId\":\"r1\"},{\"rewardMediaId\":\" r2\\t\"}]}");
        config.loadConfig();
        assertEquals("a1", config.getAppid());
        assertEquals("r2", config.getRewardMediaId());

        // This JSON has no rewardMediaId, so the r2 from the previous load must survive while
        // appid is read from the nested ad object.
        config("{\"ad\":{\"appid\":\"a2\"}}");
        config.loadConfig();
        assertEquals("a2", config.getAppid());
        assertEquals("r2", config.getRewardMediaId());

        // Numeric JSON values must come back as their decimal text, for example 5000001 becomes
        // "5000001".
        config("{\"appid\":5000001,\"rewardMediaId\":900000002}");
        config.loadConfig();
        assertEquals("5000001", config.getAppid());
        assertEquals("900000002", config.getRewardMediaId());
    }
}
