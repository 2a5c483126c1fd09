/*
 * Dialog button handler that finishes the given activity, whichever button was pressed.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.DialogInterface;

/** 退出设置：关闭界面，回到桌面后按改过的设置显示 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
