/*
 * A lazily made singleton keeps the listeners passed to the setters, and init, login, logout and
 * exitGame call back at once and only on success, never the failure or cancel methods. login,
 * logout and exitGame need their setter called first, or the null listener throws
 * NullPointerException.
 */
package com.hw.libcommon.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hw.libcommon.listener.IExitListener;
import com.hw.libcommon.listener.IInitListener;
import com.hw.libcommon.listener.ILoginListener;
import com.hw.libcommon.listener.ILogoutListener;
import com.hw.libcommon.model.OrderInfo;
import com.hw.libcommon.model.RoleInfo;
import com.hw.libcommon.model.UserInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the game platform SDK (sign-in and billing), which no registry serves. Init
 * succeeds, login makes a guest, logout(Activity) stands for the SDK's own log-out menu, reports
 * and lifecycle calls are logged under one tag, pay answers unpaid, and exitGame confirms at once.
 */
public class HaoWanImp {
    public static final String TAG = "HaoWanImp";

    private static HaoWanImp instance;
    private final Random random = new Random();
    private ILoginListener loginListener;
    private ILogoutListener logoutListener;
    private IExitListener exitListener;

    public static synchronized HaoWanImp getInstance() {
        if (instance == null) {
            instance = new HaoWanImp();
        }
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
    }

    public void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public void setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    public void setExitListener(IExitListener listener) {
        exitListener = listener;
    }

    public void init(Activity activity, IInitListener listener) {
        Log.i(TAG, "init");
        listener.onInitSuccess();
    }

    public void login(Activity activity) {
        // uid runs from 100000 to 999999, so a draw of 23456 gives uid 123456 and the name
        // guest123456.
        String uid = String.valueOf(100000 + random.nextInt(900000));
        UserInfo guest = new UserInfo(uid, UUID.randomUUID().toString(), "guest" + uid);
        Log.i(TAG, "login: guest " + uid);
        loginListener.onLoginSuccess(guest);
    }

    /** The SDK's own log-out menu. */
    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        logoutListener.onLogoutSuccess();
    }

    public void createNewRole(Activity activity, RoleInfo role) {
        Log.i(TAG, "createNewRole " + role);
    }

    public void enterGame(Activity activity, RoleInfo role) {
        Log.i(TAG, "enterGame " + role);
    }

    public void roleLevelUp(Activity activity, RoleInfo role) {
        Log.i(TAG, "roleLevelUp " + role);
    }

    public void pay(Activity activity, OrderInfo order, RoleInfo role) {
        Log.i(TAG, "pay " + order + " " + role + ": unpaid, billing is a stand-in");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
        exitListener.onSuccess();
    }
}
