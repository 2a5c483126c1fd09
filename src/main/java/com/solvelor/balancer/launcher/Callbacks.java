/*
 * Interface the launcher uses to drive the app drawer: wiring, list contents, open state, category
 * focus, edit mode and drag preparation.
 */
package com.solvelor.balancer.launcher;

import java.util.ArrayList;

/**
 * 应用列表（抽屉），由Launcher驱动。
 */
public interface Callbacks {
    /** 把当前页画成小图，供背景设置预览 */
    public void releaseMemory();

    /** 0关闭，1打开 */
    public void setOpenProgress(float progress);

    /** 突出显示分类按钮 */
    public void setCategoryFocus(int category, boolean isMyApps);

    public void setLauncher(Launcher launcher);

    public void setDragController(DragCallback dragController);

    public void bindViews(DragCallback dragController);

    /**
     * Replaces the whole list, whereas addApps, removeApps and updateApps change only the apps
     * they are given.
     */
    public void setAppList(ArrayList<AppInfo> appList);

    public void addApps(ArrayList<AppInfo> apps);

    public void removeApps(ArrayList<AppInfo> apps);

    public void updateApps(ArrayList<AppInfo> apps);

    /** 重画，并退出编辑模式 */
    public void updateView();

    /** 进入编辑模式（卸载） */
    public void refreshEditMode();

    public boolean isEditMode();

    public void exitEditMode();

    public boolean isOpen();

    /** 拖动开始，重画时留在当前页 */
    public void prepareDrag();

    /** 按模式启用或停用各放下目标 */
    public void updateItemStates();
}
