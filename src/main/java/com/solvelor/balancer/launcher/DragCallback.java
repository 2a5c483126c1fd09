/*
 * Acts as the root layout that carries out a drag. onInterceptTouchEvent records every touch
 * position, and startDrag uses the latest one to snapshot the pressed view into a DragCanvas laid
 * over it. From then on all touches are intercepted, so onTouchEvent moves the image with the
 * finger and sends exit and hover calls whenever the target under the finger changes. Release ends
 * the drag on the target found there, and cancel ends it with no target; either way the source
 * gets onDropCompleted.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 拖动控制器，也是桌面的根布局：拖动开始后由它接收触摸，
 * 让图像跟随手指，并把拖动项交给手指下启用且接受它的目标。
 */
public class DragCallback extends FrameLayout {
    /** 从应用列表拖出时复制 */
    public static final int DRAG_OPTIONS = 1;

    /**
     * Checked in registration order, so where target rectangles overlap the first registered one
     * wins.
     */
    final ArrayList<DragOverlay> dropTargets = new ArrayList<DragOverlay>();

    private DragCanvas dragCanvas;
    private DragObject dragSource;
    private Object dragInfo;
    private DragOverlay hoverTarget;
    /**
     * lastX and lastY are the last finger position in this layout's coordinates; offsetX and
     * offsetY are the finger's place inside the dragged view. For example, a finger at (120,300)
     * on a view whose top-left is (100,250) gives an offset of (20,50), and a move to (140,330)
     * puts the image at (120,280), so it does not jump.
     */
    private int lastX, lastY, offsetX, offsetY;

    public DragCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerDropTarget(DragOverlay target) {
        dropTargets.add(target);
    }

    /**
     * 开始拖动v所显示的dragInfo。
     */
    public void startDrag(View v, DragObject source, Object dragInfo, int options) {
        // createBitmap rejects a zero width or height, so a view not yet measured gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        Rect r = new Rect();
        v.getDrawingRect(r);
        // Converted into this layout's coordinates so it can be compared with lastX and lastY.
        offsetDescendantRectToMyCoords(v, r);
        offsetX = lastX - r.left;
        offsetY = lastY - r.top;

        this.dragSource = source;
        this.dragInfo = dragInfo;
        dragCanvas = new DragCanvas(getContext(), bitmap);
        dragCanvas.setX(r.left);
        dragCanvas.setY(r.top);
        addView(dragCanvas, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 记下手指位置，长按开始拖动时用
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        // Once a drag exists, returning true takes the rest of the gesture away from the children
        // so the moves reach onTouchEvent.
        return dragCanvas != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragCanvas == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            dragCanvas.setX(x - offsetX);
            dragCanvas.setY(y - offsetY);
            DragOverlay target = findTarget(x, y);
            // Hover calls fire only when the target changes, and the old target's exit always
            // comes before the new target's hover.
            if (target != hoverTarget) {
                if (hoverTarget != null) hoverTarget.onDragExit(dragCanvas);
                if (target != null) target.onDragHover(dragCanvas);
                hoverTarget = target;
            }
            break;
        case MotionEvent.ACTION_UP:
            endDrag(findTarget(x, y), x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel counts as a drop onto nothing.
            endDrag(null, x, y);
            break;
        }
        return true;
    }

    private void endDrag(DragOverlay target, int x, int y) {
        // The hovered target gets its exit even when it is also the one being dropped on.
        if (hoverTarget != null) {
            hoverTarget.onDragExit(dragCanvas);
        }
        if (target != null) {
            // bindItem runs before onDrop; the cast to View expects every registered target to be
            // a view.
            target.bindItem(dragSource, x, y, offsetX, offsetY, dragInfo);
            target.onDrop(dragInfo);
            dragSource.onDropCompleted((View) target, true);
        } else {
            if (hoverTarget != null) hoverTarget.clearDrop();
            dragSource.onDropCompleted(null, false);
        }
        // Clearing dragCanvas makes onInterceptTouchEvent return false again, so touches go back
        // to the children.
        removeView(dragCanvas);
        dragCanvas = null;
        dragSource = null;
        dragInfo = null;
        hoverTarget = null;
    }

    /** 手指下启用、可见且接受拖动项的目标 */
    private DragOverlay findTarget(int x, int y) {
        Rect r = new Rect();
        for (DragOverlay target : dropTargets) {
            View view = (View) target;
            // A target counts only when isChecked, isDroppable for the current dragInfo and
            // isShown all hold.
            if (!target.isChecked() || !target.isDroppable(dragInfo) || !view.isShown()) {
                continue;
            }
            view.getDrawingRect(r);
            offsetDescendantRectToMyCoords(view, r);
            if (r.contains(x, y)) {
                return target;
            }
        }
        return null;
    }
}
