package com.solvelor.balancer.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final FileExplorer explorer;

    ItemClickListener(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (FileExplorer.getSelectedCount() <= 0)
            explorer.hasSelection = false;
        else
            explorer.hasSelection = true;
        File file = new File(((FileInfo)FileExplorer.fileList.get(position)).path);
        if (explorer.selectMode)
            if (explorer.hasSelection)
            {
                if (explorer.moveMode || explorer.copyMode)
                {
                    FileExplorer.access$1500(explorer, false);
                    if (file.isFile())
                        return;
                } else
                {
                    FileExplorer.access$1500(explorer, true);
                    return;
                }
            } else
            {
                FileExplorer.access$1500(explorer, true);
                if (file.isFile())
                    return;
            }
        if (file.isDirectory())
            FileExplorer.access$500(explorer, ((FileInfo)FileExplorer.fileList.get(position)).path);
        else if (explorer.moveMode || explorer.copyMode)
            return;
        else
            FileExplorer.access$300(explorer, file);
    }
}
