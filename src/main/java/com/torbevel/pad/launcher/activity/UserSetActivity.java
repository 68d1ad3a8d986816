/*
 * The settings activity loads its layout and preferences in initViews and sends clicks on the
 * bound views to OnClick. Clicks on the rating-dialog buttons go to the inherited onClick override
 * instead. The two handlers share the dialog field: the tv_pingfen branch creates the dialog, and
 * onClick later dismisses it.
 */
package com.torbevel.pad.launcher.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.update.UmengUpdateAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.views.SlideSwitch;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.ToastUtil;

/**
 * Settings screen: no-image switch backed by the "torbevel" preferences, cache size and clearing,
 * update check, rating dialog, and links to the recommend and about screens.
 */
public class UserSetActivity extends BaseActivity {

    @InjectView(R.id.slideSwitch_noImg)
    SlideSwitch slideSwitchNoImg;
    @InjectView(R.id.tv_noImg)
    TextView tvNoImg;
    @InjectView(R.id.tv_clear)
    TextView tvClear;
    @InjectView(R.id.tv_update)
    TextView tvUpdate;
    @InjectView(R.id.tv_pingfen)
    TextView tvPingfen;
    @InjectView(R.id.tv_about)
    TextView tvAbout;
    @InjectView(R.id.tv_cache_size)
    TextView tvCacheSie;
    @InjectView(R.id.tv_findapp)
    TextView tvFindapp;
    /**
     * Both prefs and editor are assigned in initViews. The editor is also used by the switch
     * listener, so it outlives any single write.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * This field holds the rating dialog most recently created by the tv_pingfen branch. onClick
     * dismisses it and assumes it was created first.
     */
    private AlertDialog dialog;
    /**
     * This field holds the "noImg" value last read in OnClick.
     */
    private boolean noImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_setting);
        ButterKnife.inject(this);
        // The settings use the private "torbevel" preferences file, and a missing "noImg" key
        // reads as false.
        prefs = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The switch starts from the stored value, so a fresh install shows it off.
        slideSwitchNoImg.setState(prefs.getBoolean("noImg", false));
        slideSwitchNoImg.setSlideListener(new UserSetActivity$3(this));

        // The cache size is computed and formatted on the UI thread only here. It is not refreshed
        // after the cache is cleared.
        tvCacheSie.setText(FileUtils.formatFileSize(FileUtils.getFileSize(FileUtils.getCacheDir())));
    }

    @Override
    public void initData() {

    }

    /**
     * This handler only covers the three rating-dialog buttons, which are registered with this
     * activity in the tv_pingfen branch. Other ids fall through after the base class has handled
     * the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_good:
                //评分
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the market scheme, a toast reports that no app store was
                    // found. The dialog is dismissed in either case.
                    ToastUtil.showToast(this, "没有发现应用市场应用", Toast.LENGTH_SHORT);
                }
                dialog.dismiss();
                break;
            case R.id.btn_bad:
                //差评
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The title reads "Settings".
        titleView.setText("设置");
    }

    /**
     * Every bound view with a listener lands here, but only six of the seven ids have a case
     * below.
     */
    @OnClick({R.id.slideSwitch_noImg, R.id.tv_clear, R.id.tv_update, R.id.tv_pingfen, R.id.tv_about, R.id.tv_noImg, R.id.tv_findapp})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.slideSwitch_noImg:
	            // Toggles against the stored "noImg" value, which the switch's listener keeps current.
	            noImg = prefs.getBoolean("noImg", false);
	            // Equivalent to !noImg, so the switch flips to the opposite of the stored state.
	            slideSwitchNoImg.setState(noImg ? false : true);
                break;
            case R.id.tv_clear:
                // The toast is shown right away, before the background thread has finished
                // clearing.
                new Thread(new UserSetActivity$1(this)).start();
                ToastUtil.showToast(this, "缓存已被清除", Toast.LENGTH_SHORT);
                break;
            case R.id.tv_update:
                // The update agent is set up before each check: no download listener, update
                // checks on any network, and automatic popups turned off so that UserSetActivity$2
                // handles the result.
                UmengUpdateAgent.setDownloadListener(null);
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UserSetActivity$2(this));
                // The result of the check arrives asynchronously in
                // UserSetActivity$2.onUpdateReturned.
                UmengUpdateAgent.update(this);
                break;
            case R.id.tv_pingfen:
                // Each click builds a new dialog and overwrites the field, so onClick dismisses
                // only the latest one.
                dialog = new AlertDialog.Builder(this).create();
                View dialogView = View.inflate(this, R.layout.dialog_pingfen, null);
                dialog.setView(dialogView);
                dialogView.findViewById(R.id.btn_good).setOnClickListener(this);
                dialogView.findViewById(R.id.btn_bad).setOnClickListener(this);
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                dialog.show();
                break;
            case R.id.tv_findapp:
                // Opens the recommended-apps screen on top of the settings screen.
                startActivity(new Intent(this, RecommandActivity.class));
                break;
            case R.id.tv_about:
                // Opens the about screen on top of the settings screen.
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

}
