package com.torbevel.pad.view;

import android.view.animation.Animation;

/**
 * Ends ElasticScrollView's spring-back: lays the child out at its rest position again and marks
 * that no drag offset remains.
 */
class ElasticAnimationListener implements Animation.AnimationListener {
    private final ElasticScrollView view;

    ElasticAnimationListener(ElasticScrollView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the animation first so its leftover transform isn't added on top of the restored
        // position.
        view.contentView.clearAnimation();
        view.contentView.layout(view.originalRect.left, view.originalRect.top, view.originalRect.right,
                view.originalRect.bottom);
        // An empty originalRect means no drag offset remains, which marks the spring-back as done.
        view.originalRect.setEmpty();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
