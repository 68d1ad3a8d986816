package com.easemob.exceptions;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.exceptions.EaseMobException): a failed chat
 * service call.
 */
public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
