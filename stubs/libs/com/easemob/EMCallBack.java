package com.easemob;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.EMCallBack): the result of sending a message.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}
