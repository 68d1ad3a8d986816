/*
 * Lets the user choose one status tile from two grids of nine, an ordinary set and a warning set,
 * then opens LauncherActivity. initData fills the title lists, and initViews binds each title list
 * with its drawable array to a grid and gives each grid a click listener. selectState keeps at
 * most one chosen position in selections and enables the next button only while one is held. On
 * the first next tap, a warning choice shows a dialog instead of moving on, and a later tap goes
 * straight on. showShareDialog builds share content around currentState, the warning title found
 * on that first tap.
 */
package com.torbevel.pad.launcher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.base.AppBaseActivity;
import com.torbevel.pad.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StateActivity extends AppBaseActivity implements View.OnClickListener {

    private Button mButton;
    private GridView gridView, gridViewwarn;
    private List<CheckBox> mCheckBoxlist = new ArrayList<CheckBox>();
    private List<String> mTitles = new ArrayList<String>();
    private List<String> mTitlesWarn = new ArrayList<String>();
    /**
     * Passed to one adapter together with mTitles; both hold nine entries in the same order, so
     * entry i of each describes the same tile.
     */
    private int[] images = new int[]{R.drawable.img_state1, R.drawable.img_state2,
            R.drawable.img_state3, R.drawable.img_state4, R.drawable.img_state5, R.drawable.img_state6
            , R.drawable.img_state7, R.drawable.img_state8, R.drawable.img_state9};
    private int[] imagesWarn = new int[]{R.drawable.img_state10, R.drawable.img_state11,
            R.drawable.img_state12, R.drawable.img_state13, R.drawable.img_state14, R.drawable.img_state15
            , R.drawable.img_state16, R.drawable.img_state17, R.drawable.img_state18};
    ;
    /**
     * Chosen positions as decimal strings; selectState clears it before adding, so it holds at
     * most one entry.
     */
    private List<String> selections = new ArrayList<String>();
    //使用一个标志位来存储记录用户是否有勾选“慎选”状态
    private boolean hasSelectedYellow;
    //标志位着第一次点击
    private boolean firstClicked = true;
    //使一个全局变量dialog存储对话框
    private Dialog dialog;
    /**
     * Warning title used in the dialog message and both share texts; the onClick scan overwrites
     * it, and the default equals the fifth warning title.
     */
    private String currentState = "在逃犯";

    @Override
    public void initData() {
        // Sets the layout whose button and grids initViews later looks up by id.
        setContentView(R.layout.activity_state);

        mTitles.add("高富帅");
        mTitles.add("文艺范");
        mTitles.add("富二代");
        mTitles.add("美剧迷");
        mTitles.add("果粉");
        mTitles.add("正能量");
        mTitles.add("小白领");
        mTitles.add("未成年");
        mTitles.add("女神");
        //warn图片和文字
        mTitlesWarn.add("绿茶婊");
        mTitlesWarn.add("渴望艳遇");
        mTitlesWarn.add("空虚大湿");
        mTitlesWarn.add("黑社会");
        mTitlesWarn.add("在逃犯");
        mTitlesWarn.add("当过贼");
        mTitlesWarn.add("瘾君子");
        mTitlesWarn.add("嫖过娼");
        mTitlesWarn.add("逃过票");

    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleView.setText("我的状态");
    }

    @Override
    public void initViews() {
        mButton = (Button) findViewById(R.id.btn_next);
        // Starts disabled; selectState enables it only while selections is non-empty.
        mButton.setEnabled(false);
        mButton.setOnClickListener(StateActivity.this);
        gridView = (GridView) findViewById(R.id.gv_state);
        gridViewwarn = (GridView) findViewById(R.id.gv_state_warn);
        StateGridAdapter sga = new StateGridAdapter(StateActivity.this, images, mTitles);
        gridView.setAdapter(sga);
        gridView.setOnItemClickListener(new StateGridClickListener(this));
        // A second adapter pairs the warning drawables with mTitlesWarn, again nine to nine.
        sga = new StateGridAdapter(StateActivity.this, imagesWarn, mTitlesWarn);
        gridViewwarn.setAdapter(sga);
        gridViewwarn.setOnItemClickListener(new WarnGridClickListener(this));

    }

    //选中一个状态：先重置两个gridview的所有项，再切换被点击项的选中状态
    void selectState(View view, int position) {
        // Resets every tile in both grids to shaded with black text. The bound is mTitles.size(),
        // nine, and it is used for both grids, so each grid needs nine child views present.
        for (int i = 0; i < mTitles.size(); i++) {
            gridView.getChildAt(i).findViewById(R.id.img_state_shade).setVisibility(View.VISIBLE);
            gridViewwarn.getChildAt(i).findViewById(R.id.img_state_shade).setVisibility(View.VISIBLE);
            ((TextView) gridView.getChildAt(i).findViewById(R.id.tv_state)).setTextColor(getResources()
                    .getColor(R.color.black));
            ((TextView) gridViewwarn.getChildAt(i).findViewById(R.id.tv_state)).setTextColor(getResources()
                    .getColor(R.color.black));
        }

        // A visible shade means the tile is not chosen. Choosing clears selections first, so a new
        // tile replaces the old one; for example, position 3 leaves ["3"].
        if (view.findViewById(R.id.img_state_shade).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.img_state_shade).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_state)).setTextColor(getResources()
                    .getColor(R.color.white));
            selections.clear();
            selections.add(position + "");
            LogUtils.log(TAG, selections.toString());
        } else {
            view.findViewById(R.id.img_state_shade).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_state)).setTextColor(getResources().getColor(R.color.black));
            // Positions are stored as strings, so removal matches on the string value, such as
            // "3".
            selections.remove(position + "");
            LogUtils.log(TAG, selections.toString());
        }
        // The next button is enabled only while a position is held, and disabled again once it is
        // removed.
        if (selections.size() > 0) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_next:
                //没有from参数时重新打开状态页，否则关闭
                if (getIntent().getStringExtra("from") == null) {
                    startActivity(new Intent(StateActivity.this, StateActivity.class));
                } else {
                    this.finish();
                }
                break;
            case R.id.btn_next:
                //勾选状态的next点击
                //1.第一次点击，判断selections集合中是否有位置大于索引8（即勾选了“慎选”项）
                //1.1勾选则弹出AlertDialog，未勾选则直接进入主界面
                //2.用户第二次点击，进入主界面
                if (firstClicked) {
                    for (int i = 0; i < selections.size(); i++) {
                        // Any stored position above 8 counts as a warning tile, and subtracting 9
                        // maps it into mTitlesWarn; for example, "13" gives index 4. The scan
                        // stops at the first such entry.
                        if (Integer.parseInt(selections.get(i)) > 8) {
                            hasSelectedYellow = true;
                            currentState = mTitlesWarn.get(Integer.parseInt(selections.get(i)) - 9);
                            break;
                        }
                    }
                    if (hasSelectedYellow) {
                        // Only a positive button is set, and SharePositiveClickListener handles
                        // it.
                        dialog = new AlertDialog.Builder(StateActivity.this)
                                .setTitle("警告!")
                                .setMessage("由于你选择" + Html.fromHtml("<font color='red'>" + currentState + "</font>") + ",已被锁定备案!我们将提交有关部门!\n解锁步骤:\n1，分享到朋友圈；\n2，告诉他们求救事项（如：救\n命！我被相关部门认定是“在逃犯”，\n快帮澄清事实啊！）\n3，朋友帮你澄清，解封完毕。\n4，下次别再选“慎选”项哦！\n ------------------\nPS：吓着了吧？以上纯属娱乐哦！\n朋友圈里谁最关心你？发“救命”\n信号，看谁第一时间帮你呢？")
                                .setPositiveButton("分享朋友圈", new SharePositiveClickListener(StateActivity.this))
                                .create();
                        // Touching outside does not dismiss the dialog, so the user must use its
                        // button or the back key.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // Reset right after the dialog is shown, so the flag only reflects this
                        // scan.
                        hasSelectedYellow = false;
                    } else {
                        //进入主界面
                        startActivity(new Intent(StateActivity.this, LauncherActivity.class));
                        this.finish();
                    }
                    // Set on both branches, so every later tap of next skips the scan and opens
                    // LauncherActivity directly.
                    firstClicked = false;
                } else {
                    //进入主界面
                    startActivity(new Intent(StateActivity.this, LauncherActivity.class));
                    this.finish();
                }
                break;
            case R.id.common_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    //分享朋友圈设置
    final void showShareDialog() {
        // The SDK is initialized here, before the share panel is built and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        // title标题
        oks.setTitle("救命！我被相关部门认定是"+currentState+" 快帮澄清事实啊！");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://eqxiu.com/s/kQNMqBfw?eqrcode=1");
        // text是分享文本
        oks.setText("救命！我被相关部门认定是"+currentState+" 快帮澄清事实啊！");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://mobile.example/m5/appdown/logo.png");
        // url是分享内容的链接
        oks.setUrl("http://eqxiu.com/s/kQNMqBfw?eqrcode=1");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://eqxiu.com/s/kQNMqBfw?eqrcode=1");

        // 启动分享GUI
        oks.show(this);
    }
}
