/*
 * Runs one task from the TaskQueue per message or per idle call: it removes the first task under
 * the tasks lock, runs it without the lock, then asks the queue to schedule the next one under the
 * lock again.
 */
package com.solvelor.balancer.launcher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

final class QueueIdleHandler extends Handler implements MessageQueue.IdleHandler {
	
    final TaskQueue queue;

    QueueIdleHandler(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message msg) {
    	Runnable r;
        synchronized (queue.tasks) {
            // sanity check
            if (queue.tasks.size() == 0) {
                return;
            }
            r = (Runnable) queue.tasks.removeFirst();
        }
        // Running outside the lock lets other threads add tasks while this one runs.
        r.run();
        synchronized (queue.tasks) {
            queue.processNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);

        // Returning false removes this handler from the message queue after a single idle call.
        return false;
    }
}
