/*
 * Chooses a free zip archive name in the current folder from the dialog text, stores it on the
 * explorer, shows dialog 0, then zips the given file with zipSelected on a worker thread.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import com.solvelor.balancer.launcher.R;

import java.io.File;

final class ZipSelectedListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;
    private final File file;

    ZipSelectedListener(FileExplorer explorer, File file)
    {
        this.explorer = explorer;
        this.file = file;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        explorer.zipFile = new File(explorer.currentPath + File.separator + explorer.dialogEdit.getText().toString() + ".zip");
        // Example: with text "a" and "a.zip" present, the next try is "a" followed by the
        // files_name string and "(1).zip", so suffixed names differ from the first try.
        int fileNum = 0;
        // Append a counter until the archive name is free
        while (explorer.zipFile.exists())
            explorer.zipFile = new File(explorer.currentPath + File.separator + explorer.dialogEdit.getText().toString() + explorer.getString(R.string.files_name) + "(" + ++fileNum + ")" + ".zip");
        // The archive path must be stored in zipFile before the task starts, because the task
        // reads it from the explorer.
        explorer.showDialog(0);
        new Thread(new ZipSelectedTask(this, file)).start();
    }
}
