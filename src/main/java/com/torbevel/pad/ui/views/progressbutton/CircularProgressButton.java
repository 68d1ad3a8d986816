/*
 * Shows a download state on a plain Button: setProgress maps the number to a label and a
 * background colour. Both constructors start it at 0.
 */
package com.torbevel.pad.ui.views.progressbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torbevel.pad.R;

/**
 * A download button that shows its progress: 0 "下载", 1 to 99 the percentage, 100 "打开",
 * -1 "失败", each state in its own colour.
 */
public class CircularProgressButton extends Button {
    private int progress;

    public CircularProgressButton(Context context) {
        super(context);
        setProgress(0);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(0);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        int colour;
        // The checks run in this order, so 0 is the only idle value and 100 or more means done.
        // For example, 42 shows "42%" in the busy colour and -5 shows the failure label.
        if (progress == 0) {
            setText("下载");
            colour = R.color.game_progress_idle;
        } else if (progress >= 100) {
            setText("打开");
            colour = R.color.game_progress_done;
        } else if (progress < 0) {
            setText("失败");
            colour = R.color.game_progress_error;
        } else {
            setText(progress + "%");
            colour = R.color.game_progress_busy;
        }
        setBackgroundColor(getResources().getColor(colour));
    }
}
