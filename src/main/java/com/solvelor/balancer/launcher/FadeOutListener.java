/*
 * Sets the page indicator to GONE only after the fade-out ends, so the animation plays before the
 * view disappears and stops taking layout space.
 */
package com.solvelor.balancer.launcher;

import android.view.View;
import android.view.animation.Animation;

/** 页码淡出结束时隐藏 */
final class FadeOutListener implements Animation.AnimationListener {
    final PageIndexer indexer;

    FadeOutListener(PageIndexer indexer) {
        this.indexer = indexer;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        indexer.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
