/*
 * Builds a horizontal bar of three equal-width tabs, each a vertical layout holding one tagged
 * icon, and tracks which tab is highlighted. The tab views and the selected index are static, so
 * every instance shares them, and setIndicator acts on the tabs of the most recently constructed
 * bar. A click on a tab other than the selected one goes to the registered OnIndicateListener at
 * once. The highlight moves when the click animation starts, through setIndicator, which swaps the
 * old tab's icon back to its default drawable and the new tab's icon to its pressed drawable.
 */
package com.torbevel.pad.magazine.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.AnimationsUtils;
import com.torbevel.pad.utils.UIUtils;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * Tag for first tab's icon.
     */
    private static final String	ICON_TAG_0		= "icon_tag_0";

    /**
     * Tag for second tab's icon.
     */
    private static final String	ICON_TAG_1		= "icon_tag_1";

    /**
     * Tag for third tab's icon.
     */
    private static final String	ICON_TAG_2		= "icon_tag_2";

    /**
     * Constant value to show that there's no selection in the tab view.
     */
    private static final int	NO_SELECTION	= -1;

    /**
     * Translucent white color value.
     */
    private static final int	TRANSLUCENT_WHITE;

    /**
     * The tabs.
     */
    private static View	   tabViews[];

    /**
     * The selected tab.
     */
    private static int	   selectedIndex;

    /**
     * Used to set the initial selected tab.
     */
    private int	       initialIndex	= 0;

    static {
        // Color.argb(100, 255, 255, 255) is white with an alpha of 100 out of 255, which is
        // roughly 39% opaque.
        TRANSLUCENT_WHITE = Color.argb(100, 255, 255, 255);
    }

    private FragmentIndicator(Context context) {
        super(context);
    }

    /**
     * Constructor.
     */
    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run right after super() returns, so initialIndex is already 0 here.
        // Tab 0 therefore counts as selected from the start, but its icon shows the default
        // drawable until setIndicator is called.
        selectedIndex = initialIndex;

        // Horizontal orientation places the three tabs added by initTabs side by side.
        setOrientation(HORIZONTAL);

        // create tab entries
        initTabs();
    }

    /**
     * Highlight the selected tab.
     * 
     * @param index the index of the selected tab.
     */
    public static void setIndicator(int index) {
        // remove highlight from the previously selected tab.
        tabViews[selectedIndex].setBackgroundColor(Color.alpha(0));

        // Color.alpha(0) evaluates to 0, a fully transparent color, so the old tab's background is
        // cleared. The switch then restores that tab's unpressed icon, which it finds by the tag
        // given in createTab.
        switch (selectedIndex) {
            case 0: {
                ((ImageView)tabViews[selectedIndex].findViewWithTag(ICON_TAG_0)).setImageResource(R.drawable.home_default);
                break;
            }
            case 1: {
                ((ImageView)tabViews[selectedIndex].findViewWithTag(ICON_TAG_1)).setImageResource(R.drawable.toggle_button_settings_dis);
                break;
            }
            case 2: {
                ((ImageView)tabViews[selectedIndex].findViewWithTag(ICON_TAG_2)).setImageResource(R.drawable.toggle_button_mine_dis);
                break;
            }
            default:
                break;
        }

        // set icon should be highlighted.
        switch (index) {
            case 0: {
                ((ImageView)tabViews[index].findViewWithTag(ICON_TAG_0)).setImageResource(R.drawable.home_pressed);
                break;
            }
            case 1: {
                ((ImageView)tabViews[index].findViewWithTag(ICON_TAG_1)).setImageResource(R.drawable.toggle_button_settings_pre);
                break;
            }
            case 2: {
                ((ImageView)tabViews[index].findViewWithTag(ICON_TAG_2)).setImageResource(R.drawable.toggle_button_mine_pre);
                break;
            }
            default:
                break;
        }

        // Callers pass 0 to 2. Any other index matches no case above, yet it is stored here and
        // used as an array index on the next call.
        selectedIndex = index;
    }

    /**
     * Create a tab with the given icon.
     * 
     * @return the tab view.
     */
    @SuppressWarnings("deprecation")
    private View createTab(int resId, String tag) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(LinearLayout.VERTICAL);
        // A weight of 1 on each of the three tabs makes them split the bar's width equally.
        LayoutParams paramsTab = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tabView.setLayoutParams(paramsTab);
        tabView.setGravity(Gravity.CENTER);

        // add icon.
        ImageView icon = new ImageView(getContext());
        // setIndicator later finds this icon inside its tab through this string tag and
        // findViewWithTag.
        icon.setTag(tag);
        LayoutParams paramsIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        icon.setLayoutParams(paramsIcon);
        icon.setImageResource(resId);
        // UIUtils.dpToPx converts 15 dp to pixels for the top and bottom padding, which adds
        // height above and below the icon.
        icon.setPadding(0, UIUtils.dpToPx(15), 0, UIUtils.dpToPx(15));

        tabView.addView(icon);

        return tabView;
    }

    /**
     * Create each tab view and add to the main layout view.
     */
    private void initTabs() {
        // Array slots 0, 1 and 2 line up with the Integer tags that onClick switches on and with
        // the icon tags that setIndicator checks. The addView order places the tabs from left to
        // right.
        tabViews = new View[3];

        tabViews[0] = createTab(R.drawable.home_default, ICON_TAG_0);
        tabViews[0].setTag(0);
        tabViews[0].setOnClickListener(this);
        addView(tabViews[0]);

        tabViews[1] = createTab(R.drawable.toggle_button_settings_dis, ICON_TAG_1);
        tabViews[1].setTag(1);
        tabViews[1].setOnClickListener(this);
        addView(tabViews[1]);

        tabViews[2] = createTab(R.drawable.toggle_button_mine_dis, ICON_TAG_2);
        tabViews[2].setTag(2);
        tabViews[2].setOnClickListener(this);
        addView(tabViews[2]);
    }

    /**
     * The callback interface used to indicate the clicked tab.
     */
    public interface OnIndicateListener {

        public void onIndicate(View v, int index);
    }

    /**
     * Receives the index of a newly chosen tab. While this is null, onClick does nothing, and not
     * even the animation plays.
     */
    private OnIndicateListener	listener;

    public void setOnIndicateListener(OnIndicateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // A fresh animation is made for each click. Its listener is attached only when the clicked
        // tab differs from the current selection.
        Animation anim = AnimationsUtils.createAnimation(500);
        if (listener != null) {
            // The cast unboxes the Integer tag set in initTabs. Example: with selection 0, a click
            // on tab 2 calls onIndicate(v, 2) right away, and setIndicator(2) then runs when the
            // animation on v starts.
            switch ((Integer)v.getTag()) {
                case 0:
                    if(selectedIndex != 0){
                        listener.onIndicate(v, 0);
                        anim.setAnimationListener(new AnimationListener() {
                            
                            @Override
                            public void onAnimationStart(Animation animation) {
                               FragmentIndicator.setIndicator(0);
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                    }
                    break;
                case 1:
                    if(selectedIndex != 1){
                        listener.onIndicate(v, 1);
                        anim.setAnimationListener(new AnimationListener() {
                            
                            @Override
                            public void onAnimationStart(Animation animation) {
                               FragmentIndicator.setIndicator(1);
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                    }
                    break;
                case 2:
                    if(selectedIndex != 2){
                        listener.onIndicate(v, 2);
                        anim.setAnimationListener(new AnimationListener() {
                            
                            @Override
                            public void onAnimationStart(Animation animation) {
                               FragmentIndicator.setIndicator(2);
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
           // This runs in every case where a listener exists, so clicking the already selected tab
           // still plays the animation but changes nothing.
           v.startAnimation(anim);
        }
    }
}
