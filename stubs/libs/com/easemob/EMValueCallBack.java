package com.easemob;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.EMValueCallBack): the result of a call that
 * gives back a value, such as joining a chat room.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int errorCode, String errorMessage);
}
