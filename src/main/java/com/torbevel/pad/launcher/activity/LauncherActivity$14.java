/*
 * Applies the server's stored nickname for the device to the launcher. The response is parsed as a
 * ResponseNickName whose nickname field holds a further JSON string, and that string is parsed
 * again into a NickName. Its id is stored in nickInfo and chooses the avatar image. Its nickname
 * fills nickInfo and the input field. Any exception, including one from a non-numeric id, is
 * swallowed, and the steps after it are skipped.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.launcher.base_class.NickName;
import com.torbevel.pad.launcher.base_class.ResponseNickName;
import com.torbevel.pad.utils.LogUtils;

class LauncherActivity$14 implements Response.Listener<String> {
    final LauncherActivity activity;

    LauncherActivity$14(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        handleNickInfo(response);
    }

    public void handleNickInfo(String response) {
        LogUtils.log("Debug_changeNick", "onResponse:" + response);
        try {
            ResponseNickName deviceNickInfo = this.activity.gson.fromJson(response, new TypeToken<ResponseNickName>() {
            }.getType());
            if ((deviceNickInfo != null) && (deviceNickInfo.getNickname() != null)) {
                NickName nickName = this.activity.gson.fromJson(deviceNickInfo.getNickname(), new TypeToken<NickName>() {
                }.getType());
                if (nickName != null) {
                    String nickId = nickName.getId();
                    if (nickId != null) {
                        // The id arrives as a string and is parsed with Integer.valueOf, so "3"
                        // sets id 3 and shows avatorC1[3], while zero or a negative id shows
                        // avatorC1[0].
                        this.activity.nickInfo.setId(Integer.valueOf(nickId).intValue());
                        if (Integer.valueOf(nickId).intValue() > 0) {
                            this.activity.firstUserAvatar.setImageResource(AvatorRes.avatorC1[Integer.valueOf(nickId).intValue()]);
                        } else {
                            this.activity.firstUserAvatar.setImageResource(AvatorRes.avatorC1[0]);
                        }
                    }
                    // The nickname is applied even when the id was null, because the two checks
                    // are independent.
                    String nick = nickName.getNickname();
                    if (nick != null) {
                        this.activity.nickInfo.setNickName(nick);
                        this.activity.nickNameInput.setText(nick);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
