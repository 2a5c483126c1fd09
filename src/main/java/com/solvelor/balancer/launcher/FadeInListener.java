/*
 * Makes the page indicator visible when the fade-in starts, so the animation is seen from its
 * first frame.
 */
package com.solvelor.balancer.launcher;

import android.view.View;
import android.view.animation.Animation;

/** 页码淡入开始时显示 */
final class FadeInListener implements Animation.AnimationListener {
    final PageIndexer indexer;

    FadeInListener(PageIndexer indexer) {
        this.indexer = indexer;
    }

    public final void onAnimationStart(Animation animation) {
        indexer.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
