package com.solvelor.balancer.launcher;

/**
 * 在拖动控制器中登记的放下目标。
 */
public interface DragOverlay extends DropTarget {
}
