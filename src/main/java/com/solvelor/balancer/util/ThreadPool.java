/*
 * Wraps a fixed pool of eight daemon threads. startWorkers must run before addTask, and flush
 * stops the pool. poolName is read each time the pool creates a thread, so the threads are named
 * poolName-1, poolName-2 and so on.
 */
package com.solvelor.balancer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** 固定数目的后台线程，按加入的顺序执行任务，不阻塞调用者 */
public class ThreadPool {
	private static final int POOL_SIZE = 8;
	private String poolName = "ThreadPool";
	private int threadCount = 0;
	private ExecutorService executor;

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	/** 启动线程，线程名为 poolName-n */
	public void startWorkers() {
		executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, poolName + "-" + (++threadCount));
				//退出程序时由关闭钩子调用flush，线程不能挡住退出
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public void addTask(Runnable task) {
		// Throws NullPointerException if startWorkers has not run, and RejectedExecutionException
		// after flush.
		executor.execute(task);
	}

	/** 停止线程，丢弃还在排队的任务 */
	public void flush() {
		executor.shutdownNow();
	}
}
