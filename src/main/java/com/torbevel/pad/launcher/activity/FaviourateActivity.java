/*
 * Lets the user pick interests from a fixed grid of twenty check boxes, restores earlier picks
 * from shared preferences, and on "next" posts the picks to a recommendation service on a worker
 * thread. Positions in the check box list are the shared key: position i is stored in preferences
 * as the string "i" and sent as interestNamesEn[i]. Results come back through a main-thread
 * Handler, which shows toasts and sends a broadcast after a successful save. 300 ms after any tap
 * on "next", the Handler also opens LauncherActivity and closes this screen.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torbevel.pad.R;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaviourateActivity extends BaseActivity implements View.OnClickListener {

    private ActionBar actionBar4;

    private TextView actionBarTitle;

    private TextView favouriteTip;

    private Button nextButton;

    private CheckBox checkBox00;
    private CheckBox checkBox10;
    private CheckBox checkBox11;
    private CheckBox checkBox12;
    private CheckBox checkBox20;
    private CheckBox checkBox21;
    private CheckBox checkBox30;
    private CheckBox checkBox40;
    private CheckBox checkBox41;
    private CheckBox checkBox42;
    private CheckBox checkBox43;
    private CheckBox checkBox44;
    private CheckBox checkBox45;
    private CheckBox checkBox50;
    private CheckBox checkBox60;
    private CheckBox checkBox61;
    private CheckBox checkBox70;
    private CheckBox checkBox71;
    private CheckBox checkBox72;
    private CheckBox checkBox80;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * The order of this list is the contract for stored indices and for interestNamesEn, so adding
     * or reordering boxes changes what saved preferences and outgoing requests mean.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    private String[] interestNames = UIUtils.getStringArray(R.array.interests);
    private String[] interestNamesEn = UIUtils.getStringArray(R.array.interests_en);

    /**
     * Holds indices as strings and is read once in initData; saving new picks writes preferences
     * but does not update this field.
     */
    private Set<String> savedInterests;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_faviourate);
        // The preferences file and its editor are opened here because initData reads them, so
        // initData depends on this method having run first.
        prefs = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public void initData() {
        checkBox00 = (CheckBox) findViewById(R.id.cb_favourate_00);
        checkBox10 = (CheckBox) findViewById(R.id.cb_favourate_10);
        checkBox11 = (CheckBox) findViewById(R.id.cb_favourate_11);
        checkBox12 = (CheckBox) findViewById(R.id.cb_favourate_12);
        checkBox20 = (CheckBox) findViewById(R.id.cb_favourate_20);
        checkBox21 = (CheckBox) findViewById(R.id.cb_favourate_21);
        checkBox30 = (CheckBox) findViewById(R.id.cb_favourate_30);
        checkBox40 = (CheckBox) findViewById(R.id.cb_favourate_40);
        checkBox41 = (CheckBox) findViewById(R.id.cb_favourate_41);
        checkBox42 = (CheckBox) findViewById(R.id.cb_favourate_42);
        checkBox43 = (CheckBox) findViewById(R.id.cb_favourate_43);
        checkBox44 = (CheckBox) findViewById(R.id.cb_favourate_44);
        checkBox45 = (CheckBox) findViewById(R.id.cb_favourate_45);
        checkBox50 = (CheckBox) findViewById(R.id.cb_favourate_50);
        checkBox60 = (CheckBox) findViewById(R.id.cb_favourate_60);
        checkBox61 = (CheckBox) findViewById(R.id.cb_favourate_61);
        checkBox70 = (CheckBox) findViewById(R.id.cb_favourate_70);
        checkBox71 = (CheckBox) findViewById(R.id.cb_favourate_71);
        checkBox72 = (CheckBox) findViewById(R.id.cb_favourate_72);
        checkBox80 = (CheckBox) findViewById(R.id.cb_favourate_80);

        // Boxes are added in the numeric order of their ids, giving list positions 0 to 19.
        checkBoxes.add(checkBox00);
        checkBoxes.add(checkBox10);
        checkBoxes.add(checkBox11);
        checkBoxes.add(checkBox12);
        checkBoxes.add(checkBox20);
        checkBoxes.add(checkBox21);
        checkBoxes.add(checkBox30);
        checkBoxes.add(checkBox40);
        checkBoxes.add(checkBox41);
        checkBoxes.add(checkBox42);
        checkBoxes.add(checkBox43);
        checkBoxes.add(checkBox44);
        checkBoxes.add(checkBox45);
        checkBoxes.add(checkBox50);
        checkBoxes.add(checkBox60);
        checkBoxes.add(checkBox61);
        checkBoxes.add(checkBox70);
        checkBoxes.add(checkBox71);
        checkBoxes.add(checkBox72);
        checkBoxes.add(checkBox80);

        // 已保存的兴趣以复选框下标的形式存储
        savedInterests = prefs.getStringSet("interest", new HashSet<String>());

        // Each stored string is parsed back into a list position, so a saved set {"0","3"} checks
        // checkBox00 and checkBox11. A non-numeric or out-of-range entry would throw here.
        if (savedInterests.size() > 0) {
            for (String s : savedInterests) {
                checkBoxes.get(Integer.parseInt(s)).setChecked(true);
            }
        }


        favouriteTip = (TextView) findViewById(R.id.tv_faviourate);
        favouriteTip.setText(Html.fromHtml("<font color='#cc3131'>愉悦</font>地定义您的<font color='#cc3131'>个人兴趣</font>吧!"));

        nextButton = (Button) findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initActionBar() {
        actionBar4 = getSupportActionBar();
        actionBar4.setDisplayHomeAsUpEnabled(false);
        actionBar4.setDisplayShowHomeEnabled(false);
        actionBar4.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent and then given fill-parent params so the custom bar
        // spans the whole action bar.
        View v = inflator.inflate(R.layout.actionbar, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        actionBar4.setCustomView(v, layout);
        actionBar4.setDisplayShowCustomEnabled(true);
        // The title and back views belong to the custom bar and are found through the activity
        // once setCustomView has attached it.
        actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarTitle.setVisibility(View.VISIBLE);
        actionBarTitle.setText(R.string.app_name);

        ImageView back = (ImageView) findViewById(R.id.common_back);
        // The back arrow shares the activity's onClick, which simply finishes the screen.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // Without a network only a toast is shown and no request is made.
                if (NetWorkHelper.isNetworkAvailable(this))
                    ThreadManager.getThreeThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            submitInterests();
                        }
                    });
                else {
                    ToastUtil.showToastResource(this, R.string.check_connection, Toast.LENGTH_SHORT);
                }
                // This is scheduled in both branches and does not wait for submitInterests, so the
                // screen moves on after 300 ms whatever the request outcome.
                handler.sendEmptyMessageDelayed(2, 300);
                break;
            case R.id.common_back:
            finish();
                break;
        }
    }


    /**
     * Runs on a worker thread, blocks on HttpHelper.post, and reports only through handler
     * messages. One pass builds both the request array and the index set: checked positions 0 and
     * 3 give interests [interestNamesEn[0], interestNamesEn[3]] and set {"0","3"}.
     */
    final void submitInterests() {


        JSONObject param = new JSONObject();
        JSONArray interestsArray = new JSONArray();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                interestsArray.put(interestNamesEn[i]);
                set.add(i + "");
            }
        }

        try {
            // userId is sent as an empty string, and the device id from SystemUtils identifies the
            // caller.
            param.put("userId", "");
            param.put("deviceId", SystemUtils.getDeviceId());
            param.put("interests", interestsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(className, interestsArray.toString());
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // The body is the JSON text encoded with the platform default charset, since getBytes is
        // called without one.
        HttpHelper.HttpResult httpResult = HttpHelper.post("http://mobile.service.example/v1/api/recommend/user/profile", param.toString().getBytes(), header);

        // A non-200 status sends message 1. A 200 reply is then checked for its ret_code.
        if (httpResult.getCode() == 200) {
            // Assumes the body is a JSON object; a non-object or unparseable body counts as an
            // error reply.
            boolean ok;
            try {
                JsonElement code = new JsonParser().parse(httpResult.getBody()).getAsJsonObject().get("ret_code");
                // Success requires ret_code to be present and equal to 20016. A missing field
                // counts as failure, and so does a value getAsLong cannot read, which throws and
                // is caught below.
                ok = code != null && code.getAsLong() == 20016;
            } catch (RuntimeException e) {
                ok = false;
            }
            if (ok) {
                LogUtils.d(className, "set " + set.toString());
                // Preferences are overwritten only on success, so a failed submit leaves the
                // previously saved picks in place. commit writes synchronously on this worker
                // thread.
                prefsEditor.putStringSet("interest", set);
                prefsEditor.commit();

                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * The handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper. Worker-thread messages are therefore handled where toasts and activity
     * starts are allowed. Codes: 0 means a 200 reply with a failing ret_code, 1 a non-200 status,
     * 2 leave for LauncherActivity, and 3 interests saved.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(FaviourateActivity.this, "请求错误", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    ToastUtil.showToast(FaviourateActivity.this, "请求失败", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    FaviourateActivity.this.startActivity(new Intent(FaviourateActivity.this,LauncherActivity.class));
                    FaviourateActivity.this.finish();
                    break;
                case 3:
                    Intent intent = new Intent();
                    // The broadcast carries no extras, so receivers learn only that interests were
                    // saved.
                    intent.setAction("com.torbevel.pad.faviourate");
                    sendBroadcast(intent);
                    break;
            }
        }
    };

}
