/*
 * Responds to a click on a like control by taking the RadioButton stored as the clicked view's tag
 * and playing the tip_scall_anim animation on it. It then passes that button, the captured
 * position and the count TextView to adapter.updateLikeStatus.
 */
package com.torbevel.pad.cricles.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torbevel.pad.R;

class MyCricleBaseAdapter$16 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    final TextView view;

    MyCricleBaseAdapter$16( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition, TextView textView)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
        view = textView;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view must carry a RadioButton as its tag; any other tag type makes this cast
        // throw, and a missing tag fails on the next line.
        RadioButton radioButton = (RadioButton)v.getTag();
        radioButton.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.tip_scall_anim));
        adapter.updateLikeStatus(radioButton, position, view);
    }
}
