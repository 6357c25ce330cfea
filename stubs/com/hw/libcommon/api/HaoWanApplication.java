package com.hw.libcommon.api;

import android.app.Application;

/**
 * Stand-in for the game platform SDK's Application, which no registry serves; the SDK's own
 * set-up is not rebuilt.
 */
public class HaoWanApplication extends Application {
}
