package com.solvelor.balancer.launcher;

import android.view.View;

/**
 * 拖动的来源。拖动结束时被告知放到了哪里。
 */
public interface DragObject {
    /**
     * @param target 接受放下的视图，没有放下时为null
     * @param success 是否放下
     */
    public void onDropCompleted(View target, boolean success);
}
