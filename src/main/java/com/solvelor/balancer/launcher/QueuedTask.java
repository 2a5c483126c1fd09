/*
 * Runnable that keeps its owning TaskQueue and forwards run to the task it wraps.
 */
package com.solvelor.balancer.launcher;

final class QueuedTask implements Runnable {

    final TaskQueue owner;

    QueuedTask(TaskQueue owner, Runnable r) {
        this.owner = owner;
        this.r = r;
    }

    @Override
    public final void run() {
        r.run();
    }

    // the wrapped task
    Runnable r;
}
