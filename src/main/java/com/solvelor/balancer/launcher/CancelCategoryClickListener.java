/*
 * Cancel handler for the category dialog; onClick does nothing, so nothing is changed.
 */
package com.solvelor.balancer.launcher;

import android.content.DialogInterface;

/** 分类对话框的取消：不改动 */
final class CancelCategoryClickListener implements DialogInterface.OnClickListener {
    final AllAppsView view;

    CancelCategoryClickListener(AllAppsView view) {
        this.view = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
