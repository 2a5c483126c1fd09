/*
 * Confirms deletion of every checked entry by showing dialog 0 and running DeleteSelectedTask on a
 * new thread.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

final class DeleteSelectedListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;

    DeleteSelectedListener(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        explorer.showDialog(0);
        (new Thread(new DeleteSelectedTask(this))).start();
    }
}
