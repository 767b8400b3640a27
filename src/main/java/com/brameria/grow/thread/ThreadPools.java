/*
 * Runs submitted tasks on one shared fixed pool of five threads; tasks beyond five wait in the
 * executor's queue.
 */
package com.brameria.grow.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求等耗时任务的线程池
 */
public class ThreadPools {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	public static void startThread(ThreadPool task) {
		POOL.execute(task);
	}
}
