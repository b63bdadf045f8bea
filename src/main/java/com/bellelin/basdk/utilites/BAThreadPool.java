/*
 * Runs Runnable tasks on one of four executors that the single shared instance creates only when
 * first needed: a cached pool, a fixed pool and a scheduled pool (both sized to the processor
 * count), and a one-thread executor. Each add method creates its executor if the field is null and
 * then submits the task to it. Each shutdown method stops its own executor with shutdownNow but
 * leaves the field set, so a later add to that executor is rejected until reset has run. reset
 * shuts down all four executors and nulls them, so the next add builds a fresh one.
 */
package com.bellelin.basdk.utilites;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BAThreadPool {

    private ExecutorService cachedThreadPool;

    private ExecutorService fixedThreadPool;

    private ScheduledExecutorService scheduledThreadPool;

    private ExecutorService singleThreadExecutor;

    /**
     * Created when the class loads; with the constructor private, this is the only instance.
     */
    private static BAThreadPool instance = new BAThreadPool();

    public static BAThreadPool getInstance() {
        return instance;
    }

    private BAThreadPool() {

    }

    /**
     * 添加一个缓存线程
     */
    public void addCachedThread(Runnable runnable) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        cachedThreadPool.execute(runnable);
    }

    /**
     * 添加一个固定线程，他始终有N个工作线程，空闲也是如此，若所有线程都处于活动状态，则添加一个新任务，他将会等待相应者。
     */
    public void addFixedThread(Runnable runnable) {
        if (fixedThreadPool == null) {
            // Sized once, when first created, to the processor count: for example 4 threads on a
            // 4-core device. Further tasks wait in the queue until a thread is free.
            fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime()
                    .availableProcessors());
        }
        fixedThreadPool.execute(runnable);
    }

    /**
     * 创建一个固定的线程池，用来执行延迟一段时间后执行某项任务，或定时重复执行某项任务
     */
    public void addScheduleThread(Runnable runnable, long delay,
            long countPeriod) {
        // Shared with addDelayedThread, so whichever of the two runs first creates this pool for
        // both.
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(Runtime
                    .getRuntime().availableProcessors());
        }
        // delay and countPeriod are in seconds. With delay 5 and countPeriod 10 the task runs at
        // 5, 15, 25 seconds and so on until the pool is shut down.
        scheduledThreadPool.scheduleAtFixedRate(runnable, delay, countPeriod,
                TimeUnit.SECONDS);
    }

    /**
     * 添加一个延迟线程
     */
    public void addDelayedThread(Runnable runnable, long delay) {
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(Runtime
                    .getRuntime().availableProcessors());
        }
        // Runs the task once, after delay seconds.
        scheduledThreadPool.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    /**
     * 创建一个单线程的线程池，这个线程池只有一个线程在工作，但是能保证指定任务的执行顺序按照指定的顺序执行.
     */
    public void addSingleThread(Runnable runnable) {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        singleThreadExecutor.execute(runnable);
    }

    /**
     * 关闭cachedThreadPool
     * 
     */
    public void shutdownCachThread() {
        if (cachedThreadPool != null && !cachedThreadPool.isShutdown()) {
            // shutdownNow interrupts running tasks and drops queued ones; unlike shutdown, it does
            // not wait for queued work.
            cachedThreadPool.shutdownNow();
        }
    }

    /**
     * 关闭fixedThreadPool
     * 
     */
    public void shutdownFiexedThread() {
        if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
            fixedThreadPool.shutdownNow();
        }
    }

    /**
     * 关闭scheduledThreadPool
     * 
     */
    public void shutdownScheduleThread() {
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdownNow();
        }
    }

    /**
     * 关闭singleThreadExecutor
     * 
     */
    public void shutdownSingleThread() {
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
    }

    /**
     * 关闭所有线程池
     * 
     */
    public void shutdownAll() {
        shutdownCachThread();
        shutdownFiexedThread();
        shutdownScheduleThread();
        shutdownSingleThread();
    }

    /**
     * 重置线程池,附使他为null
     * 
     */
    public void reset() {
        // The executors are shut down before their references are dropped, because after this the
        // instance has no way to reach the old threads.
        shutdownAll();
        cachedThreadPool = null;
        fixedThreadPool = null;
        scheduledThreadPool = null;
        singleThreadExecutor = null;
    }
}
