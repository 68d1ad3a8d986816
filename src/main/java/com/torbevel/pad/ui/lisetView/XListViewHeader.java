/*
 * Builds the header in code as a vertical container of spinner, hint and time text. Its height
 * starts at 0, so nothing shows until the owner calls setVisibleHeight as the list is pulled.
 * getVisibleHeight reads that height back, setState changes the hint and spinner for normal, ready
 * and refreshing, and setTime reveals the time line.
 */
package com.torbevel.pad.ui.lisetView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbevel.pad.R;

/**
 * The pull-to-refresh row of XListView: a hint, the last refresh time and a spinner, shown as tall
 * as the list is pulled.
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintView;
    private TextView timeView;

    public XListViewHeader(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        // Bottom gravity keeps the visible part at the lower edge, next to the list, while the
        // container is shorter than its content.
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        hintView = new TextView(context);
        timeView = new TextView(context);
        // The time line stays hidden until setTime gives it text.
        timeView.setVisibility(View.GONE);
        container.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // The spinner shows only while refreshing, and any state other than READY or REFRESHING
        // gets the normal hint.
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hintView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hintView.setText(R.string.xlistview_loading);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public void setTime(String time) {
        timeView.setText(time);
        timeView.setVisibility(View.VISIBLE);
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /**
     * Returns the height stored in the layout params, which is 0 after construction; it is not a
     * measured size.
     */
    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }
}
