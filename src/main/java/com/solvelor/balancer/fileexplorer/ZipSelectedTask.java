/*
 * Runs zipSelected for the given file into the explorer's stored archive path, deletes the archive
 * on failure, and always sends handler message 8.
 */
package com.solvelor.balancer.fileexplorer;

import java.io.File;

final class ZipSelectedTask implements Runnable {
    final ZipSelectedListener owner;
    private final File file;

    ZipSelectedTask(ZipSelectedListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public final void run() {
        try {
            // The archive path comes from the explorer's field at run time.
            FileExplorer.zipSelected(file, owner.explorer.zipFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // no half-written archive is left for a whole one
            owner.explorer.zipFile.delete();
        } finally {
            // Message 8 is sent after success and after failure alike.
            owner.explorer.handler.obtainMessage(8).sendToTarget();
        }
    }
}
