package com.solvelor.balancer.fileexplorer;

import java.io.File;

final class ZipCopyTask implements Runnable {
    final ZipCopyListener owner;
    private final File file;

    ZipCopyTask(ZipCopyListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public final void run() {
        try {
            FileExplorer.zipSelected(file, owner.explorer.zipFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // no half-written archive is left for a whole one
            owner.explorer.zipFile.delete();
        } finally {
            owner.explorer.handler.obtainMessage(8).sendToTarget();
        }
    }
}
