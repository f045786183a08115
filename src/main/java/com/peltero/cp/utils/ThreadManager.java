/*
 * Hands runnables to one shared cached pool, which reuses idle threads and starts new ones when
 * all are busy.
 */
package com.peltero.cp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a cached thread pool.
 */
public class ThreadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
