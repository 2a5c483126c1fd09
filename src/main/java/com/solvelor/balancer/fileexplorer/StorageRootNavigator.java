/*
 * Runnable that moves the explorer to the external storage directory's path when run.
 */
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
        FileExplorer.navigate(explorer, Environment.getExternalStorageDirectory().getPath());
    }
}
