/*
 * Gives the app one shared way to reach the chat settings. getInstance lazily creates the single
 * helper. getModel lazily builds the settings model on the application context. Both methods are
 * synchronized.
 */
package com.easemob.applib.controller;

import com.easemob.applib.model.HXSDKModel;
import com.torbevel.pad.app.TorbeVelApp;

/**
 * The app's access to the chat settings.
 */
public class HXSDKHelper {

    private static HXSDKHelper instance;
    private HXSDKModel model;

    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new HXSDKHelper();
        }
        return instance;
    }

    public synchronized HXSDKModel getModel() {
        if (model == null) {
            model = new HXSDKModel(TorbeVelApp.getContext());
        }
        return model;
    }
}
