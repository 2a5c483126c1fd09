/*
 * Flushes the shared thumbnail loader's pool on its own thread when a pool exists, swallowing any
 * exception the flush throws.
 */
package com.solvelor.balancer.fileexplorer;

final class CacheFlushThread extends Thread
{
    public final void run()
    {
        if (ThumbnailLoader.threadPool != null)
            try {
                ThumbnailLoader.threadPool.flush();
            } catch (Exception e) { }
    }

    CacheFlushThread()
    {
    }
}
