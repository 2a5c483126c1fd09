/*
 * Compresses one file or folder into the archive path stored on the explorer, deleting that
 * archive on failure, and always sends handler message 8.
 */
package com.solvelor.balancer.fileexplorer;

import java.io.File;

final class ZipCreateTask implements Runnable
{
    final ZipCreateListener owner;
    private final File file;

    ZipCreateTask(ZipCreateListener owner, File file)
    {
        this.owner = owner;
        this.file = file;
    }

    public final void run()
    {
        try
        {
            // The archive path is read from the explorer when the task runs, not copied when the
            // task is created.
            FileExplorer.zipFile(file.getPath(), owner.explorer.zipFile.getPath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // no half-written archive is left for a whole one
            owner.explorer.zipFile.delete();
        }
        finally
        {
            // Message 8 is sent after success and after failure alike.
            owner.explorer.handler.obtainMessage(8).sendToTarget();
        }
    }
}
