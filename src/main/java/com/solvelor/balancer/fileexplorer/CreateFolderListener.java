/*
 * Creates a folder named from the dialog's text field inside the current path, adding a numbered
 * suffix when that name is taken, then reloads the listing.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import java.io.File;

final class CreateFolderListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;

    CreateFolderListener(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String name = explorer.dialogEdit.getText().toString();
        String path = explorer.currentPath + "/";
        String newPath = path + name;
        File newFolder = new File(newPath);
        // Example: if "docs" and "docs(1)" exist, the loop stops at "docs(2)"; the suffix is added
        // to the whole requested path.
        int newFolderNum = 0;
        // Append a counter until the folder name is free
        while (newFolder.exists())
            newFolder = new File(newPath + "(" + ++newFolderNum + ")");
        newFolder.mkdir();
        // Navigating to the new folder's parent shows the directory that now holds it.
        FileExplorer.navigate(explorer, newFolder.getParent());
    }
}
