package com.hw.libcommon.listener;

/** Stand-in for a listener of the game platform SDK, which no registry serves. */
public interface IExitListener {
    void onSuccess();
    void onFailed(String msg);
}
