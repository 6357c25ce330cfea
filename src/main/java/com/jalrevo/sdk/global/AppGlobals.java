/*
 * Reads the current Application by calling ActivityThread.currentApplication through reflection.
 * Any reflective failure becomes an IllegalStateException, and a null result is passed back
 * unchanged.
 */
package com.jalrevo.sdk.global;

import android.app.Application;

/**
 * The running Application, found through the framework, since no caller hands it in.
 */
public class AppGlobals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
