/*
 * Process-wide holder for two executors: an unbounded cached pool and a fixed pool. Both are built
 * once when the class loads its singleton, and callers reach them through getInstance. Shutting
 * either pool down is final, because nothing recreates it.
 */
package com.torbevel.pad.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 全局线程池管理类
 * </p>
 * <p>
 * 通过线程池管理可避免在创建线程时耗费资源，提高响应速度<br/>
 * 也可提高线程的可管理性， 统一的分配、调优、监控
 * </p>
 */
public class ThreadPoolManager {
	
	// 无限容量线程池
    // 当需要执行很多短时间的异步任务时，通过缓冲机制
	// 可有效的提高性能
	private static ExecutorService cachedPool;
	// 有限容量的线程池
	// 一个创建有固定大小线程池的工厂方法。每次提交一个任务就创建一个线程
	// 直接达到的线程数量达到最大线程
	// 这时线程的大小不再变化,达到的新增的任务会放在队列中等待执行
	private static ExecutorService fixedPool;
	
	/**
	 * Building the instance here runs the constructor during class initialisation, which fills the
	 * static pool fields before any method can use them.
	 */
	private static final ThreadPoolManager INSTANCE 
						= new ThreadPoolManager();
	
	
	private ThreadPoolManager() {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		cachedPool = Executors.newCachedThreadPool();
		// Three threads per core, e.g. 4 cores give 12 threads; extra tasks wait in the queue.
		fixedPool = Executors.newFixedThreadPool(cpuCount * 3);
	}
	
	public static ThreadPoolManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 无限容量线程池<br/>
	 * 执行Runnable
	 */
	public void executeCached(Runnable runnable) {
		cachedPool.execute(runnable);
	}
	
	/**
	 * 执行Runnable
	 */
	public void submitCached(Runnable runnable) {
		// The returned Future is discarded, so an exception thrown by the task is kept in it and
		// never reported.
		cachedPool.submit(runnable);
	}
	
	/**
	 * 关闭无限容量线程池
	 */
	public void shutdownCached() {
		// Running tasks finish, but later executeCached or submitCached calls are rejected.
		cachedPool.shutdown();
	}
	
	
	/**
	 * 执行Runnable
	 */
	public void executeFixed(Runnable runnable) {
		fixedPool.execute(runnable);
	}
	
	/**
	 * 关闭有限容量线程池
	 */
	public void shutdownFixed() {
		fixedPool.shutdown();
	}
}
