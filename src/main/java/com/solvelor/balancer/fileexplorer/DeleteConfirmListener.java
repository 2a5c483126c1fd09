/*
 * Confirms a single-item delete: shows dialog 0, then deletes the file or folder and its list
 * entry on a worker thread.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;
    private final File file;
    private final int index;

    DeleteConfirmListener(FileExplorer explorer, File file, int index)
    {
        this.explorer = explorer;
        this.file = file;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Dialog 0 is shown before the worker starts; the worker sends handler message 3 in its
        // finally block once it ends.
        explorer.showDialog(0);
        (new Thread(new DeleteTask(this, file, index))).start();
    }
}
