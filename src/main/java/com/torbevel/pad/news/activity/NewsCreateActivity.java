/*
 * Builds a three-tab screen for submitting content, where each tab names a fragment class that
 * FragmentTabHost creates when the tab is selected. Every exit reports result code 8 to the caller
 * with a "sendUgc" int extra. That value is 0 when the user backs out, or the value returned by a
 * child activity that answered with result code 7.
 */
package com.torbevel.pad.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.news.fragment.NewsCreateCCTVNFreagment;
import com.torbevel.pad.news.fragment.NewsCreateFreagment;
import com.torbevel.pad.news.fragment.NewsCreatePaperFreagment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.fragment.NewsCreateFragmentFactory;
import com.torbevel.pad.ui.widget.CirclePageIndicator;
import com.torbevel.pad.utils.LogUtils;

import java.io.File;

public class NewsCreateActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;

    private File imageFile = null;
    private Bitmap bitmap;

    private ImageButton imageButton;
    private Button submitButton;
    private FragmentTabHost tabHost;
    private View tabIndicatorView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_news_create);

        tabHost = (FragmentTabHost) this.findViewById(R.id.tabhost);
        // setup has to run before addTab, because it binds the host to the support fragment
        // manager and to the content_tab container where selected fragments are placed.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content_tab);

        // The field is reassigned for each tab, and each call inflates a fresh view, so the three
        // tabs never share an indicator.
        tabIndicatorView = createTabIndicator("上电视", R.layout.tab_indicator_news);
        tabHost.addTab(tabHost.newTabSpec("tv").setIndicator(tabIndicatorView),
                NewsCreateFreagment.class, null);

        tabIndicatorView = createTabIndicator("上新闻", R.layout.tab_indicator_news);
        tabHost.addTab(tabHost.newTabSpec("news").setIndicator(tabIndicatorView),
                NewsCreateCCTVNFreagment.class, null);

        tabIndicatorView = createTabIndicator("上报纸", R.layout.tab_indicator_news);
        tabHost.addTab(tabHost.newTabSpec("paper").setIndicator(tabIndicatorView),
                NewsCreatePaperFreagment.class, null);
    }

    /**
     * Inflates the given layout with no parent and writes the title into its tab_text view. The
     * layout must contain a TextView with that id, or setText hits a NullPointerException.
     */
    private View createTabIndicator(String title, int resId) {
        View indicatorView = getLayoutInflater().inflate(resId, null);
        TextView tv = ((TextView) indicatorView.findViewById(R.id.tab_text));
        tv.setText(title);

        return indicatorView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        titleView.setText("我要上头条");
        // The action bar back button behaves like the system back key: result 8 with sendUgc 0
        // tells the caller that nothing was sent.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sendUgc", 0);
                setResult(8, intent);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // the result must be set before the activity finishes, otherwise it is not delivered
        Intent intent = new Intent();
        intent.putExtra("sendUgc", 0);
        setResult(8, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 7 comes from a child activity. Its sendUgc value, or -1 if the extra is
        // absent, is passed up under result code 8 and this screen closes. For example, a child
        // result of 7 with sendUgc 1 reaches the caller as 8 with sendUgc 1.
        if (resultCode == 7) {
            int sendUgc = data.getIntExtra("sendUgc", -1);
            LogUtils.debug("Debug_ugc", "sendUgc:" + sendUgc);
            Intent intent = new Intent();
            intent.putExtra("sendUgc", sendUgc);
            setResult(8, intent);
            finish();
        }

        // Calling super lets FragmentActivity route results for requests that were started from
        // its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pager adapter with a fixed count of three pages, each fetched from NewsCreateFragmentFactory
     * by its position, 0 to 2.
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return NewsCreateFragmentFactory.getFragment(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
