/*
 * Reacts to the text-size radio group. The checked id picks one of four buttons, checks it, and
 * sets pendingTextSize to 0 for rb_bigex, 1 for rb_big, 2 for rb_middle or 3 for rb_small. Any
 * other id changes nothing. For example, checking rb_middle sets pendingTextSize to 2.
 */
package com.torbevel.pad.news.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbevel.pad.R;

class NewsItemFragment$36 implements android.widget.RadioGroup.OnCheckedChangeListener {
    /**
     * The four buttons arrive in order extra large, large, middle, small and are kept so the
     * listener can check the matching one.
     */
    NewsItemFragment$36(NewsItemFragment fragment, RadioButton radiobutton, RadioButton radiobutton1, RadioButton radiobutton2, RadioButton radiobutton3) {
        this.owner = fragment;
        buttonBigEx = radiobutton;
        buttonBig = radiobutton1;
        buttonMiddle = radiobutton2;
        buttonSmall = radiobutton3;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {
            default:
                break;

            case R.id.rb_bigex:
                buttonBigEx.setChecked(true);
                this.owner.pendingTextSize = 0;
                break;

            case R.id.rb_big:
                buttonBig.setChecked(true);
                this.owner.pendingTextSize = 1;
                break;

            case R.id.rb_middle:
                buttonMiddle.setChecked(true);
                this.owner.pendingTextSize = 2;
                break;

            case R.id.rb_small:
                buttonSmall.setChecked(true);
                this.owner.pendingTextSize = 3;
                break;
        }
        this.owner.preferencesEditor.putInt("textSize", this.owner.textSize);
    }

    final NewsItemFragment owner;
    final RadioButton buttonBigEx;
    final RadioButton buttonBig;
    final RadioButton buttonMiddle;
    final RadioButton buttonSmall;
}
