/*
 * Builds the footer in code as an outer LinearLayout that holds one centred row, with a spinner
 * and the hint in that row. setState switches between the idle hint and the loading text with the
 * spinner. show and hide change only the inner row's height and visibility, so the outer footer
 * stays in the list in both cases.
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
 * The load-more row of XListView: a hint (hintView, which owners may reword) and a spinner while
 * loading. hide() folds the row away, show() brings it back.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;

    private LinearLayout content;
    private ProgressBar progressBar;
    public TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // 10 dp of padding converted to pixels; at a density of 2.0 that is 20 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        hintView = new TextView(context);
        // Starts idle with the spinner hidden and the normal hint, the same look setState gives
        // for STATE_NORMAL.
        hintView.setText(R.string.xlistview_footer_hint_normal);
        content.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any value other than STATE_LOADING, STATE_NORMAL included, gives the idle look.
     */
    public void setState(int state) {
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_loading);
        } else {
            progressBar.setVisibility(View.GONE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void show() {
        // The cast holds because content was added with LinearLayout params in the constructor.
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Height 0 together with GONE removes the row's space, so the list shows no gap where the
        // footer was.
        lp.height = 0;
        content.setLayoutParams(lp);
        content.setVisibility(View.GONE);
    }
}
