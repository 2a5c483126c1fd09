/*
 * Carries out the full item menu choice for one file: rename, delete, copy, cut, share, zip, or
 * show properties, selected by the tapped row.
 */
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
        // The row index maps to actions in this order, so it must match the order of the items
        // shown in the dialog; an index above 6 does nothing.
        if (which == 0)
            FileExplorer.showRenameDialog(explorer, file, index);
        else if (which == 1)
            FileExplorer.showDeleteDialog(explorer, file, index);
        else if (which == 2)
        {
            // Copy and cut both mark the file and then set the two flags to opposite values, so at
            // most one kind of paste is pending.
            FileExplorer.markForPaste(explorer, file);
            explorer.copyPending = true;
            explorer.cutPending = false;
        }
        else if (which == 3)
        {
            // Cut clears the copy flag, so a later paste of this file follows the cut path.
            FileExplorer.markForPaste(explorer, file);
            explorer.copyPending = false;
            explorer.cutPending = true;
        }
        else if (which == 4)
            FileExplorer.shareFile(explorer, file);
        else if (which == 5)
            FileExplorer.showZipDialog(explorer, file);
        else if (which == 6)
            FileExplorer.showProperties(explorer, file);
    }
}
