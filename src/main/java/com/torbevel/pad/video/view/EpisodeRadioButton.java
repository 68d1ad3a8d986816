/*
 * Episode selector cell: a horizontal LinearLayout that wraps one Button and keeps a checked flag,
 * which switches the button's background colour. Callers set the text, the click listener and the
 * checked state through methods that forward to that inner button.
 */
package com.torbevel.pad.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.video.activity.VideoDetailsActivity;

public class EpisodeRadioButton extends LinearLayout {

    private Context context;
    private Button button;
    private boolean checked;

    public EpisodeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor calls initView, and setText, setCheck and setOnClickListener all
     * depend on the button created there.
     */
    public EpisodeRadioButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public boolean isChecked() {
        return checked;
    }

    private void initView() {
        button = new Button(context);
        button.setTextColor(getResources().getColor(R.color.black));
        button.setBackgroundColor(getResources().getColor(R.color.news_title_read_color));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);


        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(button);
        // These parameters apply to the cell itself: a centred position with margins of 5 px on
        // the left, right and bottom.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.setMargins(5, 0, 5, 5);
        setLayoutParams(layoutParams1);

    }

    /**
     * Only the button colour differs between the states; both branches set the same container
     * background drawable.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            button.setBackgroundColor(getResources().getColor(R.color.orange_bg));
            this.setBackgroundResource(R.drawable.screening_color_bg);
        } else {
            button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            this.setBackgroundResource(R.drawable.screening_color_bg);
        }

    }

    public void setText(String text) {
        button.setText(text);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter type is
     * narrower; the listener goes on the inner button.
     */
    public void setOnClickListener(VideoDetailsActivity.EpisodeOnClickListener episodeOnClickListener) {
        button.setOnClickListener(episodeOnClickListener);
    }
}
