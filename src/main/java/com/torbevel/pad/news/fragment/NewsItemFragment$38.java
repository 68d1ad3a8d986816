/*
 * Animation listener tied to one danmu row layout. When its animation ends, the row is removed
 * from tanmuContainer and the position in its tag is released from usedPositions. Once the
 * container has no rows left, usedPositions is cleared and a new CreateTanmuThread starts another
 * round.
 */
package com.torbevel.pad.news.fragment;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class NewsItemFragment$38 implements Animation.AnimationListener {
    NewsItemFragment$38(NewsItemFragment fragment, LinearLayout linearlayout) {
        owner = fragment;
        layout = linearlayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.tanmuContainer.removeView(layout);
        //将layout中position在usePositions中清除
        int position = (Integer) layout.getTag();
        owner.usedPositions.remove(position);
        //清除后查询是否size小于1，是则重新初始化弹幕线程
        if (owner.tanmuContainer.getChildCount() <= 0) {
            owner.usedPositions.clear();
            new Thread(owner.new CreateTanmuThread()).start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    final NewsItemFragment owner;
    final LinearLayout layout;
}
