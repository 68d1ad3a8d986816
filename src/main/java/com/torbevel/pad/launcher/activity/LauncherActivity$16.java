/*
 * Logs in in the background. It signs in with the stored user name and password through
 * cloudDataHelper, which is also given the handler. It then parses the returned token, fetches the
 * user record by login name with a Bearer authorization header, and saves it as the app's login
 * user with auto-login turned on. When the fetch completes without an exception it sends message
 * 1, whether or not the status was 200; when sign-in fails it sends 0. All of these calls block on
 * the network.
 */
package com.torbevel.pad.launcher.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.bean.UserInfoByName;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LauncherActivity$16 implements Runnable {
    final LauncherActivity activity;

    LauncherActivity$16(LauncherActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if ((this.activity.userName != null) || (this.activity.userPassword != null)) {
            boolean status = this.activity.cloudDataHelper.login(this.activity.handler, this.activity.userName, this.activity.userPassword);
            LogUtils.log(this.activity.className, this.activity.userName);
            if (status) {
                // The token is parsed from the login info before any authorized request is made.
                this.activity.cloudToken.parseToken(this.activity.cloudDataHelper.loginInfo);
                LogUtils.d(this.activity.className, CloudToken.getAccessToken());
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("loginName", this.activity.userName));
                Map<String, String> header = new HashMap<String, String>();
                CloudToken cToken = CloudToken.getInstance(this.activity);
                // The header value is " Bearer " followed by the token, with the leading space
                // kept as written.
                header.put("Authorization", " Bearer " + cToken.getAccessToken());
                try {
                    HttpHelper.HttpResult result = HttpHelper.postForm("http://mobile.tablet-portal.example/v1/api/users/getUserByLoginName", param, header);
                    HttpHelper.HttpResult hResult = result;
                    // Only a 200 response updates loginUser and the autoLogin flag; other status
                    // codes still reach message 1 below.
                    if (hResult.getCode() == 200) {
                        UserInfoByName user = this.activity.gson.fromJson(hResult.getBody(), new TypeToken<UserInfoByName>() {
                        }.getType());
                        // The user field of UserInfoByName is itself JSON and is parsed a second
                        // time into LoginUser.
                        this.activity.loginUser = this.activity.gson.fromJson(user.getUser(), new TypeToken<LoginUser>() {
                        }.getType());
                        LogUtils.log(this.activity.className, "user  " + this.activity.loginUser.toString());
                        this.activity.app.setLoginUser(this.activity.loginUser);
                        LogUtils.d(this.activity.className, this.activity.app.getLoginUser().toString());
                        this.activity.prefsEditor.putBoolean("autoLogin", true);

                        this.activity.prefsEditor.commit();
                    }
                    this.activity.handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.activity.handler.sendEmptyMessage(0);
            }

        }
    }
}
