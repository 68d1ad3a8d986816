/*
 * Turns a login response JSON into a LoginUser. parse delegates to parseLoginUser, which first
 * asks isRetCodeOk whether ret_code equals 20001 and returns null otherwise. On success it reads
 * the nested "user" object field by field, builds a Settings list from its "settings" array, and
 * copies everything into a fresh LoginUser with an empty password. A missing or non-convertible
 * field throws JSONException out of parseLoginUser rather than yielding a partly filled user.
 */
package com.torbevel.pad.parse;

import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.bean.Settings;
import com.torbevel.pad.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginUser的Json解析
 */
public class LoginUserParser extends BaseParse {
    /**
     * Returns Object because the class extends the raw BaseParse, so callers must cast the result
     * to LoginUser.
     */
    @Override
    public Object parse(String json) throws JSONException {
        return parseLoginUser(json);
    }

    public LoginUser parseLoginUser(String json) throws JSONException {

        // A rejected or unreadable response yields null, not an exception, so callers must check
        // for null.
        if (!isRetCodeOk(json)) {
            return null;
        }

        JSONObject jsonOb = new JSONObject(json);
        // The whole response text is parsed again here, and the "user" member's text becomes its
        // own JSONObject.
        JSONObject userObject = new JSONObject(jsonOb.getString("user"));
        L.log("parsejson......");
        Long id = userObject.getLong("id");
        Long userId = userObject.getLong("userId");
        String loginname = userObject.getString("loginname");
        // 密码字段必须存在,但不保存
        userObject.getString("password");
        String email = userObject.getString("email");
        String mobile = userObject.getString("mobile");
        String account_type = userObject.getString("account_type");
        String status = userObject.getString("status");
        String username = userObject.getString("username");
        String nickname = userObject.getString("nickname");
        String gendar = userObject.getString("gender");
        String age = userObject.getString("age");
        String interests = userObject.getString("interests");
        String identity = userObject.getString("identity");
        String iconLink = userObject.getString("icon");

        JSONArray settingsArray = userObject.getJSONArray("settings");
        List<Settings> mySettings = new ArrayList<Settings>();
        // Each settings entry must have settingId, account_type and value; an empty array gives an
        // empty list, not null.
        for (int i = 0; i < settingsArray.length(); i++) {
            Settings st = new Settings();
            JSONObject row = settingsArray.getJSONObject(i);
            st.setSettingId(row.getLong("settingId"));
            st.setAccount_type(row.getString("account_type"));
            st.setValue(row.getString("value"));
            mySettings.add(st);
        }
        LoginUser user = new LoginUser();
        user.setId(id);
        user.setUserId(userId);
        user.setLoginname(loginname);
        // The password read by the check above is discarded, so the bean only ever holds an empty
        // string.
        user.setPassword("");
        user.setEmail(email);
        user.setMobile(mobile);
        user.setAccount_type(account_type);
        user.setStatus(status);
        user.setUsername(username);
        user.setNickname(nickname);
        user.setGendar(gendar);
        user.setAge(age);
        user.setInterests(interests);
        user.setIdentity(identity);
        user.setIcon(iconLink);
        user.setSettings(mySettings);
        L.log("生成json格式...");
        return user;
    }

    // ret_code为20001时视为成功
    public boolean isRetCodeOk(String json) {
        // Starting at false means null input, malformed JSON or a missing ret_code all return
        // false, with the JSONException only printed.
        boolean retCode = false;
        JSONObject obj;
        if (json != null) {
            try {
                obj = new JSONObject(json);
                long ret = obj.getLong("ret_code");
                // For example, ret_code 20001 gives true, while 20002 or 0 gives false.
                if (ret == 20001)
                    retCode = true;
                else
                    retCode = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }
}
