/*
 * Hosts the shopping list fragment under a custom action bar that has a search button, a back
 * arrow and a title. initViews creates the fragment manager, the list fragment and the listener,
 * initActionBar finds titleView and searchButton, and initData attaches the list and may switch
 * tabs from the Intent's "position" extra. The title text also serves as navigation state:
 * MineListener writes one of three sub-page titles for positions 3 to 5, and onBackPressed reads
 * that title back to choose between returning to tab 2, closing, or returning to tab 0. The
 * activity adds itself to the application's activity list on create and removes itself on destroy.
 */
package com.torbevel.pad.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.shopping.fragment.ShoppingListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;

public class ShoppingMainActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Callback that receives a selected position; MineListener is the implementation used here.
     */
    public interface OnClickMineListener {
        void onMineItemSelected(int position);
    }

    public class MineListener implements OnClickMineListener {

        @Override
        public void onMineItemSelected(int position) {
            // Switches the fragment first and then sets the title for positions 3, 4 and 5; any
            // other position, for example 2, leaves the title unchanged.
            showTab(position);
            if (position == 3) {
                titleView.setText("历史记录");
            } else if (position == 4) {
                titleView.setText("我的收藏");
            } else if (position == 5) {
                titleView.setText("我的评论");
            }
        }

    }

    private FragmentManager fragmentManager;
    private ActionBar actionBar;
    private ImageButton searchButton;
    private TextView titleView;
    /**
     * Static, so it is shared by every instance; initViews reassigns it each time, and nothing in
     * this class clears it.
     */
    static MineListener mineListener;
    private ShoppingListFragment listFragment;
    private Button historyButton;
    private Button favoriteButton;
    private Button commentButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TorbeVelApp) getApplication()).getActivityList().add(this);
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
        fragmentManager = getSupportFragmentManager();
        // Created here but only attached to content_frame in initData.
        listFragment = new ShoppingListFragment();

        mineListener = new MineListener();
    }

    public void refreshList() {

    }

    @Override
    public void initData() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_frame, listFragment);
        transaction.commit();
        // The default 0 keeps the list that was just added; a nonzero value goes through showTab.
        int position = getIntent().getIntExtra("position", 0);
        if (position != 0) {
            showTab(position);
        }
    }

    @Override
    public void initActionBar() {
        actionBar = getSupportActionBar();
        // Default home and title display are turned off so that only the custom view inflated
        // below appears.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the MATCH_PARENT layout params are supplied through
        // setCustomView instead.
        View v = inflator.inflate(R.layout.actionbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // The activity's findViewById reaches these views only after setCustomView has placed them
        // in the action bar.
        searchButton = (ImageButton) findViewById(R.id.actionbar_search);
        searchButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("去购物");
        
        ((ImageView)findViewById(R.id.common_back)).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // A sub-page title set by MineListener means a sub-page is showing, so back goes to tab 2
        // and sets the title for that tab.
        if (titleView.getText().equals("历史记录")
                || titleView.getText().equals("我的收藏")
                || titleView.getText().equals("我的评论")) {
            showTab(2);
            titleView.setText("个人中心");
        } else if (listFragment.isVisible()) {
            finish();
        } else {
            // Any other state restores the search button and returns to tab 0.
            titleView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            showTab(0);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fade transition for whatever this transaction shows or hides.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Every fragment is hidden first, so only the one chosen below is shown; an index without
        // a case leaves content_frame with nothing visible.
        hideFragments(transaction);
        switch (index) {
        case 0:
            // listFragment is set in initViews, so this branch normally shows the existing
            // fragment; it recreates and adds one only if the field is null.
            if (listFragment == null) {
                listFragment = new ShoppingListFragment();
                transaction.add(R.id.content_frame, listFragment);
            } else {
                transaction.show(listFragment);
            }
            break;
        }
        transaction.commit();
    }

    // 隐藏所有的Fragment
    private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
        // The null guard lets this run before any fragment exists.
        if (listFragment != null) {
            transaction.hide(listFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Search opens SearchActivity on top; the back arrow closes this activity.
        case R.id.actionbar_search:
            startActivity(new Intent(this, SearchActivity.class));
            break;
        case R.id.common_back:
            finish();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        ((TorbeVelApp) getApplication()).getActivityList().remove(this);
        // The activity removes itself from the list before the superclass teardown runs.
        super.onDestroy();
    }

}
