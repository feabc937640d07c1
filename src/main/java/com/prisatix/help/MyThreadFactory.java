/*
 * Process-wide singleton wrapping one cached thread pool, where idle threads are reused and a new
 * thread is made whenever none is free.
 */
package com.prisatix.help;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共用的线程池
 */
public class MyThreadFactory {

	private static final MyThreadFactory instance = new MyThreadFactory();
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static MyThreadFactory getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
