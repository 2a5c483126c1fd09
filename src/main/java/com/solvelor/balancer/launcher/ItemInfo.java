/*
 * Base record for a launcher item: database id, container, type, and grid position and span, where
 * -1 means not placed.
 */
package com.solvelor.balancer.launcher;

/**
 * 桌面上的一项：应用、快捷方式、文件夹、小部件或时钟。
 */
public class ItemInfo {
    /** 不在任何容器中，如应用列表里的应用 */
    static final int NO_ID = -1;

    /** 数据库中的_id */
    public long id = NO_ID;

    /** 所在容器：-100桌面，或文件夹的id */
    public long container = NO_ID;

    public int itemType;

    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * Spans start at one cell in each direction.
     */
    public int spanX = 1;
    public int spanY = 1;
}
