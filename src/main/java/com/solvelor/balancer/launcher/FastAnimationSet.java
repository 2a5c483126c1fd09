/*
 * Animation set that gives each child its own interpolator and tells the view system it changes
 * the transformation matrix but never the view bounds.
 */
package com.solvelor.balancer.launcher;

import android.view.animation.AnimationSet;

final class FastAnimationSet extends AnimationSet {
    FastAnimationSet() {
        super(false);
    }

    @Override
	public final boolean willChangeTransformationMatrix() {
        return true;
    }
    
    @Override
	public final boolean willChangeBounds() {
        return false;
    }
}
