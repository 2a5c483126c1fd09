/*
 * Holds a shortcut's intent, title and icon; getIcon returns the stored icon whatever the drag
 * source.
 */
package com.solvelor.balancer.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 桌面或文件夹中的快捷方式。此版本的桌面不显示它们，只有底部栏的放下处理会遇到。
 */
class ShortcutInfo extends ItemInfo {
    Intent intent;
    CharSequence title;
    Bitmap icon;

    Bitmap getIcon(DragSource source) {
        return icon;
    }
}
