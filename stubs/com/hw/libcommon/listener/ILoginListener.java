package com.hw.libcommon.listener;

import com.hw.libcommon.model.UserInfo;

/** Stand-in for a listener of the game platform SDK, which no registry serves. */
public interface ILoginListener {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFailed(String msg);
    void onLoginCancel();
}
