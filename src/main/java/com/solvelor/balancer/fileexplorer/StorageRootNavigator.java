package com.solvelor.balancer.fileexplorer;

import android.os.Environment;

class StorageRootNavigator implements Runnable
{
    final FileExplorer explorer;

    StorageRootNavigator(FileExplorer explorer)
    {
        this.explorer = explorer;
    }

    public void run()
    {
        FileExplorer.access$500(explorer, Environment.getExternalStorageDirectory().getPath());
    }
}
