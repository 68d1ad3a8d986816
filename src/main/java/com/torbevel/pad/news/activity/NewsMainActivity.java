/*
 * Shows a news list fragment in content_frame under a custom action bar that has search and back
 * buttons, and registers in the application's activity list. initViews creates the fragment
 * manager, the list fragment and the static MineListener, and initData then adds the list and may
 * switch to the position given by the "position" extra. The title text also serves as navigation
 * state: MineListener sets titles for positions 3 to 5, and onBackPressed reads them back to
 * decide where to go. showFragment handles only position 0, and any other position just hides the
 * list.
 */
package com.torbevel.pad.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.news.fragment.NewsListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;

/**
 * 看新闻
 */
public class NewsMainActivity extends BaseActivity implements
        View.OnClickListener {
    private NewsListFragment listFragment;
    private FragmentManager fragmentManager;
    private ActionBar actionBar10;
    private ImageButton searchButton;
    private TextView titleView3;
    private Button firstButton, secondButton, thirdButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TorbeVelApp) this.getApplication()).getActivityList().add(this);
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
        setContentView(R.layout.activity_video_main);
        fragmentManager = this.getSupportFragmentManager();
        listFragment = new NewsListFragment();
        // MineListener is an inner class, so calls made through the static field run showFragment
        // and set the title on this instance.
        mineListener = new MineListener();
    }

    public void initListeners() {

    }

    @Override
    @SuppressWarnings("ResourceType")
    public void initData() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The list is added here, so a later showFragment(0) only shows it again rather than
        // adding a second copy.
        transaction.add(R.id.content_frame, listFragment);
        transaction.commit();
        // The default 0 means the list. Any nonzero value goes through showFragment, which only
        // hides the list; for example, position 2 leaves content_frame empty.
        int positionWithFoucus = this.getIntent().getIntExtra("position", 0);
        if (positionWithFoucus != 0) {
            this.showFragment(positionWithFoucus);
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void initActionBar() {
        actionBar10 = getSupportActionBar();
        actionBar10.setDisplayHomeAsUpEnabled(false);
        actionBar10.setDisplayShowHomeEnabled(false);
        actionBar10.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then given MATCH_PARENT params, so the custom view fills the
        // whole action bar.
        View v = inflator.inflate(R.layout.actionbar, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar10.setCustomView(v, layout);
        actionBar10.setDisplayShowCustomEnabled(true);
        // Found through the activity, because after setCustomView the custom view belongs to the
        // window's view hierarchy.
        searchButton = (ImageButton) findViewById(R.id.actionbar_search);
        searchButton.setOnClickListener(this);
        titleView3 = (TextView) findViewById(R.id.actionbar_title);
        titleView3.setVisibility(View.VISIBLE);
        titleView3.setText("看新闻");
        ImageView backButton = (ImageView) findViewById(R.id.common_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // For example, with the title "我的收藏" the first back calls showFragment(2), which hides the
        // list, and sets "个人中心". The next back shows the list because it is hidden. A third back,
        // with the list visible, finishes the activity.
        if ((titleView3.getText()).equals("历史记录")
                || (titleView3.getText()).equals("我的收藏")
                || (titleView3.getText()).equals("我的评论")) {
            this.showFragment(2);
            titleView3.setText("个人中心");
        } else {
            if (!listFragment.isVisible()) {
                this.showFragment(0);
            } else {
                this.finish();
            }
        }
    }

    /**
     * Every call first hides the list in the same transaction, and only position 0 shows it again,
     * so afterwards either the list or nothing is visible.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        hideFragments(transaction);
        switch (position) {
            case 0:
                // The null branch re-creates and adds the list. In the shown flow initViews always
                // creates it, so the show branch is the usual one.
                if (listFragment == null) {
                    listFragment = new NewsListFragment();
                    transaction.add(R.id.content_frame, listFragment);
                } else {
                    transaction.show(listFragment);
                }
                break;
            default:break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (listFragment != null) {
            transaction.hide(listFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                this.finish();
                break;
            case R.id.actionbar_search:
                Intent intent = new Intent(NewsMainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            default:break;
        }
    }

    static MineListener mineListener;

    /**
     * Switches the shown fragment first, then sets the titles for positions 3, 4 and 5 that
     * onBackPressed checks for.
     */
    public class MineListener implements OnClickMineListener {

        @Override
        public void onMineItemClick(int position) {
            showFragment(position);
            if (position == 3) {
                titleView3.setText("历史记录");
            } else if (position == 4) {
                titleView3.setText("我的收藏");
            } else if (position == 5) {
                titleView3.setText("我的评论");
            }
        }

    }

    /**
     * Callback for a position chosen in the personal-area menu.
     */
    public interface OnClickMineListener {
        public void onMineItemClick(int position);
    }

    @Override
    protected void onDestroy() {
        ((TorbeVelApp) this.getApplication()).getActivityList().remove(this);
        super.onDestroy();
    }
}
