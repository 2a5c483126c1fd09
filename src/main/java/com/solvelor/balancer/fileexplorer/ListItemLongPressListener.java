/*
 * Handles long presses on list items outside edit mode: in search mode it shows the short item
 * menu, otherwise the full menu for an existing file when no paste is pending.
 */
package com.solvelor.balancer.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class ListItemLongPressListener implements AdapterView.OnItemLongClickListener
{
    final FileExplorer explorer;

    ListItemLongPressListener(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // In edit mode the press is reported as handled and no menu appears.
        if (!explorer.editMode)
        {
            File file = new File(((FileInfo)FileExplorer.fileList.get(position)).path);
            if (explorer.searchMode)
            {
                FileExplorer.showShortMenu(explorer, file, position);
                return true;
            }
            // Returning false reports the press as not handled: for a missing file, or while a cut
            // or copy waits to be pasted.
            if (!file.exists() || explorer.copyPending || explorer.cutPending)
                return false;
            FileExplorer.showFullMenu(explorer, file, position);
            return true;
        }
        return true;
    }
}
