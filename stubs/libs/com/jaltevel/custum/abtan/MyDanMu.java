// Stand-in for MyDanMu of the bullet-comment library com.jaltevel.custum.abtan (served by no
// registry): a view that floats the given comment lines across itself from right to left, a new
// line every 1.5 s, row after row, while it is creating.
package com.jaltevel.custum.abtan;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class MyDanMu extends FrameLayout {
    private static final long FRAME_MS = 40;
    private static final long NEXT_LINE_MS = 1500;
    /** Time a line takes to cross the view. */
    private static final long CROSS_MS = 8000;

    /** True while a voice comment plays; this stand-in plays no voice. */
    public boolean isPlaying;
    private long userId;
    private List<String> texts;
    private int shown;
    private long sinceLastLine;
    private long lastFrame;
    private boolean creating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!creating) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long elapsed = now - lastFrame;
            lastFrame = now;
            float step = getWidth() * (float) elapsed / CROSS_MS;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View line = getChildAt(i);
                line.setTranslationX(line.getTranslationX() - step);
                if (line.getTranslationX() + line.getWidth() < 0) {
                    removeViewAt(i);
                }
            }
            sinceLastLine += elapsed;
            if (sinceLastLine >= NEXT_LINE_MS && texts != null && !texts.isEmpty() && getWidth() > 0) {
                showLine(texts.get(shown % texts.size()));
                shown++;
                sinceLastLine = 0;
            }
            postDelayed(this, FRAME_MS);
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
            sinceLastLine = NEXT_LINE_MS;
            lastFrame = SystemClock.uptimeMillis();
            post(frame);
        }
    }

    /** Stops the lines where they are. */
    public void stop() {
        creating = false;
        removeCallbacks(frame);
    }

    public void pauseVoice() {
        isPlaying = false;
    }

    public void release() {
        stop();
        removeAllViews();
        texts = null;
    }

    private void showLine(String text) {
        TextView line = new TextView(getContext());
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
        line.setTranslationX(getWidth());
        addView(line, params);
    }
}
