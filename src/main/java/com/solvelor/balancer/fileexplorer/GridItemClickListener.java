/*
 * Handles taps on grid items, deciding from edit mode, the current selection and any pending cut
 * or copy whether to toggle checkboxes, open a directory, open a file, or ignore the tap. In edit
 * mode, taps on files never open them.
 */
package com.solvelor.balancer.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class GridItemClickListener implements AdapterView.OnItemClickListener
{
    final FileExplorer explorer;

    GridItemClickListener(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The pending flag is recomputed on every tap from the number of checked entries, so
        // selection alone drives the branches below.
        if (FileExplorer.countSelected() <= 0)
            explorer.operationPending = false;
        else
            explorer.operationPending = true;
        File file = new File(((FileInfo)FileExplorer.fileList.get(position)).path);
        if (explorer.editMode)
            if (explorer.operationPending)
            {
                // With a cut or copy pending, checkboxes are hidden and a directory tap falls
                // through to navigation, giving a paste target, while a file tap is ignored.
                if (explorer.cutPending || explorer.copyPending)
                {
                    FileExplorer.setCheckable(explorer, false);
                    if (file.isFile())
                        return;
                } else
                {
                    // With a selection but no pending paste, the tap only keeps checkboxes shown
                    // and never navigates.
                    FileExplorer.setCheckable(explorer, true);
                    return;
                }
            } else
            {
                // With nothing selected, checkboxes are shown; a directory tap still navigates.
                FileExplorer.setCheckable(explorer, true);
                if (file.isFile())
                    return;
            }
        // Reached outside edit mode, or for directories from the branches above; a file is opened
        // only when no cut or copy is waiting.
        if (file.isDirectory())
            FileExplorer.navigate(explorer, ((FileInfo)FileExplorer.fileList.get(position)).path);
        else if (explorer.cutPending || explorer.copyPending)
            return;
        else
            FileExplorer.openFile(explorer, file);
    }
}
