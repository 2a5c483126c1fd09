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
      if (explorer.selectMode)
      {
        FileExplorer.access$4000(explorer);
        return;
      }
      FileExplorer.access$4100(explorer);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      explorer.handler.obtainMessage(2).sendToTarget();
    }
  }
}
