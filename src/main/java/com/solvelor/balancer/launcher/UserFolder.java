/*
 * Holds a folder's FolderInfo, which getInfo returns unchanged.
 */
package com.solvelor.balancer.launcher;

/**
 * 打开的文件夹，作为拖动来源。此版本的桌面不显示文件夹。
 */
class UserFolder {
    FolderInfo info;

    FolderInfo getInfo() {
        return info;
    }
}
