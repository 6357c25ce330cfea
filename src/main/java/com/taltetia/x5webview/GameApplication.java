/*
 * Publishes the application object in a static field once the parent class has finished its own
 * onCreate.
 */
package com.taltetia.x5webview;

import com.hw.libcommon.api.HaoWanApplication;

public class GameApplication extends HaoWanApplication {

    public static GameApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
