/*
 * Shows one news item in a swipe-back activity, taking the item from the "newsItem" parcelable
 * extra. On first launch, onCreate puts a fragment for that item into the container. When the
 * activity is recreated, it reuses the fragment that the fragment manager restored. When the
 * fragment reports a selected item, switchFragment hides the current fragment and adds a new one
 * for that item, and currentFragment tracks whichever is showing. Pressing back closes the whole
 * activity with an exit animation.
 */
package com.torbevel.pad.news.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.news.fragment.NewsItemFragmentNew;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.swipback.SwipeBackActivity;

public class NewsBrowserActivity extends SwipeBackActivity implements
        View.OnClickListener,
        NewsItemFragmentNew.OnFragmentInteractionListener {

    private static final String TAG = "NewsBrowserActivity";

    private NewsBean newsBean;
    /**
     * Used only on the first-launch path in onCreate; switchFragment builds its own local
     * transaction.
     */
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    @Override
    public void onNewsSelected(NewsBean newsItem) {
        // A new fragment instance is built on every call, so the identity check in switchFragment
        // always passes and the new page is added rather than re-shown.
        switchFragment(currentFragment, NewsItemFragmentNew.newInstance(newsItem));
    }

    public void initView() {
        setContentView(R.layout.activity_browser);
        ButterKnife.inject(this);
        newsBean = this.getIntent().getParcelableExtra("newsItem");
    }

    public void switchFragment(Fragment formPage, Fragment toPage) {
        // This is an identity comparison, so passing the fragment that is already current does
        // nothing.
        if (currentFragment != toPage) {
            currentFragment = toPage;
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right,
                            R.animator.pop_in_left, R.animator.pop_out_right);
            // A fragment that is already attached is only shown, because adding the same fragment
            // twice makes FragmentManager throw an IllegalStateException.
            if (!toPage.isAdded()) {
                // The old page is hidden, not removed, so earlier item fragments stay in the
                // manager behind the visible one.
                transaction.hide(formPage).add(R.id.container, toPage).commit();
            } else {
                transaction.hide(formPage).show(toPage).commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsBean = this.getIntent().getParcelableExtra("newsItem");
        initView();

        // On recreation the fragment manager restores the container itself, so adding again would
        // stack a duplicate; currentFragment is then taken from the restored container.
        if (savedInstanceState == null) {
            transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right,
                    R.animator.pop_in_left, R.animator.pop_out_right);
            currentFragment = NewsItemFragmentNew.newInstance(newsBean);
            transaction.replace(R.id.container, currentFragment).addToBackStack(null).commit();
        } else {
            currentFragment = getFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("Debug_umeng_NewsBrowser", "onDestroy");
        super.onDestroy();
        ((TorbeVelApp) this.getApplication()).getActivityList().remove(this);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the back-stack entry added in onCreate is
        // not popped one fragment at a time.
        this.finish();
        // With 0 as the enter animation the screen underneath appears at once, and only this
        // window animates out.
        this.overridePendingTransition(0, R.anim.window_exit_anim);
    }
}
