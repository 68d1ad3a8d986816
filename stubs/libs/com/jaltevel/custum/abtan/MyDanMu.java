// Stand-in for MyDanMu of the bullet-comment library com.jaltevel.custum.abtan (served by no
// registry): a view that floats the given comment lines across itself from right to left, one
// line every 1.5 s, row after row, while it is creating.
package com.jaltevel.custum.abtan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class MyDanMu extends FrameLayout {
    private static final long NEXT_LINE_MS = 1500;
    private static final long CROSS_MS = 8000;

    /** True while a voice comment plays; this stand-in plays no voice. */
    public boolean isPlaying;
    private long userId;
    private List<String> texts;
    private int shown;
    private boolean creating;

    private final Runnable nextLine = new Runnable() {
        @Override
        public void run() {
            if (!creating) {
                return;
            }
            if (texts != null && !texts.isEmpty() && getWidth() > 0) {
                showLine(texts.get(shown % texts.size()));
                shown++;
            }
            postDelayed(this, NEXT_LINE_MS);
        }
    };

    public MyDanMu(Context context) {
        super(context);
    }

    public MyDanMu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The viewer's id; every line is shown alike here. */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The lines to show. The list is read as it is when each line is due, so it may grow. */
    public void setDanMuTexts(List<String> texts) {
        this.texts = texts;
    }

    public void startCreating() {
        if (!creating) {
            creating = true;
            post(nextLine);
        }
    }

    public void stop() {
        creating = false;
        removeCallbacks(nextLine);
    }

    public void pauseVoice() {
        isPlaying = false;
    }

    public void release() {
        stop();
        clearAnimation();
        removeAllViews();
        texts = null;
    }

    private void showLine(String text) {
        final TextView line = new TextView(getContext());
        line.setText(text);
        line.setSingleLine();
        line.setTextSize(14);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        int rowHeight = (int) (24 * getResources().getDisplayMetrics().density);
        int rows = Math.max(1, getHeight() / rowHeight);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.topMargin = (shown % rows) * rowHeight;
        addView(line, params);
        // From just past the right edge to past the left edge (the line is at most one width long).
        TranslateAnimation cross = new TranslateAnimation(getWidth(), -getWidth(), 0, 0);
        cross.setDuration(CROSS_MS);
        cross.setInterpolator(new LinearInterpolator());
        cross.setFillAfter(true);
        cross.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(line);
                    }
                });
            }
        });
        line.startAnimation(cross);
    }
}
