/*
 * Shares one single-thread executor across the library, so tasks passed to execute run one after
 * another, in the order they were submitted, on one background thread.
 */
package com.elmevel.login_sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行线程管理工具类
 */
public class ExecutorServiceUtil {
	
	private static ExecutorServiceUtil instance;
	
	private static ExecutorService executor;
	
	/**
	 * 获取工具类实例
	 */
	public static ExecutorServiceUtil getInstance() {
		synchronized (ExecutorServiceUtil.class) {
			if (instance == null) {
				instance = new ExecutorServiceUtil();
				// Created together with the instance, and execute is reachable only through
				// getInstance, so execute always has an executor.
				executor = Executors.newSingleThreadExecutor();
			}
		}
		return instance;
	}
	
	private ExecutorServiceUtil() {
		
	}
	
	public void execute (Runnable runnable) {
		executor.execute(runnable);
	}
}
