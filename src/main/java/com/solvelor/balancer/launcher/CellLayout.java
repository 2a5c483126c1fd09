/*
 * Arranges children on a fixed grid chosen from the orientation at construction. Each child is
 * sized to one cell and placed by the cell coordinates in its LayoutParams. Every child must carry
 * CellLayout.LayoutParams, since onLayout casts to it.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * 应用列表的一页，按格子排放：横屏5x3，竖屏4x4。
 */
public class CellLayout extends ViewGroup {
    private final int columns;
    private final int rows;

    public CellLayout(Context context) {
        super(context);
        // The orientation is read only once, here, so a page keeps its grid after a rotation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 5;
            rows = 3;
        } else {
            columns = 4;
            rows = 4;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder, e.g. width 482 with 5 columns gives 96-pixel cells
        // and leaves 2 pixels unused.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Position comes only from the cell index, e.g. cell (2, 1) with 96x160 cells starts
            // at (192, 160); two children given the same cell overlap.
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /** 所在的格子 */
    static class LayoutParams extends ViewGroup.LayoutParams {
        final int cellX;
        final int cellY;

        LayoutParams(int cellX, int cellY) {
            // MATCH_PARENT only fills the base constructor's size arguments; onMeasure sets the
            // real size.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
