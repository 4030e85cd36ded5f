/*
 * A lazily created singleton holding a fixed pool of two threads; tasks start in submission order
 * as threads free up, at most two at a time.
 */
package com.drasato.studybroad.search;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the search-history database work off the UI thread.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private ExecutorService mExecutor = Executors.newFixedThreadPool(2);

	/**
	 * Synchronized so two first calls on different threads still create one instance.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addAsyncTask(Runnable task) {
		mExecutor.execute(task);
	}
}
