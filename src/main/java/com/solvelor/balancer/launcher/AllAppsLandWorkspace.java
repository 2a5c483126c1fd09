/*
 * Lays out one full-size page per child, side by side, and scrolls horizontally to show the
 * current one. Touch handling takes over a gesture once it moves sideways past the system touch
 * slop. The content follows the finger, and on release it snaps to the next, previous or same page
 * depending on how far the finger moved. Every page change goes through setCurrentScreen, which
 * clamps the index, scrolls and updates the page indicator if one was set.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 横向分页的应用列表，每页一个CellLayout，左右滑动翻页，下方圆点显示页码。
 */
public class AllAppsLandWorkspace extends ViewGroup {
    private int currentScreen;
    private ProgressBar loadingProgress;
    private PageIndexer pageIndexer;
    private View.OnLongClickListener longClickListener;
    /**
     * Minimum horizontal travel, in pixels, before a touch becomes a page drag.
     */
    private final int touchSlop;
    /**
     * X of the last down event; move and up offsets are measured from it.
     */
    private float downX;
    /**
     * Set once a drag passes the slop; returning it from onInterceptTouchEvent takes the gesture
     * away from the children.
     */
    private boolean scrolling;

    public AllAppsLandWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 屏幕尺寸可能变了，页码下次重新读取 */
    static void onLauncherSet() {
        PageIndexer.resetScreenMetrics();
    }

    static void onViewsInflated() {
        PageIndexer.resetScreenMetrics();
    }

    void setLoadingProgress(ProgressBar loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    void setPageIndexer(PageIndexer pageIndexer) {
        this.pageIndexer = pageIndexer;
    }

    /** 长按交给各格子里的应用 */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Kept here instead of being set on this view; addInScreen gives it to each child added
        // afterwards, so children added earlier keep whatever listener was stored then.
        longClickListener = l;
    }

    int getCurrentScreen() {
        return currentScreen;
    }

    void setCurrentScreen(int screen) {
        // Clamps to 0..childCount-1; with no children the upper bound is -1 and max turns the
        // result into 0.
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // Jumps straight to the page with no animation; getWidth is 0 before the first layout, and
        // onLayout scrolls again with the real width.
        scrollTo(currentScreen * getWidth(), 0);
        if (pageIndexer != null && getChildCount() > 0) {
            pageIndexer.show(currentScreen, getChildCount());
        }
    }

    /** 各页清空之后调用 */
    void clearScreens() {
        if (pageIndexer != null) {
            pageIndexer.dismiss();
        }
    }

    void createScreens(int count) {
        for (int i = 0; i < count; i++) {
            addView(new CellLayout(getContext()));
        }
        if (pageIndexer != null) {
            // Keeps the indicator's page within the new count, e.g. currentScreen 5 and count 3
            // shows page 2.
            pageIndexer.show(Math.min(currentScreen, count - 1), count);
        }
    }

    /** 把child放到第screen页的(x, y)格 */
    void addInScreen(View child, int screen, int x, int y) {
        // Both the cell and its name view get the long-click listener, so a long press on either
        // one reaches it.
        child.setOnLongClickListener(longClickListener);
        // 卸载格的应用信息在其名称上
        View name = child.findViewById(R.id.name);
        if (name != null) {
            name.setOnLongClickListener(longClickListener);
        }
        ((CellLayout) getChildAt(screen)).addView(child, new CellLayout.LayoutParams(x, y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is measured to exactly this view's size, so one page fills the visible
            // area.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i sits at x = i * width, e.g. width 480 puts page 2 at 960..1440.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Scrolls again after layout because the width may have changed, e.g. on rotation.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            scrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal distance counts; vertical movement never starts a page drag.
            if (Math.abs(ev.getX() - downX) > touchSlop) {
                scrolling = true;
            }
            break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Offset from the down point; a positive value means the finger moved right.
        int dx = (int) (ev.getX() - downX);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The content follows the finger: moving right by dx reveals more of the previous
            // page.
            scrollTo(currentScreen * getWidth() - dx, 0);
            break;
        case MotionEvent.ACTION_UP:
            // 滑过四分之一屏就翻页
            if (dx < -getWidth() / 4) {
                // A drag left past a quarter width goes forward, e.g. dx -130 on width 480 (limit
                // -120); setCurrentScreen clamps at the last page.
                setCurrentScreen(currentScreen + 1);
            } else if (dx > getWidth() / 4) {
                setCurrentScreen(currentScreen - 1);
            } else {
                // A drag that is too short snaps back to the page it started on.
                setCurrentScreen(currentScreen);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture also snaps back.
            setCurrentScreen(currentScreen);
            break;
        }
        // Consumes every event so the gesture stays with this view.
        return true;
    }
}
