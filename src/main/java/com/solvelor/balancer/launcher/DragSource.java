package com.solvelor.balancer.launcher;

import android.view.View;

/**
 * Interface defining an object that can originate {@link DragCanvas} objects.
 */
public interface DragSource {
    /**
     * Tells the source where its drag ended and whether the drop succeeded.
     */
    public void onDropCompleted(View target, boolean success);

    public void setDragController(DragCallback dragger);
}
