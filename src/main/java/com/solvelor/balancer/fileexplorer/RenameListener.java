/*
 * Renames one file to the text typed in the dialog, keeping it in the same parent folder, and
 * updates its list entry before reloading the current folder. A taken name shows an error dialog
 * instead.
 */
package com.solvelor.balancer.fileexplorer;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvelor.balancer.launcher.R;

import java.io.File;

final class RenameListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;
    private final File file;
    private final int index;

    RenameListener(FileExplorer explorer, File file, int index)
    {
        this.explorer = explorer;
        this.file = file;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String name = explorer.dialogEdit.getText().toString();

        // Builds the new path next to the old file, so the rename never moves the file to another
        // folder.
        String parentPath = file.getParent() + "/";
        String newPath = parentPath + name;

        File target = new File(newPath);
        if (target.exists())
        {
            // Typing the file's own name also hits this branch, but no error is shown, so nothing
            // happens.
            if (!name.equals(file.getName()))
                (new AlertDialog.Builder(explorer)).setTitle(R.string.menu_explorer_attend).setMessage(R.string.menu_explorer_rename_false).setPositiveButton(R.string.rename_action, new RenameErrorListener(this)).show();
        } else
        {
            // The cached entry at index gets the new name before navigation reloads the folder.
            file.renameTo(new File(newPath));
            ((FileInfo)FileExplorer.fileList.get(index)).name = name;
            FileExplorer.navigate(explorer, explorer.currentPath);
        }
    }
}
