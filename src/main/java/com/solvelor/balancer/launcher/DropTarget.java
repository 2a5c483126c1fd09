/*
 * Contract for views that take part in dragging: hover and exit feedback, an acceptance test,
 * enabled state, and callbacks for the drop, the cancel and the finished drop.
 */
package com.solvelor.balancer.launcher;

/**
 * 可以接受拖动项的视图。
 */
public interface DropTarget {
    /** 拖动项放到了这里 */
    public void bindItem(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /** 拖动项移到了上方 */
    public void onDragHover(DragCanvas canvas);

    /** 拖动项离开了 */
    public void onDragExit(DragCanvas canvas);

    /** 是否接受这一项 */
    public boolean isDroppable(Object dragInfo);

    /** 启用或停用 */
    public void setChecked(boolean checked);

    public boolean isChecked();

    /** 拖动取消 */
    public void clearDrop();

    /** 放下已完成 */
    public void onDrop(Object dragInfo);
}
