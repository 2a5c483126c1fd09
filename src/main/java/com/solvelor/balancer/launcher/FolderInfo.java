package com.solvelor.balancer.launcher;

import java.util.ArrayList;

/** Represents a folder containing shortcuts or apps. */
class FolderInfo extends ItemInfo {

    boolean opened;

    CharSequence title;

    /** 文件夹中的快捷方式 */
    ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    /**
     * Removes the first equal entry. An item that is not present leaves contents unchanged.
     */
    void remove(ShortcutInfo item) {
        contents.remove(item);
    }
}
