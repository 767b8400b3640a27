/*
 * A Runnable base class whose run calls the abstract start, so the subclass's start body executes
 * on whichever thread runs the task, such as a ThreadPools worker.
 */
package com.brameria.grow.thread;

/**
 * 交给ThreadPools在工作线程里执行的任务
 */
public abstract class ThreadPool implements Runnable {

	public abstract void start();

	@Override
	public void run() {
		start();
	}
}
