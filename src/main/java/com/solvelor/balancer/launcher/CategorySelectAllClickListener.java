/*
 * Copies the state of the view's select-all check box into the first count entries of the shared
 * selection array and asks the adapter to redraw.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

/** 分类对话框标题上的全选框：勾选或取消全部应用 */
final class CategorySelectAllClickListener implements View.OnClickListener {
    final AllAppsView view;
    private final int count;
    private final boolean[] selection;
    private final CategoryAdapter adapter;

    CategorySelectAllClickListener(AllAppsView view, int count, boolean[] selection, CategoryAdapter adapter) {
        this.view = view;
        this.count = count;
        this.selection = selection;
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        // Also stored on the view, which records whether everything is selected.
        view.allSelected = view.selectAllCheckBox.isChecked();
        // count must not exceed selection.length.
        for (int i = 0; i < count; i++) {
            selection[i] = view.allSelected;
        }
        adapter.notifyDataSetChanged();
    }
}
