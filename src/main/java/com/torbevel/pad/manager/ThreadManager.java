/*
 * Hands out shared ThreadPoolProxy instances created on first use: fixed pools of three, five and
 * two threads, plus single-thread pools looked up by name. Each getter creates its proxy under its
 * own lock and returns that same object afterwards. A proxy builds its ThreadPoolExecutor only on
 * the first execute, and again after a shutdown, so pools cost nothing until used.
 */
package com.torbevel.pad.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
	private static ThreadPoolProxy fiveThreadPool = null;
	private static Object fiveThreadPoolLock = new Object();

	private static ThreadPoolProxy twoThreadPool = null;
	private static Object twoThreadPoolLock = new Object();

	private static ThreadPoolProxy threeThreadPool = null;
	private static Object threeThreadPoolLock = new Object();

	/**
	 * Guarded by singleThreadPoolsLock; the same name always returns the same one-thread proxy.
	 */
	private static Map<String, ThreadPoolProxy> singleThreadPools = new HashMap<>();
	private static Object singleThreadPoolsLock = new Object();

	public static final String DEFAULT_SINGLE_THREAD_KEY = "default_single_thread";

	public static ThreadPoolProxy getThreeThreadPool() {
		synchronized (threeThreadPoolLock) {

			if (threeThreadPool == null) {
				// Core and maximum sizes are equal, so the 5 ms keep-alive has no extra threads to
				// time out.
				threeThreadPool = new ThreadPoolProxy(3, 3, 5L);
			}
			return threeThreadPool;
		}
	}

	public static ThreadPoolProxy getFiveThreadPool() {
		synchronized (fiveThreadPoolLock) {

			if (fiveThreadPool == null) {
				fiveThreadPool = new ThreadPoolProxy(5, 5, 5L);
			}
			return fiveThreadPool;
		}
	}

	public static ThreadPoolProxy getTwoThreadPool() {
		synchronized (twoThreadPoolLock) {

			if (twoThreadPool == null) {
				twoThreadPool = new ThreadPoolProxy(2, 2, 5L);
			}
			return twoThreadPool;
		}
	}

	public static ThreadPoolProxy getDefaultSingleThreadPool() {
		return getNamedSingleThreadPool(DEFAULT_SINGLE_THREAD_KEY);
	}

	/**
	 * A name not seen before creates and stores a new pool; the default pool is just the entry
	 * under DEFAULT_SINGLE_THREAD_KEY.
	 */
	public static ThreadPoolProxy getNamedSingleThreadPool(String threadName) {
		synchronized (singleThreadPoolsLock) {

			ThreadPoolProxy singleThreadPool = singleThreadPools.get(threadName);
			if (singleThreadPool == null) {
				singleThreadPool = new ThreadPoolProxy(1, 1, 5L);
				singleThreadPools.put(threadName, singleThreadPool);
			}
			return singleThreadPool;
		}
	}

	public static class ThreadPoolProxy {
		private int corePoolSize;
		private int maximumPoolSize;
		private long keepAliveTime;
		private ThreadPoolExecutor executor;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		/**
		 * A null task is ignored. A missing or shut-down executor is rebuilt before the task is
		 * submitted.
		 */
		public synchronized void execute(Runnable r) {
			if (r != null) {
				if (executor == null || executor.isShutdown()) {
					// The LinkedBlockingQueue is unbounded, so work beyond corePoolSize waits in
					// the queue and the pool never grows past it.
					executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
				}
				executor.execute(r);
			}
		}

		/**
		 * Takes a task out only while it is still queued; a running task is not interrupted. A
		 * fully terminated executor is left alone.
		 */
		public synchronized void cancel(Runnable r) {
			if (executor != null) {
				if (executor.isShutdown() && !executor.isTerminating()) {
					return;
				}
				executor.getQueue().remove(r);
			}
		}

		/**
		 * True only for queued tasks, so a task that is already running reports false.
		 */
		public synchronized boolean contains(Runnable r) {
			if (executor != null) {
				if (executor.isShutdown() && !executor.isTerminating()) {
					return false;
				}
				return executor.getQueue().contains(r);
			} else {
				return false;
			}

		}

		/**
		 * shutdownNow interrupts running tasks and drops queued ones; the next execute creates a
		 * fresh executor.
		 */
		public void shutdown() {
			if (executor != null) {
				if (executor.isShutdown() && !executor.isTerminating()) {
					return;
				}
				executor.shutdownNow();
			}
		}

		public synchronized void forceShutdown() {
			if (executor != null) {
				if (executor.isShutdown() && !executor.isTerminating()) {
					return;
				}
				executor.shutdownNow();
			}
		}
	}

}
