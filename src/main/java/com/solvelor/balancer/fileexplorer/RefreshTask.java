/*
 * Runs a paste on a worker thread, choosing the multi-item or single-item paste by edit mode, and
 * always tells the handler when it ends.
 */
package com.solvelor.balancer.fileexplorer;

import java.io.IOException;

final class RefreshTask
  implements Runnable
{
  final FileExplorer explorer;

  RefreshTask(FileExplorer explorer)
  {
    this.explorer = explorer;
  }

  public final void run()
  {
    try
    {
      // Edit mode means checked entries are pasted; otherwise the one marked file is.
      if (explorer.editMode)
      {
        FileExplorer.pasteSelected(explorer);
        return;
      }
      FileExplorer.pasteSingle(explorer);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      // Message 2 is sent after a paste, after a caught IOException, and after any other
      // exception.
      explorer.handler.obtainMessage(2).sendToTarget();
    }
  }
}
