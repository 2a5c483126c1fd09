package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import java.io.File;

final class ItemActionListener implements DialogInterface.OnClickListener
{
    final FileExplorer explorer;
    private final File file;
    private final int index;

    ItemActionListener(FileExplorer explorer, File file, int index)
    {
        this.explorer = explorer;
        this.file = file;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
            FileExplorer.access$1800(explorer, file, index);
        else if (which == 1)
            FileExplorer.access$2200(explorer, file, index);
        else if (which == 2)
        {
            FileExplorer.access$2700(explorer, file);
            explorer.copyMode = true;
            explorer.moveMode = false;
        }
        else if (which == 3)
        {
            FileExplorer.access$2700(explorer, file);
            explorer.copyMode = false;
            explorer.moveMode = true;
        }
        else if (which == 4)
            FileExplorer.access$2900(explorer, file);
        else if (which == 5)
            FileExplorer.access$3100(explorer, file);
        else if (which == 6)
            FileExplorer.access$3200(explorer, file);
    }
}
