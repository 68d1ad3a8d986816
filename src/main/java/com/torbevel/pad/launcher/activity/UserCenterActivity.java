/*
 * Hosts the user-center pages in the single container R.id.fragment_content and switches between
 * them by an integer position. The starting position comes from the intent's "position" extra
 * (default 0) and initData shows it through onItemSelected; child fragments switch pages through
 * ItemListener, which calls onItemSelected. Some pages (user center, video, game, user info,
 * about) are created once and then hidden or shown; the history, collect and comment pages are
 * created each time and removed at the next switch. onBackPressed reads the stored position to
 * either finish or go back to page 0 or page 2. The activity adds itself to the app's activity
 * list in initViews and removes itself in onDestroy, which lets other screens finish it.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.game.fragment.GameMineFragment;
import com.torbevel.pad.launcher.fragment.AboutFragment;
import com.torbevel.pad.launcher.fragment.UserCenterFragment;
import com.torbevel.pad.launcher.fragment.UserInfoFragment;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.video.fragment.VideoMineCollectFragment;
import com.torbevel.pad.video.fragment.VideoMineCommentFragment;
import com.torbevel.pad.video.fragment.VideoMineFragment;
import com.torbevel.pad.video.fragment.VideoMineHistoryFragment;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener,UserCenterFragment.OnItemSelectedListener{
    private UserCenterFragment userCenterFragment;
    private UserInfoFragment userInfoFragment;
    private AboutFragment aboutFragment;
    private VideoMineFragment videoMineFragment;
    private GameMineFragment gameMineFragment;
    /**
     * Holds the current history, collect or comment page; hideFragments removes it and sets it to
     * null, so at most one exists at a time.
     */
    private android.support.v4.app.Fragment videoPage;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle args;
    private LoginUser user;
    private TorbeVelApp app;
    private ItemListener itemListener;
    private ActionBar actionBar7;
    /**
     * Last selected page, read by onBackPressed; onItemSelected sets it in every case it handles,
     * including the ones that add nothing.
     */
    private int position;
    private ImageButton backButton2;
    private long timestamp;

    private boolean initialized;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_center);
        app = TorbeVelApp.instance;
        // Registered so that code holding the app's activity list can finish this screen;
        // onDestroy undoes this.
        app.getActivities().add(this);
        user = app.getLoginUser();
        fragmentManager = getSupportFragmentManager();
        itemListener = new ItemListener();


        // A missing extra gives 0, the user center page.
        position = getIntent().getIntExtra("position",0);
        LogUtils.d(className,"position    "+position);
    }

    @Override
    public void initData() {

        // Shows the starting page; it depends on fragmentManager and itemListener, which initViews
        // sets.
        onItemSelected(position);
    }

    @Override
    public void initActionBar() {

        super.initActionBar();
        // Placeholder title; onItemSelected overwrites it for every page that sets a title.
        titleView.setText("我的中心");

    }


    /**
     * Hides each page that has been created so that it keeps its state, but removes the transient
     * page; it adds to the caller's transaction, so nothing changes until that transaction is
     * committed.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (userCenterFragment != null) {
            transaction.hide(userCenterFragment);
        }
        if (userInfoFragment != null){
            transaction.hide(userInfoFragment);
        }
        if (aboutFragment != null){
            transaction.hide(aboutFragment);
        }
        if (videoMineFragment != null) {
            transaction.hide(videoMineFragment);
        }
        if (gameMineFragment != null) {
            transaction.hide(gameMineFragment);
        }
        if (videoPage != null) {
            transaction.remove(videoPage);
            videoPage = null;
        }
    }

    @Override
    public void onItemSelected(int position) {
        // A new transaction for each switch: hiding the old pages and adding or showing the new
        // one are committed together at the end.
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(4097);
        hideFragments(transaction);
        // New Bundle on each call; it is used only when a page is created for the first time.
        args = new Bundle();
        LogUtils.d(className,"onItemSelected    "+position);
        switch (position) {

            /*个人中心*/
            case 0:
                this.position = 0;
                titleView.setText("个人中心");
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    userCenterFragment.setArguments(args);
                    // Passes the current login user to the user center page under the key "user".
                    args.putSerializable("user",app.getLoginUser());
                    userCenterFragment.setArguments(args);
                    transaction.add(R.id.fragment_content, userCenterFragment);
                } else {
                    transaction.show(userCenterFragment);
                }
                break;
            case 1:
                this.position = 1;
                // This checks the user cached in initViews; a null id opens login and finishes
                // this screen, and the transaction still commits with every page hidden.
                if (user.getId()!=null){
                    titleView.setText("我的视频");
                    if (videoMineFragment == null) {
                        videoMineFragment = new VideoMineFragment(itemListener);
                        args.putString("userCenter", "userCenter");
                        videoMineFragment.setArguments(args);
                        transaction.add(R.id.fragment_content, videoMineFragment);
                    } else {
                        transaction.show(videoMineFragment);
                    }
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            case 2:
                this.position = 2;
                titleView.setText("我的游戏");
                if (gameMineFragment == null) {
                    gameMineFragment = GameMineFragment.newInstance(itemListener);
                    args.putString("userCenter", "userCenter");
                    gameMineFragment.setArguments(args);
                    transaction.add(R.id.fragment_content, gameMineFragment);
                } else {
                    transaction.show(gameMineFragment);
                }

                break;
            // Cases 3 to 9 and 21 to 23 only record the position, which onBackPressed uses to
            // choose the page to return to.
            case 3:
                this.position = 3;

                break;
            case 4:
                this.position = 4;
                break;
            case 5:
                this.position = 5;

                break;
            case 6:
                this.position = 6;

                break;
            case 7:
                this.position = 7;

                break;
            case 8:
                this.position = 8;

                break;
            case 9:
                this.position=9;
                break;
            case 11:
                this.position = 11;
                titleView.setText("视频历史");
                // Created on every visit and never cached, because hideFragments removes it at the
                // next switch.
                videoPage = new VideoMineHistoryFragment();
                transaction.add(R.id.fragment_content, videoPage);
                break;
            case 12:
                this.position = 12;
                titleView.setText("视频收藏");
                videoPage = new VideoMineCollectFragment();
                transaction.add(R.id.fragment_content, videoPage);
                break;
            case 13:
                this.position = 13;
                titleView.setText("视频评论");
                videoPage = new VideoMineCommentFragment();
                transaction.add(R.id.fragment_content, videoPage);
                break;
            case 21:
                this.position=21;
                break;
            case 22:
                this.position=22;

                break;
            case 23:
                this.position=23;

                break;
            case 100:
                this.position=100;
                if (user.getId()!=null){
                    titleView.setText("个人信息");
                    if (userInfoFragment == null) {
                        userInfoFragment = UserInfoFragment.newInstance(itemListener);
                        transaction.add(R.id.fragment_content, userInfoFragment);
                    } else {
                        transaction.show(userInfoFragment);
                    }

                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }

                break;
            case 101:
                this.position = 101;
                titleView.setText("关于");
                if (aboutFragment==null){
                    aboutFragment = AboutFragment.newInstance(itemListener);
                    transaction.add(R.id.fragment_content,aboutFragment);
                }else {
                    transaction.show(aboutFragment);
                }
                break;

        }
        // Values with no case, such as 10 or 14 from ItemListener, still commit the hide step and
        // leave position unchanged.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(className, "position   " + position);
        // Example: from 21, back selects page 2, then back selects page 0, then back finishes; 0,
        // 1, 11 to 14, 100 and 101 finish at once, and a value with no case ignores the press.
        switch (position) {
            case 0:
                finish();
                break;
            case 1:
                finish();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                onItemSelected(0);
                break;
            case 11:
                //历史
                finish();
                break;
            case 12:
                //收藏
                finish();

                break;

            case 13:
                //评论
                finish();
                break;


            case 14:
                finish();
                break;

            case 21:
                onItemSelected(2);
                break;
            case 22:
                onItemSelected(2);
                break;
            case 23:
                onItemSelected(2);
                break;
            case 24:
                onItemSelected(2);
                break;

            case 100:
                finish();
                break;
            case 101:
                //关于
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TorbeVelApp) getApplication()).getActivities().remove(this);
        LogUtils.d(className,"ondestroy");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.common_back:
                // The back control follows the same position-based routing as the system back key.
                onBackPressed();
                break;

        }

    }

    /**
     * Handed to the video, game, user info and about pages; it forwards the listed positions
     * unchanged to onItemSelected and ignores any other value.
     */
    public class ItemListener implements OnItemClickListener {


        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0:
                    onItemSelected(0);
                    break;

                case 1:
                    onItemSelected(1);
                    break;

                case 2:
                    onItemSelected(2);
                    break;

                case 3:
                    onItemSelected(3);
                    break;
                case 4:
                    onItemSelected(4);
                    break;
                case 5:
                    onItemSelected(5);
                    break;
                case 6:
                    onItemSelected(6);
                    break;
                case 7:
                    onItemSelected(7);
                    break;
                case 9:
                    onItemSelected(9);
                    break;
                case 8:
                    onItemSelected(8);
                    break;
                case 10:

                    onItemSelected(10);
                    break;

                case 11:
                    onItemSelected(11);

                    break;


                case 12:
                    onItemSelected(12);

                    break;

                case 13:
                    onItemSelected(13);

                    break;
                case 14:
                    onItemSelected(14);
                    break;
                case 15:
                    onItemSelected(15);
                    break;
                case 16:
                    onItemSelected(16);
                    break;
                case 100:
                    onItemSelected(100);
                    break;
                case 101:
                    onItemSelected(101);
                    break;

            }
        }
    }
    /**
     * Callback that a child page uses to ask this activity to switch to another page by its
     * position.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
