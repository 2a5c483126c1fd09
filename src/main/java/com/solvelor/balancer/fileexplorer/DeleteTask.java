/*
 * Deletes one file or folder on a worker thread, removes its entry from the shared file list, and
 * notifies the explorer's handler.
 */
package com.solvelor.balancer.fileexplorer;

import java.io.File;

final class DeleteTask
        implements Runnable {
    final DeleteConfirmListener owner;
    private final File file;
    private final int index;

    DeleteTask(DeleteConfirmListener owner, File file, int index) {
        this.owner = owner;
        this.file = file;
        this.index = index;
    }

    public final void run() {
        try {
            // A null or already missing file is skipped, but its list entry is still removed
            // below.
            if (file != null && file.exists()) {
                if (file.isDirectory())
                    owner.explorer.deleteRecursive(file);
                else
                    file.delete();
            }
            // Removes the entry at the index the menu was opened for, so the list must not be
            // reordered between the menu and this step.
            FileExplorer.fileList.remove(index);
        } finally {
            // Message 3 is sent even if deletion or removal throws.
            owner.explorer.handler.obtainMessage(3).sendToTarget();
        }
    }
}
