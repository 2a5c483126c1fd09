/*
 * Data holder for one launchable app; its constructor marks it as an application item.
 */
package com.solvelor.balancer.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 应用列表中的一个应用。
 */
public class AppInfo extends ItemInfo {
    /** 启动应用的intent */
    public Intent intent;

    public CharSequence title;

    /**
     * Drawn as the cell icon by AppsAdapter.
     */
    public Bitmap iconBitmap;

    /** 所属分类，"或"起来的0x01软件、0x02游戏、0x04其他 */
    public int categories;

    /** 用户安装的应用，可卸载，属于【我的应用】 */
    public boolean removable;

    public AppInfo() {
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }
}
