/*
 * Shows a tabbed pager with one video page per user channel, above an expandable panel where
 * channels move between a draggable user grid and an other-channel grid. Both lists load from
 * ChannelManage under id 1 when the view is created, and saveChannel writes the adapters' lists
 * back under the same id. Tapping a grid item snapshots the cell and adds the channel, hidden, to
 * the opposite adapter. After 50 ms it animates the snapshot across a window-wide overlay, and
 * when the animation ends it shows the target and removes the source item. The expanded flag,
 * flipped by showOrHideChannel, decides whether the panel or the tabs are in front, and isMoving
 * blocks taps during a move.
 */
package com.torbevel.pad.video.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.ChannelItem;
import com.torbevel.pad.launcher.adapter.DragAdapter;
import com.torbevel.pad.launcher.adapter.OtherAdapter;
import com.torbevel.pad.ui.fragment.BaseCatogoryFragment;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.fragment.MainFragmentFactory;
import com.torbevel.pad.ui.views.DragGrid;
import com.torbevel.pad.ui.views.OtherGridView;
import com.torbevel.pad.ui.widget.TabPageIndicator;
import com.torbevel.pad.utils.AnimationsUtils;
import com.torbevel.pad.utils.ChannelManage;
import com.torbevel.pad.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class CategoryFragment extends BaseCatogoryFragment implements
        OnClickListener, OnItemClickListener {

    private static final String TAG = "CategoryFragment";

    private ViewPager viewPager;


    /**
     * Backs both the user grid and the pager: getCount is its size, position 0 becomes the
     * recommend page, and later positions become grid pages keyed by English name. loadChannels
     * replaces this list.
     */
    ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();

    private LinearLayout moreLayout;

    ImageView moreImage;
    private TextView myChannelText;
    ScrollView channelScroll;
    /**
     * True while the channel panel is shown. getState reports it, and onClick's back case
     * collapses the panel only when it is set.
     */
    boolean expanded;

    private int screenHeight;
    private int screenWidth;
    /**
     * Milliseconds; onItemClick ignores a tap whose time is closer than this to lastClickTime.
     */
    public final static int CLICK_INTERVAL = 200;

    DragGrid userGrid;
    OtherGridView otherGrid;
    TabPageIndicator tabIndicator;


    OtherAdapter otherAdapter;
    DragAdapter dragAdapter;


    private View rootView;
    FragmentStatePagerAdapter pagerAdapter;
    LinearLayout mainLayout;
    private TorbeVelApp app;

    private int categoryId;

    /**
     * The id is kept only in the field, not in the fragment's argument bundle.
     */
    public static CategoryFragment newInstance(int caategoryId) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.categoryId = caategoryId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child manager by reflection, so a later
        // getChildFragmentManager call builds a new one instead of reusing the detached one. If
        // the field name is absent in the library, detaching throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_list, null);
        app = TorbeVelApp.instance;
        // The metrics stay zero without an activity; screenHeight is then 0, and the panel slides
        // in showOrHideChannel move no distance.
        DisplayMetrics screen = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(screen);
        }
        screenHeight = screen.heightPixels;
        screenWidth = screen.widthPixels;
        LogUtils.d(TAG, "getactivity  " + (getActivity() == null));
        moreLayout = (LinearLayout) rootView.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);
        channelScroll = (ScrollView) rootView.findViewById(R.id.layout_channel);
        moreImage = (ImageView) rootView.findViewById(R.id.img_more);

        myChannelText = (TextView) rootView.findViewById(R.id.tv_myChanel);
        userGrid = (DragGrid) rootView.findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) rootView.findViewById(R.id.otherGridView);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
        // Must follow the grid lookups, because it sets adapters on them, and precede the pager
        // adapter, whose count reads userChannels.
        loadChannels();
        viewPager = (ViewPager) rootView.findViewById(R.id.all_pager);

        // The pages are nested fragments, so they are managed by this fragment's child manager
        // rather than the activity's.
        pagerAdapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        // Bound after the pager has its adapter, so the indicator can read the page count and
        // titles.
        tabIndicator.setViewPager(viewPager);
        return rootView;
    }

    private void loadChannels() {
        // Both queries and saveChannel use id 1, so what is loaded here is what saveChannel
        // overwrites.
        userChannels = (ArrayList<ChannelItem>) ChannelManage.getInstance(
                app.getSQLHelper()).getUserChannels(1);
        otherChannels = (ArrayList<ChannelItem>) ChannelManage.getInstance(
                app.getSQLHelper()).getOtherChannels(1);
        LogUtils.log(TAG, "userChannelList" + userChannels);
        LogUtils.log(TAG, "otherChannelList" + otherChannels);
        dragAdapter = new DragAdapter(getActivity(), userChannels);
        userGrid.setAdapter(dragAdapter);
        otherAdapter = new OtherAdapter(getActivity(), otherChannels);
        otherGrid.setAdapter(otherAdapter);
        // Both grids share one listener; onItemClick tells them apart by the parent's view id.
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);
    }

    private long clickTime;

    boolean isMoving = false;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, long id) {
        LogUtils.d(TAG, "isMove" + isMoving);
        clickTime = Calendar.getInstance().getTimeInMillis();
        // isMoving is set in the move animation's start callback and cleared in its end callback,
        // so a tap during a move does nothing.
        if (clickTime - lastClickTime < CLICK_INTERVAL || isMoving) {
            return;
        }
        switch (parent.getId()) {

        case R.id.userGridView:
            // the first two user channels are fixed and cannot be moved
            if (position != 0 && position != 1) {
                final ImageView moveImageView = captureView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view
                            .findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start point is the window position of the cell's text view, not of the
                    // cell itself.
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((DragAdapter) parent
                            .getAdapter()).getChannelItem(position);
                    // The channel is added to the other grid while that adapter is hidden, so its
                    // new last cell exists to measure as the destination but is not shown before
                    // the snapshot arrives.
                    otherAdapter.setVisible(false);
                    otherAdapter.addItem(channel);
                    LogUtils.d(TAG, "addItem");
                    // The 50 ms delay gives the grid time to lay out the added item before its
                    // position is read; any exception from the lookup or the animation is caught
                    // and dropped.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                int[] endLocation = new int[2];
                                // getChildAt takes an index among visible children, so the
                                // adapter position from getLastVisiblePosition is offset by
                                // getFirstVisiblePosition.
                                otherGrid
                                        .getChildAt(
                                                otherGrid
                                                        .getLastVisiblePosition()
                                                        - otherGrid.getFirstVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                LogUtils.d(TAG, "otherGridView");
                                animateMove(moveImageView, startLocation,
                                        endLocation, channel, userGrid);
                                LogUtils.d(TAG, "MoveAnim");
                                // Passes the tapped position to the user adapter; the end callback
                                // in animateMove then calls its remove().
                                dragAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }

            }
            LogUtils.d(TAG, "addItem");
            break;

        // Other-to-user move: the same steps as above with the grids swapped, and no positions are
        // fixed.
        case R.id.otherGridView:
            final ImageView moveImageView = captureView(view);
            if (moveImageView != null) {
                TextView newTextView = (TextView) view
                        .findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((OtherAdapter) parent
                        .getAdapter()).getChannelItem(position);
                dragAdapter.setVisible(false);
                dragAdapter.addItem(channel);

                // Refreshes the tabs at once; because getItemPosition returns POSITION_NONE, every
                // page is rebuilt.
                pagerAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            int[] endLocation = new int[2];
                            // The destination is the last visible cell of the user grid, where the
                            // added channel appears. Subtracting the first visible position turns
                            // the adapter position into a child index.
                            userGrid.getChildAt(
                                    userGrid.getLastVisiblePosition()
                                            - userGrid.getFirstVisiblePosition())
                                    .getLocationInWindow(endLocation);

                            animateMove(moveImageView, startLocation,
                                    endLocation, channel, otherGrid);
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {

                        }
                    }
                }, 50L);
            }
            break;

        }

    }

    /**
     * Flies a snapshot from one grid cell to another. The TranslateAnimation values are offsets
     * from the view's laid-out spot; for example, start (100, 300) and end (400, 50) move it from
     * 100 right and 300 down to 400 right and 50 down in 100 ms. clickGridView gives the
     * direction: a DragGrid means user to other, anything else other to user.
     */
    final void animateMove(View movedView, int[] startLocation,
            int[] endLocation, final ChannelItem moveChannel,
            final GridView clickGridView) {
        int[] initLocation = new int[2];
        LogUtils.log(TAG, "MoveAnim:begin");
        movedView.getLocationInWindow(initLocation);
        final ViewGroup moveLayout = createAnimationLayer();
        final View moveView = placeViewAt(moveLayout,
                movedView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(100L);
        // With fill-after off the view does not hold its end position; the end callback removes it
        // anyway.
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        LogUtils.log(TAG, "MoveAnim:setDuration");
        // Attached after startAnimation, which is still before the first drawn frame, when the
        // start callback runs.
        moveAnimationSet.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.log(TAG, "MoveAnim:onAnimationEnd");
                moveLayout.removeView(moveView);
                // From the user grid: reveal the other grid, drop the item from the user adapter
                // and rebuild the tabs, since a user channel left. From the other grid: reveal the
                // user grid and drop the item from the other adapter.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    dragAdapter.remove();
                    pagerAdapter.notifyDataSetChanged();

                } else {

                    dragAdapter.setVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMoving = false;
                LogUtils.log(TAG, "MoveAnim:onAnimationEnd2");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                LogUtils.log(TAG, "MoveAnim:onAnimationStart");
            }
        });
    }

    /**
     * Adds the view, then gives it wrap-content LinearLayout params whose left and top margins
     * equal the location. Inside the window-wide overlay this puts its top-left corner at that
     * window offset, e.g. (120, 340) gives a 120 px left and 340 px top margin.
     */
    private View placeViewAt(ViewGroup viewGroup, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Adds a new match-parent LinearLayout to the decor view on every call, so the moving snapshot
     * draws above both grids and is not clipped by them.
     */
    private ViewGroup createAnimationLayer() {
        ViewGroup vg = (ViewGroup) getActivity().getWindow()
                .getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        animLayout.setLayoutParams(lp);
        vg.addView(animLayout);
        return animLayout;
    }

    /**
     * Rebuilds the view's drawing cache and copies it into a new bitmap before the cache is turned
     * off again, because turning it off releases the cached bitmap. Always returns a new
     * ImageView.
     */
    private ImageView captureView(View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView moveImageView = new ImageView(getActivity());
        moveImageView.setImageBitmap(bitmap);
        return moveImageView;
    }

    /**
     * Collapsing fades the tabs in, rotates the arrow back and slides the panel up by screenHeight
     * over 500 ms. Expanding brings the panel to the front, hides the tabs and slides the panel
     * down from -screenHeight to 0.
     */
    @Override
    public void showOrHideChannel() {
        if (expanded) {

            myChannelText.setVisibility(View.INVISIBLE);
            tabIndicator.startAnimation(AnimationsUtils.createAlphaAnimation(0.0f, 1.0f, 300L));
            moreImage.startAnimation(AnimationsUtils.createRotateAnimation(180.0f, 0.0f, 300L));
            moreImage.setEnabled(false);
            Animation animation = AnimationsUtils.createTranslateAnimation(0.0f, 0.0f, 0.0f,
                    -screenHeight, 500L);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs only when the slide ends: main layout to the front, panel gone, flag
                    // cleared. expanded stays true during the slide, so another toggle in that
                    // time collapses again.
                    mainLayout.bringToFront();
                    channelScroll.setVisibility(View.GONE);
                    expanded = false;
                    moreImage.setEnabled(false);
                    // Rebuilds pages and tabs so they match any channels moved while the panel was
                    // open.
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tabIndicator.setVisibility(View.VISIBLE);
            channelScroll.startAnimation(animation);

        } else {
            channelScroll.bringToFront();
            AnimationsUtils.createAlphaAnimation(0.0f, 1.0f, 300L)
                    .setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            moreImage.setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
            myChannelText.startAnimation(AnimationsUtils
                    .createAlphaAnimation(0.0f, 1.0f, 300L));
            moreImage.startAnimation(AnimationsUtils.createRotateAnimation(0.0f, 180.0f,
                    300L));
            myChannelText.setVisibility(View.VISIBLE);
            tabIndicator.setVisibility(View.INVISIBLE);
            tabIndicator.startAnimation(AnimationsUtils
                    .createAlphaAnimation(1.0f, 0.0f, 300L));
            channelScroll.setVisibility(View.VISIBLE);
            channelScroll.startAnimation(AnimationsUtils.createTranslateAnimation(0.0f,
                    0.0f, -screenHeight, 0.0f, 500L));
            // Set right away on expand, unlike collapse, which clears it when its animation ends.
            expanded = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the factory's static fragment list, which is shared beyond this instance.
        MainFragmentFactory.fragments.clear();
    }

    @Override
    public boolean getState() {
        return expanded;
    }

    /**
     * Clears the stored user channels for id 1 before saving the user adapter's list, so the new
     * list replaces the old one rather than adding to it. The other list is saved without a clear
     * here.
     */
    @Override
    public void saveChannel() {
        ChannelManage.getInstance(app.getSQLHelper())
                .clearUserChannels(1);
        ChannelManage.getInstance(app.getSQLHelper())
                .saveUserChannels(dragAdapter.getChannelList(), 1);
        ChannelManage
                .getInstance(app.getSQLHelper()).saveOtherChannels(
                        otherAdapter.getChannelList(), 1);
    }

    /**
     * One page per entry in userChannels, titled with the channel name.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {

            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Position 0 is always the recommend page, whatever channel is first in the list.
            if (position == 0) {
                fragment = new RecommendFragment();
            } else {
                LogUtils.d(TAG, "userchannel    "
                        + userChannels.get(position).getName_en());
                fragment = VideoGridFragment.newInstance(userChannels
                        .get(position).getName_en());
            }
            return fragment;
        }

        @Override
        public int getCount() {

            return userChannels.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return userChannels.get(position).getName();
        }

        /**
         * Returning null saves no page state, so pages rebuilt after a change start fresh.
         */
        @Override
        public Parcelable saveState() {

            return null;
        }

        @Override
        public int getItemPosition(Object object) {

            // Tells the pager that no existing page keeps its place, so notifyDataSetChanged
            // destroys and recreates every page. This lets it follow channels added, removed or
            // reordered in the user list.
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Back collapses the panel only when it is open; the more layout toggles it either way.
        case R.id.common_back:
            if (expanded) {
                showOrHideChannel();
            }
            break;
        case R.id.layout_more:
            showOrHideChannel();
            break;
        }

    }
}
