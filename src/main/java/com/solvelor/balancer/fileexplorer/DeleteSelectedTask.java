/*
 * Deletes, on a worker thread, the file or folder behind each checked entry in the shared file
 * list, then notifies the explorer's handler.
 */
package com.solvelor.balancer.fileexplorer;

import java.io.File;

final class DeleteSelectedTask
implements Runnable
{
    final DeleteSelectedListener owner;

    DeleteSelectedTask(DeleteSelectedListener owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            // The loop reads only the checked flags and leaves the list unchanged, so the indexes
            // stay stable while deleting.
            for (int i = 0; i < FileExplorer.fileList.size(); i++)
                if (((FileInfo)FileExplorer.fileList.get(i)).checked)
                {
                    File file = new File(((FileInfo)FileExplorer.fileList.get(i)).path);
                    if (file.isDirectory())
                        owner.explorer.deleteRecursive(file);
                    else
                        file.delete();
                }

            // This is reached only if every delete returned without throwing; otherwise the flag
            // keeps its old value.
            owner.explorer.operationPending = false;
        }
        finally
        {
            // Message 3 is sent whether the loop finished or threw, so the UI side always hears
            // that the work ended.
            owner.explorer.handler.obtainMessage(3).sendToTarget();
        }
    }
}
