package com.solvelor.balancer.launcher;

/** Describes an object that can scroll when an item is being dragged */
public interface DragScroller {
    /**
     * Both are called while an item is dragged, and neither returns a value.
     */
    public void scrollLeft();
    public void scrollRight();
}
