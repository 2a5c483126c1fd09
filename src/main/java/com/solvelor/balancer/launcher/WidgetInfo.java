package com.solvelor.balancer.launcher;

/**
 * 桌面上的小部件。此版本的桌面不显示小部件。
 */
class WidgetInfo extends ItemInfo {
}
