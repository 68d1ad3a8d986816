/*
 * Listener for the hide animation of hsFriends. When the animation ends it makes hsFriends
 * INVISIBLE, reaching the fragment through the enclosing touch listener's owner field; start and
 * repeat do nothing.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.view.animation.Animation;

class NewsItemFragment$8$1 implements android.view.animation.Animation.AnimationListener {
    NewsItemFragment$8$1(NewsItemFragment$8 newsitemfragment8) {
        this.owner = newsitemfragment8;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.owner.hsFriends.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    final NewsItemFragment$8 owner;
}
