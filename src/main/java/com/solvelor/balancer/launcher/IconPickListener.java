/*
 * On an icon click, applies the clicked position to the dock bar settings, flips back to the
 * previous page and ends icon picking, in that order.
 */
package com.solvelor.balancer.launcher;

import android.view.View;
import android.widget.AdapterView;

/** 点选图标：用到所选的一项，回到列表 */
final class IconPickListener implements AdapterView.OnItemClickListener {
    final DockBarCustom custom;

    IconPickListener(DockBarCustom custom) {
        this.custom = custom;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DockBarCustom.applyIcon(custom, position);
        custom.flipper.showPrevious();
        DockBarCustom.stopPickingIcon(custom);
    }
}
