/*
 * Shows the news settings layout without a title bar and registers in the application's activity
 * list from onCreate until onDestroy. It also looks up the text-size radio group and attaches a
 * change listener to it.
 */
package com.torbevel.pad.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;

/**
 * 新闻设置界面
 */
public class NewsSettingActivity extends Activity {

    private RadioGroup textSizeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_setting);
        ((TorbeVelApp) this.getApplication()).getActivityList().add(this);
        RelativeLayout rela3 = (RelativeLayout) findViewById(R.id.news_set_three);
        // initViews must run before initListeners, because initListeners uses the textSizeGroup
        // found there.
        initViews();
        initListeners();
    }

    public void initViews() {
        textSizeGroup = (RadioGroup) findViewById(R.id.news_textsize_radiogroup);
    }

    public void initListeners() {
        textSizeGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TorbeVelApp) this.getApplication()).getActivityList().remove(this);
    }
}
