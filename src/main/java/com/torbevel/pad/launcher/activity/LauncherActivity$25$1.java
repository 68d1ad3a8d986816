/*
 * Gson type token for TokenS that holds a reference to the enclosing LauncherActivity$25 instance.
 */
package com.torbevel.pad.launcher.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.launcher.base_class.TokenS;

class LauncherActivity$25$1 extends TypeToken<TokenS> {
    final LauncherActivity$25 outer;

    LauncherActivity$25$1(LauncherActivity$25 outer) {
        this.outer = outer;
    }
}
