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
        String path = new StringBuilder(String.valueOf(explorer.currentPath)).append("/").toString();
        String newPath = new StringBuilder(String.valueOf(path)).append(name).toString();
        File newFolder = new File(newPath);
        int newFolderNum = 0;
        // Append a counter until the folder name is free
        while (newFolder.exists())
            newFolder = new File(new StringBuilder(String.valueOf(newPath)).append("(")
                    .append(String.valueOf(++newFolderNum)).append(")").toString());
        newFolder.mkdir();
        FileExplorer.navigate(explorer, newFolder.getParent());
    }
}
